/*
 * Home-screen view that shows a clock, a weather icon and a temperature, and routes taps to the
 * city list, alarm and calendar screens. It inflates its children in onFinishInflate. On attach it
 * shows cached or default weather, starts NewWeatherService for the first attached instance, and
 * registers a receiver that redraws on weather, unit and theme broadcasts. The static
 * instanceCount is shared by all instances, so the service starts with the first attach and stops
 * with the last detach. Colors come from the current theme, or from wallpaper lightness when the
 * theme gives none.
 */
package com.zenlanor.cma.weather;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeApplyCallback.ApplyMarker;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import com.zenlanor.cma.weather.newWeather.NewWeatherDetial;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;
import com.zenlanor.cma.weather.newWeather.WeatherInfo;
import com.zenlanor.cma.weather.weather2x1.TimeLayerNew;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.cma.clauncher.R;

import ad.mobo.base.BaseUtil;

import java.util.List;

public class TimeWeatherLayer extends FrameLayout implements View.OnClickListener, DockbarHost {

    private ImageView weatherIcon;

    private TextView weatherText;

    private TimeLayerNew timeLayer;

    private Layer_Receiver receiver;

    public TimeWeatherLayer(Context context) {
        super(context);
    }

    public TimeWeatherLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null input leaves the views as they are. The icon is always set from count, but the text
     * only when items is non-empty, so an info with no items keeps the previous temperature. With
     * the Celsius code selected the text is subtitle plus ℃, otherwise summary plus ℉; for
     * example, subtitle 21 gives 21℃.
     */
    private void showWeather(WeatherInfo weatherInfo) {
        if (weatherInfo == null) {
            return;
        }

        String split = getResources().getString(R.string.layer_weather_spit);
        String city = weatherInfo.title;
        if (TextUtils.isEmpty(city)) {
            city = split;
        }
        BaseUtil.setWeatherIconBig(weatherIcon, weatherInfo.count);
        if (weatherInfo.items.size() > 0) {
            String tem = "";
            if (PreferencesManager.getInstance().getTemperatureType() == NewWeatherDetial.TempUnit.C.code) {
                tem = weatherInfo.subtitle + "℃";
            } else {
                tem = weatherInfo.summary + "℉";
            }
            weatherText.setText(tem);
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Cached weather XML from preferences is parsed when present; with none, a default weather
        // built from the context is shown instead.
        String weatherXml = PreferencesManager.getInstance().getWeatherXml();
        WeatherInfo weatherInfo;
        if (!TextUtils.isEmpty(weatherXml)) {
            weatherInfo = NewWeatherService.parseWeather(weatherXml);
            showWeather(weatherInfo);
        } else {
            weatherInfo = BaseUtil.createDefaultWeather(getContext());
        }
        showWeather(weatherInfo);
        // instanceCount is static, so only the first layer attached in the process starts
        // NewWeatherService, with an extra asking for an immediate update; later layers share that
        // running service.
        if (instanceCount == 0) {
            Intent intent = new Intent();
            intent.setClass(getContext(), NewWeatherService.class);
            intent.putExtra("key_update_weather_right_now", 1);
            getContext().startService(intent);
        }
        instanceCount++;
        // Registration errors are swallowed, and the receiver field is cleared when registration fails.
        if (receiver == null) {
            receiver = new Layer_Receiver();
            try {
                getContext().registerReceiver(receiver, receiver.filter);
            } catch (Exception e) {
                receiver = null;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot true adds the layout's children to this FrameLayout, so the
        // findViewById lookups below resolve against them.
        inflater.inflate(R.layout.time_weather, this, true);
        timeLayer = (TimeLayerNew) findViewById(R.id.layer_time);
        weatherText = (TextView) findViewById(R.id.weather_test);
        weatherIcon = (ImageView) findViewById(R.id.weather_imageView);
        timeLayer.setGravity(Gravity.TOP);

        // Only the icon gets clickListener here; the class's own onClick is not set on any view in
        // this method.
        weatherIcon.setOnClickListener(clickListener);
        updateColors();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering only when receiver is non-null matches onAttachedToWindow, which leaves it
        // null when registration fails; clearing it lets a later attach register again.
        if (receiver != null) {
            getContext().unregisterReceiver(receiver);
            receiver = null;
        }

        // stop NewWeatherService when no instance running
        instanceCount--;
        // With two layers attached the count is 2; detaching one leaves 1 and the service keeps
        // running. At zero the shared latestWeather is also dropped, so receiver redraws do
        // nothing while it stays null.
        if (instanceCount == 0) {
            final Intent intent = new Intent();
            intent.setClass(getContext(), NewWeatherService.class);
            getContext().stopService(intent);
            NewWeatherService.latestWeather = null;
        }
    }

    /**
     * Number of attached layers across all instances in the process; every attach increments it
     * and every detach decrements it, and it decides when the service starts and stops.
     */
    static public int instanceCount = 0;

    /**
     * Receiver for weather, unit, theme and city broadcasts; its filter is built in the
     * constructor and passed to registerReceiver on attach.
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

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Weather and unit-change broadcasts both redraw from NewWeatherService.latestWeather;
            // the unit choice is read inside showWeather, so a unit change needs no new data. A
            // null latestWeather leaves the views unchanged.
            if (intent.getAction().equals("action_get_weather_scuess")) {
                showWeather(NewWeatherService.latestWeather);
            } else if (action.equals("action_changed_temperature_type")) {
                showWeather(NewWeatherService.latestWeather);
            } else if (action.equals("action_theme_changed")) {
                updateColors();
            } else if (intent.getAction().equals("com.zenlanor.cma.weather.toCityChanged")) {
                // A city change asks LocationHelper to start a fresh weather update rather than
                // redrawing now.
                LocationHelper.startNewWeatherUpdate(getContext());
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks by view id; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.weather_text_layoutBg:
            case R.id.weather_city_name: {
                final Context context = getContext();
                final Intent intent = new Intent();
                intent.setClass(getContext(), CityListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                break;
            }
            case R.id.clock_parent: {
                final Context context = getContext();
                try {
                    // On one device model nothing is launched; otherwise the world clock is tried
                    // first and the set-alarm screen is the fallback. Any exception, such as no
                    // activity handling the alarm intent, is swallowed.
                    if (!"Lenovo S960".equals(Build.MODEL) && !launchHtcWorldClock()) {
                        Intent alarm_clock = new Intent(AlarmClock.ACTION_SET_ALARM);
                        getContext().startActivity(alarm_clock);
                    }
                } catch (Exception e) {

                }
                break;
            }

            case R.id.layer_date:

            case R.id.calendar_date_view:
                try {
                    // The calendar is first opened by explicit component through the Launcher
                    // context; any exception, including a failed cast or a missing activity, moves
                    // to the fallback search below.
                    final ComponentName componentName = new ComponentName("com.android.calendar",
                            "com.android.calendar.LaunchActivity");
                    Intent comIntent = new Intent();
                    comIntent.setComponent(componentName);
                    getContext();
                    ((Launcher) getContext()).startActivity(comIntent);
                } catch (Exception e) {
                    final Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Fallback: find activities that can view a calendar time entry and start the
                    // launch intent of each matching package; with no match nothing opens.
                    intent.setDataAndType(Uri.parse("content://com.android.calendar:9527"), "time/epoch");
                    final PackageManager pm = getContext().getPackageManager();
                    final List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
                    if (list.isEmpty()) {
                        break;
                    }
                    // Every match is launched, not only the first, each tagged with this class
                    // name as the source.
                    for (int i = 0; i < list.size(); i++) {
                        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(
                                list.get(i).activityInfo.packageName);
                        getContext();
                        ((Launcher) getContext()).startActivityFromSource(launchIntent,
                                TimeWeatherLayer.class.getName());
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Icon click: a non-null key in preferences opens the weather detail screen, otherwise the
     * city list; analytics events are flushed after the activity is started.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent local = null;
            String key = PreferencesManager.getInstance().getKey();
            if (null != key) {
                local = new Intent(getContext(), NewWeatherDetial.class);
            } else {
                local = new Intent(getContext(), CityListActivity.class);
            }
            getContext().startActivity(local);
            EventLogger.flush();
        }
    };

    /**
     * Opens the HTC world clock on the HTC T328W.
     *
     * @return whether the world clock was started
     */
    public boolean launchHtcWorldClock() {
        String manufacturer = android.os.Build.MANUFACTURER;
        String model = android.os.Build.MODEL;
        boolean ret = false;
        // Manufacturer and model are both compared ignoring case. ret is set before startActivity,
        // but a failing start throws out of this method instead of returning; onClick catches it.
        if (manufacturer.equalsIgnoreCase("htc") && model.equalsIgnoreCase("HTC T328W")) {
            ret = true;
            final ComponentName componentName = new ComponentName("com.htc.android.worldclock",
                    "com.htc.android.worldclock.WorldClockTabControl");
            Intent comIntent = new Intent();
            comIntent.setComponent(componentName);
            getContext().startActivity(comIntent);
        }
        return ret;
    }

    /**
     * Dockbar host methods are empty here, and the layer reports that it never shows a dockbar.
     */
    @Override
    public void setDockbarSize(int width, int height) {

    }

    @Override
    public void setDockbarPosition(int x, int y) {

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
    public TextView getInnerTextViewForDockbar() {
        // Returns null when the inflated layout has no view with this id.
        TextView tv = (TextView) findViewById(R.id.dockbar_text_view);
        return tv;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public void loadIconAsync(ApplyMarker marker, ThemeApplyInfo info) {
        // With a marker, recoloring is handed to the theme task through postProgress instead of
        // running at once; the marker is cast to ThemeApplyTask, and a null marker skips
        // recoloring.
        if (marker != null) {
            Runnable r = new Runnable() {

                @Override
                public void run() {
                    updateColors();
                }
            };
            ((ThemeApplyTask) marker).postProgress(r);
        }
    }

    /**
     * Picks the text and tint color: the theme's color unless it is -1, in which case wallpaper
     * lightness decides. As an int, -1 equals Color.WHITE, so every lightness of 195 or less ends
     * with white; for example, 200 gives the on-light color, while 150 keeps -1, which is white.
     */
    private void updateColors() {
        int color = ThemeManager.getInstance().getCurrentResource().getColor();
        if (color == -1) {
            PreferencesManager ps = PreferencesManager.getInstance();
            float lightness = ps.getWallpaperColor();
            if (lightness > 195) {
                // Bright wallpaper: use the alternate text color.
                color = getResources().getColor(R.color.time_weather_text_on_light);
            } else if (lightness < 120) {
                // Reset the color if the wallpaper is dark.
                color = Color.WHITE;
            } else if (lightness == 120) {
                color = Color.WHITE;
            } else {
                // Keep the original color if neither light or dark.
            }
        }

        // weatherIcon
        if (weatherIcon != null) {
            boolean hasYellowPixel = false;
            // Any color other than transparent or white multiplies into the icon; those two clear
            // the filter so the icon keeps its own colors.
            if (color != Color.TRANSPARENT && color != Color.WHITE) {
                hasYellowPixel = true;
            }
            if (hasYellowPixel) {
                // Tint the icon with the custom color.
                weatherIcon.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            } else {
                // Show the icon with its own colors.
                weatherIcon.clearColorFilter();
            }
        }

        // The blur-circle drawable from resources gets the same multiply filter.
        BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(R.drawable.ciyt_blur_circle);
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);

        // weatherText and timeLayer are dereferenced without checks, so this method must not run
        // before onFinishInflate has assigned them.
        weatherText.setTextColor(color);

        timeLayer.onFinishInflate();
    }
}
