/*
 * Plain data holder for one weather source and its list of forecast entries. Both constructors set
 * the text fields to empty strings and the outer one creates an empty item list, so only url and
 * name start as null and the int fields start at zero.
 */
package com.zenlanor.cma.weather.newWeather;

import java.util.ArrayList;
import java.util.List;

public class WeatherInfo {
    public String url;
    public String name;
    public String title;
    public String subtitle;
    public String summary;
    public List<ForecastItem> items;
    public int count;

    public WeatherInfo() {
        title = "";
        subtitle = "";
        summary = "";
        items = new ArrayList<ForecastItem>();
    }

    public static class ForecastItem {
        public String date;
        public String weather;
        public String tempHigh;
        public String tempLow;
        public String icon;
        public String wind;
        public int index;

        public ForecastItem() {
            date = "";
            weather = "";
            tempHigh = "";
            tempLow = "";
            icon = "";
            wind = "";
        }
    }
}
