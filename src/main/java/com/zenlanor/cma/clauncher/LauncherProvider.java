/*
 * Serves two SQLite tables through content uris and hands out row ids shared between them. Every
 * call first turns its uri into a Target (a table plus a where clause narrowed by container or
 * id), runs the SQL on the one writable database, then tells observers through notifyChange.
 * notifyChange stays silent while setIgnoreChanges is on or when the uri carries a notify value
 * other than true. generateNewItemId scans both tables once for the largest _id and counts up from
 * there, and inserts push that counter up when they store a larger id.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.List;

/**
 * Stores the launcher's items: the favorites table (desktop, hotseat, folders; "workspace" and
 * "hotseat" are its rows of container -100 and -101) and the allapps table (the app drawer). Both
 * tables take ids from one counter.
 */
public class LauncherProvider extends ContentProvider {
    public static final String AUTHORITY = "com.melbetor.xs.launcher.ios12.theme.settings";
    private static final String DATABASE_NAME = "launcher.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Opened in onCreate; getDatabase asks it for the writable database on each call.
     */
    private DatabaseHelper openHelper;
    /**
     * Largest id handed out or stored so far; -1 until generateNewItemId first reads both tables.
     */
    private long maxId = -1;
    /**
     * When true, notifyChange stays silent; notifyChanges still sends to both tables.
     */
    private boolean ignoreChanges;

    @Override
    public boolean onCreate() {
        openHelper = new DatabaseHelper(getContext());
        // Registers this provider with the application object so other code can reach it directly;
        // the step is skipped when the application is of another class.
        Context app = getContext().getApplicationContext();
        if (app instanceof LauncherApplication) {
            ((LauncherApplication) app).setLauncherProvider(this);
        }
        return true;
    }

