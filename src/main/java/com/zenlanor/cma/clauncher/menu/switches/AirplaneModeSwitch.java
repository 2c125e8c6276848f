/*
 * Quick-settings tile for airplane mode: the constructor draws the icon from the current mode and
 * installs itself as both click and done listener. A click either opens the system airplane
 * settings (API 17 and later) or, on older systems, flips the mode directly, then recolours the
 * title. The inner receiver re-runs refreshState whenever the system announces an airplane mode
 * change. register must be called for the tile to follow changes made elsewhere, and each register
 * should be paired with an unregister.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.widget.ImageView;

import com.zenlanor.cma.GridItem.ClickListener;
import com.zenlanor.cma.GridItem.DoneListener;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

public class AirplaneModeSwitch extends SwitchBase implements ClickListener, DoneListener {
	/**
	 * Created lazily on the first register call and reused afterwards; it stays null until then,
	 * which unregister relies on.
	 */
	private AirplaneModeReceiver airplaneReceiver;

	public AirplaneModeSwitch(Context context, SwitchStyle style, SwitchType type) {
		super(context, style, type);
		initView(SystemUtils.isAirplaneModeOn(this.context) ? R.drawable.ic_airplane_open :
			R.drawable.ic_airplane_close, R.string.switch_title_airplane);
		refreshState();
		this.setClickListener(this);
		this.setDoneListener(this);
	}

	/**
	 * Any exception from the first launch, such as no activity handling that action, is swallowed
	 * and triggers the fallback; only a failure of the fallback is printed.
	 */
	private void openAirplaneSettings() {
		boolean started = false;
		try {
			Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
			context.startActivity(intent);
			started = true;
		} catch (Exception e) {
		}

		// Fall back to the wireless settings screen
		if (!started) {
			try {
				Intent intent = new Intent();
				intent.setAction(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick() {
		// On API 17 and later the tile only opens the settings screen; older systems get the
		// direct toggle below.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			openAirplaneSettings();
		} else {
			boolean airOn = SystemUtils.isAirplaneModeOn(context);
			((ImageView) view.getTag()).setImageResource(airOn ? R.drawable.ic_airplane_open
					: R.drawable.ic_airplane_close);
			// Sent before the mode changes; MobileDataSwitch's receiver listens for this action
			// and refreshes its own tile.
			Intent intent = new Intent();
			intent.setAction("com.android.close3g");
			context.sendBroadcast(intent);

			SystemUtils.setAirplaneMode(context, !airOn);
		}
		// Read after the toggle, so on older systems the colour follows whatever state the system
		// reports right after setAirplaneMode.
		int color = SystemUtils.isAirplaneModeOn(context) ? R.color.color_bg_cma : R.color.color_original;
		setTitleColor(color);
		EventLogger.flush();
	}

	class AirplaneModeReceiver extends BroadcastReceiver {
		private IntentFilter filter = new IntentFilter();

		public AirplaneModeReceiver() {
			filter.addAction("android.intent.action.AIRPLANE_MODE");
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshState();
		}

		public void register() {
			context.registerReceiver(this, filter);
		}
	}

	@Override
	public void register() {
		if (airplaneReceiver == null) {
			airplaneReceiver = new AirplaneModeReceiver();
		}
		airplaneReceiver.register();
	}

	@Override
	public void unregister() {
		// Call only while registered: Android throws IllegalArgumentException when unregistering a
		// receiver that is not currently registered.
		if (airplaneReceiver != null) {
			context.unregisterReceiver(airplaneReceiver);
		}
	}

	public void refreshState() {
		setIcon(SystemUtils.isAirplaneModeOn(context) ? R.drawable.ic_airplane_open
				: R.drawable.ic_airplane_close);
		int color = SystemUtils.isAirplaneModeOn(context) ? R.color.color_bg_cma : R.color.color_original;
		setTitleColor(color);
	}

	@Override
	public void onDone() {
		openAirplaneSettings();
	}
}
