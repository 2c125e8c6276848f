/*
 * Type-14 payload built from a ForecastInfo whose first entry is parsed as JSON.
 */
package com.zenlanor.cma.weather;

import org.json.JSONException;
import org.json.JSONObject;

class TemperatureInfo extends BaseInfo{

	public TemperatureInfo(ForecastInfo forecastInfo) {
		super(14);
		String title = forecastInfo.title;
		try {
			// An empty entries list throws IndexOutOfBoundsException, which the JSONException
			// handler does not catch.
			JSONObject weatherJson = new JSONObject(forecastInfo.entries.get(0));
			weatherJson.getString("low");
			weatherJson.getString("high");
			// A missing low, high or code key only prints a stack trace.
			weatherJson.getString("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
