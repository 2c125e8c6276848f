/*
 * Stand-in for the file-download library that the store's DownloadManager calls under obfuscated
 * names (u2bd.u2ca.u2bb.u2bb.*); the library itself is not identifiable or served. It downloads
 * each URL over HTTP on its own thread into <dir>/<key> (key = the encoded URL), keeps
 * <dir>/temp with the total and received byte counts while it runs, and posts batches of
 * DownloadStatus to the registered handlers at the report interval.
 */
package downloader;

import android.os.Handler;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import common.base.util.codec.FileNameEncoder;

public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    private final ArrayList<Handler> handlers = new ArrayList<Handler>();
    private final LinkedHashMap<String, DownloadStatus> changed = new LinkedHashMap<String, DownloadStatus>();
    private ExecutorService executor;
    private long intervalMs = 500;
    private Thread reporter;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public synchronized void setReportInterval(long time, TimeUnit unit) {
        intervalMs = unit.toMillis(time);
    }

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
        if (reporter == null) {
            reporter = new Thread("downloader-report") {
                @Override
                public void run() {
                    report();
                }
            };
            reporter.setDaemon(true);
            reporter.start();
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /** Stops reporting; running downloads finish. */
    public synchronized void stop() {
        if (reporter != null) {
            reporter.interrupt();
            reporter = null;
        }
    }

    /** Starts downloading url into dir; a second call for the same URL restarts it. */
    public synchronized DownloadHandle start(final String url, final String dir) {
        DownloadHandle handle = new DownloadHandle();
        if (url == null || dir == null) {
            return handle;
        }
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        final String key = FileNameEncoder.encode(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(url, dir, key);
            }
        });
        handle.key = key;
        handle.success = true;
        return handle;
    }

    private void download(String url, String dir, String key) {
        File folder = new File(dir);
        folder.mkdirs();
        File target = new File(folder, key);
        File temp = new File(folder, "temp");
        DownloadStatus status = new DownloadStatus(key);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                status.state = code == HttpURLConnection.HTTP_NOT_FOUND ? DownloadStatus.STOPPED : DownloadStatus.ERROR;
                post(status);
                return;
            }
            status.total = conn.getContentLength();
            status.state = DownloadStatus.RUNNING;
            File part = new File(folder, key + ".part");
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    status.downloaded += n;
                    writeTemp(temp, status);
                    post(status.copy());
                }
            } finally {
                out.close();
                in.close();
            }
            if (!part.renameTo(target)) {
                throw new java.io.IOException("cannot move " + part);
            }
            temp.delete();
            status.state = DownloadStatus.FINISHED;
            post(status);
        } catch (Exception e) {
            status.state = DownloadStatus.RETRY;
            status.retryDelay = 3000;
            post(status);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void writeTemp(File temp, DownloadStatus status) throws java.io.IOException {
        DataOutputStream out = new DataOutputStream(new FileOutputStream(temp));
        try {
            out.writeLong(status.total);
            out.writeLong(status.downloaded);
        } finally {
            out.close();
        }
    }

    private void post(DownloadStatus status) {
        synchronized (changed) {
            changed.put(status.key, status);
        }
        if (status.state != DownloadStatus.RUNNING) {
            flush();
        }
    }

    private void report() {
        while (!Thread.currentThread().isInterrupted()) {
            flush();
            try {
                Thread.sleep(Math.max(intervalMs, 50));
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void flush() {
        StatusBatch batch = new StatusBatch();
        synchronized (changed) {
            batch.addAll(changed.values());
            changed.clear();
        }
        if (batch.isEmpty()) {
            return;
        }
        ArrayList<Handler> targets;
        synchronized (this) {
            targets = new ArrayList<Handler>(handlers);
        }
        for (Handler h : targets) {
            Message msg = h.obtainMessage();
            msg.obj = batch;
            h.sendMessage(msg);
        }
    }
}
