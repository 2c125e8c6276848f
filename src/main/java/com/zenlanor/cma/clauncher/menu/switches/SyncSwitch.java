/*
 * Quick-settings tile for the system master auto-sync flag. A click flips the flag through
 * ContentResolver.setMasterSyncAutomatically, and after register a receiver for a sync status
 * action calls refreshState. The icon comes from SystemUtils.isAutoSyncEnabled, while the title
 * colour reads ContentResolver.getMasterSyncAutomatically directly. The done action opens the
 * system sync settings screen.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ImageView;

import com.zenlanor.cma.GridItem.ClickListener;
import com.zenlanor.cma.GridItem.DoneListener;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

public class SyncSwitch extends SwitchBase implements ClickListener, DoneListener {
	private SyncReceiver syncReceiver;

	public SyncSwitch(Context context, SwitchStyle style, SwitchType type) {
		super(context, style, type);
		initView(SystemUtils.isAutoSyncEnabled() ? R.drawable.ic_autosync_open
				: R.drawable.ic_autosync_close, R.string.switch_title_sync);
		refreshState();
		this.setClickListener(this);
		this.setDoneListener(this);
	}

	@Override
	public void onClick() {
		// The icon and colour below are set from the state read before the toggle; the new state
		// shows once refreshState runs from the receiver.
		boolean enabled = SystemUtils.isAutoSyncEnabled();
		((ImageView) view.getTag()).setImageResource(
				enabled ? R.drawable.ic_autosync_open
						: R.drawable.ic_autosync_close);
		int color = ContentResolver.getMasterSyncAutomatically() ?
				R.color.color_bg_cma : R.color.color_original;
		setTitleColor(color);
		// Writes the opposite of the value read above, so a click from on turns sync off and vice
		// versa.
		ContentResolver.setMasterSyncAutomatically(!enabled);
		if (!enabled) {
			EventLogger.flush();
		} else {
			EventLogger.flush();
		}
	}

	class SyncReceiver extends BroadcastReceiver {
		private IntentFilter filter = new IntentFilter();

		public SyncReceiver() {
			filter.addAction("com.android.sync.SYNC_CONN_STATUS_CHANGED");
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
		if (syncReceiver == null) {
			syncReceiver = new SyncReceiver();
		}
		syncReceiver.register();
	}

	@Override
	public void unregister() {
		if (syncReceiver != null) {
			context.unregisterReceiver(syncReceiver);
		}
	}

	public void refreshState() {
		setIcon(SystemUtils.isAutoSyncEnabled() ? R.drawable.ic_autosync_open
				: R.drawable.ic_autosync_close);
		int color = ContentResolver.getMasterSyncAutomatically() ? 
				R.color.color_bg_cma : R.color.color_original;
		setTitleColor(color);
	}

	@Override
	public void onDone() {
		Intent intent = new Intent(android.provider.Settings.ACTION_SYNC_SETTINGS);
		context.startActivity(intent);
	}
}
