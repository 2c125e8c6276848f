/*
 * Type-16 payload carrying a list of cities, each city a map of string fields.
 */
package com.zenlanor.cma.weather;

import java.util.ArrayList;
import java.util.HashMap;

class CityListInfo extends BaseInfo{
	public ArrayList<HashMap<String,String>> cities = new ArrayList<HashMap<String,String>>();

	public CityListInfo() {
		super(16);
	}

}
