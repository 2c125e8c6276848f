/*
 * Connects the settings menu's volume slider to the music stream. Every progress event, including
 * ones set from code, sets the level and then shows the system volume panel with a feedback sound.
 */
package com.zenlanor.cma.clauncher.menu;

import android.media.AudioManager;
import android.widget.SeekBar;

class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SettingsShortcutMenu menu;

	VolumeSeekBarListener(SettingsShortcutMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

		menu.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress,
				0);
		// The unchanged adjustment exists only to raise the system UI and play the sound, because
		// the set call above used no flags.
		menu.audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
				AudioManager.ADJUST_SAME,
				AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
