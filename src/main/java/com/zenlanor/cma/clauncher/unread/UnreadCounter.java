package com.zenlanor.cma.clauncher.unread;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.zenlanor.cma.context.AppContext;

/**
 * Counts for the unread badges of the phone and messages shortcuts (shortcut codes "dial" and
 * "mms"): new missed calls and unread text messages. Any other code, or a count that cannot be
 * read (no permission, no provider), gives {@link #NO_COUNT}.
 */
public class UnreadCounter {

    /** The badge is left as it is. */
    public static final int NO_COUNT = -1;

    static final String CODE_DIAL = "dial";
    static final String CODE_MMS = "mms";
    static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");

    private static final UnreadCounter INSTANCE = new UnreadCounter();

    private UnreadCounter() {
    }

    public static UnreadCounter getInstance() {
        return INSTANCE;
    }

    public int getCount(String code) {
        Context context = AppContext.getInstance();
        if (context == null || code == null) {
            return NO_COUNT;
        }
        if (CODE_DIAL.equals(code)) {
            if (!granted(context, Manifest.permission.READ_CALL_LOG)) {
                return NO_COUNT;
            }
            return count(context, CallLog.Calls.CONTENT_URI,
                    CallLog.Calls.TYPE + "=" + CallLog.Calls.MISSED_TYPE + " AND " + CallLog.Calls.NEW + "=1");
        }
        if (CODE_MMS.equals(code)) {
            if (!granted(context, Manifest.permission.READ_SMS)) {
                return NO_COUNT;
            }
            return count(context, SMS_INBOX, "read=0");
        }
        return NO_COUNT;
    }

    private static boolean granted(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private static int count(Context context, Uri uri, String selection) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_id"}, selection, null, null);
            return cursor == null ? NO_COUNT : cursor.getCount();
        } catch (RuntimeException e) {
            return NO_COUNT;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
