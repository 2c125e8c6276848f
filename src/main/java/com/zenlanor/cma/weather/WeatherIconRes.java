/*
 * Static tables of drawable and string resource ids. dayIcons, nightIcons and labelIds each hold
 * 48 entries in 12 rows of four, so one index from 0 to 47 selects an icon from either icon table
 * and a label together. sizes is separate and holds seven weekday strings. Any index outside a
 * table's range throws ArrayIndexOutOfBoundsException, so callers must check bounds first.
 */
package com.zenlanor.cma.weather;

import com.zenlanor.cma.clauncher.R;

public class WeatherIconRes {
    /**
     * Uses the weather_icon_ drawables. Several positions share one drawable; for example, indices
     * 0, 1, 7 and 8 all give weather_icon_unknown, and 31 to 34 all give weather_icon_sunny. The
     * table therefore cannot be inverted to recover an index from an icon.
     */
    public final static int[] dayIcons = {
            R.drawable.weather_icon_unknown, R.drawable.weather_icon_unknown, R.drawable.weather_icon_wind, R.drawable.weather_icon_thunder,
            R.drawable.weather_icon_thunder, R.drawable.weather_icon_rain_snow, R.drawable.weather_icon_sleet, R.drawable.weather_icon_unknown,
            R.drawable.weather_icon_unknown, R.drawable.weather_icon_drizzle, R.drawable.weather_icon_rain_snow, R.drawable.weather_icon_showers,
            R.drawable.weather_icon_showers, R.drawable.weather_icon_snow_showers, R.drawable.weather_icon_snow_showers, R.drawable.weather_icon_snow,
            R.drawable.weather_icon_snow, R.drawable.weather_icon_sleet, R.drawable.weather_icon_unknown, R.drawable.weather_icon_haze,
            R.drawable.weather_icon_fog, R.drawable.weather_icon_fog, R.drawable.weather_icon_haze, R.drawable.weather_icon_wind,
            R.drawable.weather_icon_wind, R.drawable.weather_icon_unknown, R.drawable.weather_icon_cloudy, R.drawable.weather_icon_partly_cloudy,
            R.drawable.weather_icon_partly_cloudy, R.drawable.weather_icon_partly_cloudy, R.drawable.weather_icon_partly_cloudy, R.drawable.weather_icon_sunny,
            R.drawable.weather_icon_sunny, R.drawable.weather_icon_sunny, R.drawable.weather_icon_sunny, R.drawable.weather_icon_sleet,
            R.drawable.weather_icon_unknown, R.drawable.weather_icon_thunder, R.drawable.weather_icon_thunder, R.drawable.weather_icon_thunder,
            R.drawable.weather_icon_showers, R.drawable.weather_icon_heavy_snow, R.drawable.weather_icon_snow_showers, R.drawable.weather_icon_heavy_snow,
            R.drawable.weather_icon_partly_cloudy, R.drawable.weather_icon_thunder, R.drawable.weather_icon_snow_showers, R.drawable.weather_icon_thunder
    };

