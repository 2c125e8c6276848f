/*
 * Robolectric tests of the live-wallpaper app: its 3D, video and 4K tabs, from the launcher entry
 * through a preview activity to the wallpaper being set. They check the intent offered to the
 * system, the files saved and the values kept in WallpaperPrefs. Most tests first store in
 * WallpaperPrefs the state a rewarded video would have left, then open the app. The static helpers
 * await and openFromLauncher are public and also used by EmojiScreensTest.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.glwallpaper.LiveWallpaperService;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.zenlanor.cma.ServerConfigTest;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperTest {

    /**
     * Before each test the stub server starts and the sample apps are installed; the media player
     * is told that every source lasts 1000 ms and prepares with no delay.
     */
    @Before
    public void setUp() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        // the device plays any video it is given
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(
                source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Runs the main looper until the condition holds (background downloads and requests). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds, each running the main looper's pending work and sleeping 25 ms so
        // background threads can progress, about 5 s in all; the condition is called once more
        // after the loop, and the test fails with "condition not reached" if it is still false.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        assertTrue("condition not reached", condition.call());
    }

    /** Opens the live-wallpaper app from its launcher entry, as the home screen does. */
    public static FourDActivity openFromLauncher() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ComponentName entry = null;
        // Same lookup as in EmojiScreensTest, matching FourDActivity instead; the activity is
        // started through StartApp with the entry found.
        for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0)) {
            if (info.activityInfo.name.equals(FourDActivity.class.getName())) {
                entry = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        assertNotNull("launcher entry", entry);
        return (FourDActivity) StartApp.start(entry);
    }

    static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) activity.findViewById(id);
    }

    @Test
    public void threeDListPagesFromServerAndPreviewSetsLiveWallpaper() throws Exception {
        // the first wallpaper was unlocked by a rewarded video before (see LiveWallpaperUnlockTest)
        WallpaperPrefs.getInstance().set3dNoVideoIds(new java.util.HashSet<>(java.util.Arrays.asList(101)));
        final FourDActivity activity = openFromLauncher();
        final RecyclerView grid = list(activity, R.id.rv_3d);
        // Waits for at least 20 items from the server before the first one is clicked.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() >= 20);

        RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
        // Clicking the thumbnail starts ThreeDPreViewActivity for a result, carrying the item as
        // the parcelable extra "bean", whose title is "Harbour".
        first.itemView.findViewById(R.id.ll_thumb).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ThreeDPreViewActivity.class.getName(), detail.getComponent().getClassName());
        ThreeDWallpaperItem.DataBean bean = detail.getParcelableExtra("bean");
        assertEquals("Harbour", bean.getTitle());

        // The preview is built from the recorded intent and polled until its surface view is
        // visible.
        final ThreeDPreViewActivity preview = Robolectric.buildActivity(ThreeDPreViewActivity.class, detail).setup().get();
        await(() -> preview.findViewById(R.id.surface_view).getVisibility() == android.view.View.VISIBLE);
        preview.findViewById(R.id.layout_set_wallpaper).performClick();
        // Setting the wallpaper starts the system's CHANGE_LIVE_WALLPAPER action with
        // LiveWallpaperService as the offered component, and the preview sets the result code 101.
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", chooser.getAction());
        ComponentName service = chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(LiveWallpaperService.class.getName(), service.getClassName());
        assertEquals(101, shadowOf(preview).getResultCode());
        // Three layer paths are kept under "wallpaper_image_path", each a saved file of more than
        // 100 bytes, and RATING_KEY is 1.
        List<String> layers = WallpaperPrefs.getInstance().getStringList("wallpaper_image_path");
        assertEquals(3, layers.size());
        for (String layer : layers) {
            assertTrue(layer, new File(layer).length() > 100);
        }
        assertEquals(1, WallpaperPrefs.getInstance().getInt("RATING_KEY", 0));
        // the system's chooser applies the offered service; the device reads it back
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.SET_WALLPAPER_COMPONENT");
        WallpaperManager wm = WallpaperManager.getInstance(activity);
        wm.setWallpaperComponent(service);
        assertEquals(service, wm.getWallpaperInfo().getComponent());
        // without a rotation sensor the device report went out once
        await(() -> WallpaperPrefs.getInstance().getBoolean("has_push_sensor_error", false));
    }

    @Test
    public void afterARewardedVideoTheListTipsOfTheMissingRotationSensor() throws Exception {
        // the switch server's tip_banner_show_control reaches the live wallpapers at the app's start
        ServerConfigTest.switchesFetched("tip_banner_show_control");
        // With has_watched_reward set and the tip_banner_show_control switch fetched, the tip
        // layout (include_layout) is visible as soon as the app opens.
        WallpaperPrefs.getInstance().putBoolean("has_watched_reward", true);
        FourDActivity activity = openFromLauncher();
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.include_layout).getVisibility());
    }

    /** Opens the given tab of the wallpaper page and its first item (unlocked before by a video). */
    static Activity openFirstItem(int tab, int listId) throws Exception {
        FourDActivity activity = openFromLauncher();
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(tab);
        final RecyclerView grid = list(activity, listId);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 1
                && grid.findViewHolderForAdapterPosition(0) != null);
        android.view.View item = grid.findViewHolderForAdapterPosition(0).itemView;
        (item.findViewById(R.id.ll_thumb) != null ? item.findViewById(R.id.ll_thumb) : item).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The activity class is taken from the started intent, so the caller casts the result to
        // the preview it expects.
        return Robolectric.buildActivity(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail)
                .setup().get();
    }

    @Test
    public void videoPreviewPlaysDownloadAndOffersVideoWallpaper() throws Exception {
        WallpaperPrefs.getInstance().setLightingNoVideoIds(new java.util.HashSet<>(java.util.Arrays.asList(201)));
        final LightingPreViewActivity preview = (LightingPreViewActivity) openFirstItem(1, R.id.rv_lighting);
        final String preview1 = WallpaperPrefs.getInstance().getString("wallpaper_media_path_preview");
        // Waits until the preview video file is over 1000 bytes; setting the wallpaper then offers
        // MPWallpaperService, and the applied path must also be a file of over 1000 bytes.
        await(() -> new File(WallpaperPrefs.getInstance().getString("wallpaper_media_path_preview")).length() > 1000);
        preview.findViewById(R.id.layout_set_wallpaper).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        ComponentName service = chooser.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
        assertEquals(com.norvenor.live.wallpapers.mpwallpaper.MPWallpaperService.class.getName(), service.getClassName());
        String applied = WallpaperPrefs.getInstance().getString("wallpaper_media_path_applied");
        assertTrue(applied, new File(applied).length() > 1000);
    }

    @Test
    public void fourKPreviewSetsTheSystemWallpaper() throws Exception {
        WallpaperPrefs.getInstance().set4kNoVideoIds(new java.util.HashSet<>(java.util.Arrays.asList(301)));
        final FourKPreViewActivity preview = (FourKPreViewActivity) openFirstItem(2, R.id.rv_4k);
        // Waits until the preview has a bitmap; setting it finishes the preview and leaves a
        // system wallpaper bitmap in WallpaperManager.
        await(() -> preview.bitmap != null);
        preview.findViewById(R.id.layout_set_wallpaper).performClick();
        assertTrue(preview.isFinishing());
        android.graphics.Bitmap set = shadowOf(WallpaperManager.getInstance(preview)).getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(set);
    }
}
