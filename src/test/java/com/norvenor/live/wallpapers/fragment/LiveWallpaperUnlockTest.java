package com.norvenor.live.wallpapers.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
    }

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
        LiveWallpaperTest.await(() -> grid.getAdapter() != null && grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_thumb).performClick();
        // unpaid: the sheet offers the video instead of opening the wallpaper
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ActionSheet && sheet.isShowing());
        assertEquals(activity.getString(R.string.add_this_wallpaper_to_phone),
                ((TextView) sheet.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());

        // the video's reward and close, as the ads layer reports them to the sheet's listener
        ThreeDFragment list = threeD(activity);
        list.rewardListener.onEarn();
        list.rewardListener.onClose();
        assertTrue(WallpaperPrefs.getInstance().get3dNoVideoIds().contains(102));
        assertTrue(WallpaperPrefs.getInstance().getBoolean("has_watched_reward", false));
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(102, ((ThreeDWallpaperItem.DataBean) detail.getParcelableExtra("bean")).getId());
        // a close without a new reward opens nothing
        list.rewardListener.onClose();
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void settingsStoreParallaxRangeAndSensorTipsOpen() throws Exception {
        FourDActivity activity = LiveWallpaperTest.openFromLauncher();
        activity.findViewById(R.id.tv_tab_setting).performClick();
        SeekBar range = activity.findViewById(R.id.sb_range);
        range.requestFocus();
        range.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(range.getProgress(), WallpaperPrefs.getInstance().getInt("moving_range", -1));
        assertEquals(String.valueOf(range.getProgress()), ((TextView) activity.findViewById(R.id.tv_range)).getText().toString());

        activity.findViewById(R.id.tv_sensor_error).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SensorErrorDialog);
        assertFalse(range.getProgress() == 10);
    }
}