    /**
     * Matches dayIcons position by position but uses the weather_icon_big_ drawables. For example,
     * index 2 is weather_icon_wind in dayIcons and weather_icon_big_wind here. Keep both arrays in
     * the same order and length when adding or moving entries.
     */
    public final static int[] nightIcons = {
            R.drawable.weather_icon_big_unknown, R.drawable.weather_icon_big_unknown, R.drawable.weather_icon_big_wind, R.drawable.weather_icon_big_thunder,
            R.drawable.weather_icon_big_thunder, R.drawable.weather_icon_big_rain_snow, R.drawable.weather_icon_big_sleet, R.drawable.weather_icon_big_unknown,
            R.drawable.weather_icon_big_unknown, R.drawable.weather_icon_big_drizzle, R.drawable.weather_icon_big_rain_snow, R.drawable.weather_icon_big_showers,
            R.drawable.weather_icon_big_showers, R.drawable.weather_icon_big_snow_showers, R.drawable.weather_icon_big_snow_showers, R.drawable.weather_icon_big_snow,
            R.drawable.weather_icon_big_snow, R.drawable.weather_icon_big_sleet, R.drawable.weather_icon_big_unknown, R.drawable.weather_icon_big_haze,
            R.drawable.weather_icon_big_fog, R.drawable.weather_icon_big_fog, R.drawable.weather_icon_big_haze, R.drawable.weather_icon_big_wind,
            R.drawable.weather_icon_big_wind, R.drawable.weather_icon_big_unknown, R.drawable.weather_icon_big_cloudy, R.drawable.weather_icon_big_partly_cloudy,
            R.drawable.weather_icon_big_partly_cloudy, R.drawable.weather_icon_big_partly_cloudy, R.drawable.weather_icon_big_partly_cloudy, R.drawable.weather_icon_big_sunny,
            R.drawable.weather_icon_big_sunny, R.drawable.weather_icon_big_sunny, R.drawable.weather_icon_big_sunny, R.drawable.weather_icon_big_sleet,
            R.drawable.weather_icon_big_unknown, R.drawable.weather_icon_big_thunder, R.drawable.weather_icon_big_thunder, R.drawable.weather_icon_big_thunder,
            R.drawable.weather_icon_big_showers, R.drawable.weather_icon_big_heavy_snow, R.drawable.weather_icon_big_snow_showers, R.drawable.weather_icon_big_heavy_snow,
            R.drawable.weather_icon_big_partly_cloudy, R.drawable.weather_icon_big_thunder, R.drawable.weather_icon_big_snow_showers, R.drawable.weather_icon_big_thunder
    };

    /**
     * Same length as the icon tables, but its grouping differs from theirs. Index 0 pairs
     * weather_icon_unknown with weather_label_windy. Indices 13 and 14 share a snow_showers icon
     * yet get the flurries and light_snow labels, and 15 pairs the snow icon with the flurries
     * label.
     */
    public final static int[] labelIds = {
            R.string.weather_label_windy, R.string.weather_label_windy, R.string.weather_label_windy, R.string.weather_label_thunderstorms,
            R.string.weather_label_thunderstorms, R.string.weather_label_rain_and_snow, R.string.weather_label_sleet, R.string.weather_label_windy,
            R.string.weather_label_windy, R.string.weather_label_drizzle, R.string.weather_label_rain_and_snow, R.string.weather_label_showers,
            R.string.weather_label_showers, R.string.weather_label_flurries, R.string.weather_label_light_snow, R.string.weather_label_flurries,
            R.string.weather_label_snow, R.string.weather_label_sleet, R.string.weather_label_windy, R.string.weather_label_haze,
            R.string.weather_label_fog, R.string.weather_label_fog, R.string.weather_label_haze, R.string.weather_label_windy,
            R.string.weather_label_windy, R.string.weather_label_windy, R.string.weather_label_cloudy, R.string.weather_label_partly_cloudy,
            R.string.weather_label_partly_cloudy, R.string.weather_label_partly_cloudy, R.string.weather_label_partly_cloudy, R.string.weather_label_sunny,
            R.string.weather_label_sunny, R.string.weather_label_sunny, R.string.weather_label_sunny, R.string.weather_label_sleet,
            R.string.weather_label_windy, R.string.weather_label_thunderstorms, R.string.weather_label_thunderstorms, R.string.weather_label_thunderstorms,
            R.string.weather_label_showers, R.string.weather_label_heavy_snow, R.string.weather_label_snow_showers, R.string.weather_label_heavy_snow,
            R.string.weather_label_partly_cloudy, R.string.weather_label_thunderstorms, R.string.weather_label_snow_showers, R.string.weather_label_thunderstorms
    };

    /**
     * Seven weekday labels, with Monday at index 0 and Sunday at index 6.
     */
    public final static int[] sizes = {
            R.string.weather_week_mon, R.string.weather_week_tue, R.string.weather_week_wed, R.string.weather_week_thu,
            R.string.weather_week_fri, R.string.weather_week_sat, R.string.weather_week_sun
    };
}
