package com.example.lee.pushreceiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/**
 * Starts PushReceiver with Robolectric as its device; not a test, it asserts nothing.
 * mvn -B test -Dtest=Launch [-Dserver=HOST:PORT -Dname=NAME -Dcompany=ID] [-Dseconds=60]
 * The device's clock runs with real time. When the app closes itself (System.exit), Launch says so and, as Android
 * would restart the sticky services, keeps them running.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        // With the permission granted, MainActivity starts the overlay instead of asking for it.
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        ShadowChoreographer.setPaused(true);
        // Every data source gets default media info, so any pushed audio can be prepared without
        // registering it first.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        String server = System.getProperty("server");
        if (server != null) {
            ((EditText) activity.findViewById(R.id.edit_url)).setText(server);
            ((EditText) activity.findViewById(R.id.edit_name)).setText(System.getProperty("name", ""));
            ((EditText) activity.findViewById(R.id.edit_company)).setText(System.getProperty("company", ""));
            // Same as typing the values and pressing Save.
            activity.findViewById(R.id.savebtn).performClick();
        }

        int toasts = 0;
        // Defaults to 60 seconds.
        long end = System.currentTimeMillis() + Long.getLong("seconds", 60) * 1000;
        // Wall-clock time at which device uptime was zero. Adding uptime to it gives the device's
        // notion of now.
        long start = System.currentTimeMillis() - SystemClock.uptimeMillis();
        // Allows every permission but turns exit into a SecurityException, which surfaces from
        // idleFor and is caught below.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("System.exit(" + status + ")");
            }
        });
        try {
            while (System.currentTimeMillis() < end) {
                Intent intent;
                // Robolectric only records started services. Each one is built and started here, a
                // new instance per start.
                while ((intent = shadowOf(activity).getNextStartedService()) != null) {
                    Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(service, intent).create().startCommand(0, 1);
                }
                try {
                    // Moves the device clock forward by how far it lags real time; max(0, ...)
                    // keeps it from moving backwards.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.max(0, System.currentTimeMillis() - start - SystemClock.uptimeMillis())));
                } catch (SecurityException e) {
                    System.out.println("PushReceiver closed itself (" + e.getMessage() + "); its services keep running");
                }
                // Prints the toasts shown since the last pass.
                for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                    System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
                }
                Thread.sleep(50);
            }
        } finally {
            // Restored in finally so exit works again for the rest of the JVM.
            System.setSecurityManager(null);
        }
    }
}
