/*
 * Starts the launcher as a new user and finds the welcome screen among the activities it launched,
 * then builds that screen from the same intent. With the theme box unchecked, the agree tap must
 * record approval and finish the screen. A second launcher start must then no longer launch it.
 */
package com.zenlanor.cma.welcomeActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** A new user's first start shows the welcome and terms screen; agreeing closes it for good. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhatsnewsTest {

    @Test
    public void firstStartShowsTermsAndAgreeingRecordsItOnce() throws Exception {
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        Intent welcome = startedWelcome(launcher);
        assertNotNull(welcome);

        Whatsnews activity = Robolectric.buildActivity(Whatsnews.class, welcome).setup().get();
        ((CheckBox) activity.findViewById(R.id.theme_checkbox)).setChecked(false);
        // The smart locker switch is checked to be off before agreeing.
        assertFalse(TrendingManager.getInstance().isSmartLockerSwitchOn());
        activity.findViewById(R.id.ok).performClick();
        StartApp.settle();
        assertTrue(PreferencesManager.getInstance().isUxApproveAllowed());
        assertTrue(activity.isFinishing());

        // The second start reads the approval recorded above, so a null here shows that the record
        // outlives the first launcher.
        assertNull(startedWelcome((Launcher) StartApp.start(StartApp.homeActivity())));
    }

    /**
     * Drains the launcher's started activities in order and returns the first intent aimed at the
     * welcome screen, or null if there is none. Other activities launched at start are skipped,
     * and drained intents are gone for later calls.
     */
    private static Intent startedWelcome(Launcher launcher) {
        for (Intent i; (i = Shadows.shadowOf(launcher).getNextStartedActivity()) != null; ) {
            if (Whatsnews.class.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
