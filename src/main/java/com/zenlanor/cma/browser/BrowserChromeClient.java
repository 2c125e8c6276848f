/*
 * Passes WebView loading progress and page titles to BrowserActivity's static handlers for the
 * activity given at construction, after the default WebChromeClient handling has run.
 */
package com.zenlanor.cma.browser;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        BrowserActivity.updateProgress(activity, view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        BrowserActivity.updateTitle(activity, title);
    }
}
