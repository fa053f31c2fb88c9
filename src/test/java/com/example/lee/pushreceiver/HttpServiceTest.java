/*
 * End-to-end tests for HttpService over real sockets. Setup starts a JDK HttpServer on a free
 * loopback port to act as the panel, recording each raw ping query. It then starts the service
 * with extras pointing at that server, which sends the first ping at once. Tests make HTTP
 * requests to the service's fixed port and check the upload folder, the overlay's views and the
 * recorded pings. Teardown destroys the service so its port is released before the next test
 * starts another one.
 */
package com.example.lee.pushreceiver;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {
    /**
     * Must match the boundary announced in the Content-Type header written by request.
     */
    private static final String BOUNDARY = "pushBoundary";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Written from the HttpServer's handler thread and read from the test thread, hence a
     * concurrent list.
     */
    private final List<String> panelQueries = new CopyOnWriteArrayList<>();
    private final File uploadDir = new File(app.getFilesDir(), "uploadfile");
    private HttpServer panel;
    private ServiceController<HttpService> service;

    @Before
    public void startService() throws IOException {
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Port 0 lets the OS pick a free port, read back through getAddress for the IP extra.
        panel = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        panel.createContext("/panel/updateTime.php", exchange -> {
            panelQueries.add(exchange.getRequestURI().getRawQuery());
            // A length of -1 sends the response with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        panel.start();

        Intent intent = new Intent(app, HttpService.class);
        intent.putExtra("IP", "127.0.0.1:" + panel.getAddress().getPort());
        intent.putExtra("NAME", "Lobby");
        intent.putExtra("COMPANY", "7");
        intent.putExtra("MAC", "A1B2C3D4E5F6");
        // startCommand runs onStartCommand, which pings the panel straight away.
        service = Robolectric.buildService(HttpService.class, intent).create().startCommand(0, 1);
    }

    @After
    public void stopService() {
        service.destroy();
        panel.stop(0);
    }

    private View startOverlay() {
        // Creating FloatingViewService registers its receiver and adds the overlay view that tests
        // inspect.
        Robolectric.buildService(FloatingViewService.class).create();
        WindowManager windowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews().get(0);
    }

    /** Sends a request to HttpService's port; a POST carries parts as field, file name ("" for a plain field), content. */
    private int request(String method, String path, String... parts) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + HttpService.PORT + path).openConnection();
        connection.setRequestMethod(method);
        if (method.equals("POST")) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
            StringBuilder body = new StringBuilder();
            // Parts come in triples. An empty file name writes a plain field with no filename or
            // Content-Type.
            for (int i = 0; i < parts.length; i += 3) {
                body.append("--").append(BOUNDARY).append("\r\nContent-Disposition: form-data; name=\"").append(parts[i]).append('"');
                if (!parts[i + 1].isEmpty()) {
                    body.append("; filename=\"").append(parts[i + 1]).append("\"\r\nContent-Type: application/octet-stream");
                }
                body.append("\r\n\r\n").append(parts[i + 2]).append("\r\n");
            }
            body.append("--").append(BOUNDARY).append("--\r\n");
            try (OutputStream out = connection.getOutputStream()) {
                // ISO-8859-1 maps each char to one byte, so PNG bytes turned into a string with
                // the same charset arrive byte for byte.
                out.write(body.toString().getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        // Drains the main looper so the broadcast sent while serving reaches the overlay before
        // any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return status;
    }

    private void waitForPanelCalls(int count) throws InterruptedException {
        // Polls at most 200 × 50 ms, about 10 s, and returns without failing; the assertion after
        // it reports a missing call.
        for (int i = 0; i < 200 && panelQueries.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void pushSavesTheFilesAndTheOverlayShowsThem() throws IOException {
        View overlay = startOverlay();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        String word = "Hello,#ff0000,20,Anton,#000000,10";

        // Two files in one POST, each saved under its field name plus the uploaded name's
        // extension.
        assertEquals(200, request("POST", "/", "photoUpload", "pic.png", png.toString(StandardCharsets.ISO_8859_1),
                "wordFile", "word.txt", word));
        assertEquals(Set.of("photoUpload.png", "wordFile.txt"), Set.of(uploadDir.list()));
        assertArrayEquals(png.toByteArray(), Files.readAllBytes(new File(uploadDir, "photoUpload.png").toPath()));
        assertEquals(word, new String(Files.readAllBytes(new File(uploadDir, "wordFile.txt").toPath()), StandardCharsets.UTF_8));
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.image_display_imageview).getVisibility());
        assertEquals("Hello", ((TextView) overlay.findViewById(R.id.text_display)).getText().toString());

        // A new push empties the folder first, so only the video remains.
        assertEquals(200, request("POST", "/", "videoUpload", "clip.mp4", "video"));
        assertEquals(Set.of("videoUpload.mp4"), Set.of(uploadDir.list()));

        // The directory part of the field name is dropped, so the file lands inside the folder and
        // nothing is written one level up.
        assertEquals(200, request("POST", "/", "../escape", "evil.txt", "escaped"));
        assertEquals(Set.of("escape.txt"), Set.of(uploadDir.list()));
        assertFalse(new File(app.getFilesDir(), "escape.txt").exists());

        // A plain field without a file still empties the folder.
        assertEquals(200, request("POST", "/", "note", "", "no files"));
        assertEquals(0, uploadDir.list().length);
    }

    @Test
    public void cancelEmptiesTheFolderAndTheOverlayHidesIt() throws IOException {
        View overlay = startOverlay();
        request("POST", "/", "wordFile", "word.txt", "Hello,#ff0000,20,Anton,#000000,10");
        assertEquals(View.VISIBLE, overlay.findViewById(R.id.text_display).getVisibility());

        // A GET is enough, since /cancel is handled for any method.
        assertEquals(200, request("GET", "/cancel"));
        assertEquals(0, uploadDir.list().length);
        assertEquals(View.GONE, overlay.findViewById(R.id.text_display).getVisibility());
    }

    @Test
    public void panelHearsFromTheScreenWithTheSavedSettings() throws InterruptedException {
        // The first ping came from startCommand during setup.
        waitForPanelCalls(1);
        assertEquals(List.of("name=Lobby&mac=A1B2C3D4E5F6&com_id=7"), panelQueries);

        // Preferences are read only when onStartCommand gets a null intent, as on a sticky
        // restart.
        app.getSharedPreferences("db", Context.MODE_PRIVATE).edit().putString("IP", "127.0.0.1:" + panel.getAddress().getPort())
                .putString("NAME", "Hall B").putString("COMPANY", "9").putString("MAC", "0A0B0C0D0E0F").apply();
        service.get().onStartCommand(null, 0, 2);
        waitForPanelCalls(2);
        // Uri.encode turns the space in "Hall B" into %20.
        assertEquals("name=Hall%20B&mac=0A0B0C0D0E0F&com_id=9", panelQueries.get(1));
    }
}
