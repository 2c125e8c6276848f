/*
 * Robolectric test of the video wallpaper tab. Setup starts the stub server, installs the sample
 * apps and marks the themestore_live switch as fetched before the store opens, which gives the
 * store a fourth tab. The test counts the videos and clicks the first one. It then builds the
 * preview activity from the intent that click started and drives its surface by hand until the
 * loading spinner is hidden.
 */
package com.zenlanor.elegant.wallpaper;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.GridView;

import com.zenlanor.cma.ServerConfigTest;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.wallpaper.banner.VideoWallpaperFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Video wallpapers: a tab of the wallpaper store while the "themestore_live" switch is on; the preview plays. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperVideoTest {
    @Before
    public void switchOn() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        // Done before the store opens, so the tabs it builds include the video tab.
        ServerConfigTest.switchesFetched("themestore_live");
    }

    @Test
    public void videoTabListsVideoWallpapersAndThePreviewPlays() throws Exception {
        WallPaperMainActivity store = WallpaperStoreTest.openStore();
        assertEquals(4, store.fragments.length);
        // Index 2 is the video tab, between the new and hot lists and the last, categories tab.
        VideoWallpaperFragment videos = (VideoWallpaperFragment) store.fragments[2];
        GridView grid = (GridView) videos.getView().findViewById(R.id.tab_content);
        // the three of type 125 that the tab asks for
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        String video = "http://downloads.wallpapers.example/files/video/com.example.live.ocean.mp4";
        // Registers the video URL with ShadowMediaPlayer, 1000 ms long with no preparation delay;
        // without it the shadow player has no media for that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(1000, 0));
        VideoWallpaperPreviewActivity preview = Robolectric.buildActivity(VideoWallpaperPreviewActivity.class, intent).setup().get();
        SurfaceView surface = (SurfaceView) preview.findViewById(R.id.surfaceView);
        // The fake surface holder does not call surfaceCreated by itself, so the test calls each
        // registered callback to let the preview go on to play.
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        WallpaperStoreTest.settle();
        assertEquals(View.INVISIBLE, preview.findViewById(R.id.loading_progress).getVisibility());
    }
}
