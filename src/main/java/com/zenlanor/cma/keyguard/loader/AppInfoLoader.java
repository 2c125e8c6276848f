package com.zenlanor.cma.keyguard.loader;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.CallLog;
import android.text.TextUtils;

/**
 * Counts, off the main thread, the new missed calls (what 102, answered with message 104 and an
 * AppInfoResult) or the unread messages (what 103, answered with message 105 and an MmsEntry).
 * Each answer holds the count, the time of the newest entry and its caller or text. A store that
 * cannot be read (no permission) counts as empty.
 */
public class AppInfoLoader extends AsyncTask<Long, Void, Object> {

    public static final int LOAD_CALLS = 102;
    public static final int LOAD_MESSAGES = 103;
    public static final int RESULT_CALLS = 104;
    public static final int RESULT_MESSAGES = 105;

    /** New missed calls. */
    public static class AppInfoResult {
        public int count;
        public long time;
        public String message;
    }

    /** Unread SMS and MMS. */
    public static class MmsEntry {
        public int count;
        public long time;
        public String message;
    }

    private final Context context;
    private final int what;
    private final Handler handler;

    public AppInfoLoader(Context context, int what, Handler handler) {
        this.context = context;
        this.what = what;
        this.handler = handler;
    }

    @Override
    protected Object doInBackground(Long... params) {
        if (what == LOAD_CALLS) {
            AppInfoResult result = new AppInfoResult();
            Cursor c = query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME, CallLog.Calls.DATE},
                    CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + "=1",
                    CallLog.Calls.DATE + " DESC");
            if (c != null) {
                try {
                    result.count = c.getCount();
                    if (c.moveToFirst()) {
                        String name = c.getString(1);
                        result.message = TextUtils.isEmpty(name) ? c.getString(0) : name;
                        result.time = c.getLong(2);
                    }
                } finally {
                    c.close();
                }
            }
            return result;
        }
        MmsEntry entry = new MmsEntry();
        Cursor c = query(Uri.parse("content://sms/inbox"), new String[]{"body", "date"}, "read=0", "date DESC");
        if (c != null) {
            try {
                entry.count = c.getCount();
                if (c.moveToFirst()) {
                    entry.message = c.getString(0);
                    entry.time = c.getLong(1);
                }
            } finally {
                c.close();
            }
        }
        Cursor m = query(Uri.parse("content://mms/inbox"), new String[]{"date"}, "read=0", "date DESC");
        if (m != null) {
            try {
                entry.count += m.getCount();
                // MMS dates are in seconds.
                if (m.moveToFirst() && m.getLong(0) * 1000L > entry.time) {
                    entry.time = m.getLong(0) * 1000L;
                }
            } finally {
                m.close();
            }
        }
        return entry;
    }

    private Cursor query(Uri uri, String[] projection, String selection, String sortOrder) {
        try {
            return context.getContentResolver().query(uri, projection, selection, null, sortOrder);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(what == LOAD_CALLS ? RESULT_CALLS : RESULT_MESSAGES, result));
        }
    }
}
