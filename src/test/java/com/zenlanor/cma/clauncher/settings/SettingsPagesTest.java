/*
 * Robolectric tests of the hub's remaining screens, each opened from a fresh hub built in the
 * @Before step. Paid entries are checked only by the inapp_buy extra on the intent they start. The
 * notch screen is checked through the CutoutHelper instance's notchView field, read by reflection,
 * and the stored show_cutout flag. The about screen is checked by its version text and the page
 * loaded into its privacy WebView. Feedback is checked by its toasts and rate us by the store
 * intent.
 */
package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.zenlanor.cma.clauncher.AboutDesktop;
import com.zenlanor.cma.clauncher.ClauncherPrivacy;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.UserFeedBack;
import com.zenlanor.cma.clauncher.menu.cutout.CutoutHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


/** The hub's other screens: purchases, notch, about and privacy page, feedback, rate us. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPagesTest {
    private DesktopSettings hub;

    @Before
    public void openHub() throws Exception {
        hub = SettingsHubTest.openHub();
    }

    @Test
    public void musicPlayerChoiceAndBadgesArePurchases() {
        SettingsHubTest.tap(hub, "control_center");
        // The started screen is built by next() and then tapped. The offer is read as the intent
        // that screen last started.
        ControlCenterActivity controlCentre = (ControlCenterActivity) SettingsHubTest.next(hub);
        SettingsHubTest.tap(controlCentre, "control_center_music");
        assertEquals(1004, SettingsHubTest.lastStarted(controlCentre).getIntExtra("inapp_buy", 0));

        SettingsHubTest.tap(hub, "notification_bubble");
        NotificationActivity badges = (NotificationActivity) SettingsHubTest.next(hub);
        SettingsHubTest.tap(badges, "badges_app_icon");
        // Each paid entry starts its intent with its own inapp_buy value, so the value tells which
        // offer opened.
        assertEquals(1003, SettingsHubTest.lastStarted(badges).getIntExtra("inapp_buy", 0));

    }

    @Test
    public void theNotchSwitchShowsTheOverlay() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        SettingsHubTest.tap(hub, "cutout_setting");
        CutoutActivity cutout = (CutoutActivity) SettingsHubTest.next(hub);
        // The switch on the notch screen shares the key cutout_setting with the hub entry. While
        // the overlay is shown, notchView is non-null.
        SettingsHubTest.tap(cutout, "cutout_setting");
        assertNotNull(ReflectionHelpers.getField(CutoutHelper.getInstance(cutout), "notchView"));
        assertTrue(cutout.getSharedPreferences(cutout.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getBoolean("show_cutout", false));
        // Kept: the screen shows it switched on, and the launcher's next start shows the overlay.
        CutoutHelper.getInstance(cutout).hide();
        // Built with no intent, this second screen reads only the stored flag, so its first row
        // must come up checked.
        CutoutActivity again = (CutoutActivity) org.robolectric.Robolectric.buildActivity(CutoutActivity.class).setup().get();
        android.widget.ListView list = (android.widget.ListView) again.findViewById(android.R.id.list);
        assertTrue(((android.preference.CheckBoxPreference) list.getAdapter().getItem(0)).isChecked());
        // Hidden before the launcher start, so a non-null notchView afterwards shows that the
        // start itself brought the overlay back.
        CutoutHelper.getInstance(cutout).hide();
        StartApp.start(StartApp.homeActivity());
        assertNotNull(ReflectionHelpers.getField(CutoutHelper.getInstance(cutout), "notchView"));
        // Hidden at the end because the CutoutHelper instance outlives this test.
        CutoutHelper.getInstance(cutout).hide();
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPage() {
        SettingsHubTest.tap(hub, "about_desktop");
        AboutDesktop about = (AboutDesktop) SettingsHubTest.next(hub);
        assertTrue(((android.widget.TextView) about.findViewById(R.id.version)).getText().length() > 0);
        about.findViewById(R.id.privacy).performClick();
        ClauncherPrivacy page = (ClauncherPrivacy) SettingsHubTest.next(about);
        // The WebView is searched for in the whole decor view tree, wherever the layout places it.
        WebView web = (WebView) findWebView(page.getWindow().getDecorView());
        assertEquals("https://docs.example/terms", Shadows.shadowOf(web).getLastLoadedUrl());
    }

    private static android.view.View findWebView(android.view.View view) {
        // Depth-first in child order: returns the first WebView found, or null if the tree holds
        // none.
        if (view instanceof WebView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void feedbackReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
        // The server is started before the feedback screen opens, so it is already listening when
        // the send runs.
        stubserver.StubServer.start();
        SettingsHubTest.tap(hub, "user_feedback");
        UserFeedBack feedback = (UserFeedBack) SettingsHubTest.next(hub);
        // lastClickTime is static, so it is set back to 0 before each click rather than carrying
        // over from an earlier one.
        ReflectionHelpers.setStaticField(UserFeedBack.class, "lastClickTime", 0L);
        feedback.findViewById(R.id.btn_right).performClick();
        // Runs up to 20 settle rounds and stops as soon as any toast exists.
        for (int i = 0; i < 20 && ShadowToast.getTextOfLatestToast() == null; i++) {
            StartApp.settle();
        }
        assertEquals(feedback.getString(R.string.user_feedback_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.etMessage)).setText("The dock should hold five icons");
        ReflectionHelpers.setStaticField(UserFeedBack.class, "lastClickTime", 0L);
        feedback.findViewById(R.id.btn_right).performClick();
        // Runs up to 20 settle rounds until the screen finishes, which happens only once the send
        // has completed.
        for (int i = 0; i < 20 && !feedback.isFinishing(); i++) {
            StartApp.settle();
        }
        assertTrue(feedback.isFinishing());
        // The stand-in answers 200 only to a posted form with the app's package and a message.
        assertEquals(feedback.getString(R.string.user_feedback_sent), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateUsOpensTheStorePage() {
        // The home screen offered the rating once, at its first start.
        assertTrue(!com.zenlanor.cma.PreferencesManager.getInstance().isShowGradeGuide());
        SettingsHubTest.tap(hub, "user_grade");
        // The rating screen is built so its onCreate runs. The store intent it starts is read
        // afterwards.
        SettingsHubTest.next(hub);
        Intent store = SettingsHubTest.lastStarted(hub);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The market URI is built from the app's own package name.
        assertEquals("market://details?id=" + hub.getPackageName(), store.getDataString());
    }
}
