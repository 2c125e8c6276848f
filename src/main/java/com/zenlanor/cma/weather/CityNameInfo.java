/*
 * Type-8 payload holding a single city name.
 */
package com.zenlanor.cma.weather;

class CityNameInfo extends BaseInfo{
	String cityName = "";

	public CityNameInfo(String cityName) {
		super(8);
		this.cityName = cityName;
	}

}
