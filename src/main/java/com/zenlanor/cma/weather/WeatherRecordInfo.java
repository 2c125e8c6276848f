/*
 * BaseInfo subtype whose constructor tags every instance with type 3.
 */
package com.zenlanor.cma.weather;

class WeatherRecordInfo extends BaseInfo{

	public WeatherRecordInfo(String city, String condText, String condDate,
			String update_time, int today, String code) {
		super(3);
	}

}
