/*
 * Short-lived activity that asks the system to dismiss the keyguard and show over the lock screen,
 * then finishes itself at its first window-focus change. Its key presses go to the base class's
 * handleKeyEvent, and the back key is ignored.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.zenlanor.cma.keyguard.info.KeyguardWindowUtil;

public class KeyguardDismissActivity extends KeyguardBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KeyguardWindowUtil.applyWindowFlags(this, getWindow());
        // These flags let the window appear over the lock screen and ask the system to dismiss a
        // non-secure keyguard.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // Fullscreen is set only from API 19 up.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return handleKeyEvent(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // the back key is ignored
        return;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // The activity finishes on any focus change, whether gaining or losing focus. The
            // isFinishing check avoids a second finish, and any exception is swallowed.
            if (!this.isFinishing()) {
                this.finish();
            }
        } catch (Exception e) {

        }
    }

}
