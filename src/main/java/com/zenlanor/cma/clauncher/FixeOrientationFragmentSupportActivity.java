/*
 * Activity base class that locks the screen to portrait and forwards pause and resume to
 * EventLogger. Its override of setRequestedOrientation lets only the first call through. Once
 * onCreate has requested portrait, later orientation requests from subclasses are ignored.
 */
package com.zenlanor.cma.clauncher;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.elegant.analytics.EventLogger;

public class FixeOrientationFragmentSupportActivity extends
        FragmentActivity {
    private boolean mOrientationFixed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The saved fragment entry is removed before super.onCreate reads the bundle, so that
        // entry is not passed on during recreation.
        if (savedInstanceState != null)
            savedInstanceState.remove("android:support:fragments");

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
        if (!mOrientationFixed) {
            super.setRequestedOrientation(requestedOrientation);
            mOrientationFixed = true;
        }
    }
}
