/*
 * Turns WebView page events into shared fields on BrowserActivity: a page start resets backCount
 * and sets searchPending, history updates during that load add to backCount, and a finished load
 * clears searchPending.
 */
package com.zenlanor.cma.browser;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        // Only history entries recorded while a load is still pending are counted.
        if (activity.searchPending) {
            activity.backCount++;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every link opens in this same view, and returning true keeps the system from handling
        // the URL itself.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // 网页加载完成
        activity.searchPending = false;
        if (activity.keyBackPressed && url != null && url.equals(activity.lastSearchUrl)) {
            // The flag is cleared before the reload so that the reload's own finish on the same
            // URL does not reload again.
            activity.keyBackPressed = false;
            activity.webView.reload();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.backCount = 0;
        activity.searchPending = true;
    }
}
