/*
 * Title-less activity that keeps the screen on while shown. It tells the flashlight service and
 * any listening layers that the light is on when created and off when destroyed.
 */
package com.zenlanor.cma.flashlight;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;

public class FlashLightBackLightActivity extends CmaActivity {
	int originalBrightness = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before anything changes so onDestroy can put both window and system brightness
		// back.
		originalBrightness = SystemUtils.getScreenBrightness(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flashlight_back_light);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The service start sets the shared torchOn flag, while the broadcast lets registered
		// layers switch their icon.
		Intent intent = new Intent();
        intent.setClass(FlashLightBackLightActivity.this, FlashLightService.class);
        intent.setAction(FlashLightService.ACTION_LIGHTACTIVITYON);
        FlashLightBackLightActivity.this.startService(intent);
        sendBroadcast(new Intent(FlashLightService.ACTION_LIGHTACTIVITYON));
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SystemUtils.setWindowBrightness(this, originalBrightness);
		SystemUtils.setScreenBrightness(getContentResolver(), originalBrightness);
		// Mirrors onCreate with the off action, after brightness is restored.
		Intent intent = new Intent();
        intent.setClass(FlashLightBackLightActivity.this, FlashLightService.class);
        intent.setAction(FlashLightService.ACTION_LIGHTACTIVITYOFF);
        FlashLightBackLightActivity.this.startService(intent);
        sendBroadcast(new Intent(FlashLightService.ACTION_LIGHTACTIVITYOFF));
	}
	
}
