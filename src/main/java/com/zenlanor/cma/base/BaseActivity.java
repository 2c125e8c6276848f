/*
 * Base activity that pauses and resumes EventLogger together with each onPause and onResume.
 */
package com.zenlanor.cma.base;

import android.app.Activity;

import com.zenlanor.elegant.analytics.EventLogger;

public class BaseActivity extends Activity {

    @Override
    protected void onPause() {
        super.onPause();
        EventLogger.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventLogger.resume();
    }
}
