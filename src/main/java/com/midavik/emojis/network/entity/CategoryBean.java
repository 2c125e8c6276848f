/*
 * Carries one category through the Gson parse of an emoji list answer, the client's cached list
 * and Android Parcels. Gson fills the four fields by their JSON names. The Parcel constructor and
 * writeToParcel move them in the same order (id, name, type, items), because a Parcel is read back
 * by position. equals and hashCode look at only two fields, so copies with different names or item
 * lists still match each other.
 */
package com.midavik.emojis.network.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One emoji category with the pictures the server sends along:
 * {"cate_id":3,"cate_name":"...","w_type":"emoji","items":[{...},...]}. The client builds one more
 * with w_type "today" that gathers the pictures of the day.
 */
public class CategoryBean implements Parcelable {

    @SerializedName("cate_id")
    private int cate_id;

    @SerializedName("cate_name")
    private String cate_name;

    @SerializedName("w_type")
    private String w_type;

    @SerializedName("items")
    private List<WallpaperBean> items;

    public CategoryBean() {
    }

    protected CategoryBean(Parcel in) {
        cate_id = in.readInt();
        cate_name = in.readString();
        w_type = in.readString();
        // Reads back the list written by writeTypedList. A null items list is written as an empty
        // one, so after a trip through a Parcel, items is an empty list rather than null.
        items = in.createTypedArrayList(WallpaperBean.CREATOR);
    }

    public List<WallpaperBean> getItems() {
        return items;
    }

    public void setItems(List<WallpaperBean> items) {
        this.items = items;
    }

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getW_type() {
        return w_type;
    }

    public void setW_type(String w_type) {
        this.w_type = w_type;
    }

    /**
     * The same category: same id and same type. The cached list is merged through this, so a
     * fresh copy of a category replaces the cached one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryBean)) {
            return false;
        }
        CategoryBean other = (CategoryBean) o;
        return cate_id == other.cate_id && TextUtils.equals(w_type, other.w_type);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal categories always get equal hashes. A null
        // w_type adds 0: cate_id 3 with a null type hashes to 31 * 3 = 93.
        return 31 * cate_id + (w_type == null ? 0 : w_type.hashCode());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cate_id);
        dest.writeString(cate_name);
        dest.writeString(w_type);
        dest.writeTypedList(items == null ? new ArrayList<WallpaperBean>() : items);
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
