/*
 * Robolectric tests for MainActivity. They cover the settings form filled from the "db"
 * preferences, and the Save button that stores settings, starts HttpService and reports to a panel
 * with a toast. They also cover the overlay permission request, dragging the overlay started by
 * the activity, and the activity's own views reacting to update and cancel broadcasts. A JDK
 * HttpServer on a free loopback port acts as the panel, recording each raw query and answering
 * with panelStatus.
 */
package com.example.lee.pushreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> panelQueries = new CopyOnWriteArrayList<>();
    private HttpServer panel;
    /**
     * Changed mid-test to see how the activity reports other response codes.
     */
    private int panelStatus = 200;

    @Before
    public void setUp() throws IOException {
        // Makes shadow players behave as on a device when used in a wrong state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        panel = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        panel.createContext("/panel/updateTime.php", exchange -> {
            panelQueries.add(exchange.getRequestURI().getRawQuery());
            exchange.sendResponseHeaders(panelStatus, -1);
            exchange.close();
        });
        panel.start();
    }

    @After
    public void tearDown() {
        panel.stop(0);
    }

    private MainActivity launch(boolean canDrawOverlays) {
        // Must be set before the activity is built, because it asks for the permission during
        // setup.
        ShadowSettings.setCanDrawOverlays(canDrawOverlays);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private SharedPreferences getDb() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("db", Context.MODE_PRIVATE);
    }

    /** Presses Save and waits for the toast that ends the panel call. */
    private String save(MainActivity activity, String server, String name, String company) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.edit_url)).setText(server);
        ((EditText) activity.findViewById(R.id.edit_name)).setText(name);
        ((EditText) activity.findViewById(R.id.edit_company)).setText(company);
        // Takes the toast count before the click as a baseline, then polls up to 200 × 50 ms. Each
        // pass idles the main looper so results posted from the panel call can run and show a new
        // toast.
        int toasts = ShadowToast.shownToastCount();
        activity.findViewById(R.id.savebtn).performClick();
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == toasts; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // If no new toast came in time, this returns the earlier toast's text, and the caller's
        // assertion fails on it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void savedSettingsAndMacAddressShow() {
        // Applied before launch so the activity reads these values when it fills the form.
        getDb().edit().putString("IP", "127.0.0.1:8000").putString("NAME", "Lobby").putString("COMPANY", "7").apply();
        MainActivity activity = launch(true);
        AppContext application = (AppContext) activity.getApplication();

        assertEquals("127.0.0.1:8000", ((EditText) activity.findViewById(R.id.edit_url)).getText().toString());
        assertEquals("Lobby", ((EditText) activity.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("7", ((EditText) activity.findViewById(R.id.edit_company)).getText().toString());
        assertEquals(application.macAddress, ((TextView) activity.findViewById(R.id.tv_mac)).getText().toString());
        // The MAC must be empty or six upper-case hex pairs joined by colons; macOnlyNum is the
        // same value without colons.
        assertTrue(application.macAddress.matches("(([0-9A-F]{2}:){5}[0-9A-F]{2})?"));
        assertEquals(application.macAddress.replace(":", ""), application.macOnlyNum);
    }

    @Test
    public void saveKeepsSettingsStartsHttpServiceAndReportsToPanel() throws InterruptedException {
        // Without overlay permission the activity starts no service of its own, so the next
        // started service checked below is HttpService. The permission screen it opened is cleared
        // from the activity queue first.
        MainActivity activity = launch(false);
        String mac = ((AppContext) activity.getApplication()).macOnlyNum;
        String server = "127.0.0.1:" + panel.getAddress().getPort();
        shadowOf(activity).clearNextStartedActivities();

        assertEquals("success", save(activity, server, "Front Desk", "7"));
        // The space in the name arrives as %20.
        assertEquals(List.of("name=Front%20Desk&mac=" + mac + "&com_id=7"), panelQueries);
        SharedPreferences db = getDb();
        assertEquals(server, db.getString("IP", null));
        assertEquals("Front Desk", db.getString("NAME", null));
        assertEquals("7", db.getString("COMPANY", null));
        assertEquals(mac, db.getString("MAC", null));
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(HttpService.class.getName(), started.getComponent().getClassName());
        assertEquals(server, started.getStringExtra("IP"));
        assertEquals("Front Desk", started.getStringExtra("NAME"));
        assertEquals("7", started.getStringExtra("COMPANY"));
        assertEquals(mac, started.getStringExtra("MAC"));

        // A 403 still yields "success", while a 500 yields its code. An empty server address fails
        // in the client with a ClientProtocolException and never reaches the panel, hence three
        // calls in all.
        panelStatus = 403;
        assertEquals("success", save(activity, server, "Front Desk", "7"));
        panelStatus = 500;
        assertEquals("500", save(activity, server, "Front Desk", "7"));
        assertTrue(save(activity, "", "Front Desk", "7").startsWith("{\"ERROR\":ClientProtocolException"));
        assertEquals(3, panelQueries.size());
    }

    @Test
    public void overlayNeedsThePermission() {
        MainActivity activity = launch(false);
        // Launched without permission, the activity must open the overlay settings for its own
        // package, show a toast, and start no service.
        Intent asked = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:com.example.lee.pushreceiver", asked.getDataString());
        assertEquals("You need System Alert Window Permission to do this", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void overlayStartsAndMovesWithTheFinger() {
        MainActivity activity = launch(true);
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(FloatingViewService.class.getName(), started.getComponent().getClassName());
        // The started intent is fed to the service by hand, since Robolectric does not run
        // services an activity starts.
        Robolectric.buildService(FloatingViewService.class, started).create().startCommand(0, 1);

        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        View overlay = null;
        // Picks the overlay by its root id rather than by its position among the added windows.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (view.getId() == R.id.relativeLayoutParent) {
                overlay = view;
            }
        }
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        int x = params.x;
        int y = params.y;
        long now = SystemClock.uptimeMillis();
        // A drag from (100,200) to (130,240) must move the window by (+30,+40).
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 200, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 130, 240, 0));
        params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(x + 30, params.x);
        assertEquals(y + 40, params.y);
    }

    @Test
    public void broadcastsShowAndHideTheActivitysOwnViews() throws IOException {
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        File uploadDir = new File(activity.getFilesDir(), "uploadfile");
        uploadDir.mkdirs();
        // Only five fields here, one fewer than in the other tests, yet the text must still show
        // in red.
        FloatingViewServiceTest.write(uploadDir, "wordFile.txt", "Hello,#ff0000,20,Anton,#000000");

        FloatingViewServiceTest.broadcast(activity, "update");
        TextView text = activity.findViewById(R.id.text_display);
        assertEquals(View.VISIBLE, text.getVisibility());
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.RED, text.getCurrentTextColor());

        FloatingViewServiceTest.broadcast(activity, "cancel");
        // In the activity, cancel makes the views INVISIBLE rather than GONE as in the overlay.
        assertEquals(View.INVISIBLE, text.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_display_imageview).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.video_display_surfaceview).getVisibility());
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) activity.findViewById(R.id.video_display_surfaceview)).getCurrentVideoState());

        FloatingViewServiceTest.broadcast(activity, "update");
        // After destroy, a cancel must leave the text visible, showing the activity stopped
        // listening.
        controller.destroy();
        FloatingViewServiceTest.broadcast(activity, "cancel");
        assertEquals(View.VISIBLE, text.getVisibility());
    }
}
