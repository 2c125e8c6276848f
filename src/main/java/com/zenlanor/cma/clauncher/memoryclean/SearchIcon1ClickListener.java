/*
 * Handles taps on the first search icon. When its configured URL is not empty, it records a click
 * event in both analytics trackers, opens the URL in BrowserActivity and finishes the hosting
 * activity.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import android.text.TextUtils;
import android.view.View;

import com.zenlanor.cma.browser.BrowserActivity;
import com.zenlanor.elegant.analytics.FacebookTracker;
import com.zenlanor.elegant.analytics.FirebaseTracker;

class SearchIcon1ClickListener implements View.OnClickListener {
    final SearchAdPanel panel;

    SearchIcon1ClickListener(SearchAdPanel searchAdPanel) {
        panel = searchAdPanel;
    }

    @Override
    public void onClick(View view) {
        // A null or empty URL makes the tap do nothing. panel.config itself must be non-null here.
        if (!TextUtils.isEmpty(panel.config.getSearchAdIcon1Url())) {
            FirebaseTracker.getInstance().track("homepage_cleaner_click_gamecenter");
            FacebookTracker.getInstance().track("homepage_cleaner_click_gamecenter");
            BrowserActivity.startBrowser(panel.activity, panel.config.getSearchAdIcon1Url());
            panel.activity.finish();
        }
    }
}
