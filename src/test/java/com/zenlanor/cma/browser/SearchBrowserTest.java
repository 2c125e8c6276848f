/*
 * Starts the browser through its static helper from a running launcher, builds the activity from
 * the recorded intent and inspects its WebView through Robolectric's shadow. It checks that the
 * given URL is loaded, that the progress line shows at 40 and is gone at 100, and that the back
 * and forward buttons move through history. The shadow WebView keeps no history of its own, so the
 * test pushes entries itself.
 */
package com.zenlanor.cma.browser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser as the launcher's entries start it: page, progress line, back and forward. */
@RunWith(RobolectricTestRunner.class)
public class SearchBrowserTest {

    @Test
    public void loadsThePageShowsProgressAndGoesBackAndForward() throws Exception {
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        // The helper only asks the launcher to start the browser; the intent is picked up on the
        // next line.
        BrowserActivity.startBrowser(launcher, "http://games.example/center");
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        WebView web = (WebView) browser.findViewById(R.id.browser_webview);
        ShadowWebView shadow = Shadows.shadowOf(web);
        assertEquals("http://games.example/center", shadow.getLastLoadedUrl());

        // The progress line is taken as the first child of its container.
        View progress = ((ViewGroup) browser.findViewById(R.id.browser_progress_container)).getChildAt(0);
        // Calls the chrome client that the activity installed, as the engine would while loading.
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // the engine's part: each page that loads joins the history
        shadow.pushEntryToHistory("http://games.example/center");
        web.loadUrl("http://games.example/second");
        shadow.pushEntryToHistory("http://games.example/second");
        browser.findViewById(R.id.browser_back).performClick();
        // Back lands on the first URL only because two entries were pushed; with one entry there
        // would be nothing to go back to.
        assertEquals("http://games.example/center", web.getUrl());
        browser.findViewById(R.id.browser_forward).performClick();
        assertEquals("http://games.example/second", web.getUrl());
    }
}
