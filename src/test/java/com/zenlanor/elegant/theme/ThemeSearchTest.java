package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.theme.search.ThemeSearchActivity;
import com.zenlanor.elegant.widget.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Theme search from the store's search bar: hot words, results, history and a search without results. */
@RunWith(RobolectricTestRunner.class)
public class ThemeSearchTest {
    private ThemeSearchActivity search;

    @Before
    public void openSearch() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
        ThemeActivity store = (ThemeActivity) ThemeStoreTest.start(ThemeActivity.class);
        ThemeStoreTest.settle();
        store.fragments[0].getView().findViewById(R.id.bar_search_edit_text).performClick();
        search = ThemeStoreTest.follow(store);
    }

    private void searchFor(String word) {
        ((EditText) search.findViewById(R.id.bar_search_edit_text)).setText(word);
        search.findViewById(R.id.theme_search).performClick();
        ThemeStoreTest.settle();
    }

    @Test
    public void searchShowsHotWordsResultsAndHistory() {
        FlowLayout hotWords = (FlowLayout) search.findViewById(R.id.search_flow_layout);
        assertEquals(8, hotWords.getChildCount());
        assertEquals("blue", ((TextView) hotWords.getChildAt(0)).getText().toString());
        searchFor("neon");
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_content_layout).getVisibility());
        ThemeListBaseFragment<?> results = (ThemeListBaseFragment<?>) search.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, results.adapter.getItems().size());
        for (Object theme : results.adapter.getItems()) {
            assertEquals("neon", ((ThemeInfoModel) theme).category);
        }
        TextView history = (TextView) ((android.view.ViewGroup) search.findViewById(R.id.search_history_lv))
                .getChildAt(0).findViewById(R.id.word_item_text);
        assertEquals("neon", history.getText().toString());
    }

    @Test
    public void searchWithoutResultsShowsNoList() {
        searchFor("nothing like this");
        ThemeListBaseFragment<?> results = (ThemeListBaseFragment<?>) search.getSupportFragmentManager().getFragments().get(0);
        assertEquals(0, results.adapter.getItems().size());
        assertEquals("Cancel", ((TextView) search.findViewById(R.id.theme_search)).getText().toString());
    }
}
