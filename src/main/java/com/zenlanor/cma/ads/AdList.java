/*
 * Plain mutable holder for a list of ad cache keys; items stays null until setItems is called.
 */
package com.zenlanor.cma.ads;

import java.util.List;

import ad.mobo.base.model.CacheKey;

public class AdList {
	private List<CacheKey> items;

	public List<CacheKey> getItems() {
		return items;
	}

	public void setItems(List<CacheKey> items) {
		this.items = items;
	}
}
