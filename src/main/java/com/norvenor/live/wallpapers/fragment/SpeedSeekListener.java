/*
 * Writes the moving speed to the settings store and mirrors it in the speed label, only for
 * user-made changes, so programmatic progress changes are not saved. Releasing the thumb records
 * an analytics event. It relies on SettingsFragment's store and speed label being set before it is
 * attached.
 */
package com.norvenor.live.wallpapers.fragment;

import android.widget.SeekBar;

import com.norvenor.live.wallpapers.util.analytics.EventTracker;

class SpeedSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final SettingsFragment settings;

    SpeedSeekListener(SettingsFragment fragment) {
        this.settings = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            settings.store.putInt("moving_speed", progress);
            settings.speedText.setText(String.valueOf(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EventTracker.getInstance().track("setting_page_vertical_click");
    }
}
