/*
 * Installs the sample apps, starts the launcher and opens advanced settings with item 1002. It
 * then calls the private onCreateDialog(int, Bundle) with dialog id 2005 through reflection,
 * because Robolectric's showDialog skips that method. The picker in the dialog must list 16 apps;
 * Clock and Music are tapped, confirm is clicked, and the comma-separated package list is read
 * from the default shared preferences file.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.settings.AdvancedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The multi-select app picker (SelectAppList) as the memory-clean white list of the general
 * settings shows it: tapped apps are selected and confirm saves them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerAppPickerTest {

    @Test
    public void pickedAppsAreSaved() throws Exception {
        StartApp.installSampleApps();
        StartApp.start(StartApp.homeActivity());
        Intent intent = new Intent().putExtra("advanced_item", 1002);
        AdvancedActivity settings = Robolectric.buildActivity(AdvancedActivity.class, intent).setup().get();
        // As the white-list preference's showDialog builds it (Robolectric's showDialog skips
        // onCreateDialog(int, Bundle)).
        java.lang.reflect.Method create = AdvancedActivity.class.getDeclaredMethod("onCreateDialog", int.class,
                android.os.Bundle.class);
        create.setAccessible(true);
        // The bundle argument is null, so the dialog has to be built from the id alone.
        android.app.Dialog dialog = (android.app.Dialog) create.invoke(settings, 2005, null);
        dialog.show();
        StartApp.settle();
        // The picker is looked up by class among the dialog's views.
        SelectAppList picker = (SelectAppList) StartApp.find(dialog.getWindow().getDecorView(), SelectAppList.class);
        GridView grid = (GridView) picker.findViewById(R.id.gridView);
        ListAdapter adapter = grid.getAdapter();
        // Sixteen is the number of cells the picker shows for the sample apps.
        assertEquals(16, adapter.getCount());
        for (int p = 0; p < adapter.getCount(); p++) {
            View cell = adapter.getView(p, null, grid);
            String title = ((TextView) cell.findViewById(R.id.title)).getText().toString();
            if (title.equals("Clock") || title.equals("Music")) {
                grid.performItemClick(cell, p, p);
            }
        }
        assertEquals(2, picker.getSelectCount());
        picker.findViewById(R.id.confirm).performClick();
        // Waits real time before reading the preference; a save that took longer than this would
        // fail the check.
        Thread.sleep(300);
        assertEquals("com.example.clock,com.example.music",
                settings.getSharedPreferences(settings.getPackageName() + "_preferences", 0).getString("clean_white_list", null));
    }
}
