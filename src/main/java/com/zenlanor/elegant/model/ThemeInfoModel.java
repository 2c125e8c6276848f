/*
 * Describes one downloadable theme: JSON data (ids, title, author, links, size, price, store flags
 * and a list of preview images) plus local fields for audio format, extra info, score and creation
 * time. It can travel as a Parcel between Android components or through Java serialization, and
 * the nested Preview type wraps each preview image URL the same two ways. Identity uses rowId,
 * read from the JSON key _id, together with author, while toString shows id. Parcel writing and
 * reading rely on one fixed sequence of 25 values that both sides must keep in step.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeInfoModel implements Parcelable, Serializable, Thumbnailable {


    @Expose
    @SerializedName("id")
    public String id = "";

    @Expose
    @SerializedName("title")
    public String title = "";

    @Expose
    @SerializedName("thumbnail")
    public String thumbnail = "";

    @Expose
    @SerializedName("description")
    public String description = "";

    @Expose
    @SerializedName("author")
    public String author = "";

    @Expose
    @SerializedName("category")
    public String category = "";

    @Expose
    @SerializedName("tag")
    public String tag = "";

    @Expose
    @SerializedName("downloads")
    public String downloads = "";

    @Expose
    @SerializedName("url")
    public String url = "";

    @Expose
    @SerializedName("size")
    public String size = "";

    @Expose
    @SerializedName("sizeStr")
    public String sizeStr = "";

    /**
     * Starts as an empty list; the Parcel constructor replaces it with the ArrayList read back.
     */
    @Expose
    @SerializedName("previews")
    public List<Preview> previews = new ArrayList<Preview>();

    /**
     * Price and the store flags below are text, so "0.00", "false" and "0" are string defaults,
     * not numbers or booleans.
     */
    @Expose
    @SerializedName("price")
    public String price = "0.00";

    @Expose
    @SerializedName("inGooglePlay")
    public String inGooglePlay = "false";

    @Expose
    @SerializedName("jumpToGooglePlay")
    public String jumpToGooglePlay = "false";

    @Expose
    @SerializedName("googlePlayUrl")
    public String googlePlayUrl = "invalid_url";

    @Expose
    @SerializedName("recommendTime")
    public String recommendTime = "0";

    @Expose
    @SerializedName("_id")
    public String rowId = "";

    @Expose
    @SerializedName("orderNum")
    public String orderNum = "";

    @Expose
    @SerializedName("packageName")
    public String packageName = "";

    public String audioFormat = "AMR";

    public String extraInfo = null;

    public int score = 0;

    @Expose
    @SerializedName("tag_recommend")
    public int tagRecommend = 0;

    /**
     * Stamped at construction; a Parcel copy restores the sender's time instead of taking a new
     * one.
     */
    public long createTime = System.currentTimeMillis();

    public ThemeInfoModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof ThemeInfoModel)) {
            return false;
        }

        ThemeInfoModel model = (ThemeInfoModel) o;

        // Compares rowId (JSON _id) and author, not id, so two objects with the same id but a
        // different _id are unequal.
        return TextUtils.equals(this.rowId, model.rowId)
                && TextUtils.equals(this.author, model.author);
    }

    @Override
    public int hashCode() {
        // Joins the equality keys so equal objects hash alike, e.g. rowId "5a" and author "x" hash
        // as "5ax".
        return (this.rowId + this.author).hashCode();
    }

    @Override
    public String toString() {
        // String conversion shows only id, not the title or any other field.
        return this.id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.thumbnail);
        dest.writeString(this.description);
        dest.writeString(this.author);
        dest.writeString(this.category);
        dest.writeString(this.tag);
        dest.writeString(this.downloads);
        dest.writeString(this.url);
        dest.writeString(this.size);
        dest.writeString(this.sizeStr);
        // writeList stores each Preview through writeValue together with its class name; the
        // constructor reads it back with Preview's class loader.
        dest.writeList(this.previews);
        dest.writeString(this.price);
        dest.writeString(this.inGooglePlay);
        // googlePlayUrl goes before jumpToGooglePlay here and in the constructor, unlike the field
        // order; changing one side alone swaps the two values.
        dest.writeString(this.googlePlayUrl);
        dest.writeString(this.jumpToGooglePlay);
        dest.writeString(this.recommendTime);
        dest.writeString(this.rowId);
        dest.writeString(this.orderNum);
        dest.writeString(this.audioFormat);
        dest.writeString(this.extraInfo);
        // The three primitives near the end must be read with readInt, readLong, readInt in this
        // order, or every later value shifts.
        dest.writeInt(this.score);
        dest.writeLong(this.createTime);
        dest.writeInt(this.tagRecommend);
        dest.writeString(this.packageName);
    }

    @Override
    public String getImageUrl() {
        return thumbnail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ThemeInfoModel> CREATOR = new Parcelable.Creator<ThemeInfoModel>() {
        @Override
        public ThemeInfoModel createFromParcel(Parcel source) {
            return new ThemeInfoModel(source);
        }

        @Override
        public ThemeInfoModel[] newArray(int size) {
            return new ThemeInfoModel[size];
        }
    };

    /**
     * Reads all 25 values in the exact write sequence; a string written as null reads back null,
     * not as its declared default.
     */
    public ThemeInfoModel(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.thumbnail = in.readString();
        this.description = in.readString();
        this.author = in.readString();
        this.category = in.readString();
        this.tag = in.readString();
        this.downloads = in.readString();
        this.url = in.readString();
        this.size = in.readString();
        this.sizeStr = in.readString();
        // readArrayList returns a raw ArrayList; passing Preview's class loader lets the Parcel
        // find the Preview class while unmarshalling.
        this.previews = in.readArrayList(Preview.class.getClassLoader());
        this.price = in.readString();
        this.inGooglePlay = in.readString();
        this.googlePlayUrl = in.readString();
        this.jumpToGooglePlay = in.readString();
        this.recommendTime = in.readString();
        this.rowId = in.readString();
        this.orderNum = in.readString();
        this.audioFormat = in.readString();
        this.extraInfo = in.readString();
        this.score = in.readInt();
        this.createTime = in.readLong();
        this.tagRecommend = in.readInt();
        this.packageName = in.readString();
    }


    /**
     * Wraps one preview image URL; it is Serializable as well as Parcelable because serializing a
     * ThemeInfoModel also serializes every element of its previews list.
     */
    public static class Preview implements Parcelable, Serializable, Thumbnailable {

        @Expose
        @SerializedName("url")
        public String url;

        public Preview() {}

        public Preview(String url) {
            this.url = url;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.url);
        }

        @Override
        public String getImageUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }


        public static final Parcelable.Creator<Preview> CREATOR = new Parcelable.Creator<Preview>() {
            @Override
            public Preview createFromParcel(Parcel source) {
                return new Preview(source);
            }

            @Override
            public Preview[] newArray(int size) {
                return new Preview[size];
            }
        };

        public Preview(Parcel in) {
            this.url = in.readString();
        }
    }
}
