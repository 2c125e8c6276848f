/*
 * Drives the search menu from end to end under Robolectric. A fresh launcher start and a pull-down
 * swipe on the home screen must start SearchMenu, and the menu is then built from that exact
 * intent and used directly. The test checks three things: the search key with empty input starts
 * nothing, choosing an engine from the opened engine list stores its code, and a row click with
 * typed text starts the app's browser with the engine's query URL.
 */
package com.zenlanor.cma.clauncher.menu.searchmenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.menu.ControlCenterMenuTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/** The search menu, pulled down from the home screen: pick an engine, search the web. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ControlCenterSearchMenuTest {

    @Test
    public void theChosenEngineSearchesTheTypedTextAndAnEmptyTextSearchesNothing() throws Exception {
        ControlCenterMenuTest.freshStart();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        ControlCenterMenuTest.swipe(launcher, 700, 1500);
        // The started intent is read from the application's queue, not the launcher's. The menu is
        // then built from the very intent the swipe produced, extras included.
        Intent started = Shadows.shadowOf(launcher.getApplication()).getNextStartedActivity();
        assertEquals(SearchMenu.class.getName(), started.getComponent().getClassName());
        SearchMenu menu = Robolectric.buildActivity(SearchMenu.class, started).setup().get();
        ListView list = (ListView) menu.findViewById(R.id.search_menu_list);
        EditText input = (EditText) menu.findViewById(R.id.search_menu_input);

        // Empties the menu's queue first, so the later null check and browser check see only
        // intents that this test's own actions caused.
        while (Shadows.shadowOf(menu).getNextStartedActivity() != null) {
            // what the home screen started before
        }
        // Nothing typed: no search row, and the search key starts nothing.
        menu.onEditorAction(input, android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH, null);
        assertNull(Shadows.shadowOf(menu).getNextStartedActivity());

        // The header opens the engines; Google is picked and kept in the settings.
        menu.toggleEngineChoice();
        // Stays -1 if no row holds that engine. Every row is scanned after the toggle, because
        // engine positions follow the adapter's order, and the last match wins.
        int google = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            SearchMenuItem item = (SearchMenuItem) list.getAdapter().getItem(i);
            if (item.engine == SearchMenuUtils.SearchEngine.Google) {
                google = i;
            }
        }
        list.performItemClick(null, google, 0);
        assertEquals(SearchMenuUtils.SearchEngine.Google.code, SearchMenuUtils.getCurrentEngineCode(menu));

        input.setText("red fox");
        // Once text is typed, row 0 acts as the search action. The expected URL shows the space in
        // "red fox" encoded as a plus.
        list.performItemClick(null, 0, 0);
        Intent browse = Shadows.shadowOf(menu).getNextStartedActivity();
        // The results open in the app's own browser.
        assertEquals(com.zenlanor.cma.browser.BrowserActivity.class.getName(), browse.getComponent().getClassName());
        assertEquals("https://www.google.com/search?q=red+fox", browse.getStringExtra("url"));
    }
}
