/*
 * Holds one category entry filled from the JSON keys name, description, type and typeIcon, and
 * carries it between Android components as a Parcel. Identity rests on name and type alone, so two
 * entries that differ only in description or icon compare equal and hash alike. getImageUrl hands
 * back typeIcon as the image URL.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryItemModel implements Parcelable, Thumbnailable {

    @Expose
    @SerializedName("name")
    public String name = "";

    @Expose
    @SerializedName("description")
    public String description = "";

    @Expose
    @SerializedName("type")
    public String type = "";

    @Expose
    @SerializedName("typeIcon")
    public String typeIcon = "";

    public CategoryItemModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof CategoryItemModel)) {
            return false;
        }
        CategoryItemModel model = (CategoryItemModel) o;

        // TextUtils.equals is null-safe and treats two nulls as equal; description and typeIcon
        // play no part.
        return TextUtils.equals(this.name, model.name) &&
                TextUtils.equals(this.type, model.type);
    }

    @Override
    public int hashCode() {
        // Joining the two equality keys keeps hashCode consistent with equals, e.g. name "Music"
        // and type "1" hash as "Music1"; a null field joins as the text "null" instead of
        // throwing.
        return (this.name + this.type).hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values carry no names, so this write order must match the read order in the
        // Parcel constructor exactly.
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.type);
        dest.writeString(this.typeIcon);
    }

    @Override
    public String getImageUrl() {
        return typeIcon;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Parcelable.Creator<CategoryItemModel> CREATOR = new Parcelable.Creator<CategoryItemModel>() {
        @Override
        public CategoryItemModel createFromParcel(Parcel source) {
            return new CategoryItemModel(source);
        }

        @Override
        public CategoryItemModel[] newArray(int size) {
            return new CategoryItemModel[size];
        }
    };

    /**
     * Rebuilds the four strings in write order; a field written as null reads back as null, not as
     * the empty default.
     */
    public CategoryItemModel(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.type = in.readString();
        this.typeIcon = in.readString();
    }
}
