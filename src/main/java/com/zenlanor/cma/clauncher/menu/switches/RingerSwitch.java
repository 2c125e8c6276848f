/*
 * Quick-settings tile for the ringer. A click switches between silent and normal ringing through
 * SystemUtils and sets the icon straight away. After register, a receiver listens for the system
 * ringer mode change and three custom volume and sound actions, redrawing through refreshState,
 * except for the sound off action, which only swaps in the silent icon. refreshState treats any
 * mode other than normal, including vibrate, as silent for both icon and colour.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.widget.ImageView;

import com.zenlanor.cma.GridItem.ClickListener;
import com.zenlanor.cma.GridItem.DoneListener;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

public class RingerSwitch extends SwitchBase implements ClickListener, DoneListener {
	private RingerReceiver ringerReceiver;

	public RingerSwitch(Context context, SwitchStyle style, SwitchType type) {
		super(context, style, type);
		final int res = SystemUtils.getRingerMode(this.context) != AudioManager.RINGER_MODE_NORMAL ?
				R.drawable.ic_silent : R.drawable.ic_ring;
		this.initView(res, R.string.switch_title_sound);
		refreshState();
		this.setClickListener(this);
		this.setDoneListener(this);
	}

	@Override
	public void onClick() {

		final int currentMode = SystemUtils.getRingerMode(context);
		ImageView checkImg = (ImageView) view.getTag();
		// Vibrate also counts as not silent here, so a click from vibrate goes to silent, not to
		// normal.
		if (currentMode != AudioManager.RINGER_MODE_SILENT) {
			checkImg.setImageResource(R.drawable.ic_silent);
			SystemUtils.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
			EventLogger.flush();
		} else {
			checkImg.setImageResource(R.drawable.ic_ring);
			SystemUtils.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
			EventLogger.flush();
		}
	}

	class RingerReceiver extends BroadcastReceiver {
		private IntentFilter filter = new IntentFilter();

		public RingerReceiver() {
			filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
			filter.addAction("com.android.volume.up");
			filter.addAction("com.android.volume.down");
			filter.addAction("com.android.sound.off");
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// For the sound off action only the icon changes; the title colour is left as it was.
			if (action.equals("com.android.sound.off")) {
				setMuteIcon();
			} else {
				refreshState();
			}
		}

		public void register() {
			context.registerReceiver(this, filter);
		}
	}

	@Override
	public void register() {
		// Created once and reused by later register calls; unregister skips the call while this is
		// still null.
		if (ringerReceiver == null) {
			ringerReceiver = new RingerReceiver();
		}
		ringerReceiver.register();
	}

	@Override
	public void unregister() {
		if (ringerReceiver != null) {
			context.unregisterReceiver(ringerReceiver);
		}
	}

	public void setMuteIcon() {
		((ImageView) view.getTag()).setImageResource(R.drawable.ic_silent);
	}

	public void refreshState() {
		int res = SystemUtils.getRingerMode(context) != AudioManager.RINGER_MODE_NORMAL ?
				R.drawable.ic_silent : R.drawable.ic_ring;
		setIcon(res);

		// Example: vibrate mode gives ic_silent and color_original, the same as silent; only
		// normal gives ic_ring and color_bg_cma.
		int color = SystemUtils.getRingerMode(context) != AudioManager.RINGER_MODE_NORMAL ?
				R.color.color_original : R.color.color_bg_cma;
		setTitleColor(color);
	}

	@Override
	public void onDone() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS);
		context.startActivity(intent);
	}
}
