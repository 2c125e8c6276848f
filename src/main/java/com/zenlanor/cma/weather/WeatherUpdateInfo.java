package com.zenlanor.cma.weather;

/**
 * Type 1; sent to WeatherService to request an update.
 */
class WeatherUpdateInfo extends BaseInfo{
	/** The located coordinates, or null. */
	String latitude;
	String longitude;

	public WeatherUpdateInfo() {
		super(1);
	}

}
