/*
 * Drives the iOS-style theme and wallpaper grids under Robolectric against the catalogue served by
 * StubServer. The tests check the first sticky section header, that tapping a preview opens the
 * matching detail or browser screen with a Download button, and how many prime headers the theme
 * grid has. Each test relies on serve() having started the server and installed the sample apps.
 * It then uses ThemeStoreTest's helpers in a fixed order: start the activity, settle so loading
 * finishes, lay out the grid, and only then search or click.
 */
package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.wallpaper.IosWallPaperMainActivity;
import com.zenlanor.elegant.wallpaper.WallPaperBrowseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The iOS-style grids (themes, wallpapers) with free / prime sections, and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class ThemeIosTest {
    @Before
    public void serve() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
    }

    /**
     * Measures and lays out the grid at a fixed 1080 by 20000 pixels so that its adapter creates
     * child views; without a layout pass, the searches below would find no children. The tall
     * height leaves room for many rows at once, including later sections such as the prime one.
     */
    private static View grid(android.app.Activity activity) {
        View grid = activity.findViewById(R.id.listView);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        return grid;
    }

    @Test
    public void iosThemeGridOpensTheIosThemeDetail() throws Exception {
        IosThemeActivity themes = (IosThemeActivity) ThemeStoreTest.start(IosThemeActivity.class);
        // Settling before laying out lets the loaded catalogue reach the adapter; otherwise the
        // grid would be measured while still empty.
        ThemeStoreTest.settle();
        View grid = grid(themes);
        // find searches depth first and returns the first match, so this reads the header of the
        // grid's first section.
        assertEquals("Currently available",
                ((TextView) ThemeStoreTest.find(grid, R.id.tv_stickyheader)).getText().toString());
        ThemeStoreTest.find(grid, R.id.theme_preview).performClick();
        // follow builds whatever activity the click requested; the target type comes from the
        // assignment, so a different screen fails here with a ClassCastException.
        IosThemePreviewDetailActivity detail = ThemeStoreTest.follow(themes);
        assertEquals("Download", ((TextView) detail.findViewById(R.id.tv_item_download_bottom)).getText().toString());
    }

    @Test
    public void iosWallpaperGridOpensTheBrowser() throws Exception {
        IosWallPaperMainActivity wallpapers = (IosWallPaperMainActivity) ThemeStoreTest.start(IosWallPaperMainActivity.class);
        ThemeStoreTest.settle();
        View grid = grid(wallpapers);
        assertEquals("Currently available",
                ((TextView) ThemeStoreTest.find(grid, R.id.tv_stickyheader)).getText().toString());
        ThemeStoreTest.find(grid, R.id.wallpaper_preview).performClick();
        WallPaperBrowseActivity browser = ThemeStoreTest.follow(wallpapers);
        assertEquals("Download", ((TextView) browser.findViewById(R.id.tv_item_download_bottom)).getText().toString());
    }

    /** Golden Hour (1.99) and Galaxy Prime (2.99) share one "Only for prime" section. */
    @Test
    public void iosThemeGridGroupsPaidThemesUnderOneHeader() throws Exception {
        IosThemeActivity themes = (IosThemeActivity) ThemeStoreTest.start(IosThemeActivity.class);
        ThemeStoreTest.settle();
        android.view.ViewGroup grid = (android.view.ViewGroup) grid(themes);
        // Counts every child of the grid whose header view reads "Only for prime". A count of 1
        // means the themes at both prices sit under a single section header.
        int prime = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView header = grid.getChildAt(i).findViewById(R.id.tv_stickyheader);
            if (header != null && "Only for prime".equals(header.getText().toString())) {
                prime++;
            }
        }
        assertEquals(1, prime);
    }
}
