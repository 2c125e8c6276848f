package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.menu.ControlCenterMenuTest;
import com.zenlanor.cma.clauncher.menu.SettingsShortcutMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The launcher settings hub, reached from the home screen through the control centre. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsHubTest {

    /** The activity that the last start asked for, created as Android would. */
    static Activity next(Activity from) {
        Intent last = lastStarted(from);
        assertNotNull("nothing started", last);
        try {
            return Robolectric.buildActivity(Class.forName(last.getComponent().getClassName()).asSubclass(Activity.class), last)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The last intent that the app asked to start. */
    static Intent lastStarted(Activity from) {
        // The newest comes first; the older ones are dropped.
        Intent last = Shadows.shadowOf(from.getApplication()).getNextStartedActivity();
        Shadows.shadowOf(from.getApplication()).clearNextStartedActivities();
        return last;
    }

    /** Taps the preference with the key in the activity's preference list. */
    static void tap(Activity activity, String key) {
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
                list.performItemClick(null, i, 0);
                StartApp.settle();
                return;
            }
        }
        throw new AssertionError("no preference " + key);
    }

    /** Home screen, control centre, quick settings, launcher settings. */
    static DesktopSettings openHub() throws Exception {
        ControlCenterMenuTest.freshStart();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        ControlCenterMenuTest.open(launcher);
        launcher.findViewById(R.id.control_center_settings).performClick();
        SettingsShortcutMenu menu = (SettingsShortcutMenu) next(launcher);
        menu.findViewById(R.id.flow_layout).performClick();
        return (DesktopSettings) next(menu);
    }

    @Test
    public void eachEntryOfTheHubOpensItsScreen() throws Exception {
        DesktopSettings hub = openHub();
        String[][] entries = {
                {"appearance_settings", AppearanceActivity.class.getName()},
                {"control_center", ControlCenterActivity.class.getName()},
                {"notification_bubble", NotificationActivity.class.getName()},
                {"cutout_setting", CutoutActivity.class.getName()},
                {"user_grade", com.zenlanor.cma.RateUsActivity.class.getName()},
                {"user_feedback", com.zenlanor.cma.clauncher.UserFeedBack.class.getName()},
                {"about_desktop", com.zenlanor.cma.clauncher.AboutDesktop.class.getName()},
        };
        for (String[] entry : entries) {
            tap(hub, entry[0]);
            assertEquals(entry[0], entry[1], lastStarted(hub).getComponent().getClassName());
        }
        tap(hub, "advanced");
        Intent general = lastStarted(hub);
        assertEquals(AdvancedActivity.class.getName(), general.getComponent().getClassName());
        assertEquals(1002, general.getIntExtra("advanced_item", 0));
        // Default launcher (this app is the only home app, so it is ticked): unticked, then ticked again,
        // the system's home app choice opens.
        tap(hub, "set_default_desktop");
        tap(hub, "set_default_desktop");
        assertEquals(android.provider.Settings.ACTION_HOME_SETTINGS, lastStarted(hub).getAction());
        // Private apps and the upgrade are purchases: unpaid, the offer opens.
        tap(hub, "user_upgrade");
        assertEquals(1006, lastStarted(hub).getIntExtra("inapp_buy", 0));
    }
}
