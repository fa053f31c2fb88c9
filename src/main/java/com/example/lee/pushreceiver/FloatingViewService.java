/*
 * Shows an overlay window above other apps, filled from files in the app's private "uploadfile"
 * directory: a scrolling text line from wordFile.txt, an image, a looping video, looping audio and
 * a YouTube video whose id comes from youtubeId.txt. onCreate builds window layout params and adds
 * the inflated view through the WindowManager. It then calls findView to bind the views and start
 * the YouTube player, and setView to wire drag handling, register the local broadcast receiver and
 * fill each area once. Afterwards a local broadcast whose "data" extra is "cancel" hides the
 * content, and one whose extra is "update" re-reads every file. The pieces share one params object
 * that drags change and full-screen switches replace, one MediaPlayer used by both audio sources,
 * and a YouTubePlayer reference that stays null until the player reports ready.
 */
package com.example.lee.pushreceiver;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * A started service with no binding: all of its work happens in onCreate, in the broadcast
 * receiver's callbacks and in onDestroy, and all of it runs on the main thread through the view
 * and receiver callbacks.
 */
public class FloatingViewService extends Service {
    /**
     * Fetched in onCreate; only onCreate checks it for null, while the drag handlers,
     * setNormalView, youTubeFullScreenView and onDestroy use it directly and assume the view was
     * attached.
     */
    private WindowManager mWindowManager;
    /**
     * Created in setView just before it is registered; onDestroy unregisters this same instance,
     * so the field must not be replaced after registration.
     */
    private MyBroadCastReceiver myBroadCastReceiver;
    /**
     * Root of the overlay, inflated without a parent because the WindowManager rather than a
     * layout hosts it; every layout update and the final removeView target this view.
     */
    private View mFloatingView;
    /**
     * The only action the receiver listens for; senders must broadcast through
     * LocalBroadcastManager in the same process with this action and a "data" string extra.
     */
    public static final String BROADCAST_ACTION = "com.example.lee.pushreceiver";
    private ImageView ivDisplay;
    private VideoView vvDisplay;
    /**
     * Custom scrolling text view; textDisplay configures it through setters and then its init and
     * startScroll methods.
     */
    private AutoScrollTextView text_display;
    /**
     * Created with the service and assigned only here, so the null checks in the audio methods
     * always pass. audioDisplay and audioRecordDisplay both load into it, so whichever runs later
     * replaces the other's source; onDestroy releases it.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private YouTubePlayerView youTubePlayerView;
    private RelativeLayout parentView;
    /**
     * Layout currently applied to the overlay. The drag handlers change its x and y in place,
     * while setNormalView and youTubeFullScreenView swap in a new object whose x and y start at 0,
     * so a switch drops any drag offset and the initial upward shift.
     */
    private WindowManager.LayoutParams params;
    /**
     * Cleared at the start of each youTubeDisplay call; an empty value means no video. The delayed
     * load in youTubeDisplay reads this field when it runs, not when it is posted.
     */
    private String videoId = "";
    /**
     * Stays null until myYouTubePlayerListener.onReady runs after the manual initialize in
     * findView, which is why every use is guarded.
     */
    private YouTubePlayer mYouTubePlayer;

    /**
     * Returning null refuses binding, so the overlay exists only while the service is started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Order matters: the params must exist before addView, and findView must fill the view fields
     * before setView touches them.
     */
    @Override
    @SuppressLint("InflateParams")
    public void onCreate() {
        super.onCreate();

        //getting the widget layout from xml using layout inflater
        mFloatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null);

