/*
 * Shows a 2x1 home-screen clock-and-weather widget. Inflation builds the time layer, weather icon
 * and temperature text. Attaching renders the stored weather, starts the weather service and
 * registers a broadcast receiver. A static counter on TimeWeatherLayer is shared by every attached
 * widget, so the first attach starts the service and the last detach stops it and clears
 * NewWeatherService.latestWeather. Broadcasts re-render from that shared field or recolor the
 * views, and the DockbarHost methods either do nothing or return null or false.
 */
package com.zenlanor.cma.weather.weather2x1;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.weather.CityListActivity;
import com.zenlanor.cma.weather.LocationHelper;
import com.zenlanor.cma.weather.TimeWeatherLayer;
import com.zenlanor.cma.weather.newWeather.NewWeatherDetial;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;
import com.zenlanor.cma.weather.newWeather.WeatherInfo;
import com.zenlanor.elegant.analytics.EventLogger;
import ad.mobo.base.BaseUtil;

public class TimeWeatherLayerNew extends FrameLayout implements DockbarHost, View.OnClickListener{
	private TimeLayerNew timeLayer;
	//temperatureView 温度显示TextView, weatherIcon 天气图标
	private TextView temperatureView;
	private Layer_Receiver layerReceiver;
	private ImageView weatherIcon;
	/**
	 * Panel whose width onLayout caps; it is set in onFinishInflate, so layout relies on inflation
	 * having run first.
	 */
	private View contentPanel; 
	public TimeWeatherLayerNew(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TimeWeatherLayerNew(Context context) {
		super(context);
	}

	public TimeWeatherLayerNew(Context context, AttributeSet attrs,
							   int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A non-null key from preferences selects the weather detail screen; a null key sends the user
	 * to the city list instead.
	 */
	private View.OnClickListener openDetailListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			if (PreferencesManager.getInstance().getKey() != null) {
				intent = new Intent(getContext(),
						NewWeatherDetial.class);
			} else {
				intent = new Intent(getContext(), CityListActivity.class);
			}
			// A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
			if (!(getContext() instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			getContext().startActivity(intent);
			EventLogger.flush();
		}
	};
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Renders the weather XML saved earlier so the widget has data before the service answers;
		// with nothing saved it falls back to BaseUtil's default weather.
		String weatherXml = PreferencesManager.getInstance().getWeatherXml();
		WeatherInfo weather;
		if (!TextUtils.isEmpty(weatherXml)){
			weather = NewWeatherService.parseWeather(weatherXml);
			showWeather(weather);
		}else {
			weather = BaseUtil.createDefaultWeather(getContext());
		}
		showWeather(weather);

		// update weather info by service
		if (TimeWeatherLayer.instanceCount == 0) {
			// Only a widget that finds the counter at 0 starts the service, and the extra asks it
			// for an immediate update. The counter is bumped after this check, so a second widget
			// sees 1 and skips the start.
			Intent serviceIntent = new Intent();
			serviceIntent.setClass(getContext(), NewWeatherService.class);
			serviceIntent.putExtra("key_update_weather_right_now", 1);
			getContext().startService(serviceIntent);
		}
		TimeWeatherLayer.instanceCount++;

		// receive weather and theme broadcasts
		if (layerReceiver == null) {
			// Registered once per attachment; if registration throws, the field is reset to null
			// so onDetachedFromWindow does not try to unregister it.
			layerReceiver = new Layer_Receiver();
			try {
				getContext().registerReceiver(layerReceiver, layerReceiver.filter);
			} catch (Exception e) {
				layerReceiver = null;
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Unregistering and nulling the field lets a later attach register a fresh receiver.
		if (layerReceiver != null) {
			getContext().unregisterReceiver(layerReceiver);
			layerReceiver = null;
		}

		// The decrement comes before the check, so only the last widget to detach sees 0, stops
		// the service and clears the shared latestWeather.
		TimeWeatherLayer.instanceCount--;

		// stop service
		if (TimeWeatherLayer.instanceCount == 0) {
			Intent intent = new Intent();
			intent.setClass(getContext(), NewWeatherService.class);
			getContext().stopService(intent);
			NewWeatherService.latestWeather = null;
		}
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// nightMode is static, so it is shared by all TimeLayerNew instances, not just the one
		// inflated below.
		TimeLayerNew.nightMode = true;
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		int layoutId = R.layout.layout2x1;
		 // Inflates with attach set to true, so the children become part of this FrameLayout and
		 // findViewById on this view finds them.
		 inflater.inflate(layoutId, this, true);
		timeLayer = (TimeLayerNew) findViewById(R.id.newTimeLayer);
		temperatureView = (TextView) findViewById(R.id.temp_text_view);
		weatherIcon = (ImageView) findViewById(R.id.weather_icon);

		timeLayer.setGravity(Gravity.TOP);

		// Only the icon opens the detail screen; the temperature text gets no click listener here.
		weatherIcon.setOnClickListener(openDetailListener);
		contentPanel = findViewById(R.id.content_panel);
		// Must follow the lookups above, because updateTint dereferences temperatureView and
		// timeLayer.
		updateTint();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	
	 protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		 super.onLayout(changed, left, top, right, bottom);
		 
		 // cap the panel width at the dimension's size
		int padding = getResources().getDimensionPixelSize(R.dimen.package_weather_panel_width);
        // If the panel was laid out wider than the dimension, its layout width is set to it and
        // layout is requested again, for example a 400 px panel with a 300 px dimension becomes
        // 300 px. On the next pass the width no longer exceeds the cap, so this stops after one
        // extra pass.
        if (contentPanel.getWidth() > padding) {
        	ViewGroup.LayoutParams lps = contentPanel.getLayoutParams();
            lps.width = getResources().getDimensionPixelOffset(R.dimen.package_weather_panel_width);
            contentPanel.setLayoutParams(lps);
            requestLayout();
        }
	 }
	
	/**
	 * Picks one tint color and applies it to the weather icon, the location drawable, the
	 * temperature text and the time layer.
	 */
	private void updateTint(){
		int tint = ThemeManager.getInstance().getCurrentResource().getTintColor();
		// -1: the theme gives no tint, choose one from the wallpaper brightness
		if (tint == -1) {
			// A wallpaper color value above 195 selects the title tint resource; 195 or below
			// selects opaque white.
			float wallpaper = PreferencesManager.getInstance().getWallpaperColor();
			if (wallpaper > 195f) {
				tint = getResources().getColor(R.color.cheetah_workspace_title_tint);
			}else{
				tint = 0xffffffff;
			}
		}
		if (weatherIcon != null) {
			// 0xffffffff is -1 as an int, so the white fallback also lands in the clear branch,
			// and multiplying by opaque white would leave the icon unchanged anyway. A tint of 0
			// also clears the filter.
			if (tint != 0 && tint != -1) {
				weatherIcon.setColorFilter(tint, PorterDuff.Mode.MULTIPLY);
			} else {
				weatherIcon.clearColorFilter();
			}
		}
		((BitmapDrawable) getResources().getDrawable(R.drawable.ic_default_location)).setColorFilter(tint, PorterDuff.Mode.MULTIPLY);

		temperatureView.setTextColor(tint);

		// refresh the time layer
		timeLayer.onFinishInflate();
	}
	@Override
	public void loadIconAsync(ThemeApplyCallback.ApplyMarker marker, ThemeApplyCallback.ThemeApplyInfo info) {
		// Defers updateTint to the theme task's progress step; marker must be a ThemeApplyTask or
		// the cast throws, and a null marker schedules nothing.
		if (marker != null) {
			Runnable run = new Runnable() {

				@Override
				public void run() {
					updateTint();
				}
			};
			((ThemeApplyTask) marker).postProgress(run);
		}
	}
	private void showWeather(WeatherInfo weather) {
		// Null weather is ignored, which also covers broadcasts that arrive while latestWeather is
		// null.
		if (weather == null) {
			return;
		}

		String coordinate = getResources().getString(R.string.location);
		if (!TextUtils.isEmpty(weather.title)) {
			coordinate = weather.title;
		}
		// The icon comes from weather.count, but the temperature is set only when items is
		// non-empty, so an empty list keeps the previous text.
		BaseUtil.setWeatherIconBig(weatherIcon, weather.count);

		if (weather.items.size() > 0) {
			int type = PreferencesManager.getInstance().getTemperatureType();
			// The Celsius code shows subtitle with ℃, for example subtitle 21 gives 21℃; any other
			// unit code shows summary with ℉.
			if (type == NewWeatherDetial.TempUnit.C.code) {
				temperatureView.setText(weather.subtitle + "℃");
			} else {
				temperatureView.setText(weather.summary + "℉");
			}
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public TextView getInnerTextViewForDockbar() {
		return null;
	}

	@Override
	public void setDockbarSize(int newSize, int itemWidth) {

	}

	@Override
	public void setDockbarPosition(int left, int width) {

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

	}

	/**
	 * Non-static inner receiver, so it can call showWeather and updateTint on the widget that
	 * registered it; the filter is built here and passed at registration.
	 */
	public class Layer_Receiver extends BroadcastReceiver {
		IntentFilter filter;

		public Layer_Receiver() {
			filter = new IntentFilter();
			filter.addAction("action_get_weather_scuess");
			filter.addAction("action_changed_temperature_type");
			filter.addAction("action_theme_changed");
			filter.addAction("com.zenlanor.cma.weather.toCityChanged");
		}

		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Weather-success and unit-change broadcasts both redraw from the service's shared
			// latestWeather rather than from the intent.
			if (action.equals("action_get_weather_scuess")) {

				WeatherInfo latestWeather = NewWeatherService.latestWeather;

				showWeather(latestWeather);
			} else if (action
					.equals("action_changed_temperature_type")) {

				WeatherInfo mWeatherInfo = NewWeatherService.latestWeather;
				showWeather(mWeatherInfo);
			} else if (action.equals("action_theme_changed")) {
				updateTint();
			} else if (action
					.equals("com.zenlanor.cma.weather.toCityChanged")) {
				// A city change only asks LocationHelper to start a new weather update.
				LocationHelper.startNewWeatherUpdate(TimeWeatherLayerNew.this.getContext());
			}
		}
	}
	
	
}
