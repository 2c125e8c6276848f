/*
 * Robolectric tests of the appearance settings screen, opened through the SettingsHubTest helpers,
 * and of what its choices change on a relaunched home screen. openFromOverview goes through the
 * effects overview to the screen behind one of its keys. ticks reads each visible row's tick after
 * a layout pass. relaunch starts the launcher again and lays it out at 1080x1920, so workspace
 * pages have real sizes before they are inspected. The tests check a stored blur switch, a
 * five-row desktop grid, and the cube page turn.
 */
package com.zenlanor.cma.clauncher.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.Workspace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Appearance and its desktop grid and page effect screens, and what they change on the home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAppearanceTest {
    private AppearanceActivity appearance;

    @Before
    public void openAppearance() throws Exception {
        DesktopSettings hub = SettingsHubTest.openHub();
        SettingsHubTest.tap(hub, "appearance_settings");
        appearance = (AppearanceActivity) SettingsHubTest.next(hub);
    }

    /** The effects overview (mode 1003), then the screen behind its entry. */
    private AdvancedActivity openFromOverview(String key) {
        SettingsHubTest.tap(appearance, "effects_grid");
        Intent overviewIntent = SettingsHubTest.lastStarted(appearance);
        // The overview is recognised by its intent extra rather than by class, because the same
        // AdvancedActivity class also serves other screens.
        assertEquals(1003, overviewIntent.getIntExtra("advanced_item", 0));
        AdvancedActivity overview = Robolectric.buildActivity(AdvancedActivity.class, overviewIntent).setup().get();
        SettingsHubTest.tap(overview, key);
        return (AdvancedActivity) SettingsHubTest.next(overview);
    }

    /** The tick of each row as the list lays it out: a checked label, or a mark that draws a picture. */
    public static List<Boolean> ticks(ListView list, int mark) {
        // A ListView creates no child rows until it is laid out, so without this pass the loop
        // would find none.
        com.zenlanor.cma.keyguard.KeyguardUnlockTest.layOut(list.getRootView());
        List<Boolean> ticks = new ArrayList<Boolean>();
        // Only child rows, the ones on screen, are read, not the whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(mark);
            // A mark that is not a CheckedTextView is cast to ImageView and counts as ticked when
            // its current drawable is a BitmapDrawable. A mark of any other type throws
            // ClassCastException.
            ticks.add(v instanceof CheckedTextView ? ((CheckedTextView) v).isChecked()
                    : ((ImageView) v).getDrawable().getCurrent() instanceof BitmapDrawable);
        }
        return ticks;
    }

    private Launcher relaunch() throws Exception {
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return launcher;
    }

    @Test
    public void aSwitchIsKeptForThePartItGoverns() {
        // Blur starts on in this setup, so a single tap on its switch must leave it off.
        assertTrue(PreferencesManager.getInstance().isKeyLockDrawerBackgroundBlurEnabled());
        SettingsHubTest.tap(appearance, "drawer_background_blur_enabled");
        assertFalse(PreferencesManager.getInstance().isKeyLockDrawerBackgroundBlurEnabled());
    }

    @Test
    public void fiveRowsGiveTheDesktopPagesFiveRows() throws Exception {
        AdvancedActivity grid = openFromOverview("grid");
        ListView rows = (ListView) grid.findViewById(R.id.list);
        assertEquals(Arrays.asList(false, true), ticks(rows, R.id.label)); // the grid that the launcher set for this screen
        // A real row view is passed so the click handler receives one. The click finishes the
        // screen with RESULT_OK, and after a relaunch the first page has 5 rows.
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 0);
        assertTrue(grid.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(grid).getResultCode());
        Workspace workspace = relaunch().getWorkspace();
        assertEquals(5, ((CellLayout) workspace.getChildAt(0)).getCountY());
    }

    @Test
    public void theChosenPageEffectTurnsThePagesAsTheyScroll() throws Exception {
        AdvancedActivity effects = openFromOverview("effects");
        ListView list = (ListView) effects.findViewById(R.id.list);
        String[] keys = effects.getResources().getStringArray(R.array.effect_keys);
        // The cube row's position comes from the effect_keys array, so the list is taken to follow
        // that array's order. indexOf gives -1 if the key is absent.
        int cube = java.util.Arrays.asList(keys).indexOf("cube");
        assertTrue(ticks(list, R.id.label).contains(true)); // the effect in use
        list.performItemClick(list.getAdapter().getView(cube, null, list), cube, 0);
        // The stored effect is read back with an empty default.
        assertEquals("cube", PreferencesManager.getInstance().getEffectsSettings(""));

        Workspace workspace = relaunch().getWorkspace();
        // A scroll of half the workspace width leaves the view midway between pages 0 and 1. The
        // cube then turns page 0 by about -45 degrees and page 1 by about +45, with a 1-degree
        // tolerance.
        workspace.scrollTo(workspace.getWidth() / 2, 0);
        assertEquals(-45f, workspace.getChildAt(0).getRotationY(), 1f);
        assertEquals(45f, workspace.getChildAt(1).getRotationY(), 1f);
    }
}
