package com.zenlanor.elegant.wallpaper2;

import android.content.Context;

import java.util.List;

public abstract class ListLoader<T> extends androidx.loader.content.AsyncTaskLoader {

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
    public void deliverResult(Object data) {
        // The result is kept even when it is not handed to the superclass, so the override below
        // can deliver it again without another load.
        items = (List<T>) data;
        if (isStarted()) {
            super.deliverResult(items);
        }
    }

    // Drops the cached list.
    @Override
    protected void onReset() {
        cancelLoad();
        if (items != null) {
            items = null;
        }
    }

    // Delivers the cached list if there is one, otherwise starts a load.
    @Override
    protected void onStartLoading() {
        // A cached list, even an empty one, is delivered instead of starting a new load.
        if (items != null) {
            deliverResult(items);
            return;
        }
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
