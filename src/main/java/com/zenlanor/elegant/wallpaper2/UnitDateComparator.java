/*
 * Orders wallpaper units by modifiedTime, newest first; the loader passed to the constructor is
 * not kept.
 */
package com.zenlanor.elegant.wallpaper2;

import com.zenlanor.elegant.model.WallPaperUnit;

import java.util.Comparator;

class UnitDateComparator implements Comparator {

    UnitDateComparator(LocalWallpaperLoader loader) {
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        WallPaperUnit heap = (WallPaperUnit) lhs;
        WallPaperUnit heap2 = (WallPaperUnit) rhs;
        // Compares the times instead of subtracting them, so long values never overflow an int:
        // 200 against 100 returns -1, which puts 200 first.
        if (heap.modifiedTime < heap2.modifiedTime) {
            return 1;
        }
        if (heap.modifiedTime > heap2.modifiedTime) {
            return -1;
        }
        return 0;
    }
}
