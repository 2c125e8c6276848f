/*
 * Drives the drawer's hidden-apps screen through real clicks on a started launcher, with the
 * billing shadow marking the no-ads item as owned. The @Before method opens the screen, passes its
 * first-use page and sets the PIN 1234 by typing it twice. Each test therefore starts with a
 * stored PIN and the app list open. The launcher and its PrivacyView are kept in fields, which
 * type and appList read. A null from appList means the list is not showing in the privacy view.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.zenlanor.billing.PurchaseGateTest;
import com.zenlanor.cma.PreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Hidden apps, once the no-ads item is owned (the test shadow; unpaid, PurchaseGateTest): the drawer's
 * "Hidden apps" asks for a new PIN on the first open, then shows the hidden apps; apps picked there leave
 * the drawer. A wrong PIN keeps the list closed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PurchaseGateTest.PaidBillingShadow.class, instrumentedPackages = "com.zenlanor.billing")
public class DrawerPrivacyTest {
    /**
     * Indexed by digit value, so type() maps the character '7' to DIGITS[7], which is R.id.seven.
     */
    private static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five,
            R.id.six, R.id.seven, R.id.eight, R.id.nine};
    private Launcher launcher;
    private PrivacyView privacy;

    @Before
    public void openHiddenApps() throws Exception {
        StartApp.installSampleApps();
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        // Opens the drawer directly, without a clicked view.
        launcher.onClickAllAppsButton(null);
        launcher.findViewById(R.id.drawer_hidden_apps).performClick();
        StartApp.settle();
        privacy = launcher.getPrivacyView();
        assertEquals(View.VISIBLE, privacy.getVisibility());
        // The first open explains the feature; its button leads to the PIN pad.
        privacy.findViewById(R.id.btn_reset).performClick();
        StartApp.settle();
        // The first entry sets the PIN and the second confirms it; 1234 is stored only after both.
        type("1234");
        type("1234");
        assertEquals("1234", PreferencesManager.getInstance().getPrivacyPassword());
    }

    private void type(String pin) {
        for (char c : pin.toCharArray()) {
            privacy.findViewById(DIGITS[c - '0']).performClick();
        }
        // The looper settles once, after the whole PIN is entered, so the pad acts on the full
        // entry.
        StartApp.settle();
    }

    private SelectAppList2 appList() {
        // Returns null while the privacy view holds no SelectAppList2, such as after a wrong PIN.
        return (SelectAppList2) StartApp.find(privacy, SelectAppList2.class);
    }

    @Test
    public void pickedAppsLeaveTheDrawer() {
        SelectAppList2 list = appList();
        assertNotNull(list);
        list.findViewById(R.id.add_item).performClick();
        StartApp.settle();
        GridView grid = (GridView) list.selectLayout.findViewById(R.id.select_gridview);
        ListAdapter adapter = grid.getAdapter();
        // Cells are built through the adapter rather than read from on-screen children, so
        // positions off the screen are reached too; only the cell labelled Maps is clicked.
        for (int p = 4; p < adapter.getCount(); p++) {
            View cell = adapter.getView(p, null, grid);
            if ("Maps".equals(((TextView) cell.findViewById(R.id.app_label)).getText().toString())) {
                grid.performItemClick(cell, p, p);
            }
        }
        list.selectLayout.findViewById(R.id.select_confirm).performClick();
        StartApp.settle();

        int icons = 0;
        for (int i = 0; i < launcher.appsCustomizeContent.getChildCount(); i++) {
            icons += ((PagedViewCellLayout) launcher.appsCustomizeContent.getChildAt(i)).getChildrenLayout().getChildCount();
        }
        // Fifteen icons remain across all drawer pages, and among all apps only Maps has hidden
        // set.
        assertEquals(15, icons);
        for (AppInfo app : launcher.getModel().allAppsList.data) {
            assertEquals(app.title.toString(), "Maps".contentEquals(app.title), app.hidden);
        }
    }

    @Test
    public void wrongPinKeepsHiddenAppsClosed() {
        // Back closes the privacy view, and the list goes with it.
        launcher.onBackPressed();
        assertEquals(View.GONE, privacy.getVisibility());
        assertTrue(appList() == null);
        launcher.findViewById(R.id.drawer_hidden_apps).performClick();
        StartApp.settle();
        // A second open asks for the stored PIN; 4321 does not match, so the warning shows and no
        // list appears.
        type("4321");
        TextView warning = (TextView) privacy.findViewById(R.id.warningTxt);
        assertEquals(View.VISIBLE, warning.getVisibility());
        assertEquals(launcher.getString(R.string.hint_pin_format_not_match), warning.getText().toString());
        assertTrue(appList() == null);
    }
}
