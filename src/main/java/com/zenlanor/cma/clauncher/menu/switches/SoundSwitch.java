/*
 * Grid tile that shows and changes the ringer mode, which SystemUtils reads and writes as an int.
 * The constructor builds the view with an icon chosen by getIconRes, then refreshState sets the
 * icon and title color from the current mode. Clicks go to onClick, and the done action opens the
 * system sound settings. A nested receiver, attached once through SwitchBase.onRecycle, keeps the
 * tile in step with mode changes. The icon ImageView is reached through the root view's tag, which
 * initView sets.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.widget.ImageView;

import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

/**
 * class SoundSwitch
 * 
 */
public class SoundSwitch extends SwitchBase implements
		GridItem.ClickListener, GridItem.DoneListener {

	/**
	 * RingerReceiver
	 */
	class RingerReceiver extends BroadcastReceiver {

		/**
		 * 过滤器
		 */
		private IntentFilter filter;

		/**
		 * Constructor
		 */
		public RingerReceiver() {
			filter = new IntentFilter();
			filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);

			// Custom action that onReceive answers by showing the closed icon without rereading
			// the mode.
			filter.addAction("com.android.vibrate.off");
		}

		/**
		 * 处理广播
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(intent
					.getAction())) {
				refreshState();
			} else if ("com.android.vibrate.off"
					.equals(intent.getAction())) {
				ImageView iv = (ImageView) view.getTag();
				iv.setImageResource(R.drawable.ic_vibrate_close);
			}
		}

		/**
		 * register
		 */
		public void register() {
			context.registerReceiver(RingerReceiver.this, filter);
		}
	}

	/**
	 * 广播接收者
	 */
	private RingerReceiver receiver;

	/**
	 * Icon toggle state used by clicks while the ringer mode is 1
	 */
	private boolean toggled;

	/**
	 * Constructor
	 */
	public SoundSwitch(Context context, SwitchStyle type, SwitchType mode) {
		super(context, type, mode);
		// Seeds toggled from the mode at construction: it is true only when the mode reads 2.
		toggled = SystemUtils.getRingerMode(context) == 2;
		initView(getIconRes(), R.string.switch_title_vibrate);
		refreshState();
		setClickListener(this);
		setDoneListener(this);
	}

	@Override
	public void onClick() {
		int mode = SystemUtils.getRingerMode(context);
		ImageView iv = (ImageView) view.getTag();
		// Any mode other than 1 moves to 1 with the open icon; at mode 1 the icon flips according
		// to toggled and the mode is set to 2.
		if (mode != 1) {

			SystemUtils.setRingerMode(context, 1);
			iv.setImageResource(R.drawable.ic_vibrate_open);
			EventLogger.flush();

		} else {
			if (!toggled) {
				iv.setImageResource(R.drawable.ic_vibrate_close);
				toggled = true;
			} else {
				iv.setImageResource(R.drawable.ic_vibrate_open);
				toggled = false;
			}
			SystemUtils.setRingerMode(context, 2);
			EventLogger.flush();
		}

	}

	@Override
	public void onDone() {
		context.startActivity(new Intent(
				android.provider.Settings.ACTION_SOUND_SETTINGS));
	}

	@Override
	public void register() {
		// The receiver is created once and reused by later register calls.
		if (receiver == null) {
			receiver = new RingerReceiver();
		}
		receiver.register();
	}

	@Override
	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	public int getIconRes() {
		int res = SystemUtils.getRingerMode(context);
		// Example: mode 1 gives ic_vibrate_open, while modes 0 and 2 give ic_vibrate_close.
		switch (res) {
		case 0:
			return R.drawable.ic_vibrate_close;
		case 1:
			return R.drawable.ic_vibrate_open;
		case 2:
			return R.drawable.ic_vibrate_close;
		default:
			return res;
		}
	}

	public void refreshState() {
		setIcon(getIconRes());

		int mode = SystemUtils.getRingerMode(context);
		int color = -1;
		switch (mode) {
		case 0:
			color = R.color.switch_title_off;
			break;
		case 1:
			color = R.color.switch_title_on;
			break;
		case 2:
			color = R.color.switch_title_off;
			break;
		default:
			color = mode;
			break;
		}
		setTitleColor(color);
	}
}
