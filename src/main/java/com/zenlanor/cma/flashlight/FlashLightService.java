/*
 * Background service that routes flashlight commands to a private worker thread. onStartCommand
 * translates each intent action into a numbered message, and TorchHandler on that thread decides
 * which activity to launch or which status broadcast to send. The public static torchOn flag is
 * the state shared with the layer and the activities, and torchState caches whether the device can
 * use the camera flash. onCreate starts the thread, which publishes the looper and handler that
 * onStartCommand and onDestroy wait for.
 */
package com.zenlanor.cma.flashlight;

import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import com.zenlanor.cma.toolbar.ToolbarNotifier;
import com.zenlanor.cma.utils.PrefUtils;

public class FlashLightService extends Service implements Runnable{
    
	public static final String ACTION_LIGHTACTIVITYON = "com.zenlanor.cma.flashlight.status.on";
	public static final String ACTION_LIGHTACTIVITYOFF = "com.zenlanor.cma.flashlight.status.off";
	public static final String ACTION_FLASHLIGHTFAIL = "com.zenlanor.cma.flashlight.status.fail";
	public static final String ACTION_LAYER2SERVICE = "com.zenlanor.cma.flashlight.action.layer2serice";
	public static final String ACTION_INITSERVICE = "com.zenlanor.cma.flashlight.service.init";
	/**
	 * Written in onStartCommand on the on and off actions and read by the layers; it is static, so
	 * it outlives any single service instance.
	 */
	public static boolean torchOn = false;
	/**
	 * Stays UNKNOWN until the first handled message computes it, then stays cached for the
	 * process.
	 */
	static TorchState torchState = TorchState.UNKNOWN;

	private volatile Looper looper;
	private volatile TorchHandler handler;

	class TorchHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

            if (torchState == TorchState.UNKNOWN) {
                torchState = FlashLightService.this.getTorchCurrentState();
            }
			
			// Message codes: 0 shows the torch activity or, without flash, the back-light
			// activity; 1 hides the torch activity; 2 shows the back-light activity; 4 probes the
			// camera. Code 3, sent on the on and off actions, has no branch and only reaches
			// stopSelf.
			if (0 == msg.what) {
				if (torchState == TorchState.ENABLE) {
				    FlashLightService.this.showFlashLightTorchActivity();
				} else {
					FlashLightService.this.showFlashLightBackLightActivity();
				}
			} else if (1 == msg.what) {
				if (torchState == TorchState.ENABLE) {
                    try {
                        FlashLightService.this.hideFlashLightTorchActivity();
                    } catch (Exception e) {}
				}
			}else if (2 == msg.what){ 
				FlashLightService.this.showFlashLightBackLightActivity();	
			}else if (4 == msg.what){
				// While the light is on, the probe is skipped and the on broadcast refreshes
				// listening layers instead.
				if (torchOn) {
                    FlashLightService.this.sendBroadcast(new Intent(ACTION_LIGHTACTIVITYON));
					FlashLightService.this.stopSelf(msg.arg1);
					return;
				}
				Intent intent = new Intent(ACTION_INITSERVICE);
				boolean isInitFailed = FlashLightService.this.initCamera();
				if (isInitFailed) {
				    intent.putExtra("init", true);
				} else {
				    intent.putExtra("init", false);
				}
				FlashLightService.this.sendBroadcast(intent);
			}
			// stopSelf with a start id stops the service only when no newer start request has
			// arrived.
			FlashLightService.this.stopSelf(msg.arg1);
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
		new Thread(null, this, "FlashLightService").start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The worker thread sets the looper asynchronously, so this waits in 100 ms steps until it
		// exists before quitting it.
		while (looper == null) {
			synchronized (this) {
				try {
					this.wait(100);
				} catch (InterruptedException e) {
				}
			}
		}

		looper.quit();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Blocks the main thread in 100 ms polls until the worker thread has created the handler;
		// volatile makes that write visible here.
		while (handler == null) {
			synchronized (this) {
				try {
					this.wait(100);
				} catch (InterruptedException e) {
				}
			}
		}

		if (intent == null) {
			return START_NOT_STICKY;
		}