        //setting the layout parameters
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26 and later must use TYPE_APPLICATION_OVERLAY for windows drawn over other
            // apps. Full width, content height, and FLAG_NOT_FOCUSABLE so key input keeps going to
            // the app underneath.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 to 25 still accept TYPE_PHONE for an overlay window; the flags match the API
            // 26 branch.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 to 22 use the translucent status flag instead of
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS; otherwise the same as above.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT);
        } else {
            // Oldest devices get only the not-focusable flag.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // If no window manager is returned, the view is never attached, yet findView and setView
        // below still run on the detached view.
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (mWindowManager != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Reads the full display height in pixels to place the window.
            mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);

            int height = displayMetrics.heightPixels;
            // No gravity is set, so y is an offset from the window's default position and a
            // negative value moves it up. Example: heightPixels 1920 gives y = -960, half a screen
            // upward.
            params.y = -(height/2);
            // Finally, add the view to the window.
            mWindowManager.addView(mFloatingView, params);
        }

        // Must come before setView, which reads text_display, ivDisplay, vvDisplay and
        // youTubePlayerView.
        findView(mFloatingView);
        setView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // removeView uses mWindowManager without a check, so this relies on onCreate having
        // attached the view.
        if (mFloatingView != null) mWindowManager.removeView(mFloatingView);
        // Undoes registerMyReceiver; without it the LocalBroadcastManager singleton would keep
        // calling into a destroyed service.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(myBroadCastReceiver);
        // After release the player cannot be reused, which matches the end of the service.
        mediaPlayer.release();
        // Frees the YouTube player view's resources, since the view is dropped with the overlay.
        youTubePlayerView.release();
    }

    /**
     * Binds the overlay's child views to fields and starts the YouTube player; called once from
     * onCreate before setView.
     */
    private void findView(View v) {
        parentView=v.findViewById(R.id.relativeLayoutParent);
        text_display=v.findViewById(R.id.text_display);
        ivDisplay=v.findViewById(R.id.image_display_imageview);
        vvDisplay=v.findViewById(R.id.video_display_surfaceview);
        youTubePlayerView=v.findViewById(R.id.youtube_player_view);
        // Automatic initialization is turned off so the explicit initialize below, with this
        // service's listener, is the only start. Its onReady later fills mYouTubePlayer
        // asynchronously.
        youTubePlayerView.setEnableAutomaticInitialization(false);
        // myYouTubePlayerListener is a field initializer, so it already exists when onCreate
        // reaches this call.
        youTubePlayerView.initialize(myYouTubePlayerListener);
    }

    /**
     * Wires touch dragging and full-screen resizing, registers the receiver, then fills text,
     * image, audio, recorded audio, video and YouTube in that order.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setView() {
        //the root element of the collapsed view layout
        View collapsedView = mFloatingView.findViewById(R.id.relativeLayoutParent);

        // Dragging: DOWN records the window position and the raw finger position, and each MOVE
        // sets the window to its start position plus the finger's travel. Example: down at raw
        // (100, 500) with params (0, -960), move to (130, 560), params become (30, -900).
        collapsedView.setOnTouchListener(new View.OnTouchListener() {
            // Per-listener drag state, so the two listeners below track their gestures separately.
            private int initialX, initialY;
            private float initialTouchX, initialTouchY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        // Consuming DOWN is what makes the view receive the MOVE and UP events of
                        // the same gesture.
                        return true;
                    case MotionEvent.ACTION_UP:
                        // UP is consumed with no further action, so releasing the finger just
                        // leaves the window where it was dragged.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                // Other actions, such as CANCEL, are not handled and go back to the view system.
                return false;
            }
        });

        // Same drag logic attached to the text view, so a drag that starts on the text also moves
        // the whole overlay.
        text_display.setOnTouchListener(new View.OnTouchListener() {
            private int initialX, initialY;
            private float initialTouchX, initialTouchY;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // Reads the shared params, so a drag resumes from wherever the window was last
                    // left, including after a full-screen switch reset it.
                    case MotionEvent.ACTION_DOWN:
                        //remember the initial position.
                        initialX = params.x;
                        initialY = params.y;

                        //get the touch location
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        //Calculate the X and Y coordinates of the view.
                        params.x = initialX + (int) (event.getRawX() - initialTouchX);
                        params.y = initialY + (int) (event.getRawY() - initialTouchY);

                        //Update the layout with new X & Y coordinate
                        mWindowManager.updateViewLayout(mFloatingView, params);
                        return true;
                }
                return false;
            }
        });

        // Keeps the overlay window's size in step with the player: full screen makes the window
        // fill the display, and exiting restores the content-height layout.
        youTubePlayerView.addFullScreenListener(new YouTubePlayerFullScreenListener(){
            @Override
            public void onYouTubePlayerExitFullScreen() {
                setNormalView();
            }

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                youTubeFullScreenView();
            }
        });

        // Must exist before registerMyReceiver, which registers this instance.
        myBroadCastReceiver = new MyBroadCastReceiver();

        //register reciever for local broadcast
        registerMyReceiver();

        // Text goes first; textDisplay shows the text view, then hides it again if wordFile.txt is
        // missing or unreadable.
        textDisplay();

        // Shows the first photoUpload.* file, or hides the image view.
        imageDisplay();

        // Both audio calls load into the same player, so the second one wins. Example: with
        // audioUpload.mp3 and audioRecord.wav both present, audioRecordDisplay resets the player
        // and only the recording loops.
        audioDisplay();

        // Loads uploadfile/audioRecord.wav if it exists, replacing whatever audioDisplay started.
        audioRecordDisplay();

        // The same video lookup that videoDisplay performs, run here for the first display.
        File dir = new File( getApplicationContext().getFilesDir().getAbsolutePath()+ "/" + "uploadfile");
        // listFiles returns null when the directory is missing or unreadable, which drops to the
        // branch that hides the video.
        File[] foundVideo = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("videoUpload.");
            }
        });
        if(foundVideo!= null && foundVideo.length > 0){
            // Only the first match is used, and File.listFiles gives no ordering guarantee, so
            // with several videoUpload.* files the choice is not fixed.
            File videoFile = foundVideo[0];
            if(videoFile.exists()){
                vvDisplay.setVisibility(View.VISIBLE);
                vvDisplay.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
                // Playback starts only once the video is prepared, and looping is set on the same
                // player so the clip repeats.
                vvDisplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });
            }
        } else {
            // Nothing matched, so the video area takes no space.
            vvDisplay.setVisibility(View.GONE);
        }

        // Last, because a found id resizes the window to full screen and hides nothing else; with
        // no id it resets the window to normal size.
        youTubeDisplay();
    }

    /**
     * Registers myBroadCastReceiver for BROADCAST_ACTION with the local manager; errors are
     * printed and swallowed.
     */
    private void registerMyReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION);

            // Local registration means only senders in this process using LocalBroadcastManager
            // reach the receiver; system-wide broadcasts do not.
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(myBroadCastReceiver, intentFilter);
        } catch (Exception ex) {
            // On failure the service keeps running without updates, and onDestroy still calls
            // unregister with the same instance.
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds the version-specific params with content height, used when full screen ends or no
     * YouTube id is set. The new object starts at x = 0, y = 0, so earlier drags and the
     * -(height/2) shift are not kept.
     */
    private void setNormalView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Same API 26+ choice as in onCreate: overlay window type, full width, content height.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        // Applies the replacement params; the field now points at the new object, so later drags
        // move from (0, 0).
        mWindowManager.updateViewLayout(mFloatingView, params);
    }

    /**
     * Same version branches as setNormalView, but the height is MATCH_PARENT too, so the overlay
     * covers the whole display while the YouTube player is full screen.
     */
    private void youTubeFullScreenView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Full width and full height, overlay type for API 26 and later.
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS,
                    PixelFormat.TRANSLUCENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    PixelFormat.TRANSLUCENT);
        } else {
            params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT,
                    //Set the window type to be system window so that it keep ontop of all other app..
                    WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        // Like setNormalView, this drops the previous x and y offsets.
        mWindowManager.updateViewLayout(mFloatingView, params);
    }

    /**
     * Reads the last line of uploadfile/wordFile.txt as six comma-separated fields: text, font
     * colour, font size, font name, background colour, scroll speed. Example:
     * "Hello,#ff0000,24,Lobster Two,transparent,10" gives red 24 size text in lobstertwo on a
     * transparent background at speed 10.
     */
    private void textDisplay()
    {
        // Shown up front and hidden again below if the file is absent or any step throws.
        text_display.setVisibility(View.VISIBLE);
        // Puts the text view in the selected state before its content is set.
        text_display.setSelected(true);
        File textf = new File( getApplicationContext().getFilesDir().getAbsolutePath()+ "/" + "uploadfile/wordFile.txt");
        if(textf.exists()){
            try {
                // Opens the file directly; a read error throws into the outer catch, which hides
                // the text view.
                FileInputStream is = new FileInputStream(textf);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                String wordLine ="";
                // Only the last line survives the loop. An empty file leaves wordLine as "", whose
                // split has one element, so split[1] throws and the view is hidden.
                while ((line = reader.readLine()) != null) {
                    wordLine = line;
                }
                // Closing the reader also closes the wrapped FileInputStream.
                reader.close();
                Log.e("textDisplay:",""+wordLine);
                String text;
                String fontColor;
                String fontSize;
                String font;
                String backColor;
                float speed;
                Typeface typeface;
                // Plain comma split, so the display text itself cannot contain a comma.
                // String.split drops trailing empty fields: "Hi,#ffffff,20,lato,#000000," yields 5
                // elements, so split[5] fails and the speed default below applies.
                String[] split = wordLine.split(",");
                // Field 0 is the text to scroll; fields 1 to 4 must exist or the outer catch hides
                // the view.
                text = split[0];
                fontColor=split[1];
                Log.e("aaa",fontColor);
                if (fontColor == null) {
                    fontColor="#0000ff";
                }
                fontSize=split[2];
                // Font name before normalisation; it is turned into a case key further down.
                font=split[3];
                backColor=split[4];
                // The word "transparent" becomes fully transparent black in #AARRGGBB form, which
                // Color.parseColor accepts.
                if (backColor.equals("transparent")) {
                    backColor="#00000000";
                }
                // Speed is the only field with its own fallback. "80" is capped to 50; "abc" or a
                // missing sixth field gives 5. There is no lower bound, so "0" or a negative value
                // passes through.
                try{
                    speed = Float.parseFloat(split[5]);
                    if(speed>50.0F){
                        speed=50.0F;
                    }
                }catch (Exception e) {
                    // Default speed when field 5 is missing or not a number; the stack trace is
                    // printed and parsing goes on.
                    speed=5.0F;
                    e.printStackTrace();
                }
                // Color.parseColor accepts #RRGGBB or #AARRGGBB and some colour names; anything
                // else throws IllegalArgumentException, caught below, which hides the view.
                text_display.setTextColor(Color.parseColor(fontColor));
                // Float.valueOf throws NumberFormatException for text like "big", ending in the
                // same hidden view. TextView.setTextSize with one argument takes scaled pixels.
                text_display.setTextSize(Float.valueOf(fontSize));
                // Makes the font field a case key: "Lobster+Two" and "Lobster Two" both become
                // "lobstertwo", and "VT323" becomes "vt323".
                font=font.replace("+","").replace(" ","").toLowerCase();
                // Every case, and the default, assigns typeface, so it is definitely assigned when
                // passed to init below. On API 26+ fonts come from res/font through
                // Resources.getFont, which exists only from that level; older devices load the
                // .ttf of the same name from assets/font.
                switch (font){
                    // Example match: a font field of "Allan" lower-cases to this key.
                    case "allan":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.allan);
                        }else{
                            // createFromAsset throws a RuntimeException when the asset path is
                            // missing, which the outer catch turns into a hidden text view.
                            typeface= Typeface.createFromAsset(getAssets(),"font/allan.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Separate from the next case: "Allerta" and "Allerta Stencil" stay distinct
                    // because only spaces and plus signs are removed.
                    case "allerta":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.allerta);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/allerta.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Allerta Stencil" or "Allerta+Stencil" normalise to this key.
                    case "allertastencil":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.allertastencil);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/allertastencil.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "amaranth":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.amaranth);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/amaranth.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // A long multi-word name such as "Annie Use Your Telescope" collapses to this
                    // one key.
                    case "annieuseyourtelescope":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.annieuseyourtelescope);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/annieuseyourtelescope.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "anonymouspro":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.anonymouspro);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/anonymouspro.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "anton":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.anton);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/anton.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // An apostrophe would not be removed, so "Architect's Daughter" would not
                    // match this key and would fall to the default font.
                    case "architectsdaughter":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.architectsdaughter);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/architectsdaughter.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "arimo":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.arimo);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/arimo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "artifika":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.artifika);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/artifika.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "arvo":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.arvo);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/arvo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // A font field of "Asset" selects this case, whose resource and asset file are
                    // both named asset.
                    case "asset":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.asset);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/asset.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "astloch":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.astloch);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/astloch.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bangers":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.bangers);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/bangers.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bentham":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.bentham);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/bentham.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bevan":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.bevan);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/bevan.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bigshotone":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.bigshotone);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/bigshotone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Must stay distinct from the next case; "Bowlby One" matches here.
                    case "bowlbyone":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.bowlbyone);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/bowlbyone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Bowlby One SC" lower-cases its SC suffix, giving this key.
                    case "bowlbyonesc":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.bowlbyonesc);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/bowlbyonesc.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "brawler":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.brawler);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/brawler.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cabin":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.cabin);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/cabin.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "calligraffitti":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.calligraffitti);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/calligraffitti.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cantarell":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.cantarell);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/cantarell.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cardo":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.cardo);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/cardo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "caudex":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.caudex);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/caudex.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cherrycreamsoda":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.cherrycreamsoda);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/cherrycreamsoda.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "chewy":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.chewy);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/chewy.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "coda":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.coda);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/coda.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "comingsoon":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.comingsoon);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/comingsoon.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "copse":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.copse);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/copse.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cousine":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.cousine);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/cousine.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "craftygirls":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.craftygirls);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/craftygirls.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Crimson Text" normalises here; the resource name matches the key exactly,
                    // as in every other case.
                    case "crimsontext":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.crimsontext);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/crimsontext.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "crushed":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.crushed);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/crushed.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cuprum":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.cuprum);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/cuprum.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "damion":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.damion);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/damion.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "dancingscript":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.dancingscript);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/dancingscript.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "didactgothic":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.didactgothic);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/didactgothic.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "EB Garamond" lower-cases fully, so the leading capitals do not matter.
                    case "ebgaramond":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.ebgaramond);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/ebgaramond.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "expletussans":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.expletussans);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/expletussans.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Fontdiner Swanky" joins into this single key.
                    case "fontdinerswanky":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.fontdinerswanky);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/fontdinerswanky.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "forum":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.forum);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/forum.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "francoisone":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.francoisone);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/francoisone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "geo":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.geo);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/geo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "gruppo":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.gruppo);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/gruppo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "hammersmithone":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.hammersmithone);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/hammersmithone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "homemadeapple":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.homemadeapple);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/homemadeapple.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "inconsolata":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.inconsolata);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/inconsolata.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "indieflower":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.indieflower);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/indieflower.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "irishgrover":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.irishgrover);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/irishgrover.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "istokweb":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.istokweb);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/istokweb.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "josefinsans":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.josefinsans);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/josefinsans.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "josefinslab":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.josefinslab);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/josefinslab.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "judson":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.judson);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/judson.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "jura":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.jura);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/jura.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "justanotherhand":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.justanotherhand);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/justanotherhand.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kameron":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.kameron);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/kameron.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kenia":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.kenia);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/kenia.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kranky":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.kranky);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/kranky.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kreon":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.kreon);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/kreon.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kristi":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.kristi);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/kristi.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "lato":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.lato);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/lato.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "lekton":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.lekton);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/lekton.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "limelight":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.limelight);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/limelight.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Exact key "lobster"; "Lobster Two" does not fall here because the switch
                    // compares whole strings.
                    case "lobster":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.lobster);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/lobster.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Lobster Two" or "Lobster+Two" arrive here after normalisation.
                    case "lobstertwo":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.lobstertwo);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/lobstertwo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "lora":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.lora);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/lora.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "luckiestguy":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.luckiestguy);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/luckiestguy.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "maidenorange":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.maidenorange);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/maidenorange.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "mako":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.mako);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/mako.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "mavenpro":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.mavenpro);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/mavenpro.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "merriweather":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.merriweather);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/merriweather.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "metrophobic":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.metrophobic);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/metrophobic.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Miltonian" alone matches here; the tattoo variant has its own case below.
                    case "miltonian":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.miltonian);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/miltonian.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Miltonian Tattoo" joins to this key.
                    case "miltoniantattoo":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.miltoniantattoo);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/miltoniantattoo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "modernantiqua":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.modernantiqua);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/modernantiqua.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "molengo":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.molengo);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/molengo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Mountains of Christmas" lower-cases its small "of" as well, giving this
                    // key.
                    case "mountainsofchristmas":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.mountainsofchristmas);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/mountainsofchristmas.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "neuton":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.neuton);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/neuton.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "newscycle":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.newscycle);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/newscycle.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "nixieone":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.nixieone);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/nixieone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "nobile":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.nobile);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/nobile.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "novascript":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.novascript);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/novascript.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "orbitron":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.orbitron);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/orbitron.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "oswald":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.oswald);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/oswald.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "pacifico":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.pacifico);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/pacifico.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "patrickhand":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.patrickhand);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/patrickhand.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "paytoneone":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.paytoneone);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/paytoneone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "permanentmarker":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.permanentmarker);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/permanentmarker.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "philosopher":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.philosopher);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/philosopher.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "play":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.play);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/play.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "playfairdisplay":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.playfairdisplay);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/playfairdisplay.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "podkova":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.podkova);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/podkova.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "puritan":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.puritan);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/puritan.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Whole-string matching keeps "Quattrocento" apart from "Quattrocento Sans"
                    // below.
                    case "quattrocento":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.quattrocento);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/quattrocento.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Quattrocento Sans" normalises here.
                    case "quattrocentosans":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.quattrocentosans);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/quattrocentosans.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "radley":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.radley);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/radley.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "redressed":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.redressed);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/redressed.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "rocksalt":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.rocksalt);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/rocksalt.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "rokkitt":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.rokkitt);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/rokkitt.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "schoolbell":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.schoolbell);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/schoolbell.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "shanti":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.shanti);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/shanti.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "sigmarone":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.sigmarone);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/sigmarone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "slackey":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.slackey);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/slackey.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "smythe":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.smythe);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/smythe.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "specialelite":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.specialelite);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/specialelite.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "stardosstencil":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.stardosstencil);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/stardosstencil.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "sunshiney":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.sunshiney);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/sunshiney.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "syncopate":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.syncopate);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/syncopate.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "tangerine":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.tangerine);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/tangerine.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "tenorsans":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.tenorsans);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/tenorsans.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "tinos":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.tinos);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/tinos.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "ultra":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.ultra);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/ultra.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "unkempt":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.unkempt);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/unkempt.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Varela" alone; "Varela Round" matches the next case.
                    case "varela":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.varela);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/varela.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Varela Round" joins to this key.
                    case "varelaround":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.varelaround);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/varelaround.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "vibur":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.vibur);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/vibur.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "vollkorn":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.vollkorn);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/vollkorn.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Digits survive normalisation, so "VT323" matches here after lower-casing.
                    case "vt323":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.vt323);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/vt323.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "wallpoet":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.wallpoet);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/wallpoet.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "walterturncoat":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.walterturncoat);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/walterturncoat.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "Yanone Kaffeesatz" joins to this key.
                    case "yanonekaffeesatz":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.yanonekaffeesatz);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/yanonekaffeesatz.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "yesevaone":
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.yesevaone);
                        }else{
                            typeface= Typeface.createFromAsset(getAssets(),"font/yesevaone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Any name not listed, including an empty font field, falls back to the
                    // bundled arial font, so typeface is still assigned.
                    default:
                        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.O)
                        {
                            typeface =getResources().getFont(R.font.arial);
                        }else{
                            // Fallback asset on devices below API 26.
                            typeface= Typeface.createFromAsset(getAssets(),"font/arial.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;

                }
                // Color.parseColor throws on an unknown background string, ending in the catch
                // below that hides the view.
                if (backColor.equals("transparent")) {
                    text_display.setBackgroundColor(Color.parseColor("#00000000"));
                }else{
                    text_display.setBackgroundColor(Color.parseColor(backColor));
                }
                // Sets the plain text after colour, size, font and background so it shows with the
                // final style.
                text_display.setText(text);

                // Hands the window manager, final typeface, colour string, size and capped speed
                // to the scrolling view. The size string is parsed again here, so it still has to
                // be a valid float.
                text_display.init(mWindowManager, typeface, fontColor,Float.valueOf(fontSize),speed);
                // Scrolling starts only after init has received all settings.
                text_display.startScroll();

            }catch (Exception e){
                // One catch covers short lines, bad numbers or colours and missing font assets; in
                // each case the text area is hidden rather than left half set.
                e.printStackTrace();
                text_display.setVisibility(View.GONE);
            }

        }else{
            // No wordFile.txt, so no text area.
            text_display.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the first uploadfile/photoUpload.* file in the image view, or hides the view when none
     * exists.
     */
    private void imageDisplay(){
        File dir = new File( getApplicationContext().getFilesDir().getAbsolutePath()+ "/" + "uploadfile");
        // Matches only on the name prefix, so any extension works, for example photoUpload.jpg or
        // photoUpload.png.
        File[] foundImage = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("photoUpload.");
            }
        });
        // A null result means the directory is missing or unreadable; both give the hidden branch.
        if(foundImage!= null && foundImage.length > 0){
            File imageF = foundImage[0];
            if(imageF.exists()){
                ivDisplay.setVisibility(View.VISIBLE);
                // ImageView skips reloading when it is handed the same URI it already shows, so
                // clearing it first makes an update broadcast pick up a replaced file with the
                // same name.
                ivDisplay.setImageURI(null);
                ivDisplay.setImageURI(Uri.fromFile(imageF));
            }
        } else {
            ivDisplay.setVisibility(View.GONE);
        }
    }

    /**
     * Same lookup and playback setup as the inline block in setView; the "update" broadcast path
     * calls this method.
     */
    private void videoDisplay(){
        File dir = new File( getApplicationContext().getFilesDir().getAbsolutePath()+ "/" + "uploadfile");
        // Name prefix filter, so videoUpload.mp4 and videoUpload.3gp both match.
        File[] foundVideo = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("videoUpload.");
            }
        });
        if(foundVideo!= null && foundVideo.length > 0){
            // First match only; File.listFiles gives no ordering guarantee when several match.
            File videoFile = foundVideo[0];
            if(videoFile.exists()){
                vvDisplay.setVisibility(View.VISIBLE);
                vvDisplay.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
                // Starts and loops once prepared, replacing the listener set by an earlier call.
                vvDisplay.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });
            }
        } else {
            // Hides the video area when no matching file exists. A video already playing is not
            // stopped here; the "cancel" path calls stopPlayback itself.
            vvDisplay.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the first uploadfile/audioUpload.* file into the shared player and loops it. With no
     * match nothing is changed here, so in the "update" path the receiver's earlier reset is what
     * silences old audio.
     */
    private void audioDisplay(){
        File dir = new File( getApplicationContext().getFilesDir().getAbsolutePath()+ "/" + "uploadfile");
        File[] foundAudio = dir.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.startsWith("audioUpload.");
            }
        });
        if(foundAudio!= null && foundAudio.length > 0){
            File audioFile = foundAudio[0];
            if(audioFile.exists()){
                // A playing player is stopped before reset so its source can be replaced.
                if(mediaPlayer!=null&& mediaPlayer.isPlaying()){
                    mediaPlayer.stop();
                }
                if(mediaPlayer!=null){
                    try {
                        // reset returns the player to its idle state, the only state in which
                        // setDataSource may be called again.
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(audioFile.getAbsolutePath()));
                        // prepare is synchronous, so once it returns, start can be called
                        // directly.
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On an I/O error nothing plays; looping and start are skipped.
                        return;
                    }
                    // Loops the clip until the next reset, stop or release.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * Fixed-name counterpart of audioDisplay for uploadfile/audioRecord.wav; it runs after
     * audioDisplay, so when both files exist the recording replaces the uploaded audio.
     */
    private void audioRecordDisplay(){
        File audioFile = new File( getApplicationContext().getFilesDir().getAbsolutePath()+ "/" + "uploadfile/audioRecord.wav");
        if(audioFile.exists()){
            // Same sequence as audioDisplay: stop if playing, reset to idle, set source, prepare,
            // then loop and start.
            if(mediaPlayer!=null&& mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            if(mediaPlayer!=null){
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(audioFile.getAbsolutePath()));
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    // On failure the player stays reset and silent, even if audioDisplay had just
                    // started other audio.
                    return;
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        }
    }

    /**
     * Reads the last line of uploadfile/youtubeId.txt as a video id. A non-empty id shows the
     * player full screen and loads the video after 3 seconds; otherwise it pauses, restores the
     * normal window size and hides the player.
     */
    private void youTubeDisplay() {
        // Cleared first so a missing file, or one with no lines, leaves the id empty and selects
        // the hide branch.
        videoId = "";
        File youtube = new File( getApplicationContext().getFilesDir().getAbsolutePath()+ "/" + "uploadfile/youtubeId.txt");
        if(youtube.exists()){
            try {
                FileInputStream is = new FileInputStream(youtube);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                String wordLine ="";
                // As in textDisplay, only the final line is kept; an id file with trailing lines
                // uses the last of them.
                while ((line = reader.readLine()) != null) {
                    wordLine = line;
                }
                reader.close();
                Log.i("youtubeVideoId", ""+wordLine);
                // On a read error the id stays "" because it is assigned only after a complete
                // read.
                videoId = wordLine;
            }catch (IOException e){
                e.printStackTrace();
            }
        }
        if(!videoId.equals("")){
            youTubePlayerView.setVisibility(View.VISIBLE);

            // Makes the overlay window fill the display before the player goes full screen inside
            // it.
            youTubeFullScreenView();
            youTubePlayerView.enterFullScreen();
            // The no-argument Handler is tied to the current thread's looper, here the main
            // thread. The 3000 ms delay gives the player time to call onReady; if mYouTubePlayer
            // is still null then, nothing loads.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mYouTubePlayer != null) {
                        // Starts at 0 seconds; loading a different id replaces the current video.
                        mYouTubePlayer.loadVideo(videoId, 0);
                    }
                }
            }, 3000);
        } else{
            if (mYouTubePlayer != null) {
                // Pauses only once the player is ready; before that there is nothing playing.
                mYouTubePlayer.pause();
            }
            // Restores the content-height window, resetting position to (0, 0) as setNormalView
            // does.
            setNormalView();
            youTubePlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * A field initializer, so it exists from construction, before onCreate passes it to
     * initialize.
     */
    AbstractYouTubePlayerListener myYouTubePlayerListener =  new AbstractYouTubePlayerListener() {
        @Override
        public void onReady(@NonNull YouTubePlayer youTubePlayer) {
            Log.d("myYouTubePlayerListener","onReady");
            // Saves the ready player for youTubeDisplay's delayed load and for pausing.
            mYouTubePlayer = youTubePlayer;
        }

        @Override
        public void onStateChange(@NonNull YouTubePlayer youTubePlayer, @NonNull PlayerConstants.PlayerState state) {
            // When playback ends, play is called again on the same player so the video keeps
            // repeating.
            if(state == PlayerConstants.PlayerState.ENDED){
                youTubePlayer.play();
            }
        }
    };

    /**
     * Inner, non-static receiver, so it can use the service's views and player directly; its
     * callbacks run on the main thread.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing extra gives null, and null or any value other than "cancel" or
                // "update" is logged and otherwise ignored.
                String data = intent.getStringExtra("data");
                Log.d("onReceive()", "called " + data);
                System.out.println("onReceive() called " + data);
                // "cancel" hides text, image and video and silences audio. YouTube is re-evaluated
                // from youtubeId.txt, so it keeps playing if that file still holds an id.
                if(data!= null && data.equals("cancel")){
                    text_display.setVisibility(View.GONE);
                    ivDisplay.setVisibility(View.GONE);
                    vvDisplay.setVisibility(View.GONE);
                    // Hiding the VideoView alone would not stop it, so playback is stopped
                    // explicitly.
                    vvDisplay.stopPlayback();
                    if(mediaPlayer!= null) {
                        // reset stops any audio and returns the player to idle, ready for a later
                        // "update" to load a new source.
                        mediaPlayer.reset();
                    }
                    youTubeDisplay();
                }else if(data!= null && data.equals("update")){
                    if(mediaPlayer!= null) {
                        // Reset first so audio is silenced even when neither audio file still
                        // exists, since the audio methods change nothing in that case.
                        mediaPlayer.reset();
                    }
                    // Re-reads every source in the same order as setView; video is handled here by
                    // videoDisplay instead of the inline block, and recorded audio still overrides
                    // uploaded audio.
                    textDisplay();
                    imageDisplay();
                    videoDisplay();
                    audioDisplay();
                    audioRecordDisplay();
                    youTubeDisplay();
                }
            } catch (Exception ex) {
                // Any failure inside a display method is printed and dropped, leaving the overlay
                // in whatever state it had reached.
                ex.printStackTrace();
            }


        }
    }

}
