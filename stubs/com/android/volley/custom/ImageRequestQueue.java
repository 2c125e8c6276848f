// Stand-in for the image request queue of the app's customised Volley build (not published): the
// served Volley RequestQueue plus a switch that holds back new image downloads while a list is
// flung (images then come only from the caches) and sends them once the fling is over.
package com.android.volley.custom;

import android.content.res.Resources;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.ArrayList;
import java.util.List;

public class ImageRequestQueue extends RequestQueue {

    private final Resources resources;
    private boolean holdImages = false;
    private final List<Request<?>> heldImages = new ArrayList<Request<?>>();

    public ImageRequestQueue(Resources resources, Cache cache, Network network) {
        super(cache, network);
        this.resources = resources;
    }

    /** Resources used to wrap loaded bitmaps as drawables. */
    public Resources getResources() {
        return resources;
    }

    /**
     * true: image downloads started from now on wait (cached images are still served); false:
     * the waiting downloads are sent.
     */
    public void setImageCacheEnabled(boolean enabled) {
        List<Request<?>> release = null;
        synchronized (heldImages) {
            holdImages = enabled;
            if (!enabled && !heldImages.isEmpty()) {
                release = new ArrayList<Request<?>>(heldImages);
                heldImages.clear();
            }
        }
        if (release != null) {
            for (Request<?> request : release) {
                if (!request.isCanceled()) {
                    add(request);
                }
            }
        }
    }

    /** Queues an image download, or keeps it back while downloads are held. */
    void addImageRequest(Request<?> request) {
        synchronized (heldImages) {
            if (holdImages) {
                heldImages.add(request);
                return;
            }
        }
        add(request);
    }
}
