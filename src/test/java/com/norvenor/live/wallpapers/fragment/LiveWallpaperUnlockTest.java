/*
 * Drives the four-D wallpaper screen under Robolectric, with a local stub server and the sample
 * apps in place. One test taps a locked grid tile and follows the rewarded-video offer through to
 * the unlocked preview and its back-press interstitial. The other moves the parallax range seek
 * bar and opens the sensor tips dialog. Both tests use LiveWallpaperTest to open the activity from
 * the launcher and to poll until a condition holds. They use ShadowDialog's latest dialog to tell
 * which sheet or video is on screen.
 */
package com.norvenor.live.wallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.fourdwallpaper.FourDActivity;
import com.norvenor.live.wallpapers.fourdwallpaper.LiveWallpaperTest;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.ui.ActionSheet;
import com.norvenor.live.wallpapers.ui.SensorErrorDialog;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperUnlockTest {

    /**
     * Starts the stub server and installs the sample apps before each test, so the activity opened
     * afterwards finds them.
     */
    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
    }

    /**
     * Walks the activity's top-level fragments to the first WallpaperFragment and returns that
     * page's first child fragment. The cast throws ClassCastException if that child is another
     * type, and an AssertionError is thrown when no WallpaperFragment is attached.
     */
    static ThreeDFragment threeD(FourDActivity activity) {
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            if (page instanceof WallpaperFragment) {
                return (ThreeDFragment) page.getChildFragmentManager().getFragments().get(0);
            }
        }
        throw new AssertionError("no wallpaper page");
    }

    @Test
    public void lockedWallpaperOffersRewardedVideoAndOpensOnceEarned() throws Exception {
        FourDActivity activity = LiveWallpaperTest.openFromLauncher();
        final RecyclerView grid = activity.findViewById(R.id.rv_3d);
        // Polls until the adapter is set and position 1 has a view holder, so the click below has
        // a view to hit; later asserts expect this tile to hold item id 102.
        LiveWallpaperTest.await(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_thumb).performClick();
        // unpaid: the sheet offers the video instead of opening the wallpaper
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheet && sheet.isShowing());
        assertEquals(activity.getString(R.string.add_this_wallpaper_to_phone),
                ((TextView) sheet.findViewById(R.id.tv_content)).getText().toString());
        // Nothing has been started for result yet: the tap only showed the sheet.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // "Watch now": the rewarded video (the ad stand-in's screen) plays and the layers download
        sheet.findViewById(R.id.tv_action).performClick();
        // The video is detected as a newer dialog replacing the sheet as the latest one.
        LiveWallpaperTest.await(() -> ShadowDialog.getLatestDialog() != sheet);
        assertFalse(sheet.isShowing());
        ThreeDWallpaperItem.DataBean item = threeD(activity).selectedItem;
        String[] layers = com.norvenor.live.wallpapers.util.WallpaperFileUtils.getPictureLayerPaths(activity, item);
        // The third layer file growing past 100 bytes is taken as the sign that the download wrote
        // it.
        LiveWallpaperTest.await(() -> new java.io.File(layers[2]).length() > 100);
        // closing it after the reward unlocks the item and opens it
        ShadowDialog.getLatestDialog().dismiss();
        // Lets the dismiss callbacks run before the preferences and the started intent are read.
        StartApp.settle();
        assertTrue(WallpaperPrefs.getInstance().get3dNoVideoIds().contains(102));
        assertTrue(WallpaperPrefs.getInstance().getBoolean("has_watched_reward", false));
        // If nothing was started, getNextStartedActivityForResult returns null, so an unlock that
        // did not open the detail fails here.
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(102, ((ThreeDWallpaperItem.DataBean) detail.getParcelableExtra("bean")).getId());

        // back from the preview shows the list's interstitial once it has loaded
        final Activity preview = org.robolectric.Robolectric.buildActivity(
                com.norvenor.live.wallpapers.fourdwallpaper.ThreeDPreViewActivity.class, detail).setup().get();
        // Keeps the dialog shown before back, so the loop can tell when a different one appears.
        final Dialog video = ShadowDialog.getLatestDialog();
        // Back is pressed on every poll, because the interstitial may not be loaded at the first
        // press; the loop ends once another dialog is the latest.
        LiveWallpaperTest.await(() -> {
            preview.onBackPressed();
            return ShadowDialog.getLatestDialog() != video;
        });
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void settingsStoreParallaxRangeAndSensorTipsOpen() throws Exception {
        FourDActivity activity = LiveWallpaperTest.openFromLauncher();
        // Switches to the settings tab, so the seek bar and the sensor tip entry are on screen.
        activity.findViewById(R.id.tv_tab_setting).performClick();
        SeekBar range = activity.findViewById(R.id.sb_range);
        // With focus, a DPAD_RIGHT key down steps the seek bar through its own key handling, which
        // fires its change listener as a drag would.
        range.requestFocus();
        range.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // The default of -1 makes this check fail if nothing was written to "moving_range".
        assertEquals(range.getProgress(), WallpaperPrefs.getInstance().getInt("moving_range", -1));
        assertEquals(String.valueOf(range.getProgress()), ((TextView) activity.findViewById(R.id.tv_range)).getText().toString());

        activity.findViewById(R.id.tv_sensor_error).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SensorErrorDialog);
        assertFalse(range.getProgress() == 10);
    }
}