    public SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }

    /** A fresh id for an item of either table. */
    public synchronized long generateNewItemId() {
        // The first call reads MAX(_id) of both tables: with favorites at 12 and allapps at 30 the
        // counter starts at 30, so the first id handed out is 31. An empty table counts as 0, so a
        // fresh database starts at 1.
        if (maxId < 0) {
            maxId = Math.max(maxId(FavoritesContract.TABLE), maxId(ProviderUris.TABLE));
        }
        maxId++;
        return maxId;
    }

    private long maxId(String table) {
        Cursor c = getDatabase().rawQuery("SELECT MAX(_id) FROM " + table, null);
        try {
            // MAX over no rows gives one row holding NULL, which maps to 0.
            return c.moveToFirst() && !c.isNull(0) ? c.getLong(0) : 0;
        } finally {
            c.close();
        }
    }

    /** While set, changes are written without telling the observers (a bulk reset). */
    public void setIgnoreChanges(boolean ignore) {
        ignoreChanges = ignore;
    }

    /** Tells the observers of both tables that they changed. */
    public void notifyChanges() {
        getContext().getContentResolver().notifyChange(FavoritesContract.CONTENT_URI, null);
        getContext().getContentResolver().notifyChange(ProviderUris.contentUri, null);
    }

    /** Table, where clause and its arguments that a uri names. */
    private static final class Target {
        final String table;
        final String where;
        final String[] args;

        Target(Uri uri, String where, String[] args) {
            // The first path segment picks the table; a second segment is read as a row id.
            List<String> segments = uri.getPathSegments();
            String first = segments.get(0);
            String condition = null;
            // workspace and hotseat both read and write favorites, limited to one container value.
            if ("workspace".equals(first)) {
                table = FavoritesContract.TABLE;
                condition = "container=" + ItemInfo.CONTAINER_DESKTOP;
            } else if ("hotseat".equals(first)) {
                table = FavoritesContract.TABLE;
                condition = "container=" + ItemInfo.CONTAINER_HOTSEAT;
            } else if (FavoritesContract.TABLE.equals(first) || ProviderUris.TABLE.equals(first)) {
                table = first;
            } else {
                throw new IllegalArgumentException("Unknown uri " + uri);
            }
            // A second segment sets the condition to _id=<id> and takes the place of any container
            // condition, so .../favorites/7 gives the where _id=7.
            if (segments.size() > 1) {
                condition = "_id=" + ContentUris.parseId(uri);
            }
            if (condition == null) {
                this.where = where;
            } else {
                // The caller's selection is wrapped in parentheses so an OR inside it cannot
                // escape the condition: hotseat with selection screen=2 gives container=<hotseat
                // value> AND (screen=2). The arguments pass through unchanged because the added
                // condition has no placeholders.
                this.where = TextUtils.isEmpty(where) ? condition : condition + " AND (" + where + ")";
            }
            this.args = args;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Target target = new Target(uri, selection, selectionArgs);
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables(target.table);
        Cursor c = qb.query(getDatabase(), projection, target.where, target.args, null, null, sortOrder);
        // Lets the cursor's observers hear notifyChange calls on this uri.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Only the table matters for an insert, so no selection is passed.
        Target target = new Target(uri, null, null);
        // Rows that come without an _id take the next value from the shared counter.
        if (!values.containsKey("_id")) {
            values.put("_id", generateNewItemId());
        }
        long rowId = getDatabase().insert(target.table, null, values);
        // SQLiteDatabase.insert returns -1 when the row is not stored; null is then returned and
        // nobody is notified.
        if (rowId < 0) {
            return null;
        }
        synchronized (this) {
            // A caller-given _id larger than the counter lifts it, so ids generated later stay
            // above it.
            maxId = Math.max(maxId, rowId);
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(Uri.parse("content://" + AUTHORITY + "/" + target.table), rowId);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = getDatabase();
        // All rows go in one transaction, and observers hear one change after it ends rather than
        // one per row.
        db.beginTransaction();
        try {
            for (ContentValues v : values) {
                Target target = new Target(uri, null, null);
                if (!v.containsKey("_id")) {
                    v.put("_id", generateNewItemId());
                }
                long rowId = db.insert(target.table, null, v);
                if (rowId >= 0) {
                    synchronized (this) {
                        // The counter is only raised once it is loaded; while it is -1, the next
                        // generateNewItemId reads the tables on this same database and sees these
                        // rows.
                        if (maxId >= 0) {
                            maxId = Math.max(maxId, rowId);
                        }
                    }
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyChange(uri);
        // The count is the number of values passed in, whether or not each row was stored.
        return values.length;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        Target target = new Target(uri, selection, selectionArgs);
        int count = getDatabase().update(target.table, values, target.where, target.args);
        // Observers hear only of updates and deletes that touched at least one row.
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        Target target = new Target(uri, selection, selectionArgs);
        int count = getDatabase().delete(target.table, target.where, target.args);
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        Target target = new Target(uri, null, null);
        // An id segment makes it an item type, for example vnd.android.cursor.item/favorites;
        // otherwise it is the dir type of the table.
        return (uri.getPathSegments().size() > 1 ? "vnd.android.cursor.item/" : "vnd.android.cursor.dir/") + target.table;
    }

    private void notifyChange(Uri uri) {
        // A notify value other than true, such as notify=false, silences this change; no parameter
        // at all means notify.
        String notify = uri.getQueryParameter("notify");
        if (!ignoreChanges && (notify == null || "true".equals(notify))) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Version 1 schema; a row that leaves out appWidgetId gets -1 and one that leaves out
            // flags gets 0.
            db.execSQL("CREATE TABLE favorites (_id INTEGER PRIMARY KEY, title TEXT, intent TEXT,"
                    + " container INTEGER, screen INTEGER, cellX INTEGER, cellY INTEGER, spanX INTEGER, spanY INTEGER,"
                    + " itemType INTEGER, appWidgetId INTEGER NOT NULL DEFAULT -1, iconType INTEGER,"
                    + " iconPackage TEXT, iconResource TEXT, icon BLOB, code TEXT, downloadDesc TEXT,"
                    + " googlePlay TEXT, size INTEGER, version TEXT, appId TEXT, typeId TEXT, folderType TEXT,"
                    + " flags INTEGER NOT NULL DEFAULT 0)");
            db.execSQL("CREATE TABLE allapps (_id INTEGER PRIMARY KEY, app_index INTEGER, title TEXT,"
                    + " item_type INTEGER, container INTEGER, hide INTEGER NOT NULL DEFAULT 0,"
                    + " is_classify_folder INTEGER NOT NULL DEFAULT 0, package_name TEXT, class_name TEXT,"
                    + " is_new_install INTEGER NOT NULL DEFAULT 0, folder_type TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
