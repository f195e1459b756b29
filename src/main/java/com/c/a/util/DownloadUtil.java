/*
 * Fetches a URL with one shared OkHttpClient and writes the body to dir/fileName on OkHttp's
 * background thread; each outcome is posted through a main-looper Handler, so both callbacks run
 * on the main thread. A transport error, a non-2xx status or a write error ends in onFailure, with
 * the target file deleted first; otherwise onSuccess gets the file.
 */
package com.c.a.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL to a file on OkHttp's threads and answers on the main thread.
 */
public class DownloadUtil {
    /**
     * One client for every download, so they share its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public interface DownloadCallback {
        void onSuccess(File file);

        void onFailure(Exception e);
    }

    public static void download(String url, final String dir, final String fileName, final DownloadCallback callback) {
        // Bound to the main looper, not the caller's, so download can be called from any thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final File file = new File(dir, fileName);
                Exception error = null;
                try {
                    if (!response.isSuccessful()) {
                        // A non-2xx status, e.g. 404, becomes an IOException "HTTP 404" and takes
                        // the same cleanup path as a write error.
                        throw new IOException("HTTP " + response.code());
                    }
                    // The result is not checked; a directory that still does not exist shows up as
                    // a FileOutputStream failure.
                    new File(dir).mkdirs();
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                } catch (Exception e) {
                    // Deletes whatever is at the target path, an earlier file included, so a
                    // failure leaves nothing there.
                    file.delete();
                    error = e;
                } finally {
                    // Closes the response on every path, success or failure, which frees its
                    // connection.
                    response.close();
                }
                // Copied to a final local so the posted Runnable can capture it.
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSuccess(file);
                        } else {
                            callback.onFailure(failure);
                        }
                    }
                });
            }
        });
    }
}
