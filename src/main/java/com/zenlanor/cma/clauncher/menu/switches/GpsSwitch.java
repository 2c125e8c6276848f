/*
 * Quick-settings tile for GPS. The tile does not change the GPS state itself: a click hands off to
 * SystemUtils.openLocationSettings and then recolours the title from the current state, and the
 * done action opens the location source settings screen. Once registered, a receiver for a custom
 * gps change action calls refreshState to redraw the icon and colour.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zenlanor.cma.GridItem.ClickListener;
import com.zenlanor.cma.GridItem.DoneListener;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

public class GpsSwitch extends SwitchBase implements ClickListener, DoneListener {
	private GpsReceiver gpsReceiver;

	public GpsSwitch(Context context, SwitchStyle style, SwitchType type) {
		super(context, style, type);
		initView(SystemUtils.isGpsEnabled(this.context) ? R.drawable.ic_gps_open
				: R.drawable.ic_gps_close, R.string.switch_title_gps);
		refreshState();
		this.setClickListener(this);
		this.setDoneListener(this);
	}

	@Override
	public void onClick() {
		SystemUtils.openLocationSettings(context);
		// Read immediately after opening settings, so it reflects the state before the user
		// changes anything there.
		int color = SystemUtils.isGpsEnabled(context) ? R.color.color_bg_cma : R.color.color_original;
		setTitleColor(color);
		EventLogger.flush();
	}

	class GpsReceiver extends BroadcastReceiver {
		private IntentFilter filter = new IntentFilter();

		public GpsReceiver() {
			filter.addAction("android.gps.change");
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
		// Created once and reused; unregister skips the call while this is still null.
		if (gpsReceiver == null) {
			gpsReceiver = new GpsReceiver();
		}
		gpsReceiver.register();
	}

	@Override
	public void unregister() {
		if (gpsReceiver != null) {
			context.unregisterReceiver(gpsReceiver);
		}
	}

	public void refreshState() {
		setIcon(SystemUtils.isGpsEnabled(context) ? R.drawable.ic_gps_open
				: R.drawable.ic_gps_close);
		int color = SystemUtils.isGpsEnabled(context) ? R.color.color_bg_cma : R.color.color_original;
		setTitleColor(color);
	}

	@Override
	public void onDone() {
		Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
		context.startActivity(intent);
	}
}
