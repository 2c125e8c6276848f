package com.zenlanor.elegant.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One app of the market lists, parsed by Gson from the "list" of the app list endpoint. score is
 * a 0-10 rating kept as a string, tag holds "HOT" or "NEW"; installed and position are set
 * locally.
 */
public class BannerItem implements Thumbnailable {

    @Expose
    @SerializedName("title")
    public String title = "";

    @Expose
    @SerializedName("description")
    public String description = "";

    @Expose
    @SerializedName("icon")
    public String icon = "";

    @Expose
    @SerializedName("packageName")
    public String packageName = "";

    @Expose
    @SerializedName("downloadUrl")
    public String downloadUrl = "";

    @Expose
    @SerializedName("score")
    public String score = "0";

    @Expose
    @SerializedName("downloads")
    public String downloads = "0";

    @Expose
    @SerializedName("tag")
    public String tag = "";

    @Expose
    @SerializedName("featured")
    public boolean featured = false;

    /** Whether the app's package is on the device. */
    public boolean installed = false;

    private int position;

    public BannerItem() {
    }

    @Override
    public String getImageUrl() {
        return icon;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Two items are the same app when package name and download URL match.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BannerItem)) {
            return false;
        }
        BannerItem other = (BannerItem) o;
        return TextUtils.equals(packageName, other.packageName)
                && TextUtils.equals(downloadUrl, other.downloadUrl);
    }

    @Override
    public int hashCode() {
        return (packageName + "|" + downloadUrl).hashCode();
    }
}
