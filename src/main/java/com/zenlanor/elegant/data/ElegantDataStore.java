/*
 * Reads and writes theme and wallpaper rows through the ContentResolver, using URIs from
 * WallpaperRequestManager and converting between rows and models with BaseUtil. Theme operations
 * match rows on the only_id column, filled from ThemeInfoModel.rowId, while wallpaper deletion
 * matches on WallPaperUnit.onlyId. saveTheme chooses update or insert by first calling hasRecord,
 * and findTheme resolves an onlyId from a package name before delegating to queryThemes.
 * queryThemes also checks each theme's files and installed packages, and starts a background
 * thread that removes DIY themes whose package is missing. Each method except findTheme checks for
 * a null context and then does nothing or returns null or false.
 */
package com.zenlanor.elegant.data;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.text.TextUtils;

import ad.mobo.base.BaseUtil;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.util.ThemePackageChecker;

import java.io.File;
import java.util.ArrayList;

/**
 * 负责主题和壁纸在本地数据库中的基本CRUD操作。
 *
 */
public class ElegantDataStore {

    /**
     * 保存主题：记录已存在则更新，否则插入。
     *
     * @return 成功返回true，否则返回false
     */
	public static boolean saveTheme(Context context, ThemeInfoModel elegantTheme) {
        boolean insert_result = false;
        if (null == context || null == elegantTheme)
            return insert_result;
        // The existence check and the write both use this URI, so the row that was checked is the
        // row that gets updated.
        Uri uri = WallpaperRequestManager.getInstance().getLauncherUri(
        		context, true, 291);
        long row_id;
        // Chooses the path. An existing only_id row is updated in place with themeToValues(...,
        // false); otherwise a fresh row is built with themeToValues(..., true) and inserted.
        // Repeated saves of one theme therefore update one row instead of adding rows, as long as
        // hasRecord finds it.
        if (hasRecord(context, uri, elegantTheme.rowId)) {
            ContentValues update_values = BaseUtil.themeToValues(elegantTheme,
                    false);
            // update returns the number of rows changed, not a row id. Any count from 0 up counts
            // as success below; only -1 gives false.
            row_id = context.getContentResolver().update(uri, update_values,
                    "only_id = ?",
                    new String[] { elegantTheme.rowId });
        } else {
            ContentValues insert_values = BaseUtil.themeToValues(
                    elegantTheme, true);
            Uri inserted_uri = context.getContentResolver().insert(
                    uri, insert_values);
            // A null URI from insert maps to -1, so a failed insert yields false; otherwise the id
            // is the last path segment of the returned URI.
            row_id = null == inserted_uri ? -1 : ContentUris.parseId(inserted_uri);
        }
        // Example: an update touching 1 row gives 1 > -1, so true; an insert returning ".../7"
        // gives 7, so true; a null insert URI gives -1, so false.
        if (row_id > -1) {
            insert_result = true;
        }
        return insert_result;
    }

    /**
     * 更新主题的信息。
     */
	public static void updateTheme(Context context,
                                            ThemeInfoModel elegantTheme) {
        if (null == context || null == elegantTheme)
            return;
        // Unlike saveTheme this never inserts. If no row has the theme's only_id, the update
        // changes nothing and no result is reported.
        ContentValues update_values = BaseUtil.themeToValues(elegantTheme,
                false);
        Uri uri = WallpaperRequestManager.getInstance().getLauncherUri(
        		context, true, 291);
        context.getContentResolver().update(uri, update_values,
                "only_id=?",
                new String[] { elegantTheme.rowId });
    }

    /**
     * 根据主题包名解析onlyId并查询主题
     */
    public static ThemeInfoModel findTheme(Context context, String themePkgName) {
        // A null or empty onlyId stops here with null, so queryThemes is never run without an id.
        String onlyId = ThemePackageChecker.resolveOnlyId(context,
                themePkgName);
        if (TextUtils.isEmpty(onlyId))
            return null;
        // queryThemes sorts by id descending, so when several rows share the only_id the most
        // recently inserted one is returned. queryThemes also drops rows whose files are missing,
        // so a stored theme can still produce null here.
        ArrayList<ThemeInfoModel> itemThemes = queryThemes(context,
                "only_id = ?",
                new String[]{onlyId});
        if (null == itemThemes || itemThemes.size() == 0) {
            return null;
        }
        return itemThemes.get(0);
    }

