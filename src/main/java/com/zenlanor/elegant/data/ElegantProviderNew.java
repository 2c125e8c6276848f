/*
 * Serves the theme and wallaper tables of a local SQLite database through a ContentProvider whose
 * authority is the launcher package name from WallpaperRequestManager. onCreate must run first: it
 * registers four URI codes and creates the DatabaseHelper that every other method uses. Codes 1
 * and 3 are the item paths "theme/#" and "wallaper/#", and codes 2 and 4 are the directory paths.
 * query and insert accept all four codes, while update and delete accept only the item codes.
 * Inserts, updates and deletes notify observers through the ContentResolver.
 */
package com.zenlanor.elegant.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import com.zenlanor.elegant.WallpaperRequestManager;
import common.util.text.builder.LogMessageBuilder;

public class ElegantProviderNew extends ContentProvider {
    /**
     * Maps URIs under the authority to codes 1 to 4. Unmatched URIs give NO_MATCH and fall to each
     * method's default branch.
     */
    private UriMatcher uriMatcher;
    private DatabaseHelper dbHelper;
    /**
     * Empty until onCreate fills it; getType uses it to build MIME types.
     */
    private String authority = "";

    @Override
    public boolean onCreate() {
        // Clients must build their URIs with this same authority; otherwise no URI matches and
        // every operation takes its default branch.
        authority = WallpaperRequestManager.getInstance().getLauncherPackageName(getContext());
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        // "#" matches a numeric path segment, so "theme/12" gives code 1 and "theme" gives code 2.
        uriMatcher.addURI(authority, "theme", 2);
        uriMatcher.addURI(authority, "theme/#", 1);
        uriMatcher.addURI(authority, "wallaper", 4);
        uriMatcher.addURI(authority, "wallaper/#", 3);
        dbHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            // Item codes 1 and 3 only choose the table. The numeric id in the URI is not added to
            // the WHERE clause, so rows are filtered by selection alone. Directory codes 2 and 4
            // add DISTINCT.
            switch (uriMatcher.match(uri)) {
                case 1:
                    qb.setTables("theme");
                    break;

                case 2:
                    qb.setTables("theme");
                    qb.setDistinct(true);
                    break;

                case 3:
                    qb.setTables("wallaper");
                    break;

                case 4:
                    qb.setTables("wallaper");
                    qb.setDistinct(true);
                    break;

                default:
                    return null;
            }
            // No GROUP BY or HAVING is used, and sortOrder is passed through. A SQLiteException
            // returns null, which callers cannot tell apart from an unknown URI.
            Cursor c = qb.query(db, projection, selection, selectionArgs,
                    null, null, sortOrder);
            return c;
        } catch (SQLiteException e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        // Item codes use the "vnd.android.cursor.item/vnd." prefix and directory codes use
        // "vnd.android.cursor.dir/vnd.". Each prefix is passed to LogMessageBuilder together with
        // the authority and the table name.
        switch (uriMatcher.match(uri)) {
            case 1:
                return LogMessageBuilder.logVerbose(LogMessageBuilder.buildMessage("vnd.android.cursor.item/vnd."), authority,
                        "theme");
            case 2:
                return LogMessageBuilder.logVerbose(LogMessageBuilder.buildMessage("vnd.android.cursor.dir/vnd."), authority,
                        "theme");
            case 3:
                return LogMessageBuilder.logVerbose(LogMessageBuilder.buildMessage("vnd.android.cursor.item/vnd."), authority,
                        "wallaper");
            case 4:
                return LogMessageBuilder.logVerbose(LogMessageBuilder.buildMessage("vnd.android.cursor.dir/vnd."), authority,
                        "wallaper");
            default:
                return null;
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long row_id = -1;
        Uri local_uri = null;
        // Item and directory URIs insert the same way. "only_id" is the null-column hack, which
        // lets empty ContentValues still insert a row.
        switch (uriMatcher.match(uri)) {
            case 1:
            case 2:
                row_id = db.insert("theme", "only_id", values);
                // The returned URI is rebuilt from getLauncherUri rather than from the incoming
                // uri, and the new id is appended to it.
                local_uri = WallpaperRequestManager
                        .getInstance().getLauncherUri(
                                getContext(), true, 291);
                break;

            case 3:
            case 4:
                row_id = db.insert("wallaper", "only_id", values);
                local_uri = WallpaperRequestManager
                        .getInstance().getLauncherUri(
                                getContext(), true, 564);
                break;

            default:
                // Do nothing.
        }
        // db.insert returns -1 on failure, and an unmatched URI leaves local_uri null; both give
        // null. Example: a new theme row with id 7 returns the theme URI with "/7" appended, and
        // observers of that URI are notified.
        if ((row_id > -1) && (local_uri != null)) {
            Uri returnUri = ContentUris.withAppendedId(local_uri, row_id);
            getContext().getContentResolver().notifyChange(returnUri, null);
            return returnUri;
        } else
            return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // The count is taken before inserting and returned whatever the individual inserts do, so
        // it is not the number of rows written. A null array throws here.
        int numValues = values.length;
        // All inserts go through insert() on the same helper inside one transaction.
        // setTransactionSuccessful runs only if no exception escapes the loop; otherwise
        // endTransaction rolls everything back. Inserts that fail by returning null instead of
        // throwing do not stop the commit.
        sqLiteDatabase.beginTransaction();
        try {
            for (ContentValues value : values) {
                insert(uri, value);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } finally {
            sqLiteDatabase.endTransaction();
        }
        return numValues;
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {
        /**
         * onUpgrade is empty, so an existing version-1 database is marked as version 2 without
         * schema changes. onCreate runs only for a new file.
         */
        private static final int DATABASE_VERSION = 2;
        private static final String DATABASE_NAME = "elegant.db";
        /**
         * id is the autoincrement key that appears in returned URIs; only_id is the text key that
         * ElegantDataStore matches on.
         */
        private static final String THEME_TABLE_SQL =
                "CREATE TABLE theme(id integer primary key autoincrement,only_id TEXT,theme_id TEXT,url TEXT,thumbnail TEXT,preview TEXT,title TEXT,description TEXT,author TEXT,resource_from TEXT,download_time INTEGER,status INTEGER)";
        private static final String WALLAPER_TABLE_SQL =
                "CREATE TABLE wallaper(id integer primary key autoincrement,only_id TEXT,wallpaperId TEXT,wallpaperurl TEXT,download_time INTEGER,status INTEGER)";

        public DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Runs once, when elegant.db does not exist yet, and creates both tables together.
            db.execSQL(THEME_TABLE_SQL);
            db.execSQL(WALLAPER_TABLE_SQL);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String table_name = null;
        // Only item codes 1 and 3 name a table; directory URIs return -1 without deleting
        // anything. The id in the path is ignored and the selection decides which rows go, so a
        // null selection deletes every row of the table.
        switch (uriMatcher.match(uri)) {
            case 1:
                table_name = "theme";
                break;
            case 3:
                table_name = "wallaper";
                break;
            default:
                // Do nothing.
        }
        if (null != table_name) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int ret = db.delete(table_name, selection, selectionArgs);
            // Observers of the given uri are notified even when zero rows were deleted.
            getContext().getContentResolver().notifyChange(uri, null);
            return ret;
        } else
            return -1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        String table_name = null;
        // Follows the same rules as delete: only codes 1 and 3, -1 otherwise, rows chosen by
        // selection alone, and a notification after every matched update.
        switch (uriMatcher.match(uri)) {
            case 1:
                table_name = "theme";
                break;
            case 3:
                table_name = "wallaper";
                break;
            default:
                // Do nothing.
        }
        if (null != table_name) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            int ret = db.update(table_name, values, selection, selectionArgs);
            getContext().getContentResolver().notifyChange(uri, null);
            return ret;
        } else
            return -1;
    }
}
