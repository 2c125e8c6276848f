/*
 * Drives app search the way a user reaches it. Setup installs the sample apps, starts the
 * launcher, opens the drawer, taps its search entry and builds the search activity from the intent
 * that tap produced. Tests type through a helper that settles pending work before the adapter is
 * read. They then check the match count, the empty view, a launch, an add-to-desktop result handed
 * back to the launcher, and that clearing the query removes highlighting. The started intent is
 * kept in a field so tests can rebuild the activity from it or return a result against it.
 */
package com.zenlanor.cma.appsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.ShortcutInfo;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.Workspace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * App search as the drawer's "Search apps" opens it: typing part of a name lists the matching
 * apps, a tap starts one, "+" puts one on the desktop; a name that matches nothing says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppSearchTest {
    /**
     * Built from the intent the drawer's button actually fired, not from a hand-made one.
     */
    private ActivityAppsSearch search;
    private Launcher launcher;
    /**
     * Reused to set up a second activity for the rotation check and as the request when the add
     * result is delivered back to the launcher.
     */
    private Intent searchIntent;

    @Before
    public void openSearchFromDrawer() throws Exception {
        StartApp.installSampleApps();
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        // The search entry is clicked only after the drawer has been opened, as a user would do
        // it.
        launcher.onClickAllAppsButton(null);
        launcher.findViewById(R.id.drawer_search).performClick();
        // Robolectric records the start request without launching anything, so the activity is
        // built from this intent on the next lines.
        searchIntent = Shadows.shadowOf(launcher).getNextStartedActivity();
        // Fails early if the drawer's button no longer targets the search activity.
        assertEquals(ActivityAppsSearch.class.getName(), searchIntent.getComponent().getClassName());
        search = Robolectric.buildActivity(ActivityAppsSearch.class, searchIntent).setup().get();
    }

    private void type(String text) {
        search.searchInput.setText(text);
        // Settling lets any work scheduled by the text change finish before a test reads the
        // adapter.
        StartApp.settle();
    }

    @Test
    public void typedNameListsMatchesAndTapLaunches() {
        type("ma");
        // "Mail", "Maps" and the app's own "App Market" have a word that starts with it.
        assertEquals(3, search.suggestAdapter.getCount());
        // The assertions do not fix row order, so this scans rendered rows for the "Mail" label;
        // if no row said Mail the index would run past the list.
        int mail = 0;
        while (!"Mail".equals(((TextView) search.suggestAdapter.getView(mail, null, search.resultList)
                .findViewById(R.id.label)).getText().toString())) {
            mail++;
        }
        View row = search.suggestAdapter.getView(mail, null, search.resultList);
        // The handler is called directly with a rendered row and a null parent, so it has to get
        // the app from the row and position alone.
        search.suggestAdapter.onItemClick(null, row, mail, 0);
        Intent started = Shadows.shadowOf(search).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.example.mail", started.getComponent().getPackageName());
    }

    @Test
    public void nameWithoutMatchShowsEmptyView() {
        // "zz" is a prefix of no word in any sample app name.
        type("zz");
        assertEquals(0, search.suggestAdapter.getCount());
        assertEquals(View.VISIBLE, search.emptyView.getVisibility());
        assertEquals(search.getString(R.string.empty_search_view),
                ((TextView) search.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void rotationKeepsTheAppList() {
        // Taken before any typing, so this is the full app list.
        int all = search.suggestAdapter.getCount();
        // A second activity from the same intent is set up and recreated like a configuration
        // change; its count must equal the first screen's untyped count.
        ActivityController<ActivityAppsSearch> rotated = Robolectric.buildActivity(ActivityAppsSearch.class, searchIntent).setup().recreate();
        assertEquals(all, rotated.get().suggestAdapter.getCount());
    }

    @Test
    public void plusPutsTheAppOnTheDesktop() {
        // "not" is expected to leave the Notes app as row 0.
        type("not");
        View row = search.suggestAdapter.getView(0, null, search.resultList);
        // The row's add button ends the search with a result instead of starting the app.
        row.findViewById(R.id.add).performClick();
        ShadowActivity shadow = Shadows.shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Robolectric does not route results between activities, so the test hands the result to
        // the launcher with the original request intent.
        Shadows.shadowOf(launcher).receiveResult(searchIntent, shadow.getResultCode(), shadow.getResultIntent());
        StartApp.settle();
        int notes = 0;
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ViewGroup page = ((CellLayout) workspace.getChildAt(i)).getChildrenLayout();
            for (int j = 0; j < page.getChildCount(); j++) {
                Object tag = page.getChildAt(j).getTag();
                if (tag instanceof ShortcutInfo && "Notes".contentEquals(((ShortcutInfo) tag).title)) {
                    notes++;
                }
            }
        }
        // Two, not one: the added shortcut joins a Notes icon that must already be on the desktop
        // after startup.
        assertEquals(2, notes);
    }

    @Test
    public void clearingTheNameListsEveryAppAgainWithoutHighlight() {
        // Untyped count, used to check that an empty query lists everything again.
        int all = search.suggestAdapter.getCount();
        type("ma");
        assertEquals(3, search.suggestAdapter.getCount());
        type("");
        assertEquals(all, search.suggestAdapter.getCount());
        for (int i = 0; i < all; i++) {
            SpannableString label = new SpannableString(((TextView) search.suggestAdapter
                    .getView(i, null, search.resultList).findViewById(R.id.label)).getText());
            // no coloured characters left from the earlier "ma"
            for (ForegroundColorSpan span : label.getSpans(0, label.length(), ForegroundColorSpan.class)) {
                // A span still colouring characters would have start less than end; only empty
                // spans pass.
                assertEquals(label + " is highlighted", label.getSpanStart(span), label.getSpanEnd(span));
            }
        }
    }
}
