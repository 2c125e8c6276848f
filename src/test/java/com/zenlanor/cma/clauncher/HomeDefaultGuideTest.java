/*
 * Builds the settings activity, finds its settings fragment and calls the default-home
 * preference's change listener with true, then checks the toast the handler shows.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;

import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Ticking "default home screen" in the settings shows the guide (a toast on this Android version). */
@RunWith(RobolectricTestRunner.class)
public class HomeDefaultGuideTest {

    @Test
    public void choosingTheDefaultHomeShowsTheGuide() {
        DesktopSettings settings = Robolectric.buildActivity(DesktopSettings.class).setup().get();
        // Runs the main-thread work left pending by setup before the fragment is looked up.
        ShadowLooper.idleMainLooper();
        DesktopSettings.SettingsFragment fragment = (DesktopSettings.SettingsFragment)
                settings.getSupportFragmentManager().findFragmentById(R.id.fragment_framelayout);
        Preference preference = fragment.findPreference("set_default_desktop");
        // Calling the listener directly tests only the handler's reaction, not the preference's
        // click and storage path.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, true);
        assertEquals(settings.getString(R.string.launch_default_home_too_old, settings.getString(R.string.app_name)),
                ShadowToast.getTextOfLatestToast());
    }
}
