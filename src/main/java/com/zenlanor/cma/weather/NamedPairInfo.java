/*
 * StringPairInfo variant tagged type 5 instead of 2, with the same two strings.
 */
package com.zenlanor.cma.weather;

@SuppressWarnings("serial")
class NamedPairInfo extends StringPairInfo{

	public NamedPairInfo(String first, String second) {
		super(5);
		this.first = first;
		this.second = second;
	}

}
