/*
 * Invisible helper activity that turns the camera flash torch on or off, then finishes. The camera
 * handle and torchOn flag are static, so the instance that lights the torch finishes with the
 * camera still open, and a later instance started without "on" uses that handle to switch the
 * flash off and release it. For "on", openCamera registers the surface callback and surfaceCreated
 * lights the torch.
 */
package com.zenlanor.cma.flashlight;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.menu.switches.FlashSwitch;
import com.zenlanor.cma.clauncher.R;

import java.io.IOException;

public class FlashLightTorchActivity extends CmaActivity implements SurfaceHolder.Callback{
	@SuppressWarnings("deprecation")
	private static Camera camera;
	/**
	 * Set after a successful torch start, cleared on the off path or a failure; surfaceCreated
	 * does nothing while it is set.
	 */
	private static boolean torchOn = false;
	SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	@SuppressWarnings("deprecation")
	Camera.Parameters cameraParameters;
	
	 /**
	  * The on and off states are also mapped to the flash switch's status actions; every state is
	  * then sent to FlashLightService as an action and broadcast.
	  */
	 private void broadcastStatus(final String state) {
	    	
	    	if(state.equals("com.zenlanor.cma.flashlight.status.on")){
	    		FlashSwitch.sendFlashAction(FlashLightTorchActivity.this, "com.zenlanor.cma.flash.statusReceiver.on");
	    	}  else if (state.equals("com.zenlanor.cma.flashlight.status.off")){
	    		FlashSwitch.sendFlashAction(FlashLightTorchActivity.this, "com.zenlanor.cma.flash.statusReceiver.off");
			}

	        Intent service = new Intent();
	        service.setClass(this, FlashLightService.class);
	        service.setAction(state); 
	        this.startService(service);

	        this.sendBroadcast(new Intent(state));

	    }
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// shrink the window to an invisible 1% of the screen
		Display display=this.getWindowManager().getDefaultDisplay();
		Window window=this.getWindow();  
        WindowManager.LayoutParams wl=window.getAttributes();  
        // A 1920-pixel-tall display gives (int)19.2 = 19 pixels of window height.
        double height = (display.getHeight());  
        wl.height =(int) (height*0.01); 
         
        double width = (display.getWidth());  
        wl.width = (int) (width*0.01);
        wl.alpha =0f;
        wl.dimAmount=0.0f;  
        this.getWindow().setAttributes(wl); 
        setContentView(R.layout.camera_preview);
		surfaceView = (SurfaceView)findViewById(R.id.surfaceView1);
		
		Intent intent = getIntent();
		String data = intent.getStringExtra("service send to torchactivity inten tag");
		// Only "on" leaves the work to surfaceCreated; any other value runs the off path here.
		if (data.equals("on")) {
			openCamera();
		}
		else{
			openCamera();
			try {
				if (cameraParameters!=null) {
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParameters);
				}
				
			} catch (Exception e) {
			}
			whenClosePreviewSetPreviewCallbackNull();
			try {
				// A null camera, left by a failed openCamera that already reported fail, makes
				// this throw; the exception is swallowed and no off status is sent.
				camera.stopPreview();
				camera.release();
				camera = null;
				torchOn = false;
				broadcastStatus("com.zenlanor.cma.flashlight.status.off");
			} catch (Exception e) {
			}
			FlashLightTorchActivity.this.finish();
		}
	}
	private void whenClosePreviewSetPreviewCallbackNull(){
		try {
			camera.setPreviewCallback(null);
		} catch (Exception e) {
		}
		catch (Error e) {
		}
		
	}
	/**
	 * Clears the reference and torchOn even when stop or release throws, then tells only
	 * FlashLightService about the failure, unlike broadcastStatus.
	 */
	private void releaseCameraAndFail() {
		try {
			camera.stopPreview();
			camera.release();
		} catch (Exception e) {
		}
		camera = null;
		torchOn = false;
		Intent service = new Intent();
		service.setClass(this, FlashLightService.class);
		service.setAction("com.zenlanor.cma.flashlight.status.fail");
		this.startService(service);
		FlashLightTorchActivity.this.finish();
	}
	/**
	 * Releases nothing, so the static camera and a lit torch outlive this activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) {		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {	
	}
	
	/**
	 * A camera whose flash modes are unknown or lack torch mode is switched off and failed;
	 * otherwise the preview is bound here and started in torch mode, and any exception releases
	 * the camera and reports fail.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!torchOn) {		
			try {
				if(cameraParameters.getSupportedFlashModes() == null || !cameraParameters.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)){			
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					camera.setParameters(cameraParameters);
					try {
						camera.setPreviewDisplay(null);
					} catch (IOException e) {
						e.printStackTrace();
					}
					releaseCameraAndFail();
					return;
				}
				else {
					camera.setPreviewDisplay(surfaceHolder);
					cameraParameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
					camera.setParameters(cameraParameters);
				}
			} catch (Exception e) {
				releaseCameraAndFail();
				return;
			}
			try {
				camera.startPreview();
			} catch (Exception e) {
				releaseCameraAndFail();
				return;
			}
			// "on" is broadcast only once startPreview has succeeded.
			broadcastStatus("com.zenlanor.cma.flashlight.status.on");
			torchOn = true;
			FlashLightTorchActivity.this.finish();
		}
	}
	
	/**
	 * Calls Camera.open until it returns a camera, at most six times: num counts every attempt, so
	 * a sixth null result makes num 6 and fails, while an exception fails at once. Registering the
	 * surface callback is what later runs surfaceCreated.
	 */
	@SuppressWarnings("deprecation")
	public void openCamera () {
		int num = 0;
		while (camera == null) {
			try {
				camera = Camera.open();					
			} catch (Exception e) {
				e.printStackTrace();
				broadcastStatus("com.zenlanor.cma.flashlight.status.fail");
				FlashLightTorchActivity.this.finish();
				return;
			}
			num++;
			if (num > 5) {
				broadcastStatus("com.zenlanor.cma.flashlight.status.fail");
				FlashLightTorchActivity.this.finish();
				return;
			}
		}
		if (camera==null) {
			broadcastStatus("com.zenlanor.cma.flashlight.status.fail");
			FlashLightTorchActivity.this.finish();
			return;
		}
		try {
			cameraParameters = camera.getParameters();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (cameraParameters==null) {
			FlashLightTorchActivity.this.finish();
			return;
		}
		surfaceHolder = surfaceView.getHolder();    
		surfaceHolder.addCallback(FlashLightTorchActivity.this);    
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
}
