/*
 * Copies the terms checkbox state into Whatsnews.termsAccepted, which ThemeSaveRunnable checks
 * before it writes theme preferences.
 */
package com.zenlanor.cma.welcomeActivity;

import android.widget.CompoundButton;

class TermsCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Whatsnews activity;

    TermsCheckListener(Whatsnews whatsnews) {
        activity = whatsnews;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.termsAccepted = isChecked;
    }
}
