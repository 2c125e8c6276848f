/*
 * Applies the settings menu's brightness slider to both the current window and the system
 * brightness setting. Window and system changes happen on every progress event. Manual mode and
 * the menu's change notice follow only for user drags.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.zenlanor.cma.SystemUtils;

class BrightnessSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final SettingsShortcutMenu menu;

	BrightnessSeekBarListener(SettingsShortcutMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
		{
			WindowManager.LayoutParams layoutParams = menu.getWindow()
					.getAttributes();
			// Progress 0 or 1 leaves the window value unchanged. Otherwise it is scaled to 0..1,
			// for example 128 / 255.0 = about 0.502.
			if (progress > 1) {
				layoutParams.screenBrightness = progress / 255.0f;
				menu.getWindow().setAttributes(layoutParams);
			}
			{
				ContentResolver contentResolver = menu.contentResolver;
				Uri uri = Settings.System
						.getUriFor(Settings.System.SCREEN_BRIGHTNESS);
				// Any failure to write the system setting is swallowed, and observers are still
				// notified.
				try {
					Settings.System.putInt(contentResolver,
							Settings.System.SCREEN_BRIGHTNESS, progress);
				} catch (Throwable e) {
				}
				contentResolver.notifyChange(uri, null);
			}
			// Only user moves switch off automatic brightness, so setting the slider from code
			// does not change the mode.
			if (b) {
				SystemUtils.setManualBrightnessMode(menu);

				menu.sendBrightnessChange();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}
}
