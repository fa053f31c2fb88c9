package com.example.lee.pushreceiver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts PushReceiver with Robolectric as its device; not a test, it asserts nothing.
 * mvn -B test -Dtest=Launch [-Dserver=HOST:PORT -Dname=NAME -Dcompany=ID] [-Dseconds=60]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        ShadowSettings.setCanDrawOverlays(true);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        String server = System.getProperty("server");
        if (server != null) {
            ((EditText) activity.findViewById(R.id.edit_url)).setText(server);
            ((EditText) activity.findViewById(R.id.edit_name)).setText(System.getProperty("name", ""));
            ((EditText) activity.findViewById(R.id.edit_company)).setText(System.getProperty("company", ""));
            activity.findViewById(R.id.savebtn).performClick();
        }

        int toasts = 0;
        long end = System.currentTimeMillis() + Long.getLong("seconds", 60) * 1000;
        while (System.currentTimeMillis() < end) {
            Intent intent;
            while ((intent = shadowOf(activity).getNextStartedService()) != null) {
                Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
                Robolectric.buildService(service, intent).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
            }
            Thread.sleep(50);
        }
    }
}
