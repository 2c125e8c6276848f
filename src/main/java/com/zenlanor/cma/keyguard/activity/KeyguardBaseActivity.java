/*
 * Base for full-screen lock activities: onCreate makes the window a system alert that shows over
 * the keyguard and dismisses it, and every focus change collapses the status bar. handleKeyEvent
 * consumes the back, volume and home keys, so the screen closes only through a back plus
 * volume-down chord. Nothing in this class calls handleKeyEvent, so it takes effect only where a
 * subclass routes key events into it; a ChargeScreenActivity instance gets default key handling
 * instead.
 */
package com.zenlanor.cma.keyguard.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.zenlanor.cma.charge.ChargeScreenActivity;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.keyguard.info.KeyguardWindowUtil;

import java.lang.reflect.Method;

public abstract class KeyguardBaseActivity extends CmaActivity {

    private boolean backPressed = false;
    private boolean volumeDownPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature and type are set before super.onCreate so they are in place before
        // any content view exists; requestWindowFeature throws once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        super.onCreate(savedInstanceState);
        KeyguardWindowUtil.setupWindow(this, getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            // StatusBarManager.collapse is reached by reflection because it is not public API; any
            // failure, such as a missing method, is swallowed and the status bar stays as it is.
            Object statusBarManager = this.getSystemService("statusbar");
            Class<?> cls = Class.forName("android.app.StatusBarManager");
            Method collapse = cls.getMethod("collapse");
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
        }
    }

    protected boolean handleKeyEvent(int keyCode, KeyEvent event) {
        int evKeyCode = event.getKeyCode();
        switch (evKeyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_BACK:
                // A ChargeScreenActivity skips the chord tracking and lets the default onKeyDown
                // decide for these three keys.
                if (this instanceof ChargeScreenActivity) {
                    return super.onKeyDown(keyCode, event);
                }
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        backPressed = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        backPressed = false;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        volumeDownPressed = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        volumeDownPressed = false;
                    }
                }
                // holding back and volume down together closes the screen
                if (volumeDownPressed && backPressed) {
                    finish();
                    overridePendingTransition(0, 0);
                }
            // Outside the charge screen, back and volume keys fall through to here, so they are
            // consumed like home whether or not the chord fired. Trace: back down sets
            // backPressed, volume-down down sets volumeDownPressed, and with both true the
            // activity finishes with no transition; releasing either key clears its flag.
            case KeyEvent.KEYCODE_HOME:
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

}
