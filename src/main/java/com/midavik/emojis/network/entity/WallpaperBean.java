/*
 * Holds one picture as Gson parses it from a list answer and as it travels inside Parcels. Only
 * the two category fields have setters, so id and thumbnail keep their parsed values.
 * writeToParcel and the Parcel constructor must keep the same order (id, thumbnail, cate_id,
 * cate_name), because a Parcel hands values back by position, not by name.
 */
package com.midavik.emojis.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One emoji picture of a category: {"id":1,"thumbnail":"http://...","cate_id":3,"cate_name":"..."}.
 * The category fields are filled in by the client for the merged "today" list.
 */
public class WallpaperBean implements Parcelable {

    @SerializedName("id")
    private int id;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("cate_id")
    private int cate_id;

    @SerializedName("cate_name")
    private String cate_name;

    public WallpaperBean() {
    }

    protected WallpaperBean(Parcel in) {
        id = in.readInt();
        thumbnail = in.readString();
        cate_id = in.readInt();
        cate_name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getCate_id() {
        return cate_id;
    }

    /**
     * Lets the client stamp a category onto a picture. If neither the JSON nor a caller sets it,
     * cate_id stays at the int default of 0.
     */
    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(thumbnail);
        dest.writeInt(cate_id);
        dest.writeString(cate_name);
    }

    /**
     * Parcel readers look this field up by name, so it must stay public, static and called
     * CREATOR.
     */
    public static final Creator<WallpaperBean> CREATOR = new Creator<WallpaperBean>() {
        @Override
        public WallpaperBean createFromParcel(Parcel in) {
            return new WallpaperBean(in);
        }

        @Override
        public WallpaperBean[] newArray(int size) {
            return new WallpaperBean[size];
        }
    };
}
