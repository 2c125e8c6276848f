/*
 * Tests WallPaperBrowseActivity opened from the wallpaper store's new-tab list: preview toggling,
 * and download then apply, which sets the device wallpaper and returns home. It also covers
 * deleting a download through a confirm dialog, prime wallpapers prompting an upgrade with back
 * reporting the position, and the My Wallpapers list's gallery and delete actions. openStore()
 * gets the store from WallpaperStoreTest. browse() locates a wallpaper by index, clicks its cell
 * and builds the browser from the recorded intent. showsItsTextWhole() is public and is also used
 * by ThemeSearchTest.
 */
package com.zenlanor.elegant.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Browsing a wallpaper from the store list: desktop mock-up, download, set as wallpaper, delete, upsell, back. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperBrowseTest {
    private WallPaperMainActivity store;

    @Before
    public void openStore() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        store = WallpaperStoreTest.openStore();
    }

    /** Taps the wallpaper at this index of the new tab's list and opens the browser. */
    private WallPaperBrowseActivity browse(int index) {
        ListView list = (ListView) store.fragments[0].getView().findViewById(R.id.tab_content);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // Each content row holds three wallpapers: left, right top and right bottom. index / 3
        // selects the row and index % 3 the cell; for example, index 10 gives content row 3 and
        // cell 1, the right top.
        int[] cells = {R.id.left_picks_item_image2, R.id.right_picks_item_image_top2, R.id.right_picks_item_image_bottom2};
        // the list's first child is the banner head; ad rows (every fourth row, once an ad has come) hold no cells
        View row = null;
        // The scan starts at child 1 to skip the banner and counts only children that have a left
        // cell, so ad rows are passed over. It stops as soon as the count reaches index / 3; for
        // index 10 it stops on the fourth content row, however many ad rows lie before it.
        for (int child = 1, rows = -1; rows < index / 3; child++) {
            row = list.getChildAt(child);
            if (row.findViewById(cells[0]) != null) {
                rows++;
            }
        }
        row.findViewById(cells[index % 3]).performClick();
        Intent intent = Shadows.shadowOf(store).getNextStartedActivity();
        WallPaperBrowseActivity browser = Robolectric.buildActivity(WallPaperBrowseActivity.class, intent).setup().get();
        WallpaperStoreTest.settle();
        return browser;
    }

    /**
     * Re-lays the My Wallpapers list at 1080 by 1800 after each change, so getChildAt returns
     * views that reflect the new state.
     */
    private static void lay(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
    }

    private static TextView bottom(WallPaperBrowseActivity browser) {
        return (TextView) browser.findViewById(R.id.tv_item_download_bottom);
    }

    @Test
    public void downloadedWallpaperIsSetOnTheDevice() {
        WallPaperBrowseActivity browser = browse(0);
        // A single tap returns true and shows the preview icons; the second tap hides them again
        // before the download.
        assertTrue(browser.onSingleTapUp(null));
        assertEquals(View.VISIBLE, browser.findViewById(R.id.preview_icons).getVisibility());
        browser.onSingleTapUp(null);
        assertEquals("Download", bottom(browser).getText().toString());
        // Download, settle and then Apply: the button's text changes only once the download has
        // finished.
        bottom(browser).performClick();
        WallpaperStoreTest.settle();
        assertEquals("Apply", bottom(browser).getText().toString());
        bottom(browser).performClick();
        WallpaperStoreTest.settle();
        // Reads the bitmap set for the system wallpaper from the shadow WallpaperManager; null
        // would mean Apply set nothing.
        Bitmap set = Shadows.shadowOf(android.app.WallpaperManager.getInstance(browser))
                .getBitmap(android.app.WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
        // The expected pixel is opaque, with the low 24 bits of the path string's hashCode as its
        // RGB, so it matches only the image served for w01.
        assertEquals(0xff000000 | ("/files/wallpaper/w01/".hashCode() & 0xffffff), set.getPixel(10, 10));
        assertTrue(Shadows.shadowOf(browser).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /** The confirm dialog shows its title and its one-line message whole in its text area, above the buttons. */
    public static void showsItsTextWhole(ConfirmDialog dialog) {
        WallpaperStoreTest.settle();
        // Uses text_layout's height as the bound for both the title and the message.
        View text = dialog.findViewById(R.id.text_layout);
        for (int id : new int[] {R.id.dialog_title, R.id.dialog_content_message}) {
            // A text view draws its lines only between its paddings.
            TextView view = (TextView) dialog.findViewById(id);
            assertEquals(1, view.getLineCount());
            // Each text must be one line; its height minus its top and bottom padding must hold
            // the whole text layout, and its bottom edge, in its parent's coordinates, must not
            // pass text_layout's height.
            assertTrue(view.getHeight() - view.getTotalPaddingTop() - view.getTotalPaddingBottom() >= view.getLayout().getHeight());
            assertTrue(view.getBottom() <= text.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void deleteRemovesTheDownloadedWallpaper() {
        // Runs at 360 by 640 dp, xhdpi, with native graphics, so the dialog text is measured at a
        // real phone size.
        WallPaperBrowseActivity browser = browse(1);
        bottom(browser).performClick();
        WallpaperStoreTest.settle();
        // The downloaded file is located by the .WallpaperResources folder and the wallpaper's
        // URL; it must exist before the delete and be gone after it.
        File file = ThemeUtils.getResourceFile(browser, ".WallpaperResources", "http://downloads.wallpapers.example/files/wallpaper/w02/");
        assertTrue(file.isFile());
        browser.findViewById(R.id.iv_btn_item_downlaod_bottom_delete).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        showsItsTextWhole(dialog);
        dialog.findViewById(R.id.ok).performClick();
        WallpaperStoreTest.settle();
        assertTrue(!file.exists());
        assertEquals("Download", bottom(browser).getText().toString());
    }

    @Test
    public void primeWallpaperOffersTheUpgradeAndBackReturnsThePosition() {
        // Index 10 is a prime wallpaper, so clicking the button shows a PromptDialog instead of
        // downloading.
        WallPaperBrowseActivity browser = browse(10);
        bottom(browser).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptDialog);
        browser.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back sets result code 331 and returns position 10; the default -1 would show that the
        // extra was missing.
        assertEquals(331, Shadows.shadowOf(browser).getResultCode());
        assertEquals(10, Shadows.shadowOf(browser).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void myWallpapersListsTheDownloadOffersTheGalleryAndDeletes() {
        WallPaperBrowseActivity browser = browse(2);
        bottom(browser).performClick();
        WallpaperStoreTest.settle();
        // The store's download icon opens WallPaperNativeActivity, which lists the wallpaper
        // downloaded above.
        store.findViewById(R.id.iv_download).performClick();
        WallPaperNativeActivity mine = com.zenlanor.elegant.theme.ThemeStoreTest.follow(store);
        ListView list = (ListView) mine.findViewById(R.id.wallpaper_native_gridview);
        lay(list);
        View row = list.getChildAt(0);
        // With this one download, the first row shows its center cell and keeps its right cell
        // invisible.
        assertEquals(View.VISIBLE, row.findViewById(R.id.center_native_layout).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.right_native_layout).getVisibility());
        // The gallery button starts a chooser whose EXTRA_INTENT has the SET_WALLPAPER action.
        row.findViewById(R.id.native_gallery).performClick();
        Intent chooser = Shadows.shadowOf(mine).getNextStartedActivity();
        assertEquals("android.intent.action.SET_WALLPAPER",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // A long press on the image puts the row into delete mode; laying the list out again makes
        // the corner button reachable, and clicking it deletes w03's file.
        row.findViewById(R.id.center_native_image).performLongClick();
        lay(list);
        list.getChildAt(0).findViewById(R.id.center_cornor).performClick();
        WallpaperStoreTest.settle();
        assertTrue(!ThemeUtils.getResourceFile(mine, ".WallpaperResources",
                "http://downloads.wallpapers.example/files/wallpaper/w03/").exists());
        lay(list);
        // Once the file is deleted, the center cell of the first row is invisible.
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.center_native_layout).getVisibility());
    }
}
