/*
 * Runs file downloads on a shared pool and reports progress, success or failure to a
 * DownloadListener through a main-thread handler. downloadFile checks its arguments, then a pool
 * task either reports an existing target file right away or calls download, which streams the HTTP
 * body into a .part file beside the target and renames it when the body has been read. The three
 * post helpers drop every event when the listener is null.
 */
package com.norvenor.live.wallpapers.network.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads wallpaper files in the background (three at a time, one per 3D layer). A file is
 * written under a temporary name in the target folder and renamed when complete, so a file found
 * at the target path is whole: it is reported at once instead of being fetched again.
 */
public class DownloadUtil {

    /**
     * Eager singleton: the pool and the handler live as long as the process.
     */
    private static final DownloadUtil INSTANCE = new DownloadUtil();

    /**
     * A fourth concurrent download waits in the pool's queue until one of the three threads is
     * free.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private DownloadUtil() {
    }

    public static DownloadUtil getInstance() {
        return INSTANCE;
    }

    /**
     * @param listener may be null for a download nobody watches
     */
    public void downloadFile(final String url, final String savePath, final DownloadListener listener) {
        // Empty input fails without touching the pool, but the failure is still posted, so the
        // listener hears it after this call returns.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(savePath)) {
            postFailure(listener, "no url or no save path");
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                File target = new File(savePath);
                // An existing target counts as done: 100 and success are posted with no network
                // call.
                if (target.isFile()) {
                    postProgress(listener, 100);
                    postSuccess(listener, target);
                    return;
                }
                try {
                    download(url, target, listener);
                    postProgress(listener, 100);
                    postSuccess(listener, target);
                } catch (IOException e) {
                    postFailure(listener, e.toString());
                }
            }
        });
    }

    private void download(String url, File target, DownloadListener listener) throws IOException {
        File dir = target.getParentFile();
        // Missing parent folders are created before the connection opens, so a folder problem
        // fails without network traffic.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        File temp = null;
        try {
            // getResponseCode sends the request; any status other than 200, such as 206 or 404,
            // becomes an IOException that downloadFile turns into onFailure.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            // -1 when the server sends no length; then no partial progress is posted, only the
            // final 100.
            long total = connection.getContentLength();
            // A unique temp name keeps two downloads of the same target apart and leaves the
            // target path empty until the data is whole.
            temp = File.createTempFile(target.getName(), ".part", dir);
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // The multiplication is done in long, so large files cannot overflow.
                        // Example: total 1,000,000 and done 8192 gives 0; a post happens only when
                        // the integer changes, so a file gets at most 101 progress posts here.
                        int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            postProgress(listener, percent);
                        }
                    }
                }
            } finally {
                // The output is closed before the rename so the written bytes are flushed first.
                out.close();
                in.close();
            }
            if (!temp.renameTo(target)) {
                throw new IOException("cannot rename to " + target);
            }
            // Cleared so the finally block does not delete the file, which now lives at the target
            // path.
            temp = null;
        } finally {
            connection.disconnect();
            // After any failure the partial file is removed, so a later call starts over instead
            // of finding a half file.
            if (temp != null) {
                temp.delete();
            }
        }
    }

    /**
     * Callbacks are posted, not called, so listeners run on the main thread in the order posted:
     * progress, then 100, then success.
     */
    private void postProgress(final DownloadListener listener, final int progress) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(progress);
            }
        });
    }

    private void postSuccess(final DownloadListener listener, final File file) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(file);
            }
        });
    }

    private void postFailure(final DownloadListener listener, final String message) {
        if (listener == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(message);
            }
        });
    }
}
