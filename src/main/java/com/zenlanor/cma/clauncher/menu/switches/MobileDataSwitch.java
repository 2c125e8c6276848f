/*
 * Quick-settings tile for mobile data. The icon depends on three inputs, all read by getIconRes:
 * whether a SIM is present, whether airplane mode is on, and whether mobile data is connected. A
 * click either reports a missing SIM, leaves the data state alone while airplane mode is on, or
 * toggles mobile data through SystemUtils, also opening the data usage screen on newer systems.
 * After register, connectivity changes and the action AirplaneModeSwitch broadcasts before
 * toggling airplane mode both trigger refreshState.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlanor.cma.GridItem.ClickListener;
import com.zenlanor.cma.GridItem.DoneListener;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

public class MobileDataSwitch extends SwitchBase implements ClickListener, DoneListener {
	private MobileDataReceiver dataReceiver;

	public MobileDataSwitch(Context context, SwitchStyle style, SwitchType type) {
		super(context, style, type);
		initView(getIconRes(), R.string.switch_title_date);
		refreshState();
		this.setClickListener(this);
		this.setDoneListener(this);
	}

	@Override
	public void onClick() {
		ImageView checkImg = (ImageView) view.getTag();
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		int simState = telephonyManager.getSimState();
		// An unknown SIM state is treated the same as an absent card.
		boolean isSimUnavailable = TelephonyManager.SIM_STATE_UNKNOWN == simState
				|| TelephonyManager.SIM_STATE_ABSENT == simState;
		if (isSimUnavailable) {
			ToastUtils.show(context, R.string.no_sim_card, Toast.LENGTH_LONG);
			checkImg.setImageResource(R.drawable.ic_cellular_close);
			EventLogger.flush();
		} else if (!SystemUtils.isAirplaneModeOn(context)) {
			boolean isMobileConnected = SystemUtils.isMobileDataConnected(context);
			// The icon shows the state before the toggle; refreshState redraws it when a
			// connectivity change broadcast arrives.
			checkImg.setImageResource(isMobileConnected ? R.drawable.ic_cellular_open
					: R.drawable.ic_cellular_close);
			// Newer systems also get the data usage settings screen
			if (Build.VERSION.SDK_INT >= 20) {
				// On API 20 and later the data usage screen is opened before the toggle call.
				onDone();
			}
			SystemUtils.setMobileDataEnabled(context, !isMobileConnected);
			if (!isMobileConnected) {
				EventLogger.flush();
			} else {
				EventLogger.flush();
			}
		}
		// Uses the connection state read after the toggle call; in the no-SIM case the colour
		// still follows isMobileDataConnected even though the icon was forced closed.
		int color = SystemUtils.isMobileDataConnected(context) ? R.color.color_bg_cma : R.color.color_original;
		setTitleColor(color);
	}

	class MobileDataReceiver extends BroadcastReceiver {
		private IntentFilter filter = new IntentFilter();

		public MobileDataReceiver() {
			filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			// Broadcast by AirplaneModeSwitch on older systems just before it flips airplane mode.
			filter.addAction("com.android.close3g");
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
		if (dataReceiver == null) {
			dataReceiver = new MobileDataReceiver();
		}
		dataReceiver.register();
	}

	@Override
	public void unregister() {
		if (dataReceiver != null) {
			context.unregisterReceiver(dataReceiver);
		}
	}

	public int getIconRes() {
		TelephonyManager telephonyManager = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE));
		int simState = telephonyManager.getSimState();
		boolean isSimUnavailable = TelephonyManager.SIM_STATE_UNKNOWN == simState
				|| TelephonyManager.SIM_STATE_ABSENT == simState;
		// Example: SIM present, airplane off, data connected gives ic_cellular_open; no SIM, an
		// unknown SIM state or airplane mode on each give ic_cellular_close regardless of the data
		// state.
		return isSimUnavailable || SystemUtils.isAirplaneModeOn(context) ? R.drawable.ic_cellular_close
				: SystemUtils.isMobileDataConnected(context) ?
						R.drawable.ic_cellular_open : R.drawable.ic_cellular_close;
	}

	public void refreshState() {
		setIcon(getIconRes());
		int color = SystemUtils.isMobileDataConnected(context) ? R.color.color_bg_cma : R.color.color_original;
		setTitleColor(color);
	}

	@Override
	public void onDone() {
		// Targets a specific activity of the system settings package by class name; if it cannot
		// be started the exception is printed and nothing else happens.
		try {
			Intent intent = new Intent();
			ComponentName name = new ComponentName("com.android.settings",
					"com.android.settings.Settings$DataUsageSummaryActivity");
			intent.setComponent(name);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
