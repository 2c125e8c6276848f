/*
 * Models a subject entry whose JSON values (theme area id, weight, theme count, name, description,
 * image) are all kept as strings. It is Parcelable so it can be passed in Bundles or Intents, and
 * getImageUrl returns image. Two entries are equal when both themeAreaId and name match, whatever
 * their other fields hold.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubjectInfoModel implements Parcelable, Thumbnailable {

    @Expose
    @SerializedName("themeAreaId")
    public String themeAreaId = "";

    @Expose
    @SerializedName("weight")
    public String weight = "";

    @Expose
    @SerializedName("themesSize")
    public String themesSize = "";

    @Expose
    @SerializedName("name")
    public String name = "";

    @Expose
    @SerializedName("description")
    public String description = "";

    @Expose
    @SerializedName("image")
    public String image = "";


    public SubjectInfoModel() {}

    @Override
    public boolean equals(Object o) {
        if(o == null) {
            return false;
        }

        if(!(o instanceof SubjectInfoModel)) {
            return false;
        }

        SubjectInfoModel model = (SubjectInfoModel) o;

        // Both keys must match; weight, size, description and image may differ between equal
        // entries.
        return TextUtils.equals(this.themeAreaId, model.themeAreaId) &&
                TextUtils.equals(this.name, model.name);
    }

    @Override
    public int hashCode() {
        // Joins the two equality keys: themeAreaId "7" and name "Sea" hash as "7Sea"; a different
        // pair such as "7S" and "ea" gives the same join, which is only a hash collision, never a
        // false equals.
        return (this.themeAreaId + this.name).hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings, in the order the Parcel constructor reads them back.
        dest.writeString(this.themeAreaId);
        dest.writeString(this.weight);
        dest.writeString(this.themesSize);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.image);
    }

    @Override
    public String getImageUrl() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SubjectInfoModel> CREATOR = new Parcelable.Creator<SubjectInfoModel>() {
        @Override
        public SubjectInfoModel createFromParcel(Parcel source) {
            return new SubjectInfoModel(source);
        }

        @Override
        public SubjectInfoModel[] newArray(int size) {
            return new SubjectInfoModel[size];
        }
    };

    /**
     * Reads the six strings in write order; values written as null come back null.
     */
    public SubjectInfoModel(Parcel in) {
        this.themeAreaId = in.readString();
        this.weight = in.readString();
        this.themesSize = in.readString();
        this.name = in.readString();
        this.description = in.readString();
        this.image = in.readString();
    }
}
