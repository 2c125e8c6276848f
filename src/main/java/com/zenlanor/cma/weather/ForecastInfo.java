/*
 * Type-30 payload with a title, subtitle, summary and string entries, all empty at first;
 * TemperatureInfo parses the first entry as JSON.
 */
package com.zenlanor.cma.weather;

import java.util.ArrayList;

class ForecastInfo extends BaseInfo{
	public ArrayList<String> entries = new ArrayList<>();
	public String title = "";
	public String subtitle = "";
	public String summary = "";
	
	public ForecastInfo() {
		super(30);
	}

}
