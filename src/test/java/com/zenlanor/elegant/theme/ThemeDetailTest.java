/*
 * Opens the theme store with sample apps, then drives a theme's detail screen from the picks tab.
 * open finds a preview by its title, taps it and follows the started activity to the detail. The
 * bottom button shows Download before a download and Apply after it, and Apply hands the
 * downloaded file and its id to the home screen. Delete removes the file after a confirm dialog. A
 * prime theme shows an upgrade prompt while the button stays on Download.
 */
package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.widget.ConfirmDialog;
import com.zenlanor.elegant.widget.PromptDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** A theme's detail, opened from the store list: download, apply, delete, and the prime upsell. */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailTest {
    private ThemeActivity store;

    @Before
    public void openStore() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        // open reads the picks tab's list, so the store is settled here before any test runs.
        store = (ThemeActivity) ThemeStoreTest.start(ThemeActivity.class);
        ThemeStoreTest.settle();
    }

    /** Taps the preview of the theme with this title in the picks tab and opens its detail. */
    private ThemePreviewDetailActivity open(String title) {
        ListView list = (ListView) store.fragments[0].getView().findViewById(R.id.tab_content);
        // A ListView creates child views only after measure and layout; a 1080 by 20000 pixel size
        // is tall enough for the rows to be laid out at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Each row has up to three cells (left, center, right); a column missing from a row is
        // skipped by the null check.
        for (int row = 0; row < list.getChildCount(); row++) {
            for (int column : new int[] {R.id.theme_list_column_left, R.id.theme_list_column_center,
                    R.id.theme_list_column_right}) {
                View cell = list.getChildAt(row).findViewById(column);
                if (cell != null && title.equals(((TextView) cell.findViewById(R.id.theme_name)).getText().toString())) {
                    cell.findViewById(R.id.theme_frame).performClick();
                    // follow returns the detail activity that the preview tap started.
                    return ThemeStoreTest.follow(store);
                }
            }
        }
        throw new AssertionError("no theme " + title);
    }

    private static String bottomText(ThemePreviewDetailActivity detail) {
        return ((TextView) detail.findViewById(R.id.tv_item_download_bottom)).getText().toString();
    }

    @Test
    public void downloadThenApplyHandsTheThemeToTheLauncher() {
        ThemePreviewDetailActivity detail = open("Space Cats");
        assertEquals("Download", bottomText(detail));
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        ThemeStoreTest.settle();
        assertEquals("Apply", bottomText(detail));
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        Intent home = Shadows.shadowOf(detail).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // ThemePackage must name an existing file ending in .amr, and only_id must carry the
        // store's id t06 for the theme.
        File theme = new File(home.getStringExtra("ThemePackage"));
        assertTrue(theme.getName().endsWith(".amr"));
        assertTrue(theme.isFile());
        assertEquals("t06", home.getStringExtra("only_id"));
    }

    @Test
    public void deleteRemovesTheDownloadedTheme() {
        ThemePreviewDetailActivity detail = open("Ocean Blue");
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        ThemeStoreTest.settle();
        String url = "http://themes.example/files/theme/t01.act";
        // resolveThemeFile returns the local file for the theme id and its url, and null once the
        // file is gone, as checked after the dialog.
        assertTrue(ThemeUtils.resolveThemeFile(detail, "t01", url).isFile());
        detail.findViewById(R.id.iv_btn_item_downlaod_bottom_delete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        dialog.findViewById(R.id.ok).performClick();
        ThemeStoreTest.settle();
        assertEquals(null, ThemeUtils.resolveThemeFile(detail, "t01", url));
    }

    @Test
    public void primeThemeOffersTheUpgradeInsteadOfTheDownload() {
        ThemePreviewDetailActivity detail = open("Golden Hour");
        // On a prime theme the tap shows a PromptDialog and starts no download, so the button text
        // stays Download.
        detail.findViewById(R.id.tv_item_download_bottom).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        assertEquals("Download", bottomText(detail));
    }
}
