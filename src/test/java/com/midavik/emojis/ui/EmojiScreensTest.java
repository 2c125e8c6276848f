/*
 * Robolectric tests that walk the emoji screens as a user would: open the main activity from its
 * launcher entry, open a category's list from its row, then check titles, counts, the share
 * dialog, paging, and unlocking through a rewarded video. The helpers are chained, openCategory
 * taking the activity that openFromLauncher returns, and both poll with LiveWallpaperTest.await
 * until the rows or grid cells they need are laid out. Before each test the stub server is started
 * and the sample apps are installed.
 */
package com.midavik.emojis.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.network.entity.WallpaperBean;
import com.norvenor.live.wallpapers.fourdwallpaper.LiveWallpaperTest;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;

import app.emoji.picker.adapter.BaseListAdapter;
import lib.emoji.base.data.AppCache;
import ui.dialog.EmojiShareDialog;
import ui.dialog.UnlockDialog;

/**
 * Native graphics mode, so pictures are decoded and drawn by real graphics code and the share
 * dialog's image gets a drawable.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EmojiScreensTest {

    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        // Glide keeps its first cache folder across tests; each test's application has its own
        com.bumptech.glide.Glide.tearDown();
    }

    /** Opens the emoji app from its launcher entry and waits for the category rows. */
    static EmojiMainActivity openFromLauncher() throws Exception {
        // Queries the launcher activities of this application's package and keeps the one whose
        // class is EmojiMainActivity; if several match, the last wins, and if none does,
        // assertNotNull fails with "launcher entry".
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName entry = null;
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(EmojiMainActivity.class.getName())) {
                entry = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        assertNotNull("launcher entry", entry);
        EmojiMainActivity activity = (EmojiMainActivity) StartApp.start(entry);
        final RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // Waits for more than two items and a laid-out row 1, because openCategory clicks the
        // "more" button of that row.
        LiveWallpaperTest.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 2
                && rows.findViewHolderForAdapterPosition(1) != null);
        return activity;
    }

    /** Opens the list of the category in row 1 through its "more" button. */
    static EmojiListActivity openCategory(EmojiMainActivity main) throws Exception {
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_more).performClick();
        // The click starts the list for a result; Robolectric only records the intent, so the
        // activity is built from it and set up (created, started and resumed) by hand.
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        final EmojiListActivity list = Robolectric.buildActivity(EmojiListActivity.class, detail).setup().get();
        final RecyclerView grid = list.findViewById(R.id.recycler_view);
        // The grid must have items and a laid-out cell 0, which the tests read or click.
        LiveWallpaperTest.await(() -> grid.getAdapter().getItemCount() > 0 && grid.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    @Test
    public void categoriesOpenTheirListFromTheServer() throws Exception {
        EmojiMainActivity main = openFromLauncher();
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        // Row 0 is the today row, titled from the today_emoji string; row 1 is the first category,
        // "Smileys".
        assertEquals(main.getString(R.string.today_emoji),
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Smileys", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_name)).getText().toString());
        // The last position holds the footer, as theNextPageAddsNoSecondTodayRow reads it, so one
        // is taken off the item count.
        assertEquals(21, rows.getAdapter().getItemCount() - 1);

        EmojiListActivity list = openCategory(main);
        // The category reaches the list as the parcelable extra "category"; its id 11 is checked
        // below.
        CategoryBean category = list.getIntent().getParcelableExtra("category");
        assertEquals("Smileys", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        // the stand-in gives category 11 six pictures
        assertEquals(6, ((RecyclerView) list.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(11, category.getCate_id());
    }

    @Test
    public void failedPullToRefreshKeepsTheLoadedList() throws Exception {
        EmojiListActivity list = openCategory(openFromLauncher());
        // a pull-to-refresh whose request fails (the network dropped) reports page 1 as failed
        list.onRequestFailure(1);
        assertEquals(View.VISIBLE, list.findViewById(R.id.recycler_view).getVisibility());
    }

    @Test
    public void shareDialogShowsTheDownloadedPicture() throws Exception {
        EmojiListActivity list = openCategory(openFromLauncher());
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // The first grid item's thumbnail is shown in a new share dialog, and the test waits until
        // the image view gets a drawable.
        WallpaperBean first = (WallpaperBean) ((BaseListAdapter) grid.getAdapter()).getItem(0);
        EmojiShareDialog share = new EmojiShareDialog(list);
        share.showImage(first.getThumbnail());
        ImageView image = share.findViewById(R.id.iv_emoji);
        LiveWallpaperTest.await(() -> image.getDrawable() != null);
    }

    @Test
    public void theNextPageAddsNoSecondTodayRow() throws Exception {
        EmojiMainActivity main = openFromLauncher();
        final RecyclerView rows = main.findViewById(R.id.recycler_view);
        final String allLoaded = main.getString(R.string.more_wallpapers_waiting_to_be_updated);
        // scrolled to the end, the list fetches page 2 (no more categories) and its footer says so
        LiveWallpaperTest.await(() -> {
            // Each round scrolls far down and reads the last position; the loop ends when that
            // footer shows the more_wallpapers_waiting_to_be_updated text, meaning page 2 was
            // fetched.
            rows.scrollBy(0, 100000);
            RecyclerView.ViewHolder footer = rows.findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1);
            return footer != null && allLoaded.equals(((TextView) footer.itemView.findViewById(R.id.tv_text)).getText().toString());
        });
        // Page 2 adds no rows: the count stays at 21, and row 20, the last before the footer, is
        // not a second today row.
        assertEquals("rows after page 2", 21, rows.getAdapter().getItemCount() - 1);
        TextView lastName = rows.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.tv_name);
        assertNotEquals(main.getString(R.string.today_emoji), lastName.getText().toString());
    }

    @Test
    public void lockedCategoryUnlocksByRewardedVideoSharesThroughFileProviderAndExitShowsInterstitial() throws Exception {
        final EmojiListActivity list = openCategory(openFromLauncher());
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        // Clicking cell 0's image on an unpaid category opens the unlock dialog, and the exit ad
        // (backAd) exists by then.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_image).performClick();
        // unpaid: the unlock dialog offers the video first
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertTrue(unlock instanceof UnlockDialog && unlock.isShowing());
        assertNotNull(list.backAd);

        // "Get now": the rewarded video (the ad stand-in's screen) plays; closing it after the reward unlocks
        StartApp.settle();
        // The confirm button starts the video; once the unlock dialog is gone, the latest dialog
        // is the video screen, and dismissing it plus settling ends the video.
        unlock.findViewById(R.id.tv_confirm).performClick();
        LiveWallpaperTest.await(() -> !unlock.isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        StartApp.settle();
        // The flag key is "has_emoji_unlock_" followed by the category id, 11 here.
        assertTrue(AppCache.getInstance().getBoolean("has_emoji_unlock_11", false));
        final Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof EmojiShareDialog && share.isShowing());
        // Confirm is clicked again on each round until the dialog closes.
        LiveWallpaperTest.await(() -> {
            share.findViewById(R.id.tv_confirm).performClick();
            return !share.isShowing();
        });
        // Sharing starts ACTION_SEND with an EXTRA_STREAM uri of the "<package>.fileprovider"
        // authority; reading one byte through the content resolver shows the provider serves the
        // file.
        Intent send = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(list.getPackageName() + ".fileprovider", stream.getAuthority());
        try (InputStream in = list.getContentResolver().openInputStream(stream)) {
            assertEquals(0x89, in.read());
        }
        // back from the list: the exit interstitial shows once it has loaded
        LiveWallpaperTest.await(() -> list.backAd.hasSuccessResponse());
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog() != share && ShadowDialog.getLatestDialog().isShowing());
    }
}
