/*
 * Downloads a CSV file in the background when the service is started with action 1, then records
 * and announces it. onStartCommand reads the URL, the expected MD5 and the create time from the
 * intent and hands a DownloadTask to a cached thread pool. The task streams the response into a
 * .tmp file beside the target and accepts it only when the MD5 matches and the rename succeeds. It
 * then stores the path and time in the csv_record preferences, sends a local broadcast carrying
 * the path, and deletes the previously recorded file.
 */
package com.zenlanor.elegant.theme.search;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import com.zenlanor.elegant.theme.search.util.FileUtils;
import com.zenlanor.elegant.theme.search.util.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Download service for searching
 */
public class DownloadService extends Service {
    /**
     * Thread pool created in onCreate and shut down in onDestroy; every started task runs on it,
     * so several downloads can run at the same time.
     */
    private static ExecutorService executor;

    @Override
    public void onCreate() {
        super.onCreate();
        executor = Executors.newCachedThreadPool();
    }

    @Override
    public void onDestroy() {
        // shutdown lets tasks already submitted finish but refuses new ones.
        if (executor != null)
            executor.shutdown();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing action reads as 0 and, like any value other than 1, starts nothing.
            int action = intent.getIntExtra("action", 0);
            if (action == 1) {
                String url = intent.getStringExtra("csv_url");
                String md5 = intent.getStringExtra("csv_md5");
                long createTime = intent.getLongExtra("create_time", 0);
                DownloadTask task = new DownloadTask(this, url, md5, createTime);
                executor.execute(task);
            }
        }

        // START_NOT_STICKY keeps the system from recreating the service with a null intent after
        // it is killed, so an interrupted download is not restarted by the service itself.
        return START_NOT_STICKY;
    }

    /**
     * Download task
     */
    public class DownloadTask implements Runnable {
        /**
         * The service itself, passed in by onStartCommand; it is used to resolve the target file
         * and to open the preferences.
         */
        private Context context;

        /**
         * The url to download
         */
        private String url;

        /**
         * The md5 of file
         */
        private String md5;

        /**
         * The file create time
         */
        private long createTime;

        public DownloadTask(Context context, String url, String md5, long createTime) {
            this.context = context;
            this.url = url;
            this.md5 = md5;
            this.createTime = createTime;
        }

        @Override
        public void run() {
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL urlObject = new URL(url);
                conn = (HttpURLConnection) urlObject.openConnection();
                conn.setConnectTimeout(60 * 1000);
                conn.setReadTimeout(30 * 1000);
                conn.setRequestMethod("GET");
                is = conn.getInputStream();
                int length;
                byte[] buffer = new byte[8192];
                String name = FileUtils.getFileName(url);
                File file = FileUtils.getOrCreateFile(context, name);
                // Writing to a sibling .tmp file leaves the file at the final path untouched until
                // the new data is complete and verified; the final name is derived from the URL by
                // FileUtils.getFileName.
                File tmpFile = new File(file.getPath() + ".tmp");
                fos = new FileOutputStream(tmpFile);
                while ((length = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, length);
                }
                // Because of the && order, the rename is tried only after the MD5 check passes; if
                // either step fails, the else branch removes the .tmp file.
                if (FileUtils.isFileMd5Match(tmpFile, md5) && tmpFile.renameTo(file)) {
                    SharedPreferences preferences = context.getSharedPreferences("csv_record", MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    String oldName = preferences.getString("csv_file_path", "");
                    editor.putString("csv_file_path", file.getPath());
                    editor.putLong("csv_file_time", createTime);
                    // commit writes synchronously, so the new path and time are stored before the
                    // broadcast tells the activity to read the file.
                    editor.commit();
                    Intent intent = new Intent();
                    intent.setAction(ThemeSearchActivity.BROADCAST_CSV_DOWNLOAD_CALLBACK);
                    intent.putExtra("csv_file_path", file.getPath());
                    LocalBroadcastManager.getInstance(DownloadService.this).sendBroadcast(intent);
                    // The previous file is removed only when it differs from the new path; when
                    // the new file reuses the recorded path, nothing is deleted.
                    if (!TextUtils.isEmpty(oldName) && !oldName.equals(file.getPath())) {
                        File oldFile = new File(oldName);
                        if (oldFile.exists())
                            //noinspection ResultOfMethodCallIgnored
                            oldFile.delete();
                    }
                } else {
                    if (tmpFile.exists())
                        //noinspection ResultOfMethodCallIgnored
                        tmpFile.delete();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                HttpUtils.disconnectQuietly(conn);
                FileUtils.closeQuietly(is);
                FileUtils.closeQuietly(fos);
            }
        }
    }
}
