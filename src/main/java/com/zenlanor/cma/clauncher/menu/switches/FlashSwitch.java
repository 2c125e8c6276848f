/*
 * Shows the flashlight as a grid switch whose state lives in the static flashOn flag. A click only
 * sends an action to FlashLightService; the state comes back as on/off broadcasts, which
 * FlashReceiver stores in flashOn before redrawing. sendFlashAction broadcasts an action and sets
 * flashOn at the same moment. Because the flag is static, every instance shares it, and a new
 * switch starts from the last known value, false before any broadcast.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.flashlight.FlashLightService;
import com.zenlanor.elegant.analytics.EventLogger;

public class FlashSwitch extends SwitchBase implements GridItem.ClickListener, GridItem.DoneListener {
    private Context context3;

    public FlashSwitch(Context context, SwitchStyle switchStyle, SwitchType type) {
        super(context, switchStyle, type);
        context3 = context;
        int iconResID = R.drawable.flash_open;
        // The default set above is always replaced here, since flashOn is either true or false.
        if (flashOn) {
        	iconResID = R.drawable.flash_open;
        }else {
        	iconResID = R.drawable.flash_close;
		}
        initView(iconResID, R.string.mode_switch_flash);
        
        updateState();
        
        setClickListener((GridItem.ClickListener) this);
        setDoneListener((GridItem.DoneListener) this);
    }

	@Override
	public void onClick() {
        Intent i = new Intent();
        i.setClass(context3, FlashLightService.class);
        i.setAction("com.zenlanor.cma.flashlight.action.layer2serice");
        // The icon is not changed here; it changes only when the service's on/off broadcast
        // reaches FlashReceiver.
        context3.startService(i);
    }

	@Override
	protected void register() {
		if (receiver == null) {
			receiver = new FlashReceiver();
		}
		receiver.register();
	}
	

	@Override
	protected void unregister() {
		context3.unregisterReceiver(receiver);
	}
	

	/**
	 * Shared by every FlashSwitch and by sendFlashAction; it is written only by the on/off actions
	 * and keeps its value between instances.
	 */
	public static boolean flashOn;
	
	
	public void updateState() {
		setIcon(flashOn ? R.drawable.flash_open : R.drawable.flash_close);
		setTitleColor(flashOn ? R.color.light_text : R.color.light_text_no_active);
	}
	
	public static void sendFlashAction(Context context, String action) {
		Intent intent = new Intent();
		intent.setAction(action);
		context.sendBroadcast(intent);
		// Only the exact "on" action sets true; any other action string, including an unrelated
		// one, sets false.
		if (action.equals("com.zenlanor.cma.flash.statusReceiver.on")) {
			flashOn = true;
		} else {
			flashOn = false;
		}
	}
	
	private FlashReceiver receiver;
	
	class FlashReceiver extends BroadcastReceiver {
		
		private IntentFilter filter = new IntentFilter();
		public FlashReceiver() {
			filter.addAction("com.zenlanor.cma.flash.statusReceiver.off");
			filter.addAction("com.zenlanor.cma.flash.statusReceiver.on");
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same rule as sendFlashAction: any action other than "on" counts as off, though the
			// filter only lets the two status actions through.
			if (intent.getAction().equals("com.zenlanor.cma.flash.statusReceiver.on")) {
				flashOn = true;
				Log.d("SwitchDebug", "FlashReceiver:FLASH_ON");
				EventLogger.flush();
			} else {
				flashOn = false;
				Log.d("SwitchDebug", "FlashReceiver:FLASH_OFF");
				EventLogger.flush();
			}
			updateState();
		}
		
		public void register() {
			context3.registerReceiver(this, filter);
		}
	}

	/**
	 * No settings screen is tied to this switch, so finishing it does nothing.
	 */
	@Override
	public void onDone() {
	}
	
}
