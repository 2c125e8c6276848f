/*
 * Shows the weather of the chosen city and its forecast by day. On create it takes the weather
 * NewWeatherService last loaded, or parses the stored weather XML, and draws it. It then listens
 * for the service's success broadcast and the unit-change broadcast, redrawing on each, and asks
 * the service for an update now. A billing check and a native ad load are also started.
 * showNativeAd ignores any ad once onPurchaseRefresh has set the purchased flag.
 */
package com.zenlanor.cma.weather.newWeather;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.weather.CityListActivity;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.view.NativeControllerLayout;

/**
 * The weather of the chosen city: condition, temperature and the forecast by day. A tap on the
 * temperature switches between °C and °F (for every weather view), a tap on the city opens the
 * city search. Without the no-ads purchase a native ad is shown at the bottom.
 */
public class NewWeatherDetial extends CmaActivity {

    /** Temperature unit as stored by PreferencesManager.setTemperatureType. */
    public enum TempUnit {
        /**
         * isCelsius compares the stored value with 1 only, so any stored value other than 1 is
         * shown in Fahrenheit.
         */
        C(1), F(2);

        public final int code;

        TempUnit(int code) {
            this.code = code;
        }
    }

    private TextView cityText;
    private ImageView iconView;
    private TextView tempText;
    private TextView conditionText;
    private ForecastAdapter forecastAdapter;
    private NativeControllerLayout adLayout;
    private boolean purchased;
    private WeatherInfo weather;

    /**
     * Both registered actions are handled alike: weather is replaced only when
     * NewWeatherService.latestWeather is non-null, so a null there keeps the shown data, and a
     * unit change just re-renders.
     */
    private final BroadcastReceiver weatherReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NewWeatherService.latestWeather != null) {
                weather = NewWeatherService.latestWeather;
            }
            showWeather();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_detail);
        cityText = (TextView) findViewById(R.id.weather_detail_city);
        iconView = (ImageView) findViewById(R.id.weather_detail_icon);
        tempText = (TextView) findViewById(R.id.weather_detail_temp);
        conditionText = (TextView) findViewById(R.id.weather_detail_condition);
        adLayout = (NativeControllerLayout) findViewById(R.id.weather_detail_ad);
        forecastAdapter = new ForecastAdapter();
        ((ListView) findViewById(R.id.weather_detail_forecast)).setAdapter(forecastAdapter);

        cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewWeatherDetial.this, CityListActivity.class));
                finish();
            }
        });
        tempText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferencesManager pm = PreferencesManager.getInstance();
                // Toggles the code: a stored 1 (C) becomes 2 (F), and any other stored value, 2
                // included, becomes 1.
                TempUnit unit = pm.getTemperatureType() == TempUnit.C.code ? TempUnit.F : TempUnit.C;
                pm.setTemperatureType(unit.code);
                // This screen's own receiver also handles this action, so it redraws in the new
                // unit through the same path as a weather update.
                sendBroadcast(new Intent("action_changed_temperature_type"));
            }
        });

        // The service's in-memory result is preferred. Only when it is null is the saved XML
        // parsed, and if that also yields null, showWeather sets just the no-city text.
        weather = NewWeatherService.latestWeather;
        if (weather == null) {
            weather = NewWeatherService.parseWeather(PreferencesManager.getInstance().getWeatherXml());
        }
        showWeather();

        // Registered before the update request below is started, and unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("action_get_weather_scuess");
        filter.addAction("action_changed_temperature_type");
        registerReceiver(weatherReceiver, filter);
        Intent update = new Intent(this, NewWeatherService.class);
        update.putExtra(NewWeatherService.EXTRA_UPDATE_NOW, 1);
        startService(update);

        new BillingHelper(this, "YOUR_BILLING_PUBLIC_KEY").checkPurchase("xs_launcher_no_ads", new DetailCallback(this));
        BaseUtil.setupLayout(adLayout, R.layout.campaign_native_control_holder, true);
        AdGroup adGroup = BaseUtil.buildAdResult("2003", 1,
                BaseUtil.buildAdSourceList("YOUR_ADMOB_AD_UNIT_ID", "YOUR_FACEBOOK_PLACEMENT_ID", "", "", "2003"));
        AdRequest request = new AdRequest();
        request.setSource(adGroup);
        request.setCallback(new AdLoadListener(this));
        request.startLoad(this);
    }

    @Override
    protected void onDestroy() {
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(weatherReceiver);
        super.onDestroy();
    }

    private boolean isCelsius() {
        return PreferencesManager.getInstance().getTemperatureType() == TempUnit.C.code;
    }

    private void showWeather() {
        // With no weather only the city line is set, so the icon, condition and temperature views
        // keep what they held.
        if (weather == null) {
            cityText.setText(R.string.weather_detail_no_city);
            return;
        }
        cityText.setText(TextUtils.isEmpty(weather.title) ? getString(R.string.weather_detail_no_city) : weather.title);
        BaseUtil.setWeatherIconBig(iconView, weather.count);
        BaseUtil.setWeatherText(conditionText, weather.count);
        // The unit picks which stored field is displayed, with no conversion here: Celsius shows
        // weather.subtitle with ℃, otherwise weather.summary with ℉.
        tempText.setText(isCelsius() ? weather.subtitle + "℃" : weather.summary + "℉");
        forecastAdapter.notifyDataSetChanged();
    }

    /** A native ad arrived; it is shown unless the no-ads item is owned. */
    void showNativeAd(CacheKey cacheKey) {
        // A null key means there is nothing to show. The purchased flag also blocks an ad that
        // arrives after onPurchaseRefresh.
        if (purchased || cacheKey == null) {
            return;
        }
        adLayout.setNativeResoponseInfo(cacheKey);
        adLayout.setVisibility(View.VISIBLE);
    }

    /** The no-ads item is owned: no ad. */
    void onPurchaseRefresh() {
        purchased = true;
        adLayout.setVisibility(View.GONE);
    }

    private class ForecastAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Zero rows while weather is null, so getItem is never asked to read a missing list.
            return weather == null ? 0 : weather.items.size();
        }

        @Override
        public WeatherInfo.ForecastItem getItem(int position) {
            return weather.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through convertView. Every field is set again below, so nothing from
            // a previous item remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(NewWeatherDetial.this).inflate(R.layout.weather_forecast_item, parent, false);
            }
            WeatherInfo.ForecastItem item = getItem(position);
            ((TextView) convertView.findViewById(R.id.forecast_day)).setText(BaseUtil.weekdayToIconRes(item.date));
            BaseUtil.setWeatherIcon((ImageView) convertView.findViewById(R.id.forecast_icon), item.index);
            // As in the headline, the unit picks the field pair: Celsius formats tempHigh with
            // icon, Fahrenheit tempLow with wind.
            String range = isCelsius() ? BaseUtil.formatTemperatureRange(item.tempHigh, item.icon)
                    : BaseUtil.formatTemperatureRange(item.tempLow, item.wind);
            ((TextView) convertView.findViewById(R.id.forecast_range)).setText(range);
            return convertView;
        }
    }
}
