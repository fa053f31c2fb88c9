/*
 * Robolectric tests for FloatingViewService's overlay. Each test writes files into the app's
 * "uploadfile" folder, sends the same local "update" or "cancel" broadcast that HttpService sends,
 * and then checks the views and media player inside the first window the service added. Setup
 * registers a create listener before the service exists, so every MediaPlayer the service builds
 * is recorded and behaves like a device player on misuse. The static write and broadcast helpers
 * are shared with MainActivityTest.
 */
package com.example.lee.pushreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order. Tests treat the first entry as the
     * service's player.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    private File uploadDir;
    private ServiceController<FloatingViewService> service;
    private View overlay;
    /**
     * Set by the recording canvas on each drawText. Together with textColor it holds the last
     * frame's text width and paint color.
     */
    private float textLength;
    private int textColor;

    @Before
    public void startOverlay() {
        // Must be registered before create() so the player made during service creation is
        // captured. EMULATE makes calls in a wrong state act as on a device instead of being
        // ignored.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            players.add(player);
        });
        uploadDir = new File(app.getFilesDir(), "uploadfile");
        // Created up front so tests can write files before any upload has made the folder.
        uploadDir.mkdirs();
        service = Robolectric.buildService(FloatingViewService.class).create();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        // The overlay is the first view the service added to the window manager during create().
        overlay = ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().get(0);
    }

    private ShadowMediaPlayer playAudio(String name) throws IOException {
        // Gives this exact data source a 1000 ms duration and no preparation delay so the shadow
        // player can prepare and start it. Returns the shadow of the first recorded player.
        File audio = write(uploadDir, name, "audio");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(audio.getAbsolutePath())), new ShadowMediaPlayer.MediaInfo(1000, 0));
        return shadowOf(players.get(0));
    }

    static File write(File dir, String name, String content) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    static void broadcast(Context context, String data) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(MainActivity.BROADCAST_ACTION).putExtra("data", data));
        // Idling the main looper delivers the broadcast now, so the checks that follow see the
        // receiver's effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return overlay.findViewById(id);
    }

    /** Draws the overlay's text the given number of frames and returns where each frame put it. */
    private List<Float> drawFrames(int frames) {
        List<Float> xs = new ArrayList<>();
        // The 10×10 bitmap only gives the canvas a surface. The overridden drawText records x,
        // width and color instead of drawing.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                xs.add(x);
                textLength = paint.measureText(text);
                textColor = paint.getColor();
            }
        };
        for (int i = 0; i < frames; i++) {
            // Each draw counts as one frame, and the test expects the scroll position to advance
            // once per draw.
            view(R.id.text_display).draw(canvas);
        }
        return xs;
    }

    @Test
    public void textScrollsLeftAndComesBackFromTheRight() throws IOException {
        // Comma fields as these tests read them: text, text color, two fields not checked here,
        // background color, and per-frame step, here 10.
        write(uploadDir, "wordFile.txt", "Hello,#ff0000,20,Anton,#000000,10");
        broadcast(app, "update");

        AutoScrollTextView text = view(R.id.text_display);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());

        List<Float> xs = drawFrames(1000);
        assertEquals(Color.RED, textColor);
        // The first frame starts right of the left edge, and each later frame must sit exactly 10
        // px left of the one before.
        assertTrue(xs.get(0) > 0);
        for (int i = 1; i < xs.size(); i++) {
            // A rise marks the wrap. Before it the text must have been fully off the left
            // (previous x − 10 < −textLength), and it must restart at the first frame's x.
            if (xs.get(i) > xs.get(i - 1)) {
                assertTrue(xs.get(i - 1) - 10 < -textLength);
                assertEquals(xs.get(0), xs.get(i), 0.01);
                return;
            }
            assertEquals(xs.get(i - 1) - 10, xs.get(i), 0.01);
        }
        // Reached only if 1000 frames pass without a wrap.
        throw new AssertionError("the text never came back");
    }

    @Test
    public void textSpeedBackgroundAndAbsence() throws IOException {
        write(uploadDir, "wordFile.txt", "Fast,#00ff00,12,nosuchfont,transparent,120");
        broadcast(app, "update");
        List<Float> xs = drawFrames(2);
        // A step field of 120 is expected to move the text 50 px per frame.
        assertEquals(50, xs.get(0) - xs.get(1), 0.01);
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) view(R.id.text_display).getBackground()).getColor());

        write(uploadDir, "wordFile.txt", "Slow,#00ff00,12,Arvo,#ffffff,quick");
        broadcast(app, "update");
        xs = drawFrames(2);
        // A non-numeric step, "quick", is expected to give 5 px per frame.
        assertEquals(5, xs.get(0) - xs.get(1), 0.01);
        assertEquals(Color.WHITE, ((ColorDrawable) view(R.id.text_display).getBackground()).getColor());

        // With the word file gone, the next update must hide the text.
        new File(uploadDir, "wordFile.txt").delete();
        broadcast(app, "update");
        assertEquals(View.GONE, view(R.id.text_display).getVisibility());
    }

    @Test
    public void imageShowsThePushedFile() throws IOException {
        File image = new File(uploadDir, "photoUpload.png");
        // A real 3×2 PNG, so the decoded drawable's intrinsic size can be checked.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", image);
        broadcast(app, "update");
        ImageView imageView = view(R.id.image_display_imageview);
        assertEquals(View.VISIBLE, imageView.getVisibility());
        assertEquals(3, imageView.getDrawable().getIntrinsicWidth());
        assertEquals(2, imageView.getDrawable().getIntrinsicHeight());

        // Deleting the image and updating again must hide the view.
        image.delete();
        broadcast(app, "update");
        assertEquals(View.GONE, imageView.getVisibility());
    }

    @Test
    public void videoShowsThePushedFile() throws IOException {
        // The content is never decoded; only the path handed to the VideoView is checked.
        File video = write(uploadDir, "videoUpload.mp4", "video");
        broadcast(app, "update");
        VideoView videoView = view(R.id.video_display_surfaceview);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoURIString());
    }

    @Test
    public void audioAndRecordingPlayLooping() throws IOException {
        // The same player is reused for both files.
        MediaPlayer player = players.get(0);
        for (String name : new String[] {"audioUpload.mp3", "audioRecord.wav"}) {
            // Clearing the folder leaves only the current audio file for the service to pick up.
            for (File file : uploadDir.listFiles()) {
                file.delete();
            }
            File audio = write(uploadDir, name, "audio");
            DataSource source = DataSource.toDataSource(app, Uri.parse(audio.getAbsolutePath()));
            // Media info registered for exactly this data source lets the shadow prepare it. The
            // test then expects the service to set that source, start it, and loop it.
            ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
            broadcast(app, "update");

            assertEquals(source, shadowOf(player).getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
            assertTrue(player.isLooping());
        }
    }

    @Test
    public void youTubeVideoFillsTheScreenUntilItIsGone() throws IOException {
        // An id file is expected to show the player and stretch the overlay to full height;
        // removing it restores WRAP_CONTENT.
        File id = write(uploadDir, "youtubeId.txt", "M7lc1UVf-VE");
        broadcast(app, "update");
        assertEquals(View.VISIBLE, view(R.id.youtube_player_view).getVisibility());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, overlay.getLayoutParams().height);

        id.delete();
        broadcast(app, "update");
        assertEquals(View.GONE, view(R.id.youtube_player_view).getVisibility());
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, overlay.getLayoutParams().height);
    }

    @Test
    public void cancelHidesTextImageAndVideo() throws IOException {
        write(uploadDir, "wordFile.txt", "Hello,#ff0000,20,Anton,#000000,10");
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", new File(uploadDir, "photoUpload.png"));
        write(uploadDir, "videoUpload.mp4", "video");
        // Registered before the update so the audio starts along with the text, image and video.
        ShadowMediaPlayer audio = playAudio("audioUpload.mp3");
        broadcast(app, "update");
        assertEquals(View.VISIBLE, view(R.id.video_display_surfaceview).getVisibility());
        assertEquals(ShadowMediaPlayer.State.STARTED, audio.getState());

        // Cancel is expected to hide each view with GONE, stop the video, and return the player to
        // IDLE.
        broadcast(app, "cancel");
        assertEquals(View.GONE, view(R.id.text_display).getVisibility());
        assertEquals(View.GONE, view(R.id.image_display_imageview).getVisibility());
        assertEquals(View.GONE, view(R.id.video_display_surfaceview).getVisibility());
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) view(R.id.video_display_surfaceview)).getCurrentVideoState());
        assertEquals(ShadowMediaPlayer.State.IDLE, audio.getState());
    }

    @Test
    public void destroyReleasesThePlayerAndStopsListening() throws IOException {
        ShadowMediaPlayer audio = playAudio("audioUpload.mp3");
        write(uploadDir, "wordFile.txt", "Hello,#ff0000,20,Anton,#000000,10");
        broadcast(app, "update");
        assertEquals(ShadowMediaPlayer.State.STARTED, audio.getState());

        // After destroy the player must be released (END). A later cancel must leave the text
        // visible, showing the receiver was unregistered.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, audio.getState());
        broadcast(app, "cancel");
        assertEquals(View.VISIBLE, view(R.id.text_display).getVisibility());
    }
}
