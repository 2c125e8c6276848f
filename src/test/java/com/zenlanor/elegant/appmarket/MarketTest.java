/*
 * Opens the market activity from its launcher component with sample apps installed. It checks the
 * content loaded from the market server and the manager tab. After settling, the banner pager and
 * the first tab's list hold the server's items. The manager tab's rows are built one at a time
 * from its adapter until the Calendar row turns up. That row's open button must start a
 * main-action intent, and its delete button an uninstall intent for the package that open started.
 */
package com.zenlanor.elegant.appmarket;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The market, opened from its launcher icon: the banner carousel and the launcher list from the market
 * server, and the manager tab's installed apps, opened and uninstalled from their row.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketTest {

    @Test
    public void marketShowsBannersListsAndManagesInstalledApps() throws Exception {
        StartApp.installSampleApps();
        MarketActivity market = (MarketActivity) StartApp.start(new ComponentName(
                RuntimeEnvironment.getApplication(), MarketActivity.class));
        StartApp.settle();
        assertEquals(3, ((ViewPager) market.findViewById(R.id.ads_viewpager)).getAdapter().getCount());
        // fragments[0] is the launcher list tab and fragments[3] the manager tab, by their order
        // in the activity's array.
        AppListFragment launchers = (AppListFragment) market.fragments[0];
        ListView list = (ListView) launchers.getView().findViewById(R.id.tab_content);
        assertEquals("Launcher Blue", ((com.zenlanor.elegant.model.BannerItem) list.getAdapter().getItem(0)).title);

        ListView installed = (ListView) market.fragments[3].getView().findViewById(R.id.manager_tab_list);
        View row = null;
        // getView with a null convertView inflates a new row for each index, so the found row is a
        // standalone view outside the list, yet its buttons still reach the market through their
        // listeners.
        for (int i = 0; i < installed.getAdapter().getCount() && row == null; i++) {
            View v = installed.getAdapter().getView(i, null, installed);
            if ("Calendar".equals(((TextView) v.findViewById(R.id.manager_title)).getText().toString())) {
                row = v;
            }
        }
        row.findViewById(R.id.manager_app_open).performClick();
        Intent opened = Shadows.shadowOf(market).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, opened.getAction());
        row.findViewById(R.id.manager_app_delete).performClick();
        Intent uninstall = Shadows.shadowOf(market).getNextStartedActivity();
        // For a package p, the uninstall data must read "package:p", tying the delete to the app
        // that open started.
        assertEquals("package:" + opened.getComponent().getPackageName(), uninstall.getDataString());
    }
}
