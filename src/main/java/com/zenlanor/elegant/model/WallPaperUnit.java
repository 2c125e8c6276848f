package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A wallpaper entry parsed by Gson from a "paperList", read from the provider's wallaper table
 * (only_id, wallpaperId, wallpaperurl, status, download_time) or built for a file found on the
 * device (url and localPath then hold the file path). It is passed between screens as a
 * Parcelable. localPath, status, downloadTime and modifiedTime are local state and never come from
 * the JSON.
 */
public class WallPaperUnit implements Parcelable, Thumbnailable {

    @Expose
    @SerializedName("_id")
    public String onlyId;

    @Expose
    @SerializedName("id")
    public String id;

    @Expose
    @SerializedName("wallpaperId")
    public String wallpaperId;

    @Expose
    @SerializedName("paperId")
    public String paperId;

    @Expose
    @SerializedName("name")
    public String name = "";

    /**
     * Location of the wallpaper: it is downloaded from here, its thumbnail is this value with
     * "wallpaper_verticalSmall.jpg" appended, and its download key, badge key and file name are
     * derived from it. Stored in the wallpaperurl column.
     */
    @Expose
    @SerializedName("url")
    public String url;

    /**
     * Kept as a string and parsed as a float by the screens; above 0 means a paid ("prime")
     * wallpaper. The default stays when the JSON omits the key.
     */
    @Expose
    @SerializedName("price")
    public String price = "0.00";

    @Expose
    @SerializedName("downloads")
    public String downloads = "0";

    @Expose
    @SerializedName("recommendTime")
    public String recommendTime = "0";

    @Expose
    @SerializedName("count")
    public int count = 0;

    /** Absolute path of the wallpaper file on the device, when there is one. */
    public String localPath;

    /** Download status, kept in the provider row: 3 while downloading, 2 once downloaded. */
    public int status = 0;

    public long downloadTime = 0;

    public long modifiedTime = 0;

    public WallPaperUnit() {
    }

    /**
     * Two units are the same wallpaper when their ids, url and local path all match; a parcelled
     * copy equals its original. TextUtils.equals treats two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WallPaperUnit)) {
            return false;
        }
        WallPaperUnit other = (WallPaperUnit) o;
        return TextUtils.equals(onlyId, other.onlyId)
                && TextUtils.equals(wallpaperId, other.wallpaperId)
                && TextUtils.equals(paperId, other.paperId)
                && TextUtils.equals(url, other.url)
                && TextUtils.equals(localPath, other.localPath);
    }

    @Override
    public int hashCode() {
        return (onlyId + "|" + wallpaperId + "|" + paperId + "|" + url + "|" + localPath).hashCode();
    }

    /** The image to show is the wallpaper itself. */
    @Override
    public String getImageUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the values back in exactly this order.
        dest.writeString(onlyId);
        dest.writeString(id);
        dest.writeString(wallpaperId);
        dest.writeString(paperId);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(price);
        dest.writeString(downloads);
        dest.writeString(recommendTime);
        dest.writeInt(count);
        dest.writeString(localPath);
        dest.writeInt(status);
        dest.writeLong(downloadTime);
        dest.writeLong(modifiedTime);
    }

    protected WallPaperUnit(Parcel in) {
        onlyId = in.readString();
        id = in.readString();
        wallpaperId = in.readString();
        paperId = in.readString();
        name = in.readString();
        url = in.readString();
        price = in.readString();
        downloads = in.readString();
        recommendTime = in.readString();
        count = in.readInt();
        localPath = in.readString();
        status = in.readInt();
        downloadTime = in.readLong();
        modifiedTime = in.readLong();
    }

    public static final Parcelable.Creator<WallPaperUnit> CREATOR = new Parcelable.Creator<WallPaperUnit>() {
        @Override
        public WallPaperUnit createFromParcel(Parcel source) {
            return new WallPaperUnit(source);
        }

        @Override
        public WallPaperUnit[] newArray(int size) {
            return new WallPaperUnit[size];
        }
    };
}
