/*
 * Tests ThemeSearchActivity, reached by clicking the search bar in the store's first fragment. It
 * covers the hot-word chips, a search that returns matching themes and records history, clearing
 * that history through a confirm dialog, and a search with no match that shows recommended themes
 * under a no-match line. openSearch() starts the server, the sample apps and the store, then
 * follows the click. searchFor() types the word, taps the search button and settles, and both
 * tests read the results from the first fragment in the activity's support fragment manager.
 */
package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.theme.search.ThemeSearchActivity;
import com.zenlanor.elegant.wallpaper.WallpaperBrowseTest;
import com.zenlanor.elegant.widget.ConfirmDialog;
import com.zenlanor.elegant.widget.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Theme search from the store's search bar: hot words, results, history and a search without matches. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSearchTest {
    private ThemeSearchActivity search;

    @Before
    public void openSearch() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        ThemeActivity store = (ThemeActivity) ThemeStoreTest.start(ThemeActivity.class);
        ThemeStoreTest.settle();
        // The search bar belongs to fragment 0's view, so the store must have settled before its
        // view exists to click.
        store.fragments[0].getView().findViewById(R.id.bar_search_edit_text).performClick();
        search = ThemeStoreTest.follow(store);
    }

    private void searchFor(String word) {
        ((EditText) search.findViewById(R.id.bar_search_edit_text)).setText(word);
        search.findViewById(R.id.theme_search).performClick();
        // Results and history load after the click, so the assertions that follow depend on
        // settling.
        ThemeStoreTest.settle();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void searchShowsHotWordsResultsAndHistory() {
        FlowLayout hotWords = (FlowLayout) search.findViewById(R.id.search_flow_layout);
        // Eight hot-word chips are shown, and the first chip reads "blue".
        assertEquals(8, hotWords.getChildCount());
        assertEquals("blue", ((TextView) hotWords.getChildAt(0)).getText().toString());
        searchFor("neon");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_content_layout).getVisibility());
        ThemeListBaseFragment<?> results = (ThemeListBaseFragment<?>) search.getSupportFragmentManager().getFragments().get(0);
        // Three results, each with the category neon.
        assertEquals(3, results.adapter.getItems().size());
        for (Object theme : results.adapter.getItems()) {
            assertEquals("neon", ((ThemeInfoModel) theme).category);
        }
        // The matches show alone: the second list, with the no-match line, stays hidden.
        assertEquals(View.VISIBLE, results.getView().findViewById(R.id.tab_content).getVisibility());
        assertEquals(View.GONE, suggestions(results).getVisibility());
        // The first child of the history list holds the word searched most recently.
        TextView history = (TextView) ((android.view.ViewGroup) search.findViewById(R.id.search_history_lv))
                .getChildAt(0).findViewById(R.id.word_item_text);
        assertEquals("neon", history.getText().toString());
        // Clearing the history asks first, with the title and message whole.
        search.findViewById(R.id.search_history_delete_btn).performClick();
        // Clearing history opens a ConfirmDialog; showsItsTextWhole checks that its title and
        // message fit, and OK then empties the history list after settling.
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        WallpaperBrowseTest.showsItsTextWhole(dialog);
        dialog.findViewById(R.id.ok).performClick();
        ThemeStoreTest.settle();
        assertEquals(0, ((ViewGroup) search.findViewById(R.id.search_history_lv)).getChildCount());
    }

    /** The fragment's second list, added last to its layout: the no-match line and the suggestions. */
    private static ListView suggestions(ThemeListBaseFragment<?> results) {
        // Relies on the second list being the last child of the fragment's root view; if the
        // layout order changes, the cast fails or a different view is checked.
        ViewGroup content = (ViewGroup) results.getView();
        return (ListView) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void searchWithoutResultsShowsSuggestionsUnderTheNoMatchLine() {
        searchFor("nothing like this");
        ThemeListBaseFragment<?> results = (ThemeListBaseFragment<?>) search.getSupportFragmentManager().getFragments().get(0);
        // With no match, the adapter holds four recommended themes, each with tagRecommend 1.
        assertEquals(4, results.adapter.getItems().size());
        for (Object theme : results.adapter.getItems()) {
            assertEquals(1, ((ThemeInfoModel) theme).tagRecommend);
        }
        assertEquals(View.VISIBLE, results.getView().getVisibility());
        // The fragment stays visible while its main list is gone, so the only visible list is the
        // suggestions list, whose first child is the no-match line.
        assertEquals(View.GONE, results.getView().findViewById(R.id.tab_content).getVisibility());
        ListView suggestions = suggestions(results);
        assertEquals(View.VISIBLE, suggestions.getVisibility());
        assertEquals("No theme matched. You may like these:", ((TextView) suggestions.getChildAt(0)).getText().toString());
        // After a search without matches, the search button reads Cancel.
        assertEquals("Cancel", ((TextView) search.findViewById(R.id.theme_search)).getText().toString());
    }
}
