package com.zenlanor.cma.weather;

/**
 * Type 1; sent to WeatherService to request an update.
 */
class WeatherUpdateInfo extends BaseInfo{

	public WeatherUpdateInfo() {
		super(1);
	}

}
