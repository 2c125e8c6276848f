package com.zenlanor.cma.appsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * App search as the drawer's "Search apps" opens it: typing part of a name lists the matching
 * apps, a tap starts one; a name that matches nothing says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSearchTest {
    private ActivityAppsSearch search;

    @Before
    public void openSearchFromDrawer() throws Exception {
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        launcher.onClickAllAppsButton(null);
        launcher.findViewById(R.id.drawer_search).performClick();
        Intent intent = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(ActivityAppsSearch.class.getName(), intent.getComponent().getClassName());
        search = Robolectric.buildActivity(ActivityAppsSearch.class, intent).setup().get();
    }

    private void type(String text) {
        search.searchInput.setText(text);
        StartApp.settle();
    }

    @Test
    public void typedNameListsMatchesAndTapLaunches() {
        type("ma");
        // "Mail" and "Maps" start with it.
        assertEquals(2, search.suggestAdapter.getCount());
        View row = search.suggestAdapter.getView(0, null, search.resultList);
        assertEquals("Mail", ((TextView) row.findViewById(R.id.label)).getText().toString());
        search.suggestAdapter.onItemClick(null, row, 0, 0);
        Intent started = Shadows.shadowOf(search).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.mail", started.getComponent().getPackageName());
    }

    @Test
    public void nameWithoutMatchShowsEmptyView() {
        type("zz");
        assertEquals(0, search.suggestAdapter.getCount());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        assertEquals(search.getString(R.string.empty_search_view),
                ((TextView) search.findViewById(R.id.empty_text)).getText().toString());
    }
}
