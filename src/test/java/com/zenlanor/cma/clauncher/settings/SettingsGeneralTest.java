/*
 * Robolectric tests of the General settings screen. It is an AdvancedActivity built from the
 * intent the hub starts for its advanced entry. That intent is kept so tests can rebuild the
 * screen to check what persisted, or pass a result back to the hub. Preferences are tapped through
 * SettingsHubTest.tap. Dialogs come either from the latest shown dialog or from managedDialog,
 * which runs the activity's own create and prepare callbacks. The tests cover reset, exit, stored
 * switches, the privacy password, the cleaner white list and the search engine.
 */
package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.FavoritesContract;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenuUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** General settings, opened from the hub: reset, privacy password, white list, search engine. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsGeneralTest {
    private DesktopSettings hub;
    private Intent generalIntent;
    private AdvancedActivity general;

    @Before
    public void openGeneral() throws Exception {
        hub = SettingsHubTest.openHub();
        SettingsHubTest.tap(hub, "advanced");
        generalIntent = SettingsHubTest.lastStarted(hub);
        general = Robolectric.buildActivity(AdvancedActivity.class, generalIntent).setup().get();
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Shows the managed dialog that the activity last asked for as Android does (onCreateDialog and
     * onPrepareDialog with a Bundle), which Robolectric's showDialog does not.
     */
    static Dialog managedDialog(Activity activity) {
        // The id is that of the activity's last showDialog call. onCreateDialog and
        // onPrepareDialog are protected, hence the reflection. Both get a null Bundle, and the
        // dialog from create is the one prepared and shown.
        int id = Shadows.shadowOf(activity).getLastShownDialogId();
        Dialog dialog = ReflectionHelpers.callInstanceMethod(activity, "onCreateDialog",
                ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, null));
        ReflectionHelpers.callInstanceMethod(activity, "onPrepareDialog", ClassParameter.from(int.class, id),
                ClassParameter.from(Dialog.class, dialog), ClassParameter.from(Bundle.class, null));
        dialog.show();
        return dialog;
    }

    @Test
    public void resetWipesTheDesktopAndRestartsTheLauncher() {
        SettingsHubTest.tap(general, "reset");
        // Clicking button1 in the reset dialog must finish General with RESULT_OK.
        managedDialog(general).findViewById(R.id.button1).performClick();
        StartApp.settle();
        assertTrue(general.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(general).getResultCode());

        // The result is passed to the hub by hand, because General was built directly rather than
        // through the hub. The hub's handling of it is what empties the favorites and schedules
        // the restart.
        Shadows.shadowOf(hub).receiveResult(generalIntent, Activity.RESULT_OK, null);
        StartApp.settle();
        Cursor c = hub.getContentResolver().query(FavoritesContract.CONTENT_URI, null, null, null, null);
        assertEquals(0, c.getCount());
        c.close();
        AlarmManager alarms = (AlarmManager) hub.getSystemService(Context.ALARM_SERVICE);
        // The restart alarm stands beside the launcher's weekly upgrade check.
        boolean restart = false;
        // Any scheduled alarm whose pending intent targets Launcher counts. Other alarms are
        // skipped, so the check does not depend on how many alarms exist.
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf(alarms).getScheduledAlarms()) {
            restart |= Launcher.class.getName().equals(Shadows.shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        assertTrue(restart);
    }

    @Test
    public void folderRecommendationsAndSearchNotificationSwitchesAreKept() {
        // Each switch is toggled once, then read back from its own store: the preferences manager
        // for one, the local notification manager for the other.
        SettingsHubTest.tap(general, "folder_apps_recommend");
        SettingsHubTest.tap(general, "set_notification_search");
        assertFalse(PreferencesManager.getInstance().isFolderAppsRecommend());
        assertFalse(com.zenlanor.cma.notification.local.LocalNotificationManager.getInstance().isSearchEnabled());
    }

    @Test
    public void theNotificationSwitchTurnedOffStaysOffWhenGeneralIsOpenedAgain() {
        SettingsHubTest.tap(general, "set_notification_switch");
        assertFalse(com.zenlanor.cma.notification.local.LocalNotificationManager.getInstance().isEnabled());
        // Opening General settings again keeps the stored choice.
        Robolectric.buildActivity(AdvancedActivity.class, generalIntent).setup();
        StartApp.settle();
        assertFalse(com.zenlanor.cma.notification.local.LocalNotificationManager.getInstance().isEnabled());
    }

    @Test
    public void exitEndsTheLauncherProcess() {
        SettingsHubTest.tap(general, "exit");
        managedDialog(general).findViewById(R.id.button1).performClick();
        StartApp.settle();
        // Robolectric records the kill request instead of ending the JVM. The check looks for a
        // kill of the id that myTid returns.
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myTid()));
    }

    @Test
    public void privacyPasswordIsSetOnlyWhenBothEntriesMatch() {
        SettingsHubTest.tap(general, "privacy");
        Dialog pin = managedDialog(general);
        EditText input = (EditText) pin.findViewById(R.id.privacy_dialog_input);
        // The PIN is entered twice in the same field. The first OK keeps the entry and the second
        // compares against it.
        input.setText("1234");
        pin.findViewById(R.id.privacy_dialog_ok).performClick();
        input.setText("4321");
        pin.findViewById(R.id.privacy_dialog_ok).performClick();
        // Mismatched: nothing is saved and the dialog asks again.
        assertEquals("", String.valueOf(PreferencesManager.getInstance().getPrivacyPassword()).replace("null", ""));
        assertEquals(View.VISIBLE, pin.findViewById(R.id.privacy_dialog_message).getVisibility());
        // After a mismatch the flow starts over, and two matching entries then store "1234".
        input.setText("1234");
        pin.findViewById(R.id.privacy_dialog_ok).performClick();
        input.setText("1234");
        pin.findViewById(R.id.privacy_dialog_ok).performClick();
        assertEquals("1234", PreferencesManager.getInstance().getPrivacyPassword());
    }

    @Test
    public void whiteListIsSavedForTheCleanerAndShownAgain() {
        SettingsHubTest.tap(general, "memory_clean_white_list");
        GridView apps = (GridView) managedDialog(general).findViewById(R.id.gridView);
        // The first app in the grid is clicked with its real row view so that it becomes selected.
        // The confirm button is looked up on the latest dialog.
        apps.performItemClick(apps.getAdapter().getView(0, null, apps), 0, 0);
        dialog().findViewById(R.id.confirm).performClick();
        StartApp.settle();
        // The list sits in the default shared preferences file, named after the package plus
        // "_preferences". It falls back to "" if the key is missing.
        String saved = general.getSharedPreferences(general.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                .getString("clean_white_list", "");
        assertFalse(saved.isEmpty());

        AdvancedActivity again = Robolectric.buildActivity(AdvancedActivity.class, generalIntent).setup().get();
        SettingsHubTest.tap(again, "memory_clean_white_list");
        TextView title = (TextView) managedDialog(again).findViewById(R.id.list_title);
        // The reopened dialog's title must contain the saved count. The title text doubles as the
        // failure message.
        assertTrue(title.getText().toString(), title.getText().toString().contains("1"));
    }

    @Test
    public void theChosenSearchEngineMakesTheSearchUrl() {
        SettingsHubTest.tap(general, "search_engine_settings");
        ListView engines = (ListView) dialog().findViewById(R.id.select_dialog_listview);
        // The dialog row is located through getAvailableEngines, so the dialog's rows are taken to
        // follow that list's order.
        int google = SearchMenuUtils.getAvailableEngines(general).indexOf(SearchMenuUtils.SearchEngine.Google);
        engines.performItemClick(null, google, 0);
        // The stored choice sets the prefix, which ends at "q=" and carries no query.
        assertEquals("https://www.google.com/search?q=", SearchMenuUtils.getSearchUrlPrefix(general));
    }
}
