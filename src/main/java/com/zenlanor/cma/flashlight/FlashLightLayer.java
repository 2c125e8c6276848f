/*
 * Launcher cell view that toggles the flashlight: a click checks permissions and then posts a
 * starter. A broadcast receiver keeps the icon in step with on and off broadcasts from the service
 * and the back-light activity. The static FlashLightService.torchOn flag is the shared state that
 * decides which icon to draw and whether the camera probe runs when the view is attached.
 * Receivers are registered on attach or inflate and removed on detach. On one specific device
 * model, an extra screen-off receiver also asks the service to turn the light off when the screen
 * goes dark.
 */
package com.zenlanor.cma.flashlight;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.IconUtilities;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.theme.ThemeApplyCallback.ApplyMarker;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResource;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.runtime.Permission;

import java.util.List;

public class FlashLightLayer extends BubbleTextView implements DockbarHost, View.OnClickListener{

	/**
	 * Registered in onAttachedToWindow only while null, and reset to null on detach or on a failed
	 * registration, so a view never registers it twice.
	 */
	FlashLightLayerBroadcastReceiver statusReceiver;
	private ScreenOffBroadcastReceiver screenOffReceiver;
	/** True on an HTC 8088, which needs the screen-off receiver. */
	private boolean isHtcDevice = false;
	
	public FlashLightLayer(Context context) {
		super(context);
	}

	public FlashLightLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlashLightLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Theme changes reuse the current shared torch state to choose the on or off icon.
	 */
	@Override
	public void loadIconAsync(ApplyMarker marker, ThemeApplyInfo applyInfo){
		updateIcon(FlashLightService.torchOn,  marker);
	}
	
