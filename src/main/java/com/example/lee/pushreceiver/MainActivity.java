/*
 * Runs a screen that stores a server address, a name and a company, reports them to a server, and
 * shows pushed text, image, video and audio content. onCreate finds the views, fills the fields
 * from the private preferences file "db", registers a local broadcast receiver and starts
 * FloatingViewService once overlay drawing is allowed. Pressing save writes the fields to
 * preferences, starts HttpService with them as extras and posts to an updateTime.php URL built
 * from them on a background task, ending the process three seconds after a 200 or 403 reply. A
 * local broadcast whose "data" extra is "update" reloads the files under the app's
 * files/uploadfile directory into the views and the shared MediaPlayer, while "cancel" hides the
 * views and resets playback.
 */
package com.example.lee.pushreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MainActivity extends AppCompatActivity {
    public static int OVERLAY_PERMISSION_REQ_CODE = 1;

    /**
     * The three input fields map one to one onto the preference keys "IP", "NAME" and "COMPANY";
     * setView fills them on start and the save handler reads them back.
     */
    private EditText etURL;
    private EditText etName;
    private EditText etCompany;

    private Button btSave;

    /**
     * The three display views start hidden in setView and are shown only by the loader methods
     * that the receiver calls on an "update" broadcast.
     */
    private VideoView video_display;
    private ImageView ivDisplay;
    private TextView text_display;

    /**
     * Hold the values read from the input fields at the last save press; NAME is read again on the
     * background thread by updateDoBackgroundTask, so it has to be assigned before the task
     * starts, which the click handler does.
     */
    private String IP = "";
    private String NAME = "";
    private String COMPANY = "";
    /**
     * This starting value is replaced on every save press by a URL built from the fields; the
     * background task reads this field rather than its own argument.
     */
    private String updateURL = "https://panel-host.example/panel/updateTime.php";

    /**
     * One player is created with the activity and shared by audioDisplay, audioRecordDisplay, the
     * receiver, onStop and onResume, so whichever of them ran last decides what is loaded and
     * playing; onDestroy releases it and keeps the reference.
     */
    private MediaPlayer mediaPlayer =  new MediaPlayer();

    private TextView tvMac;

    /**
     * Set in onCreate from getApplication(); its macAddress is shown on screen while macOnlyNum is
     * the value saved, sent to HttpService and put in the request.
     */
    private AppContext application;
    /**
     * Keeps the last font chosen by textDisplay; it is only assigned and applied there.
     */
    Typeface typeface;

    /**
     * The order matters: the layout must be set before findView, because findViewById finds
     * nothing without it, findView must run before setView, which dereferences every view, and the
     * receiver object must exist before registerMyReceiver hands it to LocalBroadcastManager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // The cast only succeeds when the manifest names AppContext as the application class; any
        // other class makes it throw ClassCastException and the activity fails to start.
        application = (AppContext) getApplication();

        findView();
        setView();

        // The receiver is kept in a field so that onDestroy can unregister this same instance.
        myBroadCastReceiver = new MyBroadCastReceiver();
        registerMyReceiver();

        //draw over other app setting for >=23
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            // When the permission is missing on API 23 or later, both this call and the one in the
            // else branch below run, so two requests for the settings screen are started one after
            // the other.
            askPermission();
        }

        // Before API 23 drawing over other apps needs no runtime grant, so the service starts
        // directly; from API 23 it starts only if the grant is already present when onCreate runs,
        // and this check is not repeated elsewhere in the class.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            startService(new Intent(MainActivity.this, FloatingViewService.class));
        } else {
            if (Settings.canDrawOverlays(this)) {
                startService(new Intent(MainActivity.this, FloatingViewService.class));
            } else {
                askPermission();
                // The toast appears together with the settings screen; the service stays stopped
                // for this launch of the activity.
                Toast.makeText(this, "You need System Alert Window Permission to do this", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Pauses background audio when the screen is no longer visible; the isPlaying check avoids
     * pausing a player that was never started or was reset.
     */
    @Override
    protected void onStop() {
        // The superclass call comes first, as Android requires for lifecycle callbacks.
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()){
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(myBroadCastReceiver);
        // After release the player cannot be used again, and the field still points to it, so
        // nothing in this class may touch it after this line.
        mediaPlayer.release();
    }

    /**
     * Restarts the shared player whenever the activity comes to the front, which resumes audio
     * that onStop paused at the point where it stopped; the player's state is not checked first.
     */
    @Override
    protected void onResume() {
        super.onResume();


        if (mediaPlayer != null){
            // The null check only guards the reference; the player is created with the field and
            // is never set to null in this class.
            mediaPlayer.start();
        }
    }

    /**
     * Opens the system overlay-permission screen for this app; the "package:" Uri makes it open
     * this package's entry directly. The annotation marks it as API 23 only, and both calls to it
     * in onCreate sit behind an SDK check.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void askPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        // The request code 2084 only travels with the intent; this class does not override
        // onActivityResult, so the outcome is not handled here.
        startActivityForResult(intent, 2084);
    }

    /**
     * Looks up every view used later, by id, from activity_main; if an id is missing from the
     * layout the field stays null and the first use in setView throws.
     */
    private void findView() {
        etURL = findViewById(R.id.edit_url);
        etName = findViewById(R.id.edit_name);
        etCompany = findViewById(R.id.edit_company);

        btSave = findViewById(R.id.savebtn);

        tvMac = findViewById(R.id.tv_mac);

        text_display = findViewById(R.id.text_display);
        ivDisplay = findViewById(R.id.image_display_imageview);
        video_display = findViewById(R.id.video_display_surfaceview);
    }

    /**
     * Restores the saved values into the input fields, wires the save button and hides all display
     * views until content is pushed.
     */
    private void setView() {
        // getString falls back to "", so on a first run, before any save, the fields start empty.
        etURL.setText(getSharedPreferences("db", MODE_PRIVATE).getString("IP", ""));
        etName.setText(getSharedPreferences("db", MODE_PRIVATE).getString("NAME", ""));
        etCompany.setText(getSharedPreferences("db", MODE_PRIVATE).getString("COMPANY", ""));

        // The label shows macAddress, while everything that is saved or sent uses macOnlyNum.
        tvMac.setText(application.macAddress);

        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw field text is stored without trimming, so any spaces typed around a
                // value end up in preferences, extras and the URL.
                IP = etURL.getText().toString();
                NAME = etName.getText().toString();
                COMPANY = etCompany.getText().toString();

                updateURL = "http://" + IP + "/panel/updateTime.php?name=" + Uri.encode(NAME) + "&mac=" + application.macOnlyNum + "&com_id=" + Uri.encode(COMPANY);


                // Each value gets its own editor and asynchronous apply; the four writes are
                // independent, and setView reads IP, NAME and COMPANY back on the next start,
                // while MAC is written but not read in this class.
                SharedPreferences pref = getSharedPreferences("db", MODE_PRIVATE);
                pref.edit().putString("IP", IP).apply();
                pref.edit().putString("NAME", NAME).apply();
                pref.edit().putString("COMPANY", COMPANY).apply();
                pref.edit().putString("MAC", application.macOnlyNum).apply();


                // HttpService receives the same four values as extras on every press; a service
                // that is already running gets the new intent rather than a second instance.
                Intent myIntent = new Intent(getApplicationContext(), HttpService.class);
                myIntent.putExtra("IP", IP);
                myIntent.putExtra("NAME", NAME);
                myIntent.putExtra("COMPANY", COMPANY);
                myIntent.putExtra("MAC", application.macOnlyNum);
                startService(myIntent);

                // The URL passed to execute is the one just built, but doInBackground reads the
                // updateURL field; both hold the same value because the field is set above on the
                // UI thread before the task starts.
                new updateDoBackgroundTask().execute(updateURL);
            }
        });

        // GONE removes the views from the layout; the receiver later switches them between VISIBLE
        // and INVISIBLE, which keeps their space.
        text_display.setVisibility(View.GONE);
        ivDisplay.setVisibility(View.GONE);
        video_display.setVisibility(View.GONE);

    }

    /**
     * Created in onCreate and used for both registration and unregistration; replacing it in
     * between would leave the first instance registered.
     */
    MyBroadCastReceiver myBroadCastReceiver;
    /**
     * Senders must broadcast this exact action through LocalBroadcastManager in the same process;
     * ordinary system-wide broadcasts never reach a receiver registered this way.
     */
    public static final String BROADCAST_ACTION = "com.example.lee.pushreceiver";

    /**
     * Registers for BROADCAST_ACTION only; a failure is printed and swallowed, so the screen still
     * works but never reacts to pushed content.
     */
    private void registerMyReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BROADCAST_ACTION);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(myBroadCastReceiver, intentFilter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so it can reach the activity's views and player directly;
     * LocalBroadcastManager delivers ordinary sends on the main thread, which these view and
     * player calls need.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A broadcast without a "data" extra gives null, the equals call below then
                // throws, and the catch at the end only prints it, so nothing changes on screen.
                String data = intent.getStringExtra("data");
                Log.e("onReceive()", "called " + data);
                System.out.println("onReceive() called " + data);

                // Only the exact strings "cancel" and "update" have an effect; any other value is
                // logged and ignored.
                if (data.equals("cancel")) {
                    //hide text, picture and video
                    text_display.setVisibility(View.INVISIBLE);
                    ivDisplay.setVisibility(View.INVISIBLE);
                    video_display.setVisibility(View.INVISIBLE);
                    // stopPlayback ends the video, and reset returns the audio player to its idle
                    // state, so playback can only come back after a later "update" loads a source
                    // again.
                    video_display.stopPlayback();
                    if (mediaPlayer != null)
                        mediaPlayer.reset();
                } else if (data.equals("update")) {
                    // Resetting first means old audio stops even when the new upload contains no
                    // audio file, because neither audio loader touches the player when its file is
                    // missing.
                    if (mediaPlayer != null)
                        mediaPlayer.reset();

                    // The loaders run in this order; an exception that escapes one of them skips
                    // all that follow. Both audio loaders use the same player, so when both an
                    // audioUpload file and audioRecord.wav exist, the recording is loaded last and
                    // is the one that plays.
                    textDisplay();
                    imageDisplay();
                    videoDisplay();
                    audioDisplay();
                    audioRecordDisplay();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows the uploaded text with its style, taken from the last line of uploadfile/wordFile.txt
     * in the form word,fontColor,fontSize,fontName,backColor. For "Hello,#FF0000,24,Lobster
     * Two,transparent" the view shows "Hello" in red at size 24 in the Lobster Two font on a
     * transparent background. Any malformed field hides the view instead.
     */
    private void textDisplay() {
        text_display.setVisibility(View.VISIBLE);
        // Selecting the view is what lets a TextView run a marquee when its layout asks for
        // marquee ellipsizing; without it the text would stay still.
        text_display.setSelected(true);

        // Files saved under this app's internal files directory, in the uploadfile subfolder, are
        // the source for every loader here.
        File wordFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/uploadfile/wordFile.txt");
        if (wordFile.exists()) {
            try {
                FileInputStream is = new FileInputStream(wordFile);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line = "";
                String wordLine = "";
                // Only the last line survives the loop; earlier lines are read and thrown away. An
                // empty file leaves wordLine as "".
                while((line = reader.readLine()) != null) {
                    wordLine = line;
                }
                reader.close();
                Log.e("textDisplay:", wordLine + "");

                // The split has no limit, so a word that itself contains a comma shifts every
                // later field one place; for example "Hi, all,#000000,20,Arvo,#FFFFFF" makes
                // fontColor " all" and the parse below fails. Fewer than five fields, including an
                // empty file, make an index below throw ArrayIndexOutOfBoundsException.
                String[] wordLineArray = wordLine.split(",");
                String word = wordLineArray[0];
                String fontColor = wordLineArray[1];
                String fontSize = wordLineArray[2];
                String fontName = wordLineArray[3];
                String backColor = wordLineArray[4];

                // Color.parseColor accepts "#RRGGBB", "#AARRGGBB" or one of its known colour
                // names, and throws IllegalArgumentException otherwise, which sends control to the
                // catch and hides the view.
                text_display.setTextColor(Color.parseColor(fontColor));
                // setTextSize with a single float uses scaled-pixel units, so "24" means 24 sp; a
                // value that is not a number throws NumberFormatException and is caught below.
                text_display.setTextSize(Float.valueOf(fontSize));



                // The name is normalised by dropping every "+" and space and lowercasing, so
                // "Lobster+Two", "Lobster Two" and "lobstertwo" all match the same case;
                // lowercasing here uses the device's default locale.
                switch (fontName.replace("+","").replace(" ","").toLowerCase()) {
                    case "allan":
                        // From API 26 the font is read from the res/font resources; earlier
                        // versions load a file of the same name from assets/font, so adding a font
                        // needs both copies, or older devices throw from createFromAsset and the
                        // catch hides the text.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.allan);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/allan.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "allerta":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.allerta);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/allerta.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Cases match whole strings only, so "allertastencil" is its own entry and is
                    // not caught by the shorter "allerta" above it.
                    case "allertastencil":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.allertastencil);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/allertastencil.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "amaranth":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.amaranth);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/amaranth.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "annieuseyourtelescope":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.annieuseyourtelescope);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/annieuseyourtelescope.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "anonymouspro":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.anonymouspro);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/anonymouspro.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "anton":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.anton);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/anton.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "architectsdaughter":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.architectsdaughter);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/architectsdaughter.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "arimo":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.arimo);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/arimo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "artifika":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.artifika);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/artifika.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "arvo":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.arvo);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/arvo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "asset":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.asset);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/asset.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "astloch":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.astloch);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/astloch.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bangers":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.bangers);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/bangers.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bentham":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.bentham);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/bentham.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bevan":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.bevan);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/bevan.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bigshotone":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.bigshotone);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/bigshotone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "bowlbyone":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.bowlbyone);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/bowlbyone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // The "sc" variant is a separate name and a separate pair of font files from
                    // "bowlbyone".
                    case "bowlbyonesc":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.bowlbyonesc);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/bowlbyonesc.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "brawler":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.brawler);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/brawler.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cabin":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.cabin);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/cabin.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "calligraffitti":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.calligraffitti);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/calligraffitti.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cantarell":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.cantarell);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/cantarell.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cardo":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.cardo);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/cardo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "caudex":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.caudex);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/caudex.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cherrycreamsoda":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.cherrycreamsoda);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/cherrycreamsoda.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "chewy":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.chewy);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/chewy.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "coda":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.coda);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/coda.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "comingsoon":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.comingsoon);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/comingsoon.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "copse":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.copse);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/copse.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cousine":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.cousine);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/cousine.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "craftygirls":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.craftygirls);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/craftygirls.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "crimsontext":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.crimsontext);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/crimsontext.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "crushed":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.crushed);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/crushed.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "cuprum":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.cuprum);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/cuprum.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "damion":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.damion);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/damion.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "dancingscript":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.dancingscript);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/dancingscript.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "didactgothic":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.didactgothic);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/didactgothic.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "ebgaramond":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.ebgaramond);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/ebgaramond.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "expletussans":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.expletussans);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/expletussans.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "fontdinerswanky":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.fontdinerswanky);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/fontdinerswanky.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "forum":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.forum);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/forum.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "francoisone":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.francoisone);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/francoisone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "geo":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.geo);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/geo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "gruppo":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.gruppo);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/gruppo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "hammersmithone":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.hammersmithone);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/hammersmithone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "homemadeapple":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.homemadeapple);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/homemadeapple.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "inconsolata":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.inconsolata);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/inconsolata.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "indieflower":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.indieflower);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/indieflower.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "irishgrover":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.irishgrover);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/irishgrover.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "istokweb":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.istokweb);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/istokweb.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "josefinsans":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.josefinsans);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/josefinsans.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "josefinslab":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.josefinslab);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/josefinslab.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "judson":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.judson);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/judson.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "jura":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.jura);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/jura.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "justanotherhand":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.justanotherhand);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/justanotherhand.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kameron":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.kameron);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/kameron.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kenia":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.kenia);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/kenia.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kranky":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.kranky);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/kranky.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kreon":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.kreon);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/kreon.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "kristi":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.kristi);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/kristi.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "lato":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.lato);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/lato.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "lekton":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.lekton);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/lekton.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "limelight":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.limelight);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/limelight.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "lobster":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.lobster);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/lobster.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // "lobstertwo" and "lobster" are separate cases; a name written "Lobster 2"
                    // normalises to "lobster2" and falls through to the default.
                    case "lobstertwo":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.lobstertwo);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/lobstertwo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "lora":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.lora);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/lora.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "luckiestguy":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.luckiestguy);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/luckiestguy.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "maidenorange":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.maidenorange);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/maidenorange.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "mako":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.mako);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/mako.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "mavenpro":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.mavenpro);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/mavenpro.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "merriweather":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.merriweather);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/merriweather.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "metrophobic":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.metrophobic);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/metrophobic.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "miltonian":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.miltonian);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/miltonian.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "miltoniantattoo":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.miltoniantattoo);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/miltoniantattoo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "modernantiqua":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.modernantiqua);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/modernantiqua.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "molengo":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.molengo);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/molengo.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "mountainsofchristmas":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.mountainsofchristmas);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/mountainsofchristmas.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "neuton":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.neuton);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/neuton.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "newscycle":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.newscycle);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/newscycle.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "nixieone":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.nixieone);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/nixieone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "nobile":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.nobile);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/nobile.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "novascript":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.novascript);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/novascript.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "orbitron":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.orbitron);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/orbitron.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "oswald":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.oswald);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/oswald.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "pacifico":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.pacifico);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/pacifico.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "patrickhand":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.patrickhand);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/patrickhand.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "paytoneone":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.paytoneone);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/paytoneone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "permanentmarker":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.permanentmarker);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/permanentmarker.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "philosopher":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.philosopher);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/philosopher.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "play":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.play);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/play.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "playfairdisplay":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.playfairdisplay);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/playfairdisplay.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "podkova":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.podkova);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/podkova.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "puritan":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.puritan);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/puritan.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "quattrocento":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.quattrocento);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/quattrocento.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "quattrocentosans":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.quattrocentosans);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/quattrocentosans.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "radley":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.radley);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/radley.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "redressed":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.redressed);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/redressed.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "rocksalt":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.rocksalt);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/rocksalt.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "rokkitt":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.rokkitt);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/rokkitt.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "schoolbell":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.schoolbell);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/schoolbell.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "shanti":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.shanti);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/shanti.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "sigmarone":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.sigmarone);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/sigmarone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "slackey":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.slackey);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/slackey.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "smythe":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.smythe);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/smythe.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "specialelite":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.specialelite);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/specialelite.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "stardosstencil":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.stardosstencil);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/stardosstencil.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "sunshiney":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.sunshiney);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/sunshiney.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "syncopate":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.syncopate);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/syncopate.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "tangerine":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.tangerine);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/tangerine.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "tenorsans":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.tenorsans);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/tenorsans.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "tinos":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.tinos);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/tinos.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "ultra":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.ultra);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/ultra.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "unkempt":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.unkempt);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/unkempt.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "varela":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.varela);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/varela.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "varelaround":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.varelaround);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/varelaround.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "vibur":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.vibur);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/vibur.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "vollkorn":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.vollkorn);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/vollkorn.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Digits survive the normalisation unchanged, so "VT323" and "vt 323" both
                    // reach this case.
                    case "vt323":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.vt323);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/vt323.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "wallpoet":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.wallpoet);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/wallpoet.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "walterturncoat":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.walterturncoat);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/walterturncoat.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "yanonekaffeesatz":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.yanonekaffeesatz);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/yanonekaffeesatz.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    case "yesevaone":
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.yesevaone);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/yesevaone.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                    // Every name not listed above, including an empty field, falls back to the
                    // arial font, so an unknown font changes the typeface rather than hiding the
                    // text.
                    default:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            typeface = getResources().getFont(R.font.arial);
                        } else {
                            typeface = Typeface.createFromAsset(getAssets(),"font/arial.ttf");
                        }
                        text_display.setTypeface(typeface);
                        break;
                }


                // "transparent" is not a color Color.parseColor accepts, so it is set as Color.TRANSPARENT
                if(!backColor.equals("transparent")) {
                    text_display.setBackgroundColor(Color.parseColor(backColor));
                } else {
                    text_display.setBackgroundColor(Color.TRANSPARENT);
                }
                // The text itself is set last, after colour, size, font and background, so a
                // failure in any earlier step leaves the previous text in place while the view is
                // hidden.
                text_display.setText(word);
            } catch (Exception e) {
                // Any parse, index or font-loading failure in the block above ends here; the view
                // is hidden rather than shown with a partial style.
                e.printStackTrace();
                text_display.setVisibility(View.INVISIBLE);
            }
        } else {
            // Without a word file the text view is hidden, so an update that removed it also
            // clears the text from sight.
            text_display.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Shows the first entry in uploadfile whose name starts with "photoUpload.", whatever its
     * extension; listFiles gives no fixed order, so with both "photoUpload.jpg" and
     * "photoUpload.png" present either one may appear.
     */
    private void imageDisplay() {
        File dir = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/uploadfile");
        // listFiles returns null when the uploadfile directory does not exist, which the check
        // below treats like finding no image.
        File[] foundImage = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                return fileName.startsWith("photoUpload.");
            }
        });

        if (foundImage != null && foundImage.length > 0) {
            File imageFile = foundImage[0];
            // An entry can vanish between the listing and this check; in that case the view keeps
            // whatever visibility it had before.
            if (imageFile.exists()) {
                ivDisplay.setVisibility(View.VISIBLE);
                // ImageView skips reloading when handed a Uri equal to the one it already shows,
                // so clearing it first makes a new file saved under the same name appear.
                ivDisplay.setImageURI(null);
                ivDisplay.setImageURI(Uri.fromFile(imageFile));
            }
        } else {
            // Hidden but still taking layout space, matching how the "cancel" branch hides it.
            ivDisplay.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Plays the first entry in uploadfile whose name starts with "videoUpload.", looping it; as
     * with the image, the choice among several matching files is not fixed, and a missing
     * directory or match hides the view.
     */
    private void videoDisplay() {
        File dir = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/uploadfile");
        File[] foundVideo = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                return fileName.startsWith("videoUpload.");
            }
        });

        if (foundVideo != null && foundVideo.length > 0) {
            File videoFile = foundVideo[0];
            if (videoFile.exists()) {
                video_display.setVisibility(View.VISIBLE);
                // Uri.parse on an absolute path gives a Uri made of just that path, with no
                // scheme; VideoView then prepares it asynchronously.
                video_display.setVideoURI(Uri.parse(videoFile.getAbsolutePath()));
                // Preparation finishes later on the main thread, so the listener set just after
                // setVideoURI is already in place when it fires; it starts playback and turns on
                // looping so the video repeats until "cancel" stops it.
                video_display.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        mp.setLooping(true);
                    }
                });
            }
        } else {
            video_display.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the first entry in uploadfile whose name starts with "audioUpload." into the shared
     * player and plays it on a loop; when nothing matches, the player keeps the idle state the
     * receiver left it in.
     */
    private void audioDisplay() {
        File dir = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/uploadfile");
        File[] foundAudio = dir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String fileName) {
                return fileName.startsWith("audioUpload.");
            }
        });

        if (foundAudio != null && foundAudio.length > 0) {
            File audioFile = foundAudio[0];
            if (audioFile.exists()) {
                // Stopping before reset ends the current sound at once; reset alone would also
                // return the player to idle, from any state.
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                    mediaPlayer.stop();

                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.reset();
                        // prepare blocks the main thread until the file is ready; a read or format
                        // failure throws IOException, and the return leaves the player reset and
                        // silent.
                        mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(audioFile.getAbsolutePath()));
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    // Looping is set after a successful prepare and before start, so the track
                    // repeats until a reset from the receiver or pause in onStop.
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * Plays the fixed file uploadfile/audioRecord.wav on a loop through the same player; because
     * the receiver calls it after audioDisplay, it replaces any uploaded track that was playing.
     */
    private void audioRecordDisplay() {
        File audioFile = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/uploadfile/audioRecord.wav");
        if (audioFile.exists()) {
            if (mediaPlayer != null && mediaPlayer.isPlaying())
                mediaPlayer.stop();

            if (mediaPlayer != null) {
                try {
                    // The same stop, reset, set source and prepare sequence as in audioDisplay; an
                    // IOException leaves the player reset and idle, and other exceptions go up to
                    // the receiver's catch.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(getApplicationContext(), Uri.parse(audioFile.getAbsolutePath()));
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
            }
        }
    }

    /**
     * Sends the device's name and MAC to the server off the main thread and turns the reply into a
     * short status string that onPostExecute shows or acts on.
     */
    private class updateDoBackgroundTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {

            String result = "";

            // A new client is built for each save press and is not shared with any other request
            // in this class.
            HttpClient httpClient = new DefaultHttpClient();
            // The target is the field built in the click handler, which already carries name, mac
            // and com_id in its query string.
            HttpPost httpPost = new HttpPost(updateURL);

            try {
                httpPost.setHeader("Content-Type", "application/json");
                httpPost.setHeader("Accept-Encoding", "application/json");
                httpPost.setHeader("Accept-Language", "en-US");

                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

                // The body repeats name and mac as form fields; com_id travels only in the URL.
                nameValuePairs.add(new BasicNameValuePair("name", NAME));
                nameValuePairs.add(new BasicNameValuePair("mac", application.macOnlyNum));


                // The pairs are form-encoded, so NAME "A B" with MAC "M" becomes the body
                // "name=A+B&mac=M"; the Content-Type set above stays on the request as it was
                // given.
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                // Runs on the worker thread and blocks until the server answers or the connection
                // fails.
                HttpResponse httpResponse = httpClient.execute(httpPost);

                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    result = "success";
                } else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_FORBIDDEN) {
                    result = "unauthed";
                } else {
                    // Any status other than 200 or 403, such as 404 or 500, is returned as its
                    // number and shown in a toast.
                    result = String.valueOf(httpResponse.getStatusLine().getStatusCode());
                }
            } catch (ClientProtocolException e) {
                // The exception message is wrapped in this string and shown as it is in the toast
                // by onPostExecute.
                result = "{\"ERROR\":ClientProtocolException:" + e.getMessage().toString() + "}";
            } catch (IOException e) {
                result = "{\"ERROR\":IOException:" + e.getMessage().toString() + "}";
            } catch (Exception e) {
                // Other exceptions are printed and reported only as "fail".
                e.printStackTrace();
                result = "fail";
            }

            return result;
        }

        @Override
        protected void onPostExecute(String results) {
            super.onPostExecute(results);

            // A 403 reply is treated like a 200 here: both show "success" and lead to the same
            // exit.
            if (results.equals("success") || results.equals("unauthed")) {
                Toast.makeText(MainActivity.this, "success", Toast.LENGTH_LONG).show();

                // The Handler is bound to the main thread's looper, so the exit runs there three
                // seconds later, giving the toast time to be seen.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // System.exit ends the whole app process, so the activity, its player and
                        // any service in the same process stop without their normal shutdown
                        // callbacks.
                        System.exit( 0 );
                    }
                }, 3000);
            } else {
                // Failures leave the app running and show the raw result, such as "500" or an
                // error string, so the user can change the fields and press save again.
                Toast.makeText(MainActivity.this, results, Toast.LENGTH_LONG).show();
            }
        }
    }
}
