/*
 * Opens the browser twice. The first opening, with the trending switch fetched and the stub server
 * running, triggers the fetch, and the test waits until the manager's first term is "World Cup
 * Final". The second opening must show the trending container with eight terms, and tapping
 * position 2 closes the dialog and loads the Yahoo search for that term.
 */
package com.zenlanor.cma.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.zenlanor.cma.ServerConfigTest;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenuUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** Trending terms: fetched when the browser opens, shown in the search dialog, searched on a tap. */
@RunWith(RobolectricTestRunner.class)
public class SearchTrendingTest {

    /**
     * Same extras as the search notification's intent, without the new-task flag.
     */
    private static BrowserActivity openSearch() {
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("isSearch", true);
        return Robolectric.buildActivity(BrowserActivity.class, notification).setup().get();
    }

    @Test
    public void fetchedTermsAreShownNextTimeAndATapSearchesOne() throws Exception {
        stubserver.StubServer.start();
        ServerConfigTest.switchesFetched("trending_searches_clauncher");
        SearchMenuUtils.setCurrentEngine(SearchMenuUtils.SearchEngine.Yahoo);

        openSearch();
        // Reuses the bounded wait from the dialog test.
        SearchDialogTest.until("terms fetched", () ->
                "World Cup Final".equals(TrendingManager.getInstance().getTrendingList().get(0).getSearchTerm()));

        BrowserActivity browser = openSearch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) dialog.findViewById(R.id.trending_grid);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.trending_container).getVisibility());
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        assertFalse(dialog.isShowing());
        // Yahoo takes its query in "p"; position 2 holds "Marathon Results", and the space is
        // encoded as %20.
        assertEquals("https://search.yahoo.com/search?p=Marathon%20Results",
                Shadows.shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl());
    }
}
