/*
 * Forwards the welcome page's theme checkbox state to TrendingManager's smart locker switch; it
 * takes the activity but keeps no reference to it.
 */
package com.zenlanor.cma.welcomeActivity;

import android.widget.CompoundButton;

import com.zenlanor.cma.browser.TrendingManager;

class ThemeCheckListener implements CompoundButton.OnCheckedChangeListener {

    ThemeCheckListener(Whatsnews whatsnews) {
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        TrendingManager.getInstance().setSmartLockerSwitch(isChecked);
    }
}
