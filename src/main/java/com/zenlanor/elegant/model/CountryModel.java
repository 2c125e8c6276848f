/*
 * Describes one country entry from JSON (name, abb, target, url) plus the device language taken
 * when the object is created, and carries it between Android components as a Parcel. Equality and
 * hashing use only abb, so entries with the same abbreviation count as one in sets and maps;
 * getImageUrl returns url.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Locale;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountryModel implements Thumbnailable, Parcelable {

    @Expose
    @SerializedName("name")
    public String name = "";

    public String language = Locale.getDefault().getLanguage();

    @Expose
    @SerializedName("abb")
    public String abb = "";

    @Expose
    @SerializedName("target")
    public String target = "";

    @Expose
    @SerializedName("url")
    public String url = "";


    public CountryModel() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof CountryModel)) {
            return false;
        }
        CountryModel model = (CountryModel) o;
        return TextUtils.equals(this.abb, model.abb);
    }

    @Override
    public int hashCode() {
        // A null abb hashes to 0, which matches equals, since TextUtils.equals treats two null
        // abbs as equal.
        return this.abb == null ? 0 : this.abb.hashCode();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Five strings in a fixed order that the Parcel constructor reads back one for one; a new
        // field must go at the same position in both places.
        dest.writeString(this.name);
        dest.writeString(this.language);
        dest.writeString(this.abb);
        dest.writeString(this.target);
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

    public static final Parcelable.Creator<CountryModel> CREATOR = new Parcelable.Creator<CountryModel>() {
        @Override
        public CountryModel createFromParcel(Parcel source) {
            return new CountryModel(source);
        }

        @Override
        public CountryModel[] newArray(int size) {
            return new CountryModel[size];
        }
    };

    /**
     * Reads in write order; language comes from the Parcel, overriding the locale value the field
     * initializer would give.
     */
    public CountryModel(Parcel in) {
        this.name = in.readString();
        this.language = in.readString();
        this.abb = in.readString();
        this.target = in.readString();
        this.url = in.readString();
    }
}
