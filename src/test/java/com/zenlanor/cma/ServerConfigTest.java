/*
 * Starts the launcher against the stub server before each test. The tests then check what came
 * back: the feature switches, the remote contact link in settings, the upgrade check run by a
 * scheduled alarm, and an analytics open event logged once. Each result is read through the part
 * that uses it: SwitchService, the settings list, the shown dialogs, or the log tagged GAv4.
 * switchesFetched is public for other tests that need a switch on. It polls for the switch, then
 * clears SwitchService's singleton, so the next getInstance builds it again.
 */
package com.zenlanor.cma;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.VirtualEntryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * What the launcher asks its servers at start: the feature switches, the remote config, the upgrade
 * check, and the analytics open event; each read back by the part that asks it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    /**
     * Waits for the switches that the application asked the switch server for at its start, with this one
     * on among them; the switch service is then built again from them, as the next start builds it.
     */
    public static void switchesFetched(String tag) throws Exception {
        // Up to 30 settles, stopping as soon as the last fetched config has the tag on.
        for (int i = 0; i < 30 && (SwitchService.getLastConfig() == null || !SwitchService.getLastConfig().isSwitchOn(tag)); i++) {
            StartApp.settle();
        }
        // With the tag as the message, a failure names the missing switch.
        assertTrue(tag, SwitchService.getLastConfig() != null && SwitchService.getLastConfig().isSwitchOn(tag));
        // Clears the private static sInstance by reflection; renaming that field breaks this.
        java.lang.reflect.Field instance = SwitchService.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Before
    public void startHome() throws Exception {
        // Routes Robolectric's log output to standard out.
        ShadowLog.stream = System.out;
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        StartApp.start(StartApp.homeActivity());
        StartApp.settle();
    }

    @Test
    public void switchesAreFetchedAtStartAndHonoured() {
        // A switch on from the server reads true, and an unknown tag reads false.
        assertTrue(SwitchService.getInstance().isSwitchOn(SwitchService.TAG_FOLDER_RECOMMEND));
        assertFalse(SwitchService.getInstance().isSwitchOn("no_such_switch"));
        // the theme switch is mirrored for the parts that read it from preferences
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("new_launcher", 0)
                .getBoolean("new_launcher_themes", false));
        // kept for the next start
        assertTrue(SwitchService.getLastConfig().isSwitchOn(SwitchService.TAG_NOTIFICATION_TOOLBAR));
    }

    @Test
    public void remoteConfigGivesTheSettingsContactLink() {
        // Built after startHome has settled, so the remote config fetched at start is already in
        // place.
        DesktopSettings settings = Robolectric.buildActivity(DesktopSettings.class).setup().get();
        ListView list = settings.findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof android.preference.Preference
                    && "contact_facebook".equals(((android.preference.Preference) item).getKey())) {
                // There is no break, so every row with this key is clicked; only the first started
                // activity is checked.
                list.performItemClick(null, i, i);
            }
        }
        Intent opened = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals("https://www.facebook.com/launcher.standin", opened.getDataString());
    }

    @Test
    public void upgradeAlarmChecksTheServerAndOffersTheUpgrade() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // The alarm scheduled during launcher start; sending its PendingIntent runs the check at
        // once.
        ShadowAlarmManager.ScheduledAlarm alarm = Shadows.shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        alarm.operation.send();
        Dialog shown = null;
        // Up to 20 settles for the server reply and the dialog that follows it.
        for (int i = 0; i < 20 && shown == null; i++) {
            StartApp.settle();
            shown = ShadowDialog.getLatestDialog();
        }
        assertTrue(shown instanceof DismissDialog);
        assertTrue(shown.isShowing());
    }

    @Test
    public void upgradeOfferIsShownOnceAndThenOnTheLauncherOpenNow() throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        android.app.PendingIntent check = Shadows.shadowOf(alarms).peekNextScheduledAlarm().operation;
        check.send();
        // The second send checks that a further check adds no dialog while an offer is up.
        check.send();
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) {
            StartApp.settle();
        }
        // One more settle, so that a late second dialog would be counted below.
        StartApp.settle();
        Dialog first = ShadowDialog.getLatestDialog();
        // Two checks on the same launcher show one offer.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        first.dismiss();

        // The launcher starts again; the next offer is a dialog of the new launcher.
        android.app.Activity home = StartApp.start(StartApp.homeActivity());
        check.send();
        // The dismissed first dialog stays the latest until the new one appears, hence the wait
        // for isShowing.
        for (int i = 0; i < 20 && !ShadowDialog.getLatestDialog().isShowing(); i++) {
            StartApp.settle();
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        // The dialog's context wraps the newly started home activity, so the offer belongs to the
        // launcher now open; the cast throws if the context is not a ContextWrapper.
        assertEquals(home, ((android.content.ContextWrapper) shown.getContext()).getBaseContext());
    }

    @Test
    public void openEventIsSentOnceFromTheAppIcon() {
        Intent icon = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(RuntimeEnvironment.getApplication(), VirtualEntryActivity.class));
        // Two launches from the icon; only one open event may be logged.
        Robolectric.buildActivity(VirtualEntryActivity.class, icon).setup();
        Robolectric.buildActivity(VirtualEntryActivity.class, icon).setup();
        // Counts the GAv4 log lines whose message contains "Open app".
        long hits = ShadowLog.getLogsForTag("GAv4").stream().filter(l -> l.msg.contains("Open app")).count();
        assertEquals(1, hits);
    }
}
