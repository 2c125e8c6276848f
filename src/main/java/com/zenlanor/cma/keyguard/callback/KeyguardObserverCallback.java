package com.zenlanor.cma.keyguard.callback;

/**
 * Events the lock screen's receivers and observers report to the lock-screen host.
 */
public interface KeyguardObserverCallback {
    /** The date format or the 12/24-hour setting changed. */
    void onSettingsChanged();

    /** A minute passed, or the time or time zone was changed. */
    void onTimeChanged();

    void onBatteryChanged(boolean charging, int level);

    /** The SMS/MMS store changed. */
    void onMmsChanged();

    /** The call log changed. */
    void onCallLogChanged();

    void onKeyguardShown();

    void onKeyguardHidden();
}
