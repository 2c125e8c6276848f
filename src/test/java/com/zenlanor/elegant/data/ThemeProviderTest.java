/*
 * Exercises the store's content provider through the app's ContentResolver, so the authority in
 * the uri must match the one the manifest declares. A theme row is inserted with status 2, updated
 * to 5 and read back. A wallpaper row is inserted and then deleted. On both tables, update and
 * delete take effect through a row uri plus a selection.
 */
package com.zenlanor.elegant.data;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store's content provider over downloaded themes and wallpapers, as the manifest declares it. */
@RunWith(RobolectricTestRunner.class)
public class ThemeProviderTest {
    @Test
    public void themesAndWallpapersAreStoredUpdatedAndDeletedByRow() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri themes = Uri.parse("content://com.melbetor.xs.launcher.ios12.theme.com.zenlanor.providers.elegantprovider_lite_new/theme");
        ContentValues theme = new ContentValues();
        theme.put("only_id", "t01");
        theme.put("title", "Ocean Blue");
        theme.put("status", 2);
        resolver.insert(themes, theme);
        theme.put("status", 5);
        // updates and deletes go through the row uri with a selection; the table uri answers -1
        assertEquals(-1, resolver.update(themes, theme, "only_id = ?", new String[] {"t01"}));
        // The row uri carries id 1, the first row inserted into the test's new database, and the
        // selection narrows it to t01; one row matches, so 1 comes back.
        assertEquals(1, resolver.update(ContentUris.withAppendedId(themes, 1), theme, "only_id = ?", new String[] {"t01"}));
        try (Cursor cursor = resolver.query(themes, null, "only_id = ?", new String[] {"t01"}, null)) {
            cursor.moveToFirst();
            assertEquals(5, cursor.getInt(cursor.getColumnIndexOrThrow("status")));
        }
        // The wallpaper uri is derived from the theme uri by swapping its last segment, keeping
        // the same authority.
        Uri wallpapers = Uri.parse(themes.toString().replace("/theme", "/wallaper"));
        ContentValues wallpaper = new ContentValues();
        wallpaper.put("wallpaperId", "w01");
        resolver.insert(wallpapers, wallpaper);
        // Deleting through row uri 1 with the selection removes the only wallpaper, so the
        // full-table query afterwards counts 0.
        assertEquals(1, resolver.delete(ContentUris.withAppendedId(wallpapers, 1), "wallpaperId = ?", new String[] {"w01"}));
        try (Cursor cursor = resolver.query(wallpapers, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
