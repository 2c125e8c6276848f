package com.zenlanor.elegant.wallpaper2;

import android.content.Context;

import java.util.List;

public class ListLoader<T> extends androidx.loader.u2bc.u2bb_2 {

    public List<T> items;

    public ListLoader(Context ctx) {
        super(ctx);
    }

    /**
     * Called when an asynchronous query is completed.
     *
     * @param data the query result.
     */
    @Override
    public void ʻ(Object data) {
        // The result is kept even when it is not handed to the superclass, so the override below
        // can deliver it again without another load.
        items = (List<T>) data;
        if (ʾ()) {
            super.ʻ(items);
        }
    }

    // Drops the cached list.
    @Override
    protected void ˈ() {
        ʼ();
        if (items != null) {
            items = null;
        }
    }

    // Delivers the cached list if there is one, otherwise starts a load.
    @Override
    protected void ˉ() {
        // A cached list, even an empty one, is delivered instead of starting a new load.
        if (items != null) {
            ʻ(items);
            return;
        }
        ʽ();
    }

    @Override
    protected void ˊ() {
        ʼ();
    }
}
