/*
 * Opens the privacy policy screen from the welcome page, flushing buffered analytics events before
 * starting ClauncherPrivacy.
 */
package com.zenlanor.cma.welcomeActivity;

import android.content.Intent;
import android.view.View;

import com.zenlanor.cma.clauncher.ClauncherPrivacy;
import com.zenlanor.elegant.analytics.EventLogger;

class PrivacyClickListener implements View.OnClickListener {
    final Whatsnews activity;

    PrivacyClickListener(Whatsnews whatsnews) {
        activity = whatsnews;
    }

    public void onClick(View v) {
        EventLogger.flush();
        Intent intent = new Intent();
        intent.setClass(activity, ClauncherPrivacy.class);
        activity.startActivity(intent);
    }
}
