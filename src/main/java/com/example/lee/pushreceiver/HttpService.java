/*
 * Runs an HTTP server on port 8080 that saves multipart uploads in the app's "uploadfile" folder
 * and signals in-process listeners through a local broadcast. Meanwhile, a main-thread Handler
 * POSTs a status ping to a panel every minute. onCreate starts the server. onStartCommand takes
 * the panel address, name, company and MAC from the start intent, or from the "db" preferences
 * when the system restarts the sticky service with a null intent, and then restarts the ping loop.
 * onDestroy stops both the loop and the server.
 */
package com.example.lee.pushreceiver;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import fi.iki.elonen.NanoHTTPD;

public class HttpService extends Service {
    public static final int PORT = 8080;
    /**
     * Milliseconds between pings: 60 × 1000 = 60,000, one minute.
     */
    private static final long UPDATE_INTERVAL = 60 * 1000;

    private WebServer webServer;
    private String IP = "";
    private String NAME = "";
    private String COMPANY = "";
    private String MAC = "";

    /**
     * Tied to the looper of the thread that creates the service, so updateRunnable runs there and
     * only the network call moves to an AsyncTask.
     */
    private final Handler handler = new Handler();
    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // The URL is rebuilt from the fields on every run, so a later onStartCommand changes
            // the next ping. Uri.encode turns "Hall B" into "Hall%20B".
            String updateURL = "http://" + IP + "/panel/updateTime.php?name=" + Uri.encode(NAME) + "&mac=" + MAC + "&com_id=" + Uri.encode(COMPANY);
            new updateDoBackgroundTask().execute(updateURL);
            // Reposting itself is what makes the ping repeat; removeCallbacks on this runnable is
            // the only thing that ends the loop.
            handler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        webServer = new WebServer();
        try {
            // start() binds the fixed port. On failure the exception is only printed and the
            // service runs on without a server.
            webServer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            IP = intent.getStringExtra("IP");
            NAME = intent.getStringExtra("NAME");
            COMPANY = intent.getStringExtra("COMPANY");
            MAC = intent.getStringExtra("MAC");
        } else {
            SharedPreferences pref = getSharedPreferences("db", MODE_PRIVATE);
            IP = pref.getString("IP", "");
            NAME = pref.getString("NAME", "");
            COMPANY = pref.getString("COMPANY", "");
            MAC = pref.getString("MAC", "");
        }

        // Dropping the pending run first stops repeated start commands from stacking several
        // loops. The direct run() then pings at once and schedules the next ping.
        handler.removeCallbacks(updateRunnable);
        updateRunnable.run();
        // START_STICKY lets the system recreate the service with a null intent, which is why the
        // preferences branch exists.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(updateRunnable);
        webServer.stop();
    }

    /**
     * Deletes each entry directly inside dir, then mkdirs creates the folder if it was missing, so
     * later copies have a target.
     */
    private void emptyUploadDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.mkdirs();
    }

    private void copy(File from, File to) throws IOException {
        // Streams 8 KB chunks until read returns -1. Try-with-resources closes both streams even
        // if a read or write throws.
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private void sendBroadcast(String data) {
        Intent intent = new Intent(MainActivity.BROADCAST_ACTION);
        intent.putExtra("data", data);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }

    private class WebServer extends NanoHTTPD {
        WebServer() {
            super(PORT);
        }

        @Override
        public Response serve(IHTTPSession session) {
            File dir = new File(getApplicationContext().getFilesDir().getAbsolutePath() + "/uploadfile");

            // Checked before the method, so a request to /cancel with any method clears the
            // folder.
            if (session.getUri().equals("/cancel")) {
                emptyUploadDir(dir);
                sendBroadcast("cancel");
                return newFixedLengthResponse("cancel");
            }

            if (Method.POST.equals(session.getMethod())) {
                Map<String, String> files = new HashMap<String, String>();
                try {
                    // parseBody writes each file part to a temporary file and maps its field name
                    // to that path. Plain fields are not in the map, so a POST without files only
                    // empties the folder.
                    session.parseBody(files);
                    // Emptied only after parsing succeeds, so a malformed body leaves the previous
                    // upload in place.
                    emptyUploadDir(dir);
                    for (Map.Entry<String, String> file : files.entrySet()) {
                        String fileName = session.getParms().get(file.getKey());
                        // The uploaded name supplies only the extension: field "photoUpload" with
                        // "pic.png" becomes "photoUpload.png". A name without a dot gives no
                        // extension.
                        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
                        // getName keeps only the last path segment, so field "../escape" with
                        // "evil.txt" is written as "escape.txt" inside dir.
                        copy(new File(file.getValue()), new File(dir, new File(file.getKey() + extension).getName()));
                    }
                } catch (IOException | ResponseException e) {
                    Log.e("HttpService", "upload failed", e);
                    // On failure the response is 500 and no broadcast is sent; files copied before
                    // the failure stay.
                    return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.getMessage());
                }
                sendBroadcast("update");
                return newFixedLengthResponse("update");
            }

            return newFixedLengthResponse("PushReceiver");
        }
    }

    private class updateDoBackgroundTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpResponse httpResponse = httpClient.execute(new HttpPost(params[0]));
                Log.i("HttpService", "update " + params[0] + ": " + httpResponse.getStatusLine().getStatusCode());
            } catch (Exception e) {
                Log.e("HttpService", "update " + params[0] + " failed: " + e);
            } finally {
                // Shutting down in finally releases the client's connections whether execute
                // returned or threw.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }
    }
}