	/**
	 * Same icon pipeline as the other launcher cells, with the on flag selecting between the on
	 * and off variants in both the theme and the bundled resources.
	 */
	private void updateIcon(boolean on, final ApplyMarker marker){
		final BitmapHolderDrawable previousDrawable;
		// the tag is false while the icon comes from the theme, so its bitmap may be recycled
		Object tag = getTag(R.id.itemtype_flashlight);
		// No tag yet, or true, means the bundled icon is shown and its bitmap is left alone.
		if(!(tag instanceof Boolean) || ((Boolean)tag).booleanValue()){
			previousDrawable = null;
		}else{
			previousDrawable = (BitmapHolderDrawable)this.getCompoundDrawables()[1];
		}
		Bitmap bitmap = null;
		ThemeResource res = ThemeManager.getInstance().getCurrentResource();
		if(res!=null && res.hasCustomIcons()){
			String iconName = on ? "ic_flashlight_on" : "ic_flashlight_off" ;
			bitmap = res.loadIcon(iconName);
			if(bitmap!=null){
				Drawable d = new BitmapDrawable(this.getResources(), bitmap);
				bitmap = IconUtilities.createIcon(d, getContext(), 0);
			}
		}
		
		if(bitmap==null){
			int resId = on ? R.drawable.ic_flashlight_on : R.drawable.ic_flashlight_off ;
			Drawable d = this.getResources().getDrawable(resId);
			bitmap = IconUtilities.createIcon(d, this.getContext(), 2);
			setTag(R.id.itemtype_flashlight, true);
		}else{
			setTag(R.id.itemtype_flashlight, false);
		}
		
		final Bitmap newBitmap = bitmap;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				applyIcon(previousDrawable, newBitmap);
			}
		};

		// A non-null marker must be a ThemeApplyTask; without one the swap runs right away on the
		// calling thread.
		if (marker != null) {
			((ThemeApplyTask)marker).postProgress(runnable);
		} else {
			runnable.run();
		}
		
	}
	
	/**
	 * The new drawable is set first, so the old bitmap is no longer displayed when it is recycled.
	 */
	private void applyIcon(BitmapHolderDrawable previousDrawable, Bitmap newBitmap){
		setCompoundDrawablesWithIntrinsicBounds(null, new BitmapHolderDrawable(newBitmap), null, null);

		if(previousDrawable!=null){
			Bitmap previousBitmap = previousDrawable.getBitmap();
			if(previousBitmap!=null && !previousBitmap.isRecycled()){
				previousBitmap.recycle();
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (statusReceiver == null) {
			statusReceiver = new FlashLightLayerBroadcastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction(FlashLightService.ACTION_LIGHTACTIVITYOFF);
			filter.addAction(FlashLightService.ACTION_LIGHTACTIVITYON);
			filter.addAction(FlashLightService.ACTION_FLASHLIGHTFAIL);
			filter.addAction(FlashLightService.ACTION_INITSERVICE);
			// Any failure leaves the field null, which also makes onDetachedFromWindow skip the
			// unregister call.
			try {
				getContext().registerReceiver(statusReceiver, filter);
			} catch (Exception e) {
				statusReceiver = null;
			} catch (Error e) {
				statusReceiver = null;
			}
		}
		// With the light off, ask the service to probe the camera; its ACTION_INITSERVICE reply
		// reaches the receiver registered just above.
		if (!FlashLightService.torchOn) {
		    try {
		        Intent intent = new Intent();
		        intent.setClass(getContext(), FlashLightService.class);
		        intent.setAction(FlashLightService.ACTION_INITSERVICE);
		        getContext().startService(intent);
            } catch (Exception e) {}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (statusReceiver != null) {
			getContext().unregisterReceiver(statusReceiver);
			statusReceiver = null;
		}
		// The screen-off receiver exists only on the matched device, so the flag guards its
		// removal.
		if (isHtcDevice && screenOffReceiver != null) {
			getContext().unregisterReceiver(screenOffReceiver);
			screenOffReceiver = null;
		}
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (FlashLightService.torchOn) {
			updateIcon(true, null);
		} else {
			updateIcon(false, null);
		}
		String brand = Build.MANUFACTURER;// The manufacturer of the product/hardware
		String model = Build.MODEL; // The model
		// Exact, case-sensitive match of manufacturer and model; any other device leaves the
		// screen-off receiver unset.
		if (brand.equals("HTC") && model.equals("HTC 8088")) {
			isHtcDevice = true;
		} else {
			isHtcDevice = false;
		}

		if (isHtcDevice) {
			screenOffReceiver = new ScreenOffBroadcastReceiver();
			screenOffReceiver.register();
		}
		
		OnClickListener onClickListener = this;
		setOnClickListener(onClickListener);
	}

	/**
	 * Runs on broadcasts: the on and off actions redraw the icon, a failure shows a camera-in-use
	 * toast, and an init reply stores whether the camera probe failed.
	 */
	public class FlashLightLayerBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){ 
			if(FlashLightService.ACTION_LIGHTACTIVITYOFF.equals(intent.getAction())){ 
				updateIcon(false, null);
			}else if(FlashLightService.ACTION_LIGHTACTIVITYON.equals(intent.getAction())){ 
				updateIcon(true, null);
			}else if(FlashLightService.ACTION_FLASHLIGHTFAIL.equals(intent.getAction())){
				Toast.makeText(getContext(), R.string.flashlight_camera_in_use, Toast.LENGTH_SHORT).show();
			}else if (FlashLightService.ACTION_INITSERVICE.equals(intent.getAction())) {
			    // A reply without the extra counts as a failed init.
			    boolean isInitFailed = intent.getBooleanExtra("init", true);
			    serviceInitFailed = isInitFailed;
			}
			// Every received action, including the toast case, marks the view for redraw and
			// invalidates it.
			needsRedraw = true;
			FlashLightLayer.this.invalidate();
		}}
	
	boolean needsRedraw;
	private boolean serviceInitFailed;
	
	public class ScreenOffBroadcastReceiver extends BroadcastReceiver{
		private IntentFilter filter = new IntentFilter();
		public ScreenOffBroadcastReceiver(){
			filter.addAction(Intent.ACTION_SCREEN_OFF);
		}
		
		@Override
		public void onReceive(Context context, Intent intent){
			// Only acts while the light is on; the service then sees torchOn set and takes the
			// turn-off path.
			if (!FlashLightService.torchOn) {
				return;
			}
			Intent intent2 = new Intent();
			intent2.setClass(FlashLightLayer.this.getContext(), FlashLightService.class);
			intent2.setAction(FlashLightService.ACTION_LAYER2SERVICE);
			FlashLightLayer.this.getContext().startService(intent2);
			needsRedraw = false;
		}
		
		public void register(){
			FlashLightLayer.this.getContext().registerReceiver(this, filter);
		}
	}
	
	@Override
	public TextView getInnerTextViewForDockbar() {
		return (TextView)this.findViewById(R.id.icon);
	}

	@Override
	public void setDockbarPosition(int dockbarCenterX, int dockbarTopY) {
		
	}

	@Override
	public void setDockbarSize(int width, int height) {
		
	}

	@Override
	public boolean isDockbarVisible() {
		return false;
	}

	@Override
	public void showDockbar() {

	}

	@Override
	public void hideDockbar() {

	}

	@Override
	public void updateDockbar() {

	}

	@Override
	public void refreshDockbar() {
		getContext();
	}
	
	@Override
    public void onClick(View v) {
	    
	    // From API 23, write-settings access comes first. Without it the user is sent to the
	    // system screen and this click does nothing else, so a second click is needed after
	    // granting.
	    if (Build.VERSION.SDK_INT >= 23) {
	        if (!android.provider.Settings.System.canWrite(getContext())) {
	            Intent intent2 = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);  
                intent2.setData(Uri.parse(new StringBuilder("package:").append(getContext().getPackageName()).toString()));  
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent2);
	        } else {
                // Camera permission is requested through the runtime permission library. Only the
                // granted callback starts the light, after a 220 ms delay, the same as on the
                // pre-23 path.
                AndPermission.with(getContext()).runtime().permission(Permission.Group.CAMERA)
                        .onGranted(new Action() {

                            @Override
                            public void onAction(Object data) {
                                List<String> grantedPermissions = (List<String>)data;
                                getContext();
                                FlashLightLayerStarter flashLightLayerStarter = new FlashLightLayerStarter(FlashLightLayer.this);
                                postDelayed(flashLightLayerStarter, 220);
                            }
                        }).start();
            }
	    } else {
	        getContext();
            FlashLightLayerStarter flashLightLayerStarter = new FlashLightLayerStarter(FlashLightLayer.this);
            postDelayed(flashLightLayerStarter, 220);
	    }
    }

}
