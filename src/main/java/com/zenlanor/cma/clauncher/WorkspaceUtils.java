/*
 * Static helpers for the home workspace. They cover the row and column settings kept in the
 * "workspace_row_column" preferences, a process-wide cached wallpaper bitmap, and placing an icon
 * in the favorites table. The wallpaper cache is filled by refreshWallpaperCache or
 * setWallpaperBitmap, turned into drawables through WallpaperBlurHelper, and released by
 * recycleWallpaper; getWallpaperDrawable also calls recycleWallpaper when a live wallpaper is
 * active. placeIconOnScreen builds an occupancy grid from one screen's rows and, on a clash, moves
 * the clashing item to the nearest free spot that findNearestFreeCell finds.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;

import com.zenlanor.cma.clauncher.util.SdkVersion;
import ad.mobo.base.BaseUtil;
import common.util.text.builder.LogMessageBuilder;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class WorkspaceUtils {

    /**
     * Position and span of one favorites row, plus the grid size used to clip its cells. c and cr
     * become cellX and cellY, and w and h become the span.
     */
    public static class CellEntry {
        int gridWidth;
        int gridHeight;
        int cellX;
        int cellY;
        int spanX;
        int spanY;
        long id;
        public CellEntry(long id, int c, int cr, int w, int h) {
            this.id = id;
            cellX = c;
            cellY = cr;
            spanX = w;
            spanY = h;
        }
    }
    
    /**
     * On the first run, derives a row count from the grid computed for the display size, stores it
     * with 4 columns, and marks the adjustment as done. Later runs read the stored row instead.
     * The result is the row minus 4: a computed value of 3 stores "4" and returns 0, 5 stores "5"
     * and returns 1, and 7 is clamped to 6 and returns 2.
     */
    public static int autoAdjustColumns(Context context) {
        int scale = 0;
        SharedPreferences prefs = context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS);
        boolean hasAutoAdjust =  prefs.getBoolean("is_has_auto_adjust", false);
        if(!hasAutoAdjust) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int[] defaultColumns = AppsCustomizePagedView.computeGridSize(context, dm.widthPixels, dm.heightPixels);
            int r = defaultColumns[1];

            int clumns = 4;

            String row = "";
            if (r < clumns + 1) {
                row = "4";
                scale = 0;
            } else {
                if (r  > clumns + 2) {
                    r = clumns + 2;
                }
                row = r + "";
                scale = r - clumns;
            }

            SharedPreferences.Editor editor = context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS).edit();
            editor.putBoolean("is_has_auto_adjust", true);
            editor.putString("row", row);
            editor.putString("column", ""+clumns);
            editor.commit();
        } else {
            // Reads the stored row back; this branch does not clamp it, so a value saved by
            // saveRowColumn passes through unchanged.
            int[] result = getRowColumn(context);
            scale = result[1] - 4;
        }

        return scale;
    }

    public static Bitmap getWallpaperBitmap() {
        return sWallpaperBitmap;
    }

    /**
     * Returns null for a live wallpaper, when loading runs out of memory, or when the current
     * wallpaper is not a BitmapDrawable with a live bitmap. It does not read or fill the cache.
     */
    public static Drawable loadWallpaperDrawable(Context context) {
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null) {
            return null;
        }
        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        if (wallpaperInfo != null) {
            return null;
        }
        
        Drawable current = null;
        
        try {
            current = wallpaperManager.getDrawable();
        } catch (OutOfMemoryError e) {
            Log.w("app2", "No memory load current wallpaper", e);
        }
        
        Bitmap bitmap = null;
        if (current instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable)current).getBitmap();
        }
        
        if (bitmap != null && !bitmap.isRecycled()) {
            return WallpaperBlurHelper.createWallpaperDrawable(context, bitmap, true);
        }

        return null;
    }

    /**
     * Index 0 is always 4, and index 1 is the stored row parsed as an int, defaulting to 4. A
     * non-numeric stored row makes parseInt throw NumberFormatException.
     */
    public static int[] getRowColumn(Context context) {
        int[] rows = new int[]{4, 4};
        SharedPreferences prefs = context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS);
        String row = prefs.getString("row", rows[1] + "");
        rows[1] = Integer.parseInt(row);
        return rows;
    }
    
    private static Bitmap sWallpaperBitmap;
    
    /**
     * Builds a new drawable from the cached bitmap on each call, or returns null before the cache
     * is filled. Unlike getWallpaperDrawable, it passes true and does not check for a live
     * wallpaper.
     */
    public static Drawable getCachedWallpaperDrawable(Context context) {
        if (sWallpaperBitmap != null) {
            Drawable drawable = WallpaperBlurHelper.createWallpaperDrawable(context, sWallpaperBitmap, true);
            return drawable;
        }
        return null;
    }

    public static void refreshWallpaperCache(Context context) {
        Bitmap bitmap = sWallpaperBitmap;
        // A cached bitmap that has not been recycled is kept, so loading happens only when the
        // cache is empty or recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            return;
        }

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager == null) {
            return;
        }

        WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
        // A live wallpaper has no bitmap to cache.
        if (wallpaperInfo != null) {
            return;
        }

        // The manager's already-loaded wallpaper is dropped first so that getDrawable loads it
        // again. On API 14 and later this uses forgetLoadedWallpaper; earlier versions clear the
        // fields of its static sGlobals object by reflection.
        if (SdkVersion.isApi14OrLater()) {
            wallpaperManager.forgetLoadedWallpaper();
        } else {
            Object sGlobals = BaseUtil.getFieldValue(wallpaperManager, "sGlobals");
            if (sGlobals != null) {
                BaseUtil.setFieldValue(sGlobals, "mWallpaper", null);
                BaseUtil.setFieldValue(sGlobals, "mDefaultWallpaper", null);
            }
        }
        
        Drawable current = null;
        
        try {
            SystemClock.uptimeMillis();
            current = wallpaperManager.getDrawable();
        } catch (OutOfMemoryError e) {
            Log.w("app2", "No memory load current wallpaper", e);
        } catch (Exception e) {

        }

        // If loading failed or the result is not a BitmapDrawable, the cache keeps its previous
        // null or recycled bitmap.
        if (current instanceof BitmapDrawable) {
            sWallpaperBitmap = ((BitmapDrawable) current).getBitmap();
        }
    }

  /**
   * With no live wallpaper, builds a drawable from the cache with false. With a live wallpaper, it
   * recycles and clears the cache and returns null.
   */
  public static Drawable getWallpaperDrawable(Context context) {
        if (sWallpaperBitmap != null && context != null) {
            if (!WallpaperBlurHelper.isLiveWallpaper(context)) {
                Drawable drawable = WallpaperBlurHelper.createWallpaperDrawable(context, sWallpaperBitmap, false);
                return drawable;
            } else {
                recycleWallpaper();
            }
        }
        return null;
    }
    
    /**
     * Sets or clears the cells of a span, clipped to maxX by maxY; a negative cell is ignored. For
     * example, cell (3,1) with span 2x1 in a 4-wide grid sets only occupied[3][1].
     */
    private static void fillOccupied(int cellX, int cellY, int spanX, int spanY, boolean[][] occupied
            , boolean value, int maxX, int maxY) {
        if (cellX >= 0 && cellY >= 0) {
            for (int i = cellX; i < cellX + spanX && i < maxX; i++) {
                for (int j = cellY; j < cellY + spanY && j < maxY; j++) {
                    occupied[i][j] = value;
                }
            }
        }
    }
    
    // 在workspace中放置一个图标，然后判断当前位置是否有冲突；如有冲突，则把占用该位置的元素
    // 移到离之最近的空位。无冲突或移动成功返回 true，否则返回 false。
    public static boolean placeIconOnScreen(Context context, SQLiteDatabase db, int screen, int cellX, int cellY
            , int spanX, int spanY, int[] xY) {
        
        // The stored screen count is read first so it can be raised below.
        int screens = BaseUtil.getScreenCount(context);
        // spanX and spanY are the grid's dimensions for every clip and search below, not the
        // icon's span.
        boolean[][] occupied = (boolean[][]) Array.newInstance(boolean.class, new int[]{spanX, spanY});
        
        // Reads only the items that sit directly on this screen in container -100.
        Cursor c = db.query("favorites", new String[]{
                "_id",
                "cellX",
                "cellY",
                "spanX",
                "spanY",
                },
                "screen= ? and container=? ", new String[]{screen + "", "-100"}
                , null, null, null);
        
        
        ArrayList<CellEntry> items = new ArrayList<CellEntry>();
        while (c.moveToNext()) {
        	long id = c.getLong(0);
            int cx = c.getInt(1);
            int cy = c.getInt(2);
            int sx = c.getInt(3);
            int sy = c.getInt(4);
            CellEntry entry = new CellEntry(id, cx, cy, sx, sy);
            // Each entry keeps the grid size, so the clash scan below clips its cells the same way
            // fillOccupied does.
            entry.gridWidth = spanX;
            entry.gridHeight = spanY;
            items.add(entry);
            fillOccupied(cx, cy, sx, sy, occupied, true, spanX, spanY);
        }
        
        c.close();
        
        // cellX and cellY index occupied directly, so they must lie inside the grid.
        if (occupied[cellX][cellY]) {
            //有冲突
            int[] temp = new int[2];
            // Each entry that covers the target cell is freed, the target cell is reserved, and
            // the entry is moved to the nearest free block of its own span. The first move that
            // succeeds updates only screen, cellX and cellY of that row, then returns true.
            for (CellEntry cellEntry : items) {
                //将此图标的位置放开，然后放入刚添加的位置进行检测
                boolean shouldChange = false;
                OUT: for (int i = cellEntry.cellX; i < cellEntry.cellX + cellEntry.spanX && i < cellEntry.gridWidth; i++) {
                    for (int j = cellEntry.cellY; j < cellEntry.cellY + cellEntry.spanY && j < cellEntry.gridHeight; j++) {
                        if (i == cellX && j == cellY) {
                            shouldChange = true;
                            break OUT;
                        }
                    }
                }
                if (shouldChange) {
                    //要换位置的元素
                    fillOccupied(cellEntry.cellX, cellEntry.cellY
                            , cellEntry.spanX, cellEntry.spanY, occupied, false, spanX, spanY);
                    occupied[cellX][cellY] = true;
                
                    if (findNearestFreeCell(temp, cellEntry.spanX, cellEntry.spanY
                            , spanX, spanY, occupied, cellX, cellY)) {
                        // 该元素的数据库 id
                        long index = cellEntry.id;
                        int cellXX = temp[0];
                        int cellYY = temp[1];
                        ContentValues values = new ContentValues();
                        values.put("screen", screen);
                        values.put("cellX", cellXX);
                        values.put("cellY", cellYY);
                        db.update("favorites", values, " _id=" + index, null);
                        return true;
                    } else {
                        // If no free block fits the entry, its cells are marked again and the free
                        // cell nearest the target is written into xY, then the scan goes on to the
                        // next entry.
                        fillOccupied(cellEntry.cellX, cellEntry.cellY
                                , cellEntry.spanX, cellEntry.spanY, occupied, true, spanX, spanY);
                        findNearestFreeCell(xY, 1, 1, spanX, spanY
                                , occupied, cellX, cellY);
                    }
                }
            }

            // Reached when no clashing item could be moved; xY then holds the last single-cell
            // suggestion, if one was found.
            return false;
        } else {
            // With no clash, nothing is written for the icon, and the stored screen count is
            // raised to cover this screen. For example, screen 5 with 5 screens stored saves 6.
            if (screen + 1 > screens) {
                BaseUtil.saveScreenCount(context, screen + 1);
            }
            return true;
        }
    }
    
    /**
     * Replaces the cache without recycling the previous bitmap, and refreshWallpaperCache keeps
     * any bitmap set here while it is not recycled.
     */
    public static void setWallpaperBitmap(Bitmap bitmap) {
        sWallpaperBitmap = bitmap;
    }
    
    /**
     * Collects every top-left position where a spanX by spanY block fits without touching an
     * occupied cell. It writes to out the position with the smallest straight-line distance to
     * (cellX, cellY); on a tie, the first one found in row-major order wins.
     */
    private static boolean findNearestFreeCell(int[] out, int spanX, int spanY
            , int gridWidth, int gridHeight, boolean[][] occupied, int cellX, int cellY) {
        //空闲位置列表，每项为 {x, y}
        List<int[]> validPosition = new ArrayList<int[]>();
        
        // Only starts that keep the block inside the grid are tried; for example, a 2x1 block in a
        // 4x4 grid gives xCount 3 and yCount 4.
        int xCount = gridWidth - (spanX - 1);
        int yCount = gridHeight - (spanY - 1);
        for (int yTag = 0; yTag < yCount; yTag++) {
            for (int xTag = 0; xTag < xCount; xTag++) {
                //判定该范围内的格子是否全部空闲，空闲则存进列表；遇到被占用的格子则从该列之后继续查找
                boolean hasFound = false;
                LOOP :for (int spanTagX = 0; spanTagX < spanX; spanTagX++) {
                    for (int spanTagY = 0; spanTagY < spanY; spanTagY++) {
                        int x = xTag + spanTagX;
                        int y = yTag + spanTagY;
                        
                        if (occupied[x][y]) {
                            hasFound = true;
                            // On an occupied cell, xTag jumps to that cell's column and the loop
                            // increment moves past it, which skips starts whose block would
                            // contain that cell.
                            xTag = x;
                            break LOOP;
                        }
                    }
                }
                
                if (!hasFound) {
                    validPosition.add(new int[]{xTag, yTag});
                }
            }
        }
        
        if (validPosition.size() > 0) {
            //计算距离
            float d = 1000;
            for (int[] xy : validPosition) {
                // For target (1,1) with candidates (3,1) at distance 2 and (0,2) at about 1.41,
                // (0,2) is chosen.
                float d2 = (float) Math.sqrt(Math.pow(cellX - xy[0], 2) + Math.pow(cellY - xy[1], 2));
                if (d2 < d) {
                    d = d2;
                    out[0] = xy[0];
                    out[1] = xy[1];
                }
            }
            
            // Only a candidate closer than the starting value of 1000 is written to out.
            return d < 1000;
        }
        
        return false;
    }

    /**
     * Stores the row count as given, or "4" when it is null, and always sets the column to "4".
     */
    public static void saveRowColumn(Activity context, String temp) {
        String row = LogMessageBuilder.valueOrDefault(temp, "4");
        // Uses the same preferences as getRowColumn and autoAdjustColumns but does not set
        // is_has_auto_adjust, so a later first run of autoAdjustColumns can still overwrite this
        // row.
        SharedPreferences.Editor editor = context.getSharedPreferences("workspace_row_column", Context.MODE_MULTI_PROCESS).edit();
        editor.putString("row", row);
        editor.putString("column", 4 + "");
        editor.commit();
    }

    /**
     * Recycles the cached bitmap and clears the reference, so the getters return null until
     * refreshWallpaperCache or setWallpaperBitmap fills it again.
     */
    public static void recycleWallpaper() {
        Bitmap bitmap = sWallpaperBitmap;
        if (bitmap != null) {
            bitmap.recycle();
            sWallpaperBitmap = null;
        }
    }

}
