/*
 * Sends the store's install referrer broadcast to the app and checks that the referrer is saved
 * exactly as received. After the broadcast is handled on the main looper, a package named by the
 * referrer's utm_medium is installed. The intro theme must stay unset until the user taps agree on
 * the welcome screen. That tap then marks it applied and finishes the screen.
 */
package com.zenlanor.cma.welcomeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.referrer.ReferrerStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The install referrer that the store broadcasts is stored, and its utm_medium, when it names an installed theme
 * app, counts as the intro theme when the user agrees to the terms (no intro slides).
 */
@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

    @Test
    public void storedReferrerNamesTheInstalledThemeOnAgree() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        String referrer = "utm_source%3Dgoogle-play%26utm_medium%3Dcom.example.theme.blue";
        // setPackage makes the broadcast explicit to this app, so only its own receiver gets it.
        context.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName())
                .putExtra("referrer", referrer));
        // Robolectric queues broadcast delivery on the main looper; idling it runs the receiver
        // before the store is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(referrer, ReferrerStore.getInstance(context).getReferrer());
        PackageInfo theme = new PackageInfo();
        theme.packageName = "com.example.theme.blue";
        Shadows.shadowOf(context.getPackageManager()).installPackage(theme);
        // Having the theme package installed is not enough by itself; only the agree tap below
        // applies it.
        assertFalse(PreferencesManager.getInstance().isIntroThemeApplied());

        Whatsnews activity = Robolectric.buildActivity(Whatsnews.class).setup().get();
        activity.findViewById(R.id.ok).performClick();
        StartApp.settle();
        assertTrue(PreferencesManager.getInstance().isIntroThemeApplied());
        assertTrue(activity.isFinishing());
    }
}
