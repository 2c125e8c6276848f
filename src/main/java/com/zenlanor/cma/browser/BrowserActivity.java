package com.zenlanor.cma.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenuUtils;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.view.NativeControllerLayout;

/**
 * The in-app browser: a search bar over a WebView with a progress line. A tap on the bar opens
 * the search dialog (suggestions, trending terms); a search loads the results page. Started
 * with a URL (startBrowser) or, from the search notification, with "isSearch" to open the search
 * dialog at once. Without the no-ads purchase a native ad is shown under the page.
 */
public class BrowserActivity extends CmaActivity {

    /** What the search dialog reports. */
    public interface ClickCallback {
        void onSearch();

        void onViewClick(View view);

        void onSearchTerm(String term);
    }

    static final String EXTRA_URL = "url";
    static final String EXTRA_IS_SEARCH = "isSearch";

    /** A page is loading (set by the WebViewClient). */
    boolean searchPending;
    /** History entries added while the current page loads. */
    int backCount;
    /** Back was pressed to return to the last search page, which is then reloaded. */
    boolean keyBackPressed;
    String lastSearchUrl;
    WebView webView;
    View adView;

    private TextView searchBar;
    private HorizontalProgressBar progressBar;
    private SearchDialog searchDialog;
    private boolean purchased;

    private final ClickCallback searchCallback = new ClickCallback() {
        @Override
        public void onSearch() {
            search(searchDialog.getQuery());
        }

        @Override
        public void onViewClick(View view) {
        }

        @Override
        public void onSearchTerm(String term) {
            search(term);
        }
    };

    /** Opens the browser at the URL. */
    public static void startBrowser(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(EXTRA_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        searchBar = (TextView) findViewById(R.id.browser_search_bar);
        webView = (WebView) findViewById(R.id.browser_webview);
        adView = findViewById(R.id.browser_ad);
        progressBar = new HorizontalProgressBar(this);
        ((ViewGroup) findViewById(R.id.browser_progress_container)).addView(progressBar,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));

        searchDialog = new SearchDialog(this);
        searchDialog.setListener(searchCallback);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchDialog.showWithQuery(searchDialog.getQuery());
            }
        });
        findViewById(R.id.browser_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        findViewById(R.id.browser_forward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        // fresh trending terms for the next search
        new TrendingService().loadTrending();

        new BillingHelper(this, "YOUR_BILLING_PUBLIC_KEY").checkPurchase("xs_launcher_no_ads", new BillingCallback(this));
        BaseUtil.setupLayout((NativeControllerLayout) adView, R.layout.campaign_native_control_holder, true);
        AdGroup adGroup = BaseUtil.buildAdResult("2004", 1,
                BaseUtil.buildAdSourceList("YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID", "", "", "2004"));
        AdRequest request = new AdRequest();
        request.setSource(adGroup);
        request.setCallback(new SearchMenuAdListener(this));
        request.startLoad(this);

        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        if (!TextUtils.isEmpty(url)) {
            searchBar.setText(url);
            webView.loadUrl(url);
        }
        if (intent.getBooleanExtra(EXTRA_IS_SEARCH, false)) {
            searchDialog.showWithQuery(null);
        }
    }

    /** Loads the results page of the engine chosen in settings for the query; an empty query does nothing. */
    void search(String query) {
        if (TextUtils.isEmpty(query)) {
            return;
        }
        lastSearchUrl = SearchMenuUtils.getSearchUrlPrefix(this) + Uri.encode(query);
        searchBar.setText(query);
        webView.loadUrl(lastSearchUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            // Back skips all the history entries the page added while it loaded (redirects).
            int steps = -Math.max(1, backCount);
            if (webView.canGoBackOrForward(steps)) {
                webView.goBackOrForward(steps);
            } else {
                webView.goBack();
            }
            keyBackPressed = true;
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (searchDialog.isShowing()) {
            searchDialog.dismiss();
        }
        webView.destroy();
        super.onDestroy();
    }

    static void updateProgress(BrowserActivity activity, WebView view, int progress) {
        activity.progressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
        activity.progressBar.setProgress(progress);
    }

    static void updateTitle(BrowserActivity activity, String title) {
        if (!TextUtils.isEmpty(title)) {
            activity.searchBar.setText(title);
        }
    }

    /** The no-ads item is owned: no ad. */
    static void onPurchased(BrowserActivity activity) {
        activity.purchased = true;
        activity.adView.setVisibility(View.GONE);
    }

    static void showSearchAd(BrowserActivity activity, CacheKey ad) {
        if (activity.purchased || activity.isFinishing()) {
            return;
        }
        ((NativeControllerLayout) activity.adView).setNativeResoponseInfo(ad);
        activity.adView.setVisibility(View.VISIBLE);
    }
}
