/*
 * Type-9 payload holding one boolean flag, false until set.
 */
package com.zenlanor.cma.weather;

class FlaggedInfo extends BaseInfo{
	public boolean flag = false;
	
	public FlaggedInfo() {
		super(9);
	}

}
