/*
 * Holds a banner entry with title, description, image and url from JSON and moves it between
 * components as a Parcel. It keeps Object's identity equals and hashCode, so two banners built
 * from the same data are different keys in sets and maps; getImageUrl returns image.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ThemeBannerModel implements Parcelable, Thumbnailable {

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


    public ThemeBannerModel() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor, which CREATOR can reach from inside the class
        // even though it is protected.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    @Override
    public String getImageUrl() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<ThemeBannerModel> CREATOR = new Parcelable.Creator<ThemeBannerModel>() {
        @Override
        public ThemeBannerModel createFromParcel(Parcel source) {
            return new ThemeBannerModel(source);
        }

        @Override
        public ThemeBannerModel[] newArray(int size) {
            return new ThemeBannerModel[size];
        }
    };

    /**
     * Only CREATOR, this package and subclasses can call this; fields come back in write order and
     * may be null where null was written.
     */
    protected ThemeBannerModel(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.url = in.readString();
    }
}
