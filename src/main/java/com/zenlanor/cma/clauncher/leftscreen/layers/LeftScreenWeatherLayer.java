/*
 * Shows a weather card on the launcher's left screen. When the view is attached, it binds weather
 * parsed from cached XML, or a default forecast if no XML is cached. A broadcast receiver rebinds
 * the card when the weather service reports new data or the temperature unit changes. A static
 * counter shared with TimeWeatherLayer starts the weather service on the first attach and stops it
 * on the last detach. Taps open weather details, flip the stored Celsius/Fahrenheit setting, or,
 * after a purchase check, expand or collapse the forecast panel with paired height and alpha
 * animations whose helper listeners write back into weatherContainer, forecastPanel and animating.
 */
package com.zenlanor.cma.clauncher.leftscreen.layers;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.IOSProGuideActivity;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.weather.CityListActivity;
import com.zenlanor.cma.weather.LocationHelper;
import com.zenlanor.cma.weather.TimeWeatherLayer;
import com.zenlanor.cma.weather.newWeather.NewWeatherDetial;
import com.zenlanor.cma.weather.newWeather.NewWeatherService;
import com.zenlanor.cma.weather.newWeather.WeatherInfo;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.util.AppUtils;
import ad.mobo.base.BaseUtil;
import stats.tracking.StatsTracker;

public class LeftScreenWeatherLayer extends LinearLayout implements View.OnClickListener {
    private static final String LOG_TAG = LeftScreenWeatherLayer.class.getSimpleName();

    private Context context;

    /**
     * Package-private so the animator helper classes can resize the container and fade the
     * forecast panel.
     */
    RelativeLayout weatherContainer;
    LinearLayout forecastPanel;
    private TextView toggleText;
    private ImageView toggleIcon;
    /**
     * expanded flips as soon as a toggle starts, while animating stays true until the matching end
     * listener runs; toggle taps that arrive while it is true are ignored.
     */
    private boolean expanded = false;
    boolean animating = false;

    private TextView cityName;
    private TextView currentCondition;
    private TextView currentTemp;
    private ImageView currentIcon;
    private TextView currentRange;
    private TextView primaryTempTab;
    private TextView secondaryTempTab;
    private TextView currentSummary;

    private TextView forecastDay1;
    private ImageView forecastIcon1;
    private TextView forecastTemp1;
    private TextView forecastDay2;
    private ImageView forecastIcon2;
    private TextView forecastTemp2;
    private TextView forecastDay3;
    private ImageView forecastIcon3;
    private TextView forecastTemp3;
    private TextView forecastDay4;
    private ImageView forecastIcon4;
    private TextView forecastTemp4;
    private TextView forecastDay5;
    private ImageView forecastIcon5;
    private TextView forecastTemp5;
    private TextView forecastDay6;
    private ImageView forecastIcon6;
    private TextView forecastTemp6;

    /**
     * Each row holds its own day, icon and temp children, and those child ids repeat in every row.
     */
    private LinearLayout forecastItem1;
    private LinearLayout forecastItem2;
    private LinearLayout forecastItem3;
    private LinearLayout forecastItem4;
    private LinearLayout forecastItem5;
    private LinearLayout forecastItem6;
    private LinearLayout temperaturePanel;

    /**
     * The two pixel heights the container animates between, computed when the instance is
     * constructed.
     */
    private int collapsedHeight = AppUtils.dpToPx(107);
    private int expandedHeight = AppUtils.dpToPx(183);

    public LeftScreenWeatherLayer(Context context) {
        super(context);
        // The context is kept for the billing helper, the pro-guide intent and the unit-change
        // broadcast.
        this.context = context;;
    }

