/*
 * Stand-in for the file downloader library (not served by any registry): downloads a URL on a
 * background thread into the app's files folder, then reports the file's path, or the failure, to
 * the listener on the main thread.
 */
package com.cnrylmz.zionfiledownloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class ZionDownloadFactory {

    private final Context context;
    private final String url;
    private final String fileName;
    private FILE_TYPE fileType;

    public ZionDownloadFactory(Context context, String url, String fileName) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
    }

    public ZionDownloadFactory downloadFile(FILE_TYPE fileType) {
        this.fileType = fileType;
        return this;
    }

    public void start(final ZionDownloadListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final File file = new File(context.getFilesDir(), fileName + fileType.extension);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                } catch (final Exception e) {
                    file.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.OnFailed(String.valueOf(e.getMessage()));
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.OnSuccess(file.getAbsolutePath());
                    }
                });
            }
        }).start();
    }
}
