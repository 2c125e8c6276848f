/*
 * Type-7 payload with no fields, sent to WeatherService as a request to locate.
 */
package com.zenlanor.cma.weather;

class LocateRequestInfo extends BaseInfo{

	public LocateRequestInfo() {
		super(7);
	}

}
