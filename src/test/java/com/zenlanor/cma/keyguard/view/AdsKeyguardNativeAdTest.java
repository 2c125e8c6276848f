/*
 * Brings the lock up the way a device does: a boot broadcast, the KeyguardService start taken from
 * the started-service queue, then screen-off. The "ad_lock" switch is fetched and the locker
 * switch turned on first. The last child of the lock's info area must be a native ad view whose
 * headline is "Sponsored" and whose content view is visible. After layout, its bottom edge must
 * not pass the top of the torch button. The After hook destroys the static service instance so a
 * failed assertion does not leave it for later tests.
 */
package com.zenlanor.cma.keyguard.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.ServerConfigTest;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.keyguard.KeyguardService;
import com.zenlanor.cma.keyguard.KeyguardServiceTest;
import com.zenlanor.cma.keyguard.KeyguardUnlockTest;
import com.zenlanor.cma.keyguard.activity.KeyguardDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The lock screen's native ad (AdMob's content or app-install ad), with the switch server's "ad_lock" on. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsKeyguardNativeAdTest {

    @After
    public void stopService() {
        // `instance` is static and stays null when no service was created, as when the test fails
        // before the service is built.
        if (KeyguardService.instance != null) {
            KeyguardService.instance.onDestroy();
        }
    }

    @Test
    public void lockShownOnScreenOffShowsItsNativeAd() throws Exception {
        KeyguardServiceTest helper = new KeyguardServiceTest();
        helper.newUser();
        ServerConfigTest.switchesFetched("ad_lock");
        PreferencesManager.getInstance().setLockerSwitch(true);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric records service starts instead of running them, so the boot broadcast only
        // queues the KeyguardService start picked out below.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();
        Intent started;
        // Skips other started services, and starts without a component, until the KeyguardService
        // one; if none is queued, `getNextStartedService` returns null and the loop condition
        // throws.
        do {
            started = Shadows.shadowOf(app).getNextStartedService();
        } while (started.getComponent() == null || !KeyguardService.class.getName().equals(started.getComponent().getClassName()));
        // Builds the service from the recorded intent and runs its start command with flags 0 and
        // start id 1.
        Robolectric.buildService(KeyguardService.class, started).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        // The lock is taken as the latest dialog shown; the cast fails if another dialog was shown
        // after it.
        KeyguardDialog lock = (KeyguardDialog) ShadowDialog.getLatestDialog();
        StartApp.settle();

        ViewGroup info = lock.findViewById(R.id.keyguard_info);
        View ad = info.getChildAt(info.getChildCount() - 1);
        assertTrue(ad instanceof KeyguardNativeAdView);
        assertEquals("Sponsored", ((TextView) ad.findViewById(R.id.ad_content_headline)).getText().toString());
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_view_content).getVisibility());
        // The ad stays whole above the buttons at the bottom of the lock.
        KeyguardUnlockTest.layOut(lock.getWindow().getDecorView());
        int[] adAt = new int[2];
        int[] buttonAt = new int[2];
        ad.getLocationOnScreen(adAt);
        lock.findViewById(R.id.cmlocker_secure_item_torch_btn).getLocationOnScreen(buttonAt);
        // The ad's bottom (screen top plus height) must sit at or above the button's screen top:
        // touching is allowed, overlap is not.
        assertTrue(adAt[1] + ad.getHeight() <= buttonAt[1]);
    }
}
