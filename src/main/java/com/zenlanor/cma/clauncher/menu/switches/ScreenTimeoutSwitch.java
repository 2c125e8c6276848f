/*
 * Quick-settings tile for the screen-off timeout. Each click advances the system timeout one step
 * through a fixed cycle of 15 s, 30 s, 1 min, 3 min, 5 min, 10 min and 15 min, wrapping back to 15
 * s, and sets the matching icon. getTimeoutIconRes maps the current timeout back to an icon; it is
 * used at construction and by the receiver, which refreshes on screen-on and on a custom battery
 * mode action. Unlike the other tiles, the title colour here is always color_bg_cma.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.zenlanor.cma.GridItem.ClickListener;
import com.zenlanor.cma.GridItem.DoneListener;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

public class ScreenTimeoutSwitch extends SwitchBase implements ClickListener, DoneListener {
	private ScreenTimeoutReceiver receiver;

	public ScreenTimeoutSwitch(Context context, SwitchStyle style, SwitchType type) {
		super(context, style, type);
		initView(this.getTimeoutIconRes(), R.string.switch_title_timeout);
		// Sets the same icon again through setIcon and fixes the title colour, which never varies
		// for this tile.
		setIcon(getTimeoutIconRes());
		setTitleColor(R.color.color_bg_cma);
		this.setClickListener(this);
		this.setDoneListener(this);
	}

	@Override
	public void onClick() {
		// The switch matches exact millisecond values, so any other value takes the default
		// branch.
		int screenOffTime = SystemUtils.getScreenOffTimeout(context);
		ImageView checkImg = (ImageView) view.getTag();
		// Cycle through the timeouts (in milliseconds)
		switch (screenOffTime) {
		case 15000:
			checkImg.setImageResource(R.drawable.ic_screen_timeout_30s);
			SystemUtils.setScreenOffTimeout(context, 30000);
			break;
		case 30000:
			checkImg.setImageResource(R.drawable.ic_screen_timeout_1m);
			SystemUtils.setScreenOffTimeout(context, 60000);
			break;
		case 60000:
			checkImg.setImageResource(R.drawable.ic_screen_timeout_3m);
			SystemUtils.setScreenOffTimeout(context, 180000);
			break;
		case 180000:
			checkImg.setImageResource(R.drawable.ic_screen_timeout_5m);
			SystemUtils.setScreenOffTimeout(context, 300000);
			break;
		case 300000:
			checkImg.setImageResource(R.drawable.ic_screen_timeout_10m);
			SystemUtils.setScreenOffTimeout(context, 600000);
			break;
		case 600000:
			checkImg.setImageResource(R.drawable.ic_screen_timeout_15m);
			SystemUtils.setScreenOffTimeout(context, 900000);
			break;
		case 900000:
			checkImg.setImageResource(R.drawable.ic_screen_timeout_15s);
			SystemUtils.setScreenOffTimeout(context, 15000);
			break;
		// Any value outside the cycle, for example 45000, jumps to 180000 (3 min) rather than to
		// the nearest step.
		default:
			checkImg.setImageResource(R.drawable.ic_screen_timeout_3m);
			SystemUtils.setScreenOffTimeout(context, 180000);
			break;
		}
		EventLogger.flush();
	}

	class ScreenTimeoutReceiver extends BroadcastReceiver {
		private IntentFilter filter = new IntentFilter();

		public ScreenTimeoutReceiver() {
			filter.addAction(Intent.ACTION_SCREEN_ON);
			// Custom action; receiving it refreshes the icon the same way screen-on does.
			filter.addAction("com.zenlanor.cma.battery.modeReceiver");
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			setIcon(getTimeoutIconRes());
			setTitleColor(R.color.color_bg_cma);
		}

		public void register() {
			context.registerReceiver(this, filter);
		}
	}

	@Override
	public void register() {
		if (receiver == null) {
			receiver = new ScreenTimeoutReceiver();
		}
		receiver.register();
	}

	@Override
	public void unregister() {
		if (receiver != null) {
			context.unregisterReceiver(receiver);
		}
	}

	public int getTimeoutIconRes() {
		int screenTimeout = SystemUtils.getScreenOffTimeout(context);
		// This default covers 60000 (1 min), which has no case of its own, and any value outside
		// the cycle; for example 45000 also shows the 1 min icon.
		int res = R.drawable.ic_screen_timeout_1m;

		switch (screenTimeout) {
		case 15000:
			res = R.drawable.ic_screen_timeout_15s;
			break;
		case 30000:
			res = R.drawable.ic_screen_timeout_30s;
			break;
		case 180000:
			res = R.drawable.ic_screen_timeout_3m;
			break;
		case 300000:
			res = R.drawable.ic_screen_timeout_5m;
			break;
		case 600000:
			res = R.drawable.ic_screen_timeout_10m;
			break;
		case 900000:
			res = R.drawable.ic_screen_timeout_15m;
			break;
		default:
			break;
		}
		return res;
	}

	@Override
	public void onDone() {
		Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
		context.startActivity(intent);
	}
}
