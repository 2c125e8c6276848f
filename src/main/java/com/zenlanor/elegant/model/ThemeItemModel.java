/*
 * Holds an item entry with type, targetId, image, description and title from JSON, and moves it
 * between components as a Parcel. It keeps Object's identity equals, so copies built from the same
 * data are never equal to each other; getImageUrl returns image.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeItemModel implements Parcelable, Thumbnailable {

    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("targetId")
    public String targetId = "";

    @Expose
    @SerializedName("image")
    public String image = "";

    @Expose
    @SerializedName("description")
    public String description = "";

    @Expose
    @SerializedName("title")
    public String title = "";


    public ThemeItemModel() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel order is type, targetId, image, title, description: title comes before
        // description, unlike the field declarations, and the Parcel constructor must keep the
        // same order or the two values swap.
        dest.writeString(this.type);
        dest.writeString(this.targetId);
        dest.writeString(this.image);
        dest.writeString(this.title);
        dest.writeString(this.description);
    }

    @Override
    public String getImageUrl() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<ThemeItemModel> CREATOR = new Parcelable.Creator<ThemeItemModel>() {
        @Override
        public ThemeItemModel createFromParcel(Parcel source) {
            return new ThemeItemModel(source);
        }

        @Override
        public ThemeItemModel[] newArray(int size) {
            return new ThemeItemModel[size];
        }
    };

    /**
     * Mirrors writeToParcel field for field; any value written as null reads back null rather than
     * the empty default.
     */
    public ThemeItemModel(Parcel in) {
        this.type = in.readString();
        this.targetId = in.readString();
        this.image = in.readString();
        this.title = in.readString();
        this.description = in.readString();
    }
}
