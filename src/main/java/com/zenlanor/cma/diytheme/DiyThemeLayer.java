/*
 * Launcher cell view for the DIY-theme item: it shows a themed or bundled icon above its label
 * and, on click, opens a web page in the browser with device details as query parameters. Icon
 * loading runs directly from onFinishInflate and from theme application through loadIconAsync.
 * Both paths go through setIcon, which picks the bitmap and then either posts the swap to the
 * theme task or applies it at once. The dockbar show, hide, size and position methods are empty,
 * and the dockbar is always reported as hidden.
 */
package com.zenlanor.cma.diytheme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.IconUtilities;
import com.zenlanor.cma.clauncher.BubbleTextView;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.statistics.AppInfo;
import com.zenlanor.cma.theme.ThemeApplyCallback.ApplyMarker;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResource;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.util.BrowserIntents;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class DiyThemeLayer extends BubbleTextView implements DockbarHost,
		View.OnClickListener {

	public DiyThemeLayer(Context context) {
		super(context);
	}

	public DiyThemeLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiyThemeLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void loadIconAsync(ApplyMarker marker, ThemeApplyInfo applyInfo){
		setIcon(marker);
	}

	/**
	 * Builds the new icon first, preferring the current theme's custom icon and falling back to
	 * the bundled drawable. It records in the view tag which source was used, so the next call
	 * knows whether the current bitmap may be recycled.
	 */
	private void setIcon(final ApplyMarker marker){
		final BitmapHolderDrawable previousDrawable;
		// the tag is false while the icon comes from the theme, so its bitmap may be recycled
		Object tag = getTag(R.id.itemtype_diytheme);
		// A missing tag (the first call) or true means the shown bitmap came from the bundled
		// drawable, so nothing is recycled.
		if(!(tag instanceof Boolean) || ((Boolean)tag).booleanValue()){
			previousDrawable = null;
		}else{
			previousDrawable = (BitmapHolderDrawable)this.getCompoundDrawables()[1];
		}
		Bitmap bitmap = null;
		ThemeResource res = ThemeManager.getInstance().getCurrentResource();
		if(res!=null && res.hasCustomIcons()){
			bitmap = res.loadIcon("ic_widget_diy_theme");
			if(bitmap!=null){
				Drawable d = new BitmapDrawable(this.getResources(), bitmap);
				bitmap = IconUtilities.createIcon(d, getContext(), 0);
			}
		}
		
		if(bitmap==null){
			Drawable d = this.getResources().getDrawable(R.drawable.ic_widget_diy_theme);
			bitmap = IconUtilities.createIcon(d, this.getContext(), 2);
			setTag(R.id.itemtype_diytheme, true);
		}else{
			setTag(R.id.itemtype_diytheme, false);
		}
		
		final Bitmap newBitmap = bitmap;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				applyIcon(previousDrawable, newBitmap);
			}
		};

		// During theme application the marker must be a ThemeApplyTask, which receives the swap as
		// a progress runnable; otherwise the swap happens synchronously on the calling thread.
		if (marker != null) {
			((ThemeApplyTask)marker).postProgress(runnable);
		} else {
			runnable.run();
		}
		
	}

	/**
	 * Installs the new bitmap as the top compound drawable before recycling the old one, so the
	 * view no longer refers to the old bitmap when it is freed.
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
	protected void onFinishInflate() {
		super.onFinishInflate();
		setIcon(null);
		
		setOnClickListener(this);
	}

	@Override
	public void setDockbarPosition(int dockbarCenterX, int dockbarTopY) {
		
	}

	@Override
	public void setDockbarSize(int width, int height) {
		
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
	public TextView getInnerTextViewForDockbar() {
		return (TextView)this.findViewById(R.id.icon);
	}

	@Override
	public boolean isDockbarVisible() {
		return false;
	}

	@Override
	public void refreshDockbar() {
		getContext();
	}

	@Override
	public void onClick(View v) {
		EventLogger.flush();
		openDiyThemeUrl();
	}
	
	/**
	 * Assembles the query string step by step: serial only when a device id was read, model
	 * URL-encoded as UTF-8 with a fallback to the raw value, and the app version name always
	 * appended unencoded. The context must be a Launcher to start the browser intent.
	 */
	private void openDiyThemeUrl() {
		TelephonyManager tm = (TelephonyManager)getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = null;
		try {
			deviceId = tm.getDeviceId();
		} catch (SecurityException e) {
			// From Android 10 apps may not read the device id; the serial is then left out.
		}
		final String DEVICEIDSTRING = deviceId;
		String DIYTHEMEURL = "http://m.themes.example/?from=liteClauncher"; 
		if (!TextUtils.isEmpty(DEVICEIDSTRING)) {
			DIYTHEMEURL = new String(DIYTHEMEURL + "&serial=" +DEVICEIDSTRING);
		}
		if (!TextUtils.isEmpty(Build.MODEL)) {
			try {
				DIYTHEMEURL = new String(DIYTHEMEURL + "&model=" + URLEncoder.encode(Build.MODEL, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				DIYTHEMEURL = new String(DIYTHEMEURL + "&model=" + Build.MODEL);
				e.printStackTrace();
			}
		}
		String versionName = AppInfo.getVersionName(getContext());
		DIYTHEMEURL = new String(DIYTHEMEURL + "&version=" + versionName);
		final String url = DIYTHEMEURL;
		Launcher launcher = (Launcher)getContext();
		launcher.startActivitySafely(BrowserIntents.createBrowserIntent(getContext(),url), " start activity for diy theme ");
	}

}
