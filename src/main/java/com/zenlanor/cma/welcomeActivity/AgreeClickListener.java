/*
 * Handles the welcome screen's agree button: it records UX approval, then either finishes the
 * activity at once or runs the slide-out animation, and it marks the activity to finish when that
 * animation ends.
 */
package com.zenlanor.cma.welcomeActivity;

import android.text.TextUtils;
import android.view.View;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.theme.ThemeUtil;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.FirebaseTracker;

class AgreeClickListener implements View.OnClickListener {
    final Whatsnews activity;

    AgreeClickListener(Whatsnews whatsnews) {
        activity = whatsnews;
    }

    public void onClick(View view) {
        PreferencesManager.getInstance().setUxApproveAllowed(true);
        // If the intro theme has not been applied yet and a theme package is installed, the
        // activity closes immediately and the intro theme is marked applied.
        if (!PreferencesManager.getInstance().isIntroThemeApplied()
                && !TextUtils.isEmpty(ThemeUtil.getInstalledThemePackage(activity))) {
            activity.agreedOnFinish = true;
            PreferencesManager.getInstance().setIntroThemeApplied(true);
            EventLogger.flush();

            activity.finish();
            activity.overridePendingTransition(-1, R.anim.anim_activity_finish);
        } else {
            activity.slideOutAndLaunch();
        }
        // Set after either branch; the 400 ms slide-out ends on a later frame, so onAnimationEnd
        // still sees true and finishes the activity.
        activity.finishOnDismiss = true;
        FirebaseTracker.getInstance().track("start_click");
    }
}
