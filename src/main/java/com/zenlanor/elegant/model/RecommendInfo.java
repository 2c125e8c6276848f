package com.zenlanor.elegant.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One banner of the market's carousel, parsed by Gson from the carousel "list". type tells what
 * a tap opens: 1 nothing, 2 the app or page behind url, 3 the theme whose id follows "id=" in
 * url, 4 the subject whose id is url, anything else url in the browser.
 */
public class RecommendInfo implements Serializable, Thumbnailable {

    @Expose
    @SerializedName("type")
    public int type = 0;

    @Expose
    @SerializedName("title")
    public String title = "";

    @Expose
    @SerializedName("description")
    public String description = "";

    @Expose
    @SerializedName("image")
    public String image = "";

    @Expose
    @SerializedName("url")
    public String url = "";

    /** Page index in the carousel, set by the pager adapter. */
    private int position;

    public RecommendInfo() {
    }

    @Override
    public String getImageUrl() {
        return image;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