    public LeftScreenWeatherLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;;
    }

    @Override
    protected void onAttachedToWindow() {
        // Binding happens here rather than at inflation, so every re-attach picks up the latest
        // cached XML.
        super.onAttachedToWindow();

        WeatherInfo weather;
        String xml = PreferencesManager.getInstance().getWeatherXml();
        if (!TextUtils.isEmpty(xml)) {
            weather = NewWeatherService.parseWeather(xml);
            bindWeather(weather);
        } else {
            weather = BaseUtil.createDefaultWeather(getContext());
        }
        bindWeather(weather);
        try {
            // instanceCount is shared with the other weather views. Only the attach that finds it
            // at zero starts the service, and the extra asks for an immediate update. Example:
            // attaching while the count is 1 raises it to 2 and starts nothing.
            if (TimeWeatherLayer.instanceCount++ == 0) {
                Intent intent = new Intent();
                intent.setClass(getContext(), NewWeatherService.class);
                intent.putExtra("key_update_weather_right_now", 1);
                getContext().startService(intent);
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage());
        }
        // The null check keeps a repeated attach from registering a second receiver.
        if (receiver == null) {
            receiver = new Layer_Receiver();
            receiver.register();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The receiver is removed first, so no rebind reaches a detached view.
        super.onDetachedFromWindow();
        if (receiver != null) {
            receiver.unregister();
            receiver = null;
        }
        try {
            // Pre-decrement, so the call that takes the count from 1 to 0 stops the service.
            // Example: two attached views detach; 2 to 1 does nothing, 1 to 0 stops it. Clearing
            // latestWeather makes a later unit change fall back to the cached XML.
            if (--TimeWeatherLayer.instanceCount == 0) {
                Intent intent = new Intent();
                intent.setClass(getContext(), NewWeatherService.class);
                getContext().stopService(intent);
                NewWeatherService.latestWeather = null;
            }
        } catch (Exception e) {
            Log.d(LOG_TAG, e.getMessage());
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every lookup needs its id in the inflated layout. A missing id gives null, and the
        // listener setup or the row lookups below then throw NullPointerException.
        weatherContainer = (RelativeLayout) findViewById(R.id.weather_container);
        forecastPanel = (LinearLayout) findViewById(R.id.forecast_panel);
        toggleText = (TextView) findViewById(R.id.toggle_text);
        toggleIcon = (ImageView) findViewById(R.id.dot);
        cityName = (TextView) findViewById(R.id.weather_title);
        currentCondition = (TextView) findViewById(R.id.current_condition);
        currentTemp = (TextView) findViewById(R.id.current_temperature);
        currentIcon = (ImageView) findViewById(R.id.current_weather_icon);
        currentRange = (TextView) findViewById(R.id.current_range);
        primaryTempTab = (TextView) findViewById(R.id.primary_temp_tab);
        secondaryTempTab = (TextView) findViewById(R.id.secondary_temp_tab);
        temperaturePanel = (LinearLayout) findViewById(R.id.temperature_panel);
        currentSummary = (TextView) findViewById(R.id.summary);

        // All three views share onClick, which dispatches on the view id.
        toggleText.setOnClickListener(this);
        weatherContainer.setOnClickListener(this);
        temperaturePanel.setOnClickListener(this);

        forecastItem1 = (LinearLayout) findViewById(R.id.forecast_item_1);
        // Lookups are scoped to each row because the day, icon and temp ids repeat across rows.
        forecastDay1 = (TextView) forecastItem1.findViewById(R.id.day);
        forecastIcon1 = (ImageView) forecastItem1.findViewById(R.id.icon);
        forecastTemp1 = (TextView) forecastItem1.findViewById(R.id.temp);
        forecastItem2 = (LinearLayout) findViewById(R.id.forecast_item_2);
        forecastDay2 = (TextView) forecastItem2.findViewById(R.id.day);
        forecastIcon2 = (ImageView) forecastItem2.findViewById(R.id.icon);
        forecastTemp2 = (TextView) forecastItem2.findViewById(R.id.temp);
        forecastItem3 = (LinearLayout) findViewById(R.id.forecast_item_3);
        forecastDay3 = (TextView) forecastItem3.findViewById(R.id.day);
        forecastIcon3 = (ImageView) forecastItem3.findViewById(R.id.icon);
        forecastTemp3 = (TextView) forecastItem3.findViewById(R.id.temp);
        forecastItem4 = (LinearLayout) findViewById(R.id.forecast_item_4);
        forecastDay4 = (TextView) forecastItem4.findViewById(R.id.day);
        forecastIcon4 = (ImageView) forecastItem4.findViewById(R.id.icon);
        forecastTemp4 = (TextView) forecastItem4.findViewById(R.id.temp);
        forecastItem5 = (LinearLayout) findViewById(R.id.forecast_item_5);
        forecastDay5 = (TextView) forecastItem5.findViewById(R.id.day);
        forecastIcon5 = (ImageView) forecastItem5.findViewById(R.id.icon);
        forecastTemp5 = (TextView) forecastItem5.findViewById(R.id.temp);
        forecastItem6 = (LinearLayout) findViewById(R.id.forecast_item_6);
        forecastDay6 = (TextView) forecastItem6.findViewById(R.id.day);
        forecastIcon6 = (ImageView) forecastItem6.findViewById(R.id.icon);
        forecastTemp6 = (TextView) forecastItem6.findViewById(R.id.temp);

        // Sets the hint dot from the recorded event before any tap has happened.
        updateToggleIcon();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather_container:
                Intent intent;
                // A stored key opens the detail screen; without one, the city list opens so a city
                // can be chosen first.
                if (PreferencesManager.getInstance().getKey() != null) {
                    intent = new Intent(getContext(), NewWeatherDetial.class);
                } else {
                    intent = new Intent(getContext(), CityListActivity.class);
                }
                // From Android 9, starting an activity from a non-Activity context without
                // FLAG_ACTIVITY_NEW_TASK throws, so the flag is added in exactly that case.
                if (!(getContext() instanceof Activity) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(intent);

                FirebaseTracker.getInstance().track("leftpage_click_weather_detail");
                break;
            case R.id.toggle_text:
                // Captured as a final local so the anonymous purchase listener can use it.
                final Context context = this.context;
                FirebaseTracker.getInstance().track("laun_weather_inner_no_ads_show");
                // The toggle is gated on the purchase result: purchase() reports through the
                // listener callbacks rather than by returning a value.
                new BillingHelper(context, "YOUR_BILLING_PUBLIC_KEY")
                        .purchase("xs_launcher_no_ads", new BillingHelper.PurchaseListener() {
                            // Purchased: toggle the forecast panel; otherwise show the pro guide.
                            @Override
                            public void onPurchased() {
                                // Taps that arrive while animating is true match neither branch
                                // and change nothing.
                                if (expanded && !animating) {
                                    expanded = false;
                                    animating = true;
                                    StatsTracker.record("left_screen_show_more_clicked");
                                    updateToggleIcon();
                                    toggleText.setText(R.string.toggle_show_more);
                                    // Collapse timeline: the fade runs from 0 to 300 ms and the
                                    // height shrinks from 250 to 550 ms, so CollapseEndListener
                                    // sits on the animator that finishes last.
                                    ValueAnimator heightAnimator = ValueAnimator.ofInt(expandedHeight, collapsedHeight);
                                    heightAnimator.setDuration(300);
                                    heightAnimator.setStartDelay(250);
                                    heightAnimator.addUpdateListener(new CollapseHeightUpdater(LeftScreenWeatherLayer.this));
                                    heightAnimator.addListener(new CollapseEndListener(LeftScreenWeatherLayer.this));
                                    heightAnimator.start();
                                    // This fade has no listener; only the height animator ends the
                                    // collapse.
                                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(forecastPanel, "alpha", 1f, 0f);
                                    alphaAnimator.setDuration(300);
                                    alphaAnimator.start();
                                } else if (!expanded && !animating) {
                                    // The flags are set before the animators start, so a second
                                    // tap during the 550 ms run is ignored.
                                    expanded = true;
                                    animating = true;
                                    StatsTracker.record("left_screen_show_more_clicked");
                                    updateToggleIcon();
                                    toggleText.setText(R.string.toggle_show_less);
                                    // Expand timeline, the mirror of collapse: the height grows
                                    // from 0 to 300 ms and the fade-in runs from 250 to 550 ms, so
                                    // here the listener goes on the fade.
                                    ValueAnimator heightAnimator = ValueAnimator.ofInt(collapsedHeight, expandedHeight);
                                    heightAnimator.setDuration(300);
                                    heightAnimator.addUpdateListener(new ExpandHeightUpdater(LeftScreenWeatherLayer.this));
                                    heightAnimator.start();
                                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(forecastPanel, "alpha", 0f, 1f);
                                    alphaAnimator.setDuration(300);
                                    alphaAnimator.setStartDelay(250);
                                    alphaAnimator.addListener(new ExpandAlphaListener(LeftScreenWeatherLayer.this));
                                    alphaAnimator.start();
                                }
                            }
                            @Override
                            public void onNotPurchased() {
                                // Records the same event as a toggle and refreshes the dot, then
                                // opens the pro guide; expanded and animating are left unchanged.
                                StatsTracker.record("left_screen_show_more_clicked");
                                updateToggleIcon();
                                Intent intent = new Intent();
                                intent.setClass(context, IOSProGuideActivity.class);
                                AppUtils.startIntentSafely(context, intent);
                            }
                        });
                break;
            case R.id.temperature_panel:
                PreferencesManager preference = PreferencesManager.getInstance();
                // Only the stored Celsius code switches to Fahrenheit; any other stored value,
                // including an unset one, switches to Celsius.
                int oldPreferedTemperatureType = preference.getTemperatureType();
                NewWeatherDetial.TempUnit newPreferedTemperatureUnit = (oldPreferedTemperatureType == NewWeatherDetial.TempUnit.C.code) ?
                        NewWeatherDetial.TempUnit.F : NewWeatherDetial.TempUnit.C;
                preference.setTemperatureType(newPreferedTemperatureUnit.code);
                Intent variousIntent = new Intent();
                // The change is broadcast rather than rebound directly, so this layer's receiver,
                // and any other receiver registered for the action, redraws in the new unit.
                variousIntent.setAction("action_changed_temperature_type");
                this.context.sendBroadcast(variousIntent);
                break;
        }
    }

    private void updateToggleIcon() {
        // The dot stays visible until the show-more event is recorded. That event is recorded on
        // every toggle and every pro-guide tap.
        if (StatsTracker.hasEvent("left_screen_show_more_clicked")) {
            toggleIcon.setVisibility(View.GONE);
        } else {
            toggleIcon.setVisibility(View.VISIBLE);
        }
    }

    private void bindWeather(final WeatherInfo weather) {
        // A null forecast leaves every view as it was.
        if (weather == null) return;
        String defaultTitle = getResources().getString(R.string.current_weather);
        // An empty title falls back to the generic current-weather string.
        String title = TextUtils.isEmpty(weather.title) ? defaultTitle : weather.title;
        cityName.setText(title);
        BaseUtil.setWeatherIcon(currentIcon, weather.count);
        BaseUtil.setWeatherText(currentCondition, weather.count);
        currentSummary.setText(weather.url);
        // M counts the forecast items. Item 0 fills the current range, and items 1 to 6 fill
        // forecast rows 1 to 6. Example: with M = 4, rows 1 to 3 are filled and rows 4 to 6 keep
        // whatever they showed before.
        final int M = weather.items.size();

        // The unit is read on every bind, so the rebind after a unit broadcast switches the
        // current value and every row together.
        boolean isCelsius = PreferencesManager.getInstance().getTemperatureType() == NewWeatherDetial.TempUnit.C.code ? true : false;

        if (M >= 1) {
            int W = 0;

            // The two tab colors swap between the units to mark the active one. The Celsius branch
            // reads subtitle, tempHigh and icon, and the Fahrenheit branch reads summary, tempLow
            // and wind; every row below follows the same split.
            if(isCelsius){
                primaryTempTab.setTextColor(Color.parseColor("#cc000000"));
                secondaryTempTab.setTextColor(Color.parseColor("#80000000"));
                currentTemp.setText(BaseUtil.addDegreeSymbol(weather.subtitle));
                String today = BaseUtil.formatTemperatureRange(weather.items.get(W).tempHigh,
                        weather.items.get(W).icon);
                // Spaces are removed from the formatted range before it is shown.
                today = today.replace(" ", "");
                currentRange.setText(today);
            } else {
                primaryTempTab.setTextColor(Color.parseColor("#80000000"));
                secondaryTempTab.setTextColor(Color.parseColor("#cc000000"));
                // This branch appends the degree sign directly, while the Celsius branch uses
                // BaseUtil.addDegreeSymbol.
                currentTemp.setText(weather.summary + "°");

                String todayFare = BaseUtil.formatTemperatureRange(weather.items.get(W).tempLow,
                        weather.items.get(W).wind);
                todayFare = todayFare.replace(" ", "");
                currentRange.setText(todayFare);
            }
        }

        if (M >= 2) {
            int D = 1;
            // Row 1 shows item 1, with its day text from date and its icon from index.
            WeatherInfo.ForecastItem forecastItem = weather.items.get(D);
            forecastDay1.setText(BaseUtil.weekdayToIconRes(forecastItem.date));
            BaseUtil.setWeatherIcon(forecastIcon1, forecastItem.index);

            if(isCelsius){
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempHigh, forecastItem.icon);
                tempStr = tempStr.replace(" ", "");
                forecastTemp1.setText(tempStr);
            } else {
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempLow, forecastItem.wind);
                tempStr = tempStr.replace(" ", "");
                forecastTemp1.setText(tempStr);
            }
        }

        // Row 2 needs at least three items.
        if (M >= 3) {
            int D = 2;
            WeatherInfo.ForecastItem forecastItem = weather.items.get(D);
            forecastDay2.setText(BaseUtil.weekdayToIconRes(forecastItem.date));
            BaseUtil.setWeatherIcon(forecastIcon2, forecastItem.index);

            if(isCelsius){
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempHigh, forecastItem.icon);
                tempStr = tempStr.replace(" ", "");
                forecastTemp2.setText(tempStr);
            } else {
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempLow, forecastItem.wind);
                tempStr = tempStr.replace(" ", "");
                forecastTemp2.setText(tempStr);
            }
        }

        // Row 3 needs at least four items.
        if (M >= 4) {
            int D = 3;
            WeatherInfo.ForecastItem forecastItem = weather.items.get(D);
            forecastDay3.setText(BaseUtil.weekdayToIconRes(forecastItem.date));
            BaseUtil.setWeatherIcon(forecastIcon3, forecastItem.index);

            if(isCelsius){
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempHigh, forecastItem.icon);
                tempStr = tempStr.replace(" ", "");
                forecastTemp3.setText(tempStr);
            } else {
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempLow, forecastItem.wind);
                tempStr = tempStr.replace(" ", "");
                forecastTemp3.setText(tempStr);
            }
        }

        // Row 4 needs at least five items.
        if (M >= 5) {
            int D = 4;
            WeatherInfo.ForecastItem forecastItem = weather.items.get(D);
            forecastDay4.setText(BaseUtil.weekdayToIconRes(forecastItem.date));
            BaseUtil.setWeatherIcon(forecastIcon4, forecastItem.index);

            if(isCelsius){
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempHigh, forecastItem.icon);
                tempStr = tempStr.replace(" ", "");
                forecastTemp4.setText(tempStr);
            } else {
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempLow, forecastItem.wind);
                tempStr = tempStr.replace(" ", "");
                forecastTemp4.setText(tempStr);
            }
        }

        // Row 5 needs at least six items.
        if (M >= 6) {
            int D = 5;
            WeatherInfo.ForecastItem forecastItem = weather.items.get(D);
            forecastDay5.setText(BaseUtil.weekdayToIconRes(forecastItem.date));
            BaseUtil.setWeatherIcon(forecastIcon5, forecastItem.index);

            if(isCelsius){
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempHigh, forecastItem.icon);
                tempStr = tempStr.replace(" ", "");
                forecastTemp5.setText(tempStr);
            } else {
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempLow, forecastItem.wind);
                tempStr = tempStr.replace(" ", "");
                forecastTemp5.setText(tempStr);
            }
        }

        // Row 6 needs seven items; any items after index 6 are never shown.
        if (M >= 7) {
            int D = 6;
            WeatherInfo.ForecastItem forecastItem = weather.items.get(D);
            forecastDay6.setText(BaseUtil.weekdayToIconRes(forecastItem.date));
            BaseUtil.setWeatherIcon(forecastIcon6, forecastItem.index);

            if(isCelsius){
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempHigh, forecastItem.icon);
                tempStr = tempStr.replace(" ", "");
                forecastTemp6.setText(tempStr);
            } else {
                String tempStr = BaseUtil.formatTemperatureRange(forecastItem.tempLow, forecastItem.wind);
                tempStr = tempStr.replace(" ", "");
                forecastTemp6.setText(tempStr);
            }
        }
    }

    /**
     * Created on attach and cleared on detach, so a non-null value means a receiver is registered.
     */
    private Layer_Receiver receiver;

    /**
     * Rebinds the card on weather-success and unit-change broadcasts, and requests a new weather
     * fetch when the city changes.
     */
    public class Layer_Receiver extends BroadcastReceiver {
        IntentFilter filter;

        public Layer_Receiver() {
            // These three actions are the only ones onReceive handles, so no other action reaches
            // it.
            filter = new IntentFilter();
            filter.addAction("action_get_weather_scuess");
            filter.addAction("action_changed_temperature_type");
            filter.addAction("com.zenlanor.cma.weather.toCityChanged");
        }

        public void register() {
            try {
                // Registration errors are swallowed so that attaching still completes.
                getContext().registerReceiver(this, filter);
            } catch (Exception e) {
            }
        }

        public void unregister() {
            try {
                // Unregister errors are swallowed, for example when registration had failed
                // earlier, so that detaching still completes.
                getContext().unregisterReceiver(this);
            } catch (Exception e) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only these three actions, so getAction() is not null here.
            if (intent.getAction().equals("action_get_weather_scuess")) {
                // Both weather updates and unit changes rebind from the service's latest result;
                // unit changes fall back to the cached or default forecast when there is none.
                // No new data is fetched here.
                bindWeather(NewWeatherService.latestWeather);
            } else if (intent.getAction().equals("action_changed_temperature_type")) {
                WeatherInfo latest = NewWeatherService.latestWeather;
                // A null latest result means the service has not delivered a result yet, or the
                // last detach cleared it.
                if (latest == null) {
                    String xml = PreferencesManager.getInstance().getWeatherXml();
                    latest = TextUtils.isEmpty(xml) ? BaseUtil.createDefaultWeather(getContext())
                            : NewWeatherService.parseWeather(xml);
                }
                bindWeather(latest);
            } else if (intent.getAction().equals("com.zenlanor.cma.weather.toCityChanged")) {
                // This only requests a fetch; the card is not rebound in this branch.
                LocationHelper.startNewWeatherUpdate(getContext());
            }
        }
    }
}
