/*
 * Two-string payload, type 2 by default; the int constructor lets subclasses choose another tag
 * and leaves both strings empty.
 */
package com.zenlanor.cma.weather;

class StringPairInfo extends BaseInfo{
	public String first = "";
	public String second = "";

	public StringPairInfo(String first, String second) {
		super(2);
		this.first = first;
		this.second = second;
	}
	
	public StringPairInfo(int infoType){
		super(infoType);
	}
}
