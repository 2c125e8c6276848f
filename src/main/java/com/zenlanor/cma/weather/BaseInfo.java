/*
 * Serializable base for intent payloads, each tagged with an integer type code.
 */
package com.zenlanor.cma.weather;

import java.io.Serializable;

public class BaseInfo  implements Serializable
{
	int type;
	public BaseInfo(int type)
	{
		this.type = type;
	}
}
