/*
 * Keeps an activity in portrait: onCreate asks for portrait before the base setup, later
 * orientation requests are dropped, and pause and resume are reported to EventLogger.
 */
package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.zenlanor.elegant.analytics.EventLogger;

/**
 * Activity locked to portrait, where only the first applied orientation request takes effect.
 */
public class FixeOrientationActivity extends Activity {
    private boolean mOrientationFixed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If portrait is already requested no call happens here, so the flag stays false and the
        // next request still applies.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
    }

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

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // After one request goes through, every later one is ignored.
        if (!mOrientationFixed) {
            super.setRequestedOrientation(requestedOrientation);
            mOrientationFixed = true;
        }
    }
}
