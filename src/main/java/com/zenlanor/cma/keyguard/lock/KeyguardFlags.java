package com.zenlanor.cma.keyguard.lock;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.cma.PreferencesManager;

/**
 * The lock-screen state kept in the preferences: whether the locker is on, which lock style is
 * set (stored as the password type, see {@link LockStyle}) and the password itself (the four
 * digits, or the pattern as the string of its cell numbers).
 */
public class KeyguardFlags {

    /** The order gives the stored password type: 0 none, 1 digital, 2 pattern. */
    public enum LockStyle {
        NONE, DIGITAL, PATTERN
    }

    private KeyguardFlags() {
    }

    /** The replacement lock screen is switched on. */
    public static boolean isKeyguardActive() {
        PreferencesManager pm = PreferencesManager.getInstance();
        return pm != null && pm.isLockerSwitchOn();
    }

    /** A digital or pattern lock is set and has a password. */
    public static boolean isPasswordEnabled() {
        PreferencesManager pm = PreferencesManager.getInstance();
        return pm != null && getLockStyle() != LockStyle.NONE && !TextUtils.isEmpty(pm.getKeyguardPassword());
    }



    public static LockStyle getLockStyle() {
        PreferencesManager pm = PreferencesManager.getInstance();
        int type = pm != null ? pm.getKeyguardPasswordType() : 0;
        if (type < 0 || type >= LockStyle.values().length) {
            return LockStyle.NONE;
        }
        return LockStyle.values()[type];
    }

    public static boolean setLockStyle(Context context, LockStyle style) {
        PreferencesManager pm = PreferencesManager.getInstance();
        if (pm == null || style == null) {
            return false;
        }
        pm.setKeyguardPasswordType(style.ordinal());
        return true;
    }

    /** Stores the password of the current lock style; an empty one is refused. */
    public static boolean setPassword(Context context, String password) {
        PreferencesManager pm = PreferencesManager.getInstance();
        if (pm == null || TextUtils.isEmpty(password)) {
            return false;
        }
        pm.setKeyguardPassword(password);
        return true;
    }


    /** True when the entry equals the stored password. */
    public static boolean checkPassword(Context context, String password) {
        PreferencesManager pm = PreferencesManager.getInstance();
        String stored = pm != null ? pm.getKeyguardPassword() : null;
        return !TextUtils.isEmpty(stored) && stored.equals(password);
    }

}
