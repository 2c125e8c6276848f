/*
 * Exercises My Themes, opened from the store's local-themes button: it lists downloaded themes
 * next to the built-in tiles, resumes an interrupted download, and applies a theme by starting the
 * home activity with the theme file's path. It also re-applies the default theme, deletes a theme
 * through long press and a confirm dialog, and picks a country that changes later store queries.
 * openStore() starts StubServer, the sample apps and ThemeActivity before each test.
 * startedDownload() seeds the data store and the theme folder, and must run before openMyThemes()
 * so that the grid's adapter sees the saved theme.
 */
package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** My themes, opened from the store's local-themes button: downloaded themes, default theme, resume, delete. */
@RunWith(RobolectricTestRunner.class)
public class ThemeLocalTest {
    /**
     * The seeded record's url and every resolveThemeFile lookup use this same value, so a resolved
     * file always belongs to the seeded theme.
     */
    static final String URL = "http://themes.example/files/theme/t02.act";
    private ThemeActivity store;

    @Before
    public void openStore() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        store = (ThemeActivity) ThemeStoreTest.start(ThemeActivity.class);
    }

    /**
     * A theme whose download was cut off: the store saved it with score 3 when the download began,
     * and the downloader's record of the received part ("temp") is still in the theme's folder.
     */
    private static ThemeInfoModel startedDownload() throws Exception {
        ThemeInfoModel theme = new ThemeInfoModel();
        // The id is also the folder name passed to buildThemeDir below and the key given to
        // resolveThemeFile.
        theme.id = theme.rowId = "t02";
        theme.title = "Night Neon";
        theme.url = URL;
        theme.thumbnail = "http://themes.example/files/theme/t02.png";
        theme.score = 3;
        ElegantDataStore.saveTheme(RuntimeEnvironment.getApplication(), theme);
        // The folder is built under ThemeUtils' base theme directory for the id t02; mkdirs is
        // needed because FileOutputStream does not create missing parent directories.
        File folder = new File(ThemeUtils.buildThemeDir(ThemeUtils.getThemeBaseDir(RuntimeEnvironment.getApplication()), "t02"));
        folder.mkdirs();
        // Writes two big-endian longs, 16 bytes in all; try-with-resources closes the stream, so
        // the bytes are on disk before My Themes opens.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(folder, "temp")))) {
            out.writeLong(2048);
            out.writeLong(512);
        }
        return theme;
    }

    /**
     * Clicks the store's local-themes button, follows the started screen, and lays out its grid at
     * 1080 by 1800 so that getChildAt returns tile views. The test calls it again after applying a
     * theme to get a fresh screen.
     */
    private MyThemes openMyThemes() {
        store.findViewById(R.id.iv_local_themes).performClick();
        MyThemes mine = ThemeStoreTest.follow(store);
        GridView grid = (GridView) mine.findViewById(R.id.gv_myThemes);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1800);
        return mine;
    }

    @Test
    public void interruptedDownloadResumesThenAppliesAndTheDefaultThemeComesBack() throws Exception {
        startedDownload();
        MyThemes mine = openMyThemes();
        GridView grid = (GridView) mine.findViewById(R.id.gv_myThemes);
        // Three tiles: the seeded theme at position 2 plus two built-in ones. Without seeding the
        // count is 2, as the next test shows, and position 1 is the default theme tile.
        assertEquals(3, grid.getAdapter().getCount());
        // Settling here lets the resumed download finish; the file check only passes after that.
        ThemeStoreTest.settle();
        assertNotNull(ThemeUtils.resolveThemeFile(mine, "t02", URL));
        // getView, given the existing child as convertView, returns the view bound to position 2;
        // clicking its download area applies the theme.
        grid.getAdapter().getView(2, grid.getChildAt(2), grid).findViewById(R.id.download_layout).performClick();
        Intent home = Shadows.shadowOf(mine).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The home intent carries the absolute path of the theme file under the ThemePackage
        // extra.
        assertEquals(ThemeUtils.resolveThemeFile(mine, "t02", URL).getAbsolutePath(), home.getStringExtra("ThemePackage"));
        // with the store theme in use, the default theme tile applies the default theme again
        mine = openMyThemes();
        grid = (GridView) mine.findViewById(R.id.gv_myThemes);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        home = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals("com.zenlanor.clauncher.theme.defaulttheme", home.getStringExtra("action"));
        // Besides starting home with the default-theme action, the screen sets result code 801 for
        // its caller.
        assertEquals(801, Shadows.shadowOf(mine).getResultCode());
    }

    @Test
    public void defaultThemeInUseIsNotAppliedAgain() {
        MyThemes mine = openMyThemes();
        GridView grid = (GridView) mine.findViewById(R.id.gv_myThemes);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // With the default theme already in use, nothing is started; the only response is the
        // theme_already_applied toast.
        assertNull(Shadows.shadowOf(mine).getNextStartedActivity());
        assertEquals(mine.getString(R.string.theme_already_applied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressThenDeleteRemovesTheTheme() throws Exception {
        startedDownload();
        MyThemes mine = openMyThemes();
        ThemeStoreTest.settle();
        GridView grid = (GridView) mine.findViewById(R.id.gv_myThemes);
        // Calls the long-click listener directly rather than simulating a long press; afterwards
        // the delete badge on tile 2 is visible.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(2), 2, 2);
        // getView is called again to read the badge's state after the long press rebinds the tile.
        View badge = grid.getAdapter().getView(2, grid.getChildAt(2), grid).findViewById(R.id.iv_home_download_cake);
        assertEquals(View.VISIBLE, badge.getVisibility());
        long now = SystemClock.uptimeMillis();
        // A raw DOWN and UP pair, 50 ms apart at the badge's origin, drives the badge instead of
        // performClick, so any touch handling it has sees a complete gesture.
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.ok).performClick();
        ThemeStoreTest.settle();
        // After confirming and settling, only the two built-in tiles remain and the theme file no
        // longer resolves.
        assertEquals(2, grid.getAdapter().getCount());
        assertNull(ThemeUtils.resolveThemeFile(mine, "t02", URL));
    }

    @Test
    public void countryChosenInMyThemesChangesTheStoreQueries() throws Exception {
        MyThemes mine = openMyThemes();
        mine.findViewById(R.id.iv_download).performClick();
        CountrySettingActivity countries = ThemeStoreTest.follow(mine);
        android.widget.ListView list = (android.widget.ListView) countries.findViewById(R.id.country_list);
        // Six countries are listed and exactly one row has its tick shown; ticks() returns one
        // boolean per row for the mark_icon view.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals(1, java.util.Collections.frequency(
                com.zenlanor.cma.clauncher.settings.SettingsAppearanceTest.ticks(list, R.id.mark_icon), true));
        // Choosing position 3 sets result code 1110 and stores FR as the country that
        // WallpaperRequestManager reports.
        list.performItemClick(null, 3, 3);
        assertEquals(1110, Shadows.shadowOf(countries).getResultCode());
        assertEquals("FR", com.zenlanor.elegant.WallpaperRequestManager.getInstance().getCountryModel(mine).abb);
        // the store's next lists are France's: its newest theme comes first
        store = (ThemeActivity) ThemeStoreTest.start(ThemeActivity.class);
        ((androidx.viewpager.widget.ViewPager) store.findViewById(R.id.tab_pager)).setCurrentItem(1);
        ThemeStoreTest.settle();
        assertEquals("Paris Nights", ThemeStoreTest.items((ThemeListBaseFragment<?>) store.fragments[1]).get(0).title);
    }
}
