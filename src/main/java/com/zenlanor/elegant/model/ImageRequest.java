package com.zenlanor.elegant.model;

import com.android.volley.custom.RecyclingImageView;

/**
 * Parameters of one image load: the target view, the image URL, the wanted size (0 for the
 * image's own size) and the resources shown while loading and on failure (0 for none).
 */
public class ImageRequest {
    public RecyclingImageView imageView;
    public String url;
    public int width;
    public int height;
    public int defaultResId;
    public int errorResId;

    public ImageRequest(RecyclingImageView imageView, String url, int width, int height,
                        int defaultResId, int errorResId) {
        this.imageView = imageView;
        this.url = url;
        this.width = width;
        this.height = height;
        this.defaultResId = defaultResId;
        this.errorResId = errorResId;
    }
}
