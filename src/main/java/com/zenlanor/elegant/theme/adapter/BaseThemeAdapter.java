/*
 * Abstract adapter base that holds a list of items and a separate list of cache keys, and leaves
 * it to each subclass how setItems fills the item list.
 */
package com.zenlanor.elegant.theme.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ad.mobo.base.model.CacheKey;

public abstract class BaseThemeAdapter<T> extends BaseAdapter {

    protected final ArrayList<T> items = new ArrayList<T>();
    protected final ArrayList<CacheKey> ads = new ArrayList<CacheKey>();

    public abstract void setItems(List<T> items);

    public void onDataLoaded(List<T> items) {
    }

    public void addAds(List<CacheKey> ads) {
        this.ads.addAll(ads);
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes show up in the adapter.
     */
    public ArrayList<T> getItems() {
        return items;
    }
}
