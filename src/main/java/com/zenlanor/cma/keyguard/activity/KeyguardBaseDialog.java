/*
 * Base dialog drawn as an overlay above the lock screen. The constructor picks the overlay window
 * type by API level, locks portrait, strips the wallpaper flag, makes the dialog uncancelable and
 * decides once whether key handling is active. dispatchKeyEvent consumes every key, and only in
 * that active state does it track a back plus volume-up chord that calls dismiss. dismiss reports
 * the lock's release to the subclass through onHidden before closing, and each focus change
 * collapses the status bar and reapplies the window setup.
 */
package com.zenlanor.cma.keyguard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.keyguard.callback.KeyguardDialogCallback;
import com.zenlanor.cma.keyguard.info.KeyguardWindowUtil;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags;

import java.lang.reflect.Method;

/**
 * 所有锁屏检测的基础dialog
 */
public abstract class KeyguardBaseDialog extends Dialog implements KeyguardDialogCallback {

    /**
     * Fixed in the constructor: true only when the preferences exist, the emergency type is 2 and
     * KeyguardFlags reports the keyguard active; when false, dispatchKeyEvent swallows every key
     * with no other effect.
     */
    private boolean lockedState = false;
    private boolean backPressed = false;
    private boolean volumeUpPressed = false;

    protected KeyguardBaseDialog(Context context, int theme) {
        super(context, theme);
        // From Android O on, TYPE_SYSTEM_ALERT is not allowed for app windows, so
        // TYPE_APPLICATION_OVERLAY is used there instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else {
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Attributes are read, changed and written back as a whole; setAttributes is what applies
        // the portrait orientation and the cleared wallpaper flag.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        lp.flags &= ~WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
        getWindow().setAttributes(lp);
        KeyguardWindowUtil.setupWindow(getContext(), getWindow());

        // Neither back nor an outside touch can close the dialog; within this class it closes
        // through dismiss, which the key chord also calls.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        PreferencesManager pm = PreferencesManager.getInstance();
        lockedState = pm != null && pm.getKeyguardEmergencyType() == 2
                && KeyguardFlags.isKeyguardActive();

        if (SdkVersion.isApi11OrLater()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }

    @Override
    public void dismiss() {
        // releaseLock runs before super.dismiss, so onHidden is called while the dialog is still
        // showing.
        releaseLock();
        super.dismiss();
    }

    /** The lock is released: the subclass hears it through onHidden. */
    private void releaseLock() {
        onHidden();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (!lockedState) {
            return true;
        }
        int keyCode = event.getKeyCode();
        int evKeyCode = event.getKeyCode();
        switch (evKeyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_BACK:
                // Trace with handling active: back down sets backPressed, volume-up down sets
                // volumeUpPressed, and with both held dismiss runs; releasing either key clears
                // its flag before the next check.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        backPressed = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        backPressed = false;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        volumeUpPressed = true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        volumeUpPressed = false;
                    }
                }
                // holding back and volume up together dismisses the dialog
                if (volumeUpPressed && backPressed) {
                    dismiss();
                }
                break;
            case KeyEvent.KEYCODE_HOME:
                break;
            default:
                // Other keys go to Dialog.onKeyDown, but its result is dropped and true is
                // returned anyway, so every key counts as consumed here.
                super.onKeyDown(keyCode, event);
                break;
        }
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // onKeyDown and onKeyUp report every key as handled.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        try {
            Object statusBarManager = getContext().getSystemService("statusbar");
            Class<?> cls = Class.forName("android.app.StatusBarManager");
            Method collapse = cls.getMethod("collapse");
            collapse.invoke(statusBarManager);
        } catch (Exception e) {
        }
        // After the status bar collapse, whose failures are ignored, the window setup is refreshed
        // and the wallpaper flag cleared again so it stays off whatever the refresh set.
        KeyguardWindowUtil.refreshWindow(getContext(), getWindow());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags &= ~WindowManager.LayoutParams.FLAG_SHOW_WALLPAPER;
        getWindow().setAttributes(lp);
    }

}
