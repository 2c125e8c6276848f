/*
 * Robolectric tests of the desktop's memory-clean tile, run against a shadowed ActivityManager
 * that reports two running processes and 1024 of 4096 MB free. Each test starts as a new user with
 * the static cleaning flag reset, lays out the launcher and finds the tile by its layer class.
 * clean() taps the button, waits for CleanMemoryLayer.isCleaning to turn true, raises free memory
 * to 1536 MB and runs the main looper. The tests then check which package was killed, the toast of
 * freed size and the progress value. With the clean_new_animation switch on, the tap opens the
 * result activity instead.
 */
package com.zenlanor.cma.cleanmemory;

import static org.junit.Assert.assertEquals;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.ServerConfigTest;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.memoryclean.MemoryCleanAdActivity;
import com.zenlanor.cma.keyguard.KeyguardServiceTest;
import com.zenlanor.cma.keyguard.KeyguardUnlockTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The memory-cleaner tile: kills background processes but the white-listed ones, tells what it freed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CleanMemoryTileTest {
    /**
     * Bytes per mebibyte; the memory fields are in bytes, and MB being long makes products such as
     * 4096 * MB long too.
     */
    private static final long MB = 1024 * 1024;
    private Launcher launcher;
    private ShadowActivityManager activities;

    /** The tile that a new user's desktop shows, laid out: the layer view of the given class. */
    public static <T extends View> T desktopTile(Launcher launcher, Class<T> layer) {
        // Laying the window out first gives the tile views sizes, and idling the looper runs work
        // posted during layout before the search.
        KeyguardUnlockTest.layOut(launcher.getWindow().getDecorView());
        ShadowLooper.idleMainLooper();
        return StartApp.find(launcher.getWindow().getDecorView(), layer);
    }

    private static ActivityManager.MemoryInfo memory(long available) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = available;
        // Total stays 4096 MB, so 1024 MB free is 75 % used and 1536 MB free is 62.5 %, which
        // matches the progress values 75 and 62 asserted below.
        info.totalMem = 4096 * MB;
        return info;
    }

    private static ActivityManager.RunningAppProcessInfo process(String pkg) {
        // Process name, pid 1 and a package list holding only that same name.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(pkg, 1, new String[]{pkg});
        return info;
    }

    @Before
    public void homeWithRunningApps() throws Exception {
        new KeyguardServiceTest().newUser();
        // The flag is static and outlives a test, so it is reset before clean() waits for it to
        // turn true.
        CleanMemoryLayer.isCleaning = false;
        StartApp.installSampleApps();
        activities = Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE));
        // The shadow keeps only the last package sent to killBackgroundProcesses, so finding
        // com.example.music there shows the second process was reached.
        activities.setProcesses(Arrays.asList(process("com.example.mail"), process("com.example.music")));
        activities.setMemoryInfo(memory(1024 * MB));
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
    }

    /** Taps the tile; the system frees memory as the processes go; the clean animation runs out. */
    private void clean(View tile) throws InterruptedException {
        tile.findViewById(R.id.clean_memory_button).performClick();
        // The clean starts once the purchase state is known.
        for (int i = 0; i < 100 && !CleanMemoryLayer.isCleaning; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Thread.sleep(200);
        // Free memory rises only after the clean has begun, so the tile sees 1024 MB before and
        // 1536 MB after, the 512 MB the toast reports.
        activities.setMemoryInfo(memory(1536 * MB));
        Thread.sleep(100);
        // Runs the main looper 3 seconds ahead so the clean animation and its toast complete.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** Where the switch server keeps the new animation off (de), the tile cleans by itself. */
    @Test
    @Config(qualifiers = "+de")
    public void aTapKillsBackgroundProcessesAndTellsTheMemoryFreed() throws Exception {
        View tile = desktopTile(launcher, CleanMemoryLayer.class);
        // 75 is 3072 of 4096 MB in use.
        assertEquals(75, ((ProgressImageView) tile.findViewById(R.id.clean_memory_progress)).getProgress());
        clean(tile);
        assertEquals("com.example.music", activities.getBackgroundPackage());
        // The expected text is formatted with the same helper as the size, so the test does not
        // depend on number format.
        assertEquals(ad.mobo.base.BaseUtil.formatFileSize(512 * MB), ShadowToast.getTextOfLatestToast());
        assertEquals(62, ((ProgressImageView) tile.findViewById(R.id.clean_memory_progress)).getProgress());
    }

    @Test
    @Config(qualifiers = "+de")
    public void whiteListedAppsAreKeptAlive() throws Exception {
        // The white list lives in the default shared preferences file, named after the package
        // plus "_preferences".
        launcher.getSharedPreferences(launcher.getPackageName() + "_preferences", Context.MODE_PRIVATE).edit()
                .putString("clean_white_list", "com.example.music").commit();
        clean(desktopTile(launcher, CleanMemoryLayer.class));
        // With music spared, mail is the last package killed.
        assertEquals("com.example.mail", activities.getBackgroundPackage());
    }

    @Test
    public void withTheNewAnimationTheTileOpensTheResultScreen() throws Exception {
        // Sets the switch as if fetched from the server, so the tap hands over to the result
        // screen instead of cleaning in place.
        ServerConfigTest.switchesFetched("clean_new_animation");
        View tile = desktopTile(launcher, CleanMemoryLayer.class);
        tile.findViewById(R.id.clean_memory_button).performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(MemoryCleanAdActivity.class.getName(), started.getComponent().getClassName());
    }
}
