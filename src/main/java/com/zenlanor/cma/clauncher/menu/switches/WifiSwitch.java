/*
 * Grid tile that shows and toggles Wi-Fi through SystemUtils and labels itself with the connected
 * network name. The constructor builds the view with an icon for the current Wi-Fi state, then
 * refreshState sets the icon, title color and SSID text. A nested receiver, attached once through
 * SwitchBase.onRecycle, reruns refreshState on Wi-Fi state and connectivity broadcasts. The done
 * action opens the system Wi-Fi settings.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

/**
 * class WifiSwitch
 * 
 */
public class WifiSwitch extends SwitchBase implements GridItem.ClickListener,
		GridItem.DoneListener {

	/**
	 * Wifi接收处理广播
	 */
	class WifiReceiver extends BroadcastReceiver {

		/**
		 * 过滤器
		 */
		private IntentFilter filter;

		/**
		 * Constructor
		 */
		public WifiReceiver() {
			filter = new IntentFilter();
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		}

		/**
		 * 处理广播
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions take the same path, so any matching broadcast fully refreshes the tile.
			refreshState();
		}

		/**
		 * Register
		 */
		public void register() {
			context.registerReceiver(WifiReceiver.this, filter);
		}
	}

	/**
	 * 广播接收者
	 */
	private WifiReceiver receiver;

	/**
	 * Constructor
	 */
	public WifiSwitch(Context context, SwitchStyle type, SwitchType mode) {
		super(context, type, mode);
		int res;
		if (SystemUtils.isWifiEnabled(context)) {
			res = R.drawable.ic_wifi_open;
		} else {
			res = R.drawable.ic_wifi_close;
		}
		initView(res, R.string.switch_title_wifi);
		refreshState();
		setClickListener(WifiSwitch.this);
		setDoneListener(WifiSwitch.this);
	}

	/**
	 * 获取SSID信息
	 * 
	 * @return String
	 */
	private String getSsid() {
		WifiManager wifiMgr = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		String ssid = wifiInfo != null ? wifiInfo.getSSID() : null;
		// No connection info, the "<unknown ssid>" placeholder, or a value containing "0x" falls
		// back to the Wi-Fi title string.
		if (ssid == null || ssid.equals("<unknown ssid>")
				|| ssid.contains("0x")) {
			ssid = context.getResources().getString(R.string.switch_title_wifi);
		} else if (ssid.contains("\"")) {
			// Keeps the text between the first and last quote; for example, a quoted "Home" comes
			// back as Home without its quotes.
			ssid = ssid.substring(ssid.indexOf("\"") + 1,
					ssid.lastIndexOf("\""));
		}
		return ssid;
	}

	@Override
	public void onClick() {

		// Holds the state before the click; the icon and color shown match it, and the call after
		// them asks for the opposite state.
		boolean tobeOn = SystemUtils.isWifiEnabled(context);
		setTitleColor(tobeOn ? R.color.switch_title_on : R.color.switch_title_off);
		ImageView iv = (ImageView) view.getTag();
		iv.setImageResource(tobeOn ? R.drawable.ic_wifi_open : R.drawable.ic_wifi_close);

		SystemUtils.setWifiEnabled(context, !tobeOn, false);

		if (tobeOn) {
			EventLogger.flush();
		} else {
			EventLogger.flush();
		}

	}

	@Override
	public void onDone() {
		context.startActivity(new Intent(
				android.provider.Settings.ACTION_WIFI_SETTINGS));
	}

	@Override
	public void register() {
		if (receiver == null) {
			receiver = new WifiReceiver();
		}
		receiver.register();
	}

	@Override
	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	public void refreshState() {
		// Any exception while reading Wi-Fi state or writing the view is swallowed, leaving the
		// tile partly updated.
		try {
			setIcon(SystemUtils.isWifiEnabled(context) ? R.drawable.ic_wifi_open
					: R.drawable.ic_wifi_close);
			setTitleColor(SystemUtils.isWifiEnabled(context) ? R.color.switch_title_on
					: R.color.switch_title_off);
			// The SSID replaces the title text that initView set.
			String ssid = getSsid();
			TextView textView = (TextView) view
					.findViewById(R.id.switch_title);
			textView.setText(ssid);
		} catch (Exception e) {

		}
	}

}
