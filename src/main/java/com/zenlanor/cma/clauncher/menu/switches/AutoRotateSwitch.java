/*
 * Quick-settings tile for screen auto-rotation, backed by the system ACCELEROMETER_ROTATION
 * setting. A click flips that setting directly and updates the icon and title colour to the new
 * value straight away. After register, two paths call refreshState when the value changes
 * elsewhere: a content observer on the setting's URI and a broadcast receiver for a custom
 * rotation action. The done action opens the display settings screen.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.zenlanor.cma.GridItem.ClickListener;
import com.zenlanor.cma.GridItem.DoneListener;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

public class AutoRotateSwitch extends SwitchBase implements ClickListener, DoneListener {
	private RotationObserver rotationObserver;
	private RotationReceiver rotationReceiver;

	public AutoRotateSwitch(Context context, SwitchStyle style, SwitchType type) {
		super(context, style, type);
		initView(SystemUtils.isAutoRotationEnabled(this.context) ? R.drawable.ic_rotate_auto_open
				: R.drawable.ic_rotate_auto_close, R.string.switch_title_rotate);
		refreshState();
		this.setClickListener(this);
		this.setDoneListener(this);
	}

	@Override
	public void onClick() {
		// Example: with rotation on, the icon switches to the closed image, the title to
		// color_original, and 0 is written; with rotation off, the open image, color_bg_cma and 1.
		boolean rotateEnabled = SystemUtils.isAutoRotationEnabled(context);
		((ImageView) view.getTag())
				.setImageResource(rotateEnabled ? R.drawable.ic_rotate_auto_close
						: R.drawable.ic_rotate_auto_open);
		int color = rotateEnabled ? R.color.color_original
				: R.color.color_bg_cma;
		setTitleColor(color);
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.ACCELEROMETER_ROTATION, !rotateEnabled ? 1 : 0);
		// Both branches flush the event logger the same way.
		if (!rotateEnabled) {
			EventLogger.flush();
		} else {
			EventLogger.flush();
		}
	}

	@Override
	public void register() {
		if (rotationObserver == null) {
			// new Handler() binds to the calling thread's looper, so register must run on a thread
			// that has one; onChange is then delivered on that thread.
			rotationObserver = new RotationObserver(new Handler());
		}
		// notifyForDescendants is false, so only changes to this exact setting URI trigger
		// onChange.
		rotationObserver.resolver.registerContentObserver(Settings.System
				.getUriFor(Settings.System.ACCELEROMETER_ROTATION), false,
				rotationObserver);
		if (rotationReceiver == null) {
			rotationReceiver = new RotationReceiver();
		}
		rotationReceiver.register();
	}

	@Override
	public void unregister() {
		if (rotationObserver != null) {
			rotationObserver.resolver.unregisterContentObserver(rotationObserver);
		}
		// This line expects register to have run first, since rotationReceiver is only created
		// there.
		context.unregisterReceiver(rotationReceiver);
	}

	public void refreshState() {
		setIcon(SystemUtils.isAutoRotationEnabled(context) ? R.drawable.ic_rotate_auto_open
				: R.drawable.ic_rotate_auto_close);
		int color = SystemUtils.isAutoRotationEnabled(context) ? R.color.color_bg_cma
				: R.color.color_original;
		setTitleColor(color);
	}

	@Override
	public void onDone() {
		Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
		context.startActivity(intent);
	}

	private class RotationObserver extends ContentObserver {
		/**
		 * Resolved from the outer tile's context when the observer is constructed; register and
		 * unregister both use this same resolver.
		 */
		ContentResolver resolver = context.getContentResolver();

		public RotationObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			refreshState();
		}
	}

	class RotationReceiver extends BroadcastReceiver {
		private IntentFilter filter = new IntentFilter();

		public RotationReceiver() {
			filter.addAction("com.android.rotation");
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			refreshState();
		}

		public void register() {
			context.registerReceiver(this, filter);
		}
	}
}
