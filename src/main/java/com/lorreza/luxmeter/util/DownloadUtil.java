/*
 * Downloader built on plain HttpURLConnection. Each download call starts a new thread that
 * requests the URL and treats any status other than 200 as a failure. The body is streamed into
 * dir/fileName in 8 KB chunks while progress is reported in percent. It ends by calling
 * onDownloadSuccess, or onDownloadFailed with whatever exception stopped it.
 */
package com.lorreza.luxmeter.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadUtil {

    public interface OnDownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);
    }

    /**
     * Downloads url into dir/fileName on a background thread; the listener is called on that
     * thread. Progress is given in percent when the server sends the length.
     */
    public void download(final String url, final String dir, final String fileName, final OnDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    // A 404, for example, becomes IOException("HTTP 404") and reaches
                    // onDownloadFailed.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode());
                    }
                    // -1 when the server sends no length, in which case no progress is reported.
                    long total = connection.getContentLengthLong();
                    File file = new File(dir, fileName);
                    // Creates missing folders; an existing file of the same name is overwritten by
                    // the stream below.
                    file.getParentFile().mkdirs();
                    // try-with-resources closes both streams before success is reported, so the
                    // file is complete when the listener sees it.
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            if (total > 0) {
                                // Computed in long before the cast, so large sizes do not
                                // overflow; e.g. 4096 of 8192 bytes gives 50.
                                listener.onDownloading((int) (done * 100 / total));
                            }
                        }
                    }
                    listener.onDownloadSuccess(file);
                } catch (Exception e) {
                    listener.onDownloadFailed(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
