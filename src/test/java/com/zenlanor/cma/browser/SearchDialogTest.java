/*
 * Each test starts the stub server, selects Bing, and builds the browser with "isSearch" set,
 * which must show the search dialog at once; setup keeps the dialog and its input field.
 * Suggestion answers arrive asynchronously, so until settles for a bounded number of rounds while
 * waiting for a condition. Tests cover tapping a suggestion, Enter with empty and typed text, an
 * engine changed through preferences, and a late suggestion answer that must not replace the
 * searched text. until is package-visible and reused by the trending test.
 */
package com.zenlanor.cma.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenuUtils;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** The search dialog as the search-bar notification opens it: suggestions, search with the chosen engine. */
@RunWith(RobolectricTestRunner.class)
public class SearchDialogTest {
    private BrowserActivity browser;
    private Dialog dialog;
    private EditText input;

    @Before
    public void openFromTheSearchBarNotification() throws Exception {
        // The server has to be running before the dialog opens, since typing triggers the
        // suggestion fetches that the tests wait on.
        stubserver.StubServer.start();
        SearchMenuUtils.setCurrentEngine(SearchMenuUtils.SearchEngine.Bing); // as the settings save it
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra("isSearch", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browser = Robolectric.buildActivity(BrowserActivity.class, notification).setup().get();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        input = (EditText) dialog.findViewById(R.id.edit_search_content);
    }

    /**
     * Settles up to ten rounds and stops as soon as the condition holds, for example after the
     * third; the final check reports the given name if the condition never held.
     */
    static void until(String what, java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 10 && !condition.getAsBoolean(); i++) {
            StartApp.settle();
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * The last URL handed to the WebView, which is where a search shows up.
     */
    private String loaded() {
        return Shadows.shadowOf((WebView) browser.findViewById(R.id.browser_webview)).getLastLoadedUrl();
    }

    @Test
    public void typedPrefixShowsSuggestionsAndATapSearchesTheChosenEngine() {
        input.setText("wea");
        final ListView list = (ListView) dialog.findViewById(R.id.list_suggestions);
        // Four suggestions are expected for "wea"; row 1 is the one whose search URL is asserted
        // below.
        until("suggestions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(dialog.isShowing());
        // The space in the suggestion is encoded as %20 in the query.
        assertEquals("https://global.bing.com/search?q=weather%20today", loaded());
    }

    @Test
    public void enterSearchesTheTypedTextAndDoesNothingForAnEmptyQuery() {
        String before = loaded();
        // Enter with empty input must keep the dialog open and load nothing new.
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(dialog.isShowing());
        assertEquals(before, loaded());

        // The engine is changed in preferences after the dialog opened, and the next search uses
        // it, so the engine is read when the search runs.
        PreferencesManager.getInstance().setWebSearchEngine(SearchMenuUtils.SearchEngine.Google.code);
        input.setText("zzqx");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertFalse(dialog.isShowing());
        assertEquals("https://www.google.com/search?q=zzqx", loaded());
        StartApp.settle();
        // After a search the suggestion list has no adapter, even once pending answers have been
        // settled.
        assertNull(((ListView) dialog.findViewById(R.id.list_suggestions)).getAdapter());
    }

    @Test
    public void answersComeOnTheMainLooperAndALateOneLeavesTheTypedSearch() {
        // A one-element array lets the anonymous callback store the looper it ran on.
        final Looper[] on = new Looper[1];
        // Calls the service directly; its callback must run on the main looper.
        new SuggestService().fetchSuggestions("http://www.google.com/complete/search?client=android&q=tr",
                new ResponseCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> suggestions) {
                        on[0] = Looper.myLooper();
                    }
                });
        until("answer", () -> on[0] != null);
        assertSame(Looper.getMainLooper(), on[0]);

        input.setText("tr");
        final ListView list = (ListView) dialog.findViewById(R.id.list_suggestions);
        until("suggestions", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The first search closed the dialog; tapping the search bar reopens it.
        browser.findViewById(R.id.browser_search_bar).performClick();
        input.setText("pi");
        // Typed before the looper runs, so the answer for "pi" can only arrive after "pizza" is in
        // the field.
        input.setText("pizza"); // before the answer for "pi"
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        StartApp.settle();
        assertFalse(dialog.isShowing());
        // The query is "pizza", so the late "pi" answer did not replace the typed text.
        assertEquals("https://global.bing.com/search?q=pizza", loaded());
    }
}