		if (intent.getAction().equals(ACTION_LIGHTACTIVITYON)) {
			torchOn = true;
			handler.sendMessage(handler.obtainMessage(3, startId, 0));
		} else if (intent.getAction().equals(ACTION_LIGHTACTIVITYOFF)) {
			torchOn = false;
			handler.sendMessage(handler.obtainMessage(3, startId, 0));
		} else if (intent.getAction().equals(ACTION_FLASHLIGHTFAIL)) {
			Message msg = handler.obtainMessage();
			msg.arg1 = startId;
			msg.what = 2;
			handler.sendMessage(msg);
		} else if (intent.getAction().equals(ACTION_LAYER2SERVICE)) {
			Message msg = handler.obtainMessage();
			msg.arg1 = startId;
			// ACTION_LAYER2SERVICE toggles the light. With torchOn false it sends 0 and, if the
			// toolbar preference is on, marks the toolbar light on; with torchOn true it sends 1
			// and marks it off.
			if (!(FlashLightService.torchOn)) {
				msg.what = 0;
				/** update the toolbar indicator */
				if (PrefUtils.getBoolean("key_notification_toolbar_enabled", false)) {
				    ToolbarNotifier.setFlashlightOn(true);
				    ToolbarNotifier.refreshToolbar();
				}
			} else {
				msg.what = 1;
				/** update the toolbar indicator */
				if (PrefUtils.getBoolean("key_notification_toolbar_enabled", false)) {
				    ToolbarNotifier.setFlashlightOn(false);
				    ToolbarNotifier.refreshToolbar();
				}
			}
			handler.sendMessage(msg);
		} else if (intent.getAction().equals(ACTION_INITSERVICE)) {
            Message msg = handler.obtainMessage();
            msg.arg1 = startId;
            msg.what = 4;
            handler.sendMessage(msg);
        }
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void run() {
		// Publishes the looper before the handler, then loop() blocks until onDestroy calls
		// quit().
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND + Process.THREAD_PRIORITY_LESS_FAVORABLE);
		Looper.prepare();
		looper = Looper.myLooper();
		handler = new TorchHandler();
		Looper.loop();
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	enum TorchState {
	    UNKNOWN, ENABLE, DISEABLE
	}
	
	/** Returns true when the camera could not be opened. */
	private boolean initCamera() {
        
        boolean isInitFailed = false;
        
        try {
            // The camera is released right after opening; only whether open succeeded matters.
            Camera cam = Camera.open();
            if(cam != null) {
                cam.release();
                isInitFailed = false;
            } else {
                isInitFailed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            isInitFailed = true;
        }
        return isInitFailed;
    }

	private TorchState getTorchCurrentState() {
        // Starts from the system camera-flash feature, then applies per-model overrides: one model
        // is forced to no flash and another has the result inverted.
        boolean hasFlash = this.getApplicationContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase(
                "samsung")
                && android.os.Build.MODEL.equalsIgnoreCase(
                        "GT-I9003")) {
            hasFlash = false;
        }
        if (android.os.Build.MANUFACTURER
                .equalsIgnoreCase("samsung")
                && android.os.Build.MODEL
                        .equalsIgnoreCase("GT-I9003")) {
            hasFlash = false;
        } else if (android.os.Build.MANUFACTURER
                .equalsIgnoreCase("alps")
                && android.os.Build.MODEL
                        .equalsIgnoreCase("XOLO A700")) {
            hasFlash = !hasFlash;
        }
        
        return hasFlash ? TorchState.ENABLE : TorchState.DISEABLE;
    }

    private void hideFlashLightTorchActivity() {
        try {
            Intent updateIntent = new Intent();
            // The torch activity receives "off" under this extra key here and "on" in
            // showFlashLightTorchActivity.
            updateIntent.putExtra("service send to torchactivity inten tag", "off");
            updateIntent.setClass(this.getBaseContext(), FlashLightTorchActivity.class);
            updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(updateIntent);
        } catch (Exception e) {}
    }

    private void showFlashLightTorchActivity() {
        Intent updateIntent = new Intent();
        updateIntent.putExtra("service send to torchactivity inten tag", "on");
        updateIntent.setClass(this.getBaseContext(), FlashLightTorchActivity.class);
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(updateIntent);
    }

    private void showFlashLightBackLightActivity() {
        Intent updateIntent = new Intent();
        updateIntent.setClass(this.getBaseContext(), FlashLightBackLightActivity.class);
        updateIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(updateIntent);
    }
	
}