    /**
     * 根据条件去本地数据库中查询壁纸
     *
     * @param context   上下文
     * @param selection 条件语句
     */
    public static ArrayList<WallPaperUnit> queryWallpapers(Context context,
                                                      String selection, String[] selectionArgs) {
        if (null == context)
            return null;

        Cursor cursor = null;
        try {
            Uri uri = WallpaperRequestManager.getInstance()
                    .getLauncherUri(context, false, 564);
            // Newest downloads come first because of the download_time DESC order.
            cursor = context.getContentResolver().query(uri, null, selection,
                    selectionArgs, "download_time DESC");
            // Zero rows are reported as null rather than an empty list, so callers must check for
            // null; queryThemes returns an empty list in the same case.
            if (null == cursor || cursor.getCount() == 0) {
                return null;
            }
            ArrayList<WallPaperUnit> results = new ArrayList<WallPaperUnit>();
            while (cursor.moveToNext()) {
                // Rows that BaseUtil cannot turn into a WallPaperUnit come back as null and are
                // skipped rather than added.
                WallPaperUnit item = BaseUtil.cursorToWallPaper(cursor);
                if (null != item) {
                    results.add(item);
                }
            }
            return results;
        } catch (Exception e) {
            // Any exception during the query or the conversion is swallowed and reported as null,
            // the same as finding no rows.
            return null;
        } finally {
            // The cursor is closed on every path, including the early null return and the
            // exception path.
            if (null != cursor) {
                cursor.close();
            }
        }
    }

	public static void bulkInsertValues(Context context, Uri uri,
			ContentValues[] contentValues) {
		// Null arguments or an empty array return before the resolver is touched.
		if(context == null || uri == null
				|| contentValues == null || contentValues.length == 0)
			return;
		try {
			// bulkInsert is tried first. If it throws SQLiteException, each row gets its own
			// insert attempt. Any other exception is ignored, and an exception thrown during the
			// fallback inserts is not caught here.
			context.getContentResolver().bulkInsert(uri, contentValues);
		} catch (SQLiteException e) {
			for (ContentValues value : contentValues) {
				context.getContentResolver().insert(uri, value);
			}
		}catch (Exception e) {
		}
	}

	/**
	 * 将状态为5的主题重置为2，再把指定主题的状态设为5。
	 */
	public static void updateDownloadStatus(Context context, String excludeRowId) {
		if(context == null) return;
		// The order matters. First every theme row with status 5 is set to 2, then the row with
		// the given only_id is set to 5. Afterwards only rows with that only_id hold status 5; in
		// the reverse order the reset would undo the new mark.
		ContentValues initStatus = new ContentValues();
		initStatus.put("status", 2);
		Uri uri = WallpaperRequestManager.getInstance().getLauncherUri(
				context, true, 291);
		context.getContentResolver().update(uri, initStatus,
				"status=?",
				new String[] { String.valueOf(5) });
		
		// A null id performs only the reset, which leaves no row with status 5.
		if (excludeRowId != null){
			ContentValues setDownloading = new ContentValues();
			setDownloading.put("status", 5);
			context.getContentResolver().update(uri, setDownloading,
					"only_id=?",
					new String[] { excludeRowId });
		}
	}

    public static void deleteTheme(Context context, String rowId) {
        // Deletes every theme row with the given only_id. A null context or id does nothing.
        if(null != context && rowId != null) {
            Uri uri = WallpaperRequestManager.getInstance()
                    .getLauncherUri(context, true, 291);
            context.getContentResolver().delete(uri,
                    "only_id=?",
                    new String[] { rowId });
        }
    }

    /**
     * 查询数据库中是否存在uri指定的一条或多条记录
     *
     * @param context   上下文
     * @param uri       统一资源标识符
     * @param onlyId    要查询的only_id
     * @return          true表示记录存在，否则表示记录不存在
     */
	public static boolean hasRecord(Context context, Uri uri, String onlyId) {
        boolean has_theme = false;
        if (null == context)
            return has_theme;
        Cursor cursor = null;
        try {
            // Matches on only_id only; the uri decides which table is searched. A null context, a
            // null cursor or any exception all report false. A failed lookup therefore looks like
            // a missing record, and saveTheme will then insert.
            cursor = context.getContentResolver().query(uri, null,
                    "only_id = ?", new String[] { onlyId },
                    null);
            if (null != cursor && cursor.getCount() != 0)
                has_theme = true;
        } catch (Exception e) {
            has_theme = false;
        } finally {
            if (null != cursor)
                cursor.close();
        }
        return has_theme;
    }

