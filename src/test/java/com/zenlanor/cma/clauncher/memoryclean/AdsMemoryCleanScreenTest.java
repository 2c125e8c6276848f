/*
 * Follows the cleaner tile on the desktop to the memory-clean result screen and checks that its
 * native ad and its memory figure are filled in. The test sets up a new user, the stub server and
 * the sample apps. After the launcher starts, the clean_new_animation switch is marked as fetched.
 * The intent the tile starts is captured and built into the real activity, which is settled
 * repeatedly until its content has loaded.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.ServerConfigTest;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.cleanmemory.CleanMemoryTileTest;
import com.zenlanor.cma.cleanmemory.CleanMemoryLayer;
import com.zenlanor.cma.keyguard.KeyguardServiceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The memory-clean result screen that the cleaner tile opens: its progress, then its native ad. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsMemoryCleanScreenTest {

    @Test
    public void cleanerTileOpensResultScreenWithItsNativeAd() throws Exception {
        new KeyguardServiceTest().newUser();
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        ServerConfigTest.switchesFetched("clean_new_animation");
        View tile = CleanMemoryTileTest.desktopTile(launcher, CleanMemoryLayer.class);
        tile.findViewById(R.id.clean_memory_button).performClick();
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();

        MemoryCleanAdActivity screen = Robolectric.buildActivity(MemoryCleanAdActivity.class, started).setup().get();
        TextView title = screen.findViewById(R.id.native_menu_ad).findViewById(R.id.ad_title);
        // Settles at most 30 times and stops once the title has text and the close button is
        // visible, so a slow ad load gets several rounds but the loop cannot run forever.
        for (int i = 0; i < 30 && (title.getText().length() == 0 || screen.closeButton.getVisibility() != View.VISIBLE); i++) {
            StartApp.settle();
        }
        // The title is passed as the message, so a failure shows the text that did load.
        assertTrue(title.getText().toString(), title.getText().toString().startsWith("Promo "));
        assertTrue(screen.memoryText.getText().toString().endsWith("MB"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.custom_ad_container).getVisibility());
        // Pressing back on the loaded screen finishes it.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }
}
