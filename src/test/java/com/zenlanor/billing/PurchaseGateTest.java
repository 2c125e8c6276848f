/*
 * Exercises the no-ads purchase gate from the settings list, the in-app offer screen, the pro
 * guide and the app drawer. By default nothing is owned. Gated entries start InAppActivity with an
 * inapp_buy code, and buy buttons end in error toasts; whether the store package is installed
 * decides which toast shows. One test swaps in PaidBillingShadow, which answers as owned, and then
 * the privacy entry shows its dialog instead of an offer. start builds an activity from a class
 * name and settles queued work before returning.
 */
package com.zenlanor.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.IOSProGuideActivity;
import com.zenlanor.cma.ads.InAppActivity;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.settings.PrivacyDialog;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The no-ads purchase: the offer screens, the store refusing, and the settings entries that sell it,
 * gated by the purchase state (unpaid on this machine, paid only where a test shadow says so).
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseGateTest {
    /**
     * Package set on the component of every intent that start builds.
     */
    private static final String PKG = "com.melbetor.xs.launcher.ios12.theme";

    /** Test code only: Google Play answering that the no-ads item is owned. */
    @Implements(BillingHelper.class)
    public static class PaidBillingShadow {
        /**
         * Reports the purchase as owned for any sku by posting onPurchased to the main looper, so
         * the callback runs later, at a settle, not inside the call. The test using this also
         * lists this package under instrumentedPackages, which Robolectric needs before it can
         * shadow a non-framework class.
         */
        @Implementation
        protected void checkPurchase(String sku, final PurchaseListener listener) {
            new Handler(Looper.getMainLooper()).post(listener::onPurchased);
        }
    }

    /**
     * Reuses the given intent when there is one, so extras such as inapp_buy carry over. activity
     * is a fully qualified class name loaded by reflection; asSubclass throws ClassCastException
     * if that class is not an Activity.
     */
    private Activity start(String activity, Intent extras) throws Exception {
        Intent intent = extras == null ? new Intent() : extras;
        intent.setComponent(new ComponentName(PKG, activity));
        Activity started = Robolectric.buildActivity(Class.forName(activity).asSubclass(Activity.class), intent)
                .setup().get();
        StartApp.settle();
        return started;
    }

    /**
     * Registers the store's package with the shadow package manager; the upgrade test taps buy
     * once before this and once after.
     */
    private void installPlayStore() {
        PackageInfo play = new PackageInfo();
        play.packageName = "com.android.vending";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(play);
    }

    /** Taps the settings entry whose preference key is given. */
    private static void tapEntry(DesktopSettings settings, String key) {
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference
                    && key.equals(((android.preference.Preference) item).getKey())) {
                list.performItemClick(null, i, i);
                StartApp.settle();
                return;
            }
        }
        throw new AssertionError("no entry " + key);
    }

    @Test
    public void upgradeEntryUnpaidOpensOfferAndStoreRefusalIsReported() throws Exception {
        DesktopSettings settings = (DesktopSettings) start(DesktopSettings.class.getName(), null);
        tapEntry(settings, "user_upgrade");
        Intent offer = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), offer.getComponent().getClassName());
        // Each gated entry passes its own code; getIntExtra gives 0 when the extra is absent, so a
        // missing code fails here.
        assertEquals(1006, offer.getIntExtra("inapp_buy", 0));

        Activity inApp = start(InAppActivity.class.getName(), offer);
        TextView buy = inApp.findViewById(com.zenlanor.cma.clauncher.R.id.no_ads_button);
        buy.performClick();
        // Without the store installed, the error toast is already shown when the click returns.
        assertEquals(inApp.getString(com.zenlanor.cma.clauncher.R.string.play_store_error),
                ShadowToast.getTextOfLatestToast());
        installPlayStore();
        buy.performClick();
        // With the store present, the purchase attempt finishes only after queued work runs.
        StartApp.settle();
        assertEquals(inApp.getString(com.zenlanor.cma.clauncher.R.string.in_app_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proGuideOfferReportsUnfinishedPurchase() throws Exception {
        installPlayStore();
        Activity guide = start(IOSProGuideActivity.class.getName(), null);
        TextView buy = guide.findViewById(com.zenlanor.cma.clauncher.R.id.pro_guide_buy);
        // Before any purchase, the button shows the price string.
        assertEquals(guide.getString(com.zenlanor.cma.clauncher.R.string.action_price), buy.getText().toString());
        buy.performClick();
        StartApp.settle();
        assertEquals(guide.getString(com.zenlanor.cma.clauncher.R.string.no_ads_pay_failed),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyEntryUnpaidOffersPurchase() throws Exception {
        DesktopSettings settings = (DesktopSettings) start(DesktopSettings.class.getName(), null);
        tapEntry(settings, "privacy");
        Intent offer = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(1005, offer.getIntExtra("inapp_buy", 0));
    }

    @Test
    public void drawerHiddenAppsUnpaidOffersPurchase() throws Exception {
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        // Opens the all-apps drawer, so its hidden-apps button exists.
        launcher.onClickAllAppsButton(null);
        launcher.findViewById(com.zenlanor.cma.clauncher.R.id.drawer_hidden_apps).performClick();
        StartApp.settle();
        // No privacy view was made: the unpaid tap starts the offer instead.
        assertTrue(launcher.getPrivacyView() == null);
        Intent offer = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(InAppActivity.class.getName(), offer.getComponent().getClassName());
        assertEquals(1005, offer.getIntExtra("inapp_buy", 0));
    }

    @Test
    @Config(shadows = PaidBillingShadow.class, instrumentedPackages = "com.zenlanor.billing")
    public void paidStateLiftsPrivacyGate() throws Exception {
        DesktopSettings settings = (DesktopSettings) start(DesktopSettings.class.getName(), null);
        tapEntry(settings, "privacy");
        // null here means that no offer screen was started.
        assertTrue(Shadows.shadowOf(settings).getNextStartedActivity() == null);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        assertTrue(shown instanceof PrivacyDialog);
    }
}