    /**
     * 根据条件去本地数据库中查询主题
     *
     * @param context   上下文
     * @param selection 条件语句
     */
    public static ArrayList<ThemeInfoModel> queryThemes(Context context,
                                                    String selection, String[] selectionArgs) {
        if (null == context)
            return null;

        Cursor cursor = null;
        try {
            // Rows come newest-inserted first because of id DESC.
            Uri uri = WallpaperRequestManager.getInstance()
                    .getLauncherUri(context, false, 291);
            cursor = context.getContentResolver().query(uri, null, selection,
                    selectionArgs,
                    "id DESC");
            // Only a null cursor gives null. A cursor with zero rows falls through and returns an
            // empty list.
            if (null == cursor)
                return null;

            ArrayList<ThemeInfoModel> results = new ArrayList<ThemeInfoModel>();
            // Queued rows are deleted later on a background thread, not while this cursor is open.
            final ArrayList<ThemeInfoModel> toDelete = new ArrayList<ThemeInfoModel>();

            while (cursor.moveToNext()) {
                ThemeInfoModel item = BaseUtil.cursorToThemeInfoFull(cursor, false);
                // 检查主题文件是否存在
                File els_file = null;
                // The file to check depends on score. For 2 or 5 it is the theme package or theme
                // file; for 3 it is a temp file in the theme directory. Rows with any other score
                // leave els_file null and are left out of the results.
                if (item.score == 2
                        || item.score == 5) {
                    // DIY themes are checked through PackageManager, first with rowId as the
                    // package name and then with the fixed prefix followed by rowId.
                    if(TextUtils.equals(item.audioFormat, "DIY")) {
                        // 检查主题包是否已安装
                        PackageManager packageManager = context.getPackageManager();
                        boolean isThemeApkExits = false;
                        try {
                            packageManager.getPackageInfo(item.rowId, PackageManager.GET_ACTIVITIES);
                            isThemeApkExits = true;
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        if (!isThemeApkExits) {
                            String themePackage = "com.zenlanor.cma.clauncher.theme.v" + item.rowId;
                            PackageManager packageManager1 = context.getPackageManager();
                            try {
                                packageManager1.getPackageInfo(themePackage, PackageManager.GET_ACTIVITIES);
                                isThemeApkExits = true;
                            } catch (PackageManager.NameNotFoundException e) {
                            }
                        }
                        // A DIY theme installed under neither name is queued for deletion. It is
                        // also left out of the results, since els_file stays null.
                        if(!isThemeApkExits){
                            toDelete.add(item);
                        } else {
                            // For an installed DIY theme, the stored extraInfo path is preferred
                            // and url is the fallback.
                            File themeApk = item.extraInfo != null ? 
                            		new File(item.extraInfo) : new File(item.url);
                            els_file = themeApk;
                        }
                    } else {
                        // Non-DIY themes with score 2 or 5 get their file from
                        // ThemeUtils.resolveThemeFile, using rowId and url.
                        els_file = ThemeUtils.resolveThemeFile(context, item.rowId, item.url);
                    }
                } else if (item.score == 3) {
                    // The temp file is first looked for under the app's external files directory.
                    // If it is not there, the theme base directory from ThemeUtils is used. That
                    // second path is kept even if it is also absent, so the existence check below
                    // decides.
                    String target_folder = ThemeUtils.buildThemeDir(context
                            .getExternalFilesDir(null).getPath(), item.rowId);
                    File progress_file = new File(target_folder + "/temp");
                    if (!progress_file.exists()) {
                        target_folder = ThemeUtils.buildThemeDir(ThemeUtils
                                .getThemeBaseDir(context), item.rowId);
                        progress_file = new File(target_folder + "/temp");
                    }
                    els_file = progress_file;
                }
                // Only rows whose file or directory exists are returned. extraInfo is overwritten
                // with the absolute path only for a regular file; a directory keeps the row but
                // leaves extraInfo as it was.
                if (els_file != null && els_file.exists()) {
                    if(els_file.isFile()){
                        item.extraInfo = els_file.getAbsolutePath();
                    }
                    // Duplicates are detected with ThemeInfoModel's equals, and the first
                    // occurrence, the one with the highest id, is kept.
                    if (!results.contains(item))// 避免重复记录
                        results.add(item);
                }
            }
            // 在后台删除未安装的DIY主题，并保存主题列表
            if(!toDelete.isEmpty()){
                // The thread runs after this method has returned, so the caller gets the list
                // before the stale rows and files are removed. For each queued theme it deletes
                // the row and then the files. It finally passes the same results object the caller
                // received to ThemeUtils.updateThemeList.
                new Thread() {
                    @Override
                    public void run() {
                        for(ThemeInfoModel item: toDelete) {
                            deleteTheme(context, item.rowId);
                            ThemeUtils.deleteThemeFiles(context, item);
                        }
                        ThemeUtils.updateThemeList(context, results);
                    }
                }.start();
            }
            return results;
        } catch (Exception e) {
            // Any exception, including one raised by the file and package checks above, makes the
            // whole query return null.
            return null;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
    }

    public static void deleteWallpaper(Context context, WallPaperUnit model) {
        if (null == context || null == model) {
            return;
        }
        // Wallpaper rows are removed by only_id through getLauncherUri with 564, where the theme
        // methods pass 291.
        Uri uri = WallpaperRequestManager.getInstance().getLauncherUri(
        		context, true, 564);
        context.getContentResolver().delete(uri,
                "only_id=?",
                new String[] { model.onlyId });
    }
}
