/*
 * Connects the control center's vertical volume bar to the music stream.
 */
package com.zenlanor.cma.clauncher.menu;

import android.media.AudioManager;

class VolumeBarListener implements VerticalSeekBar.OnVerticalSeekBarChangeListener {
    final ControlCenterMenu menu;

    VolumeBarListener(ControlCenterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        // Writing only when the level differs means that setting the bar to the current volume
        // does not pop up the system volume UI again.
        if (menu.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) != progress) {
            // The volume is set silently with flags 0.
            menu.audioManager.setStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    progress,
                    0
            );
            // ADJUST_SAME leaves the level unchanged and only shows the system volume panel and
            // plays the feedback sound.
            menu.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_SAME,
                    AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
        }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {

    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {

    }
}
