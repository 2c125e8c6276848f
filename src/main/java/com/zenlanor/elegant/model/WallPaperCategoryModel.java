package com.zenlanor.elegant.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A wallpaper category parsed by Gson from the "typeList" of the wallpaper type list. childName
 * is the type sent back when the category's wallpapers are requested.
 */
public class WallPaperCategoryModel implements Thumbnailable {

    @Expose
    @SerializedName("title")
    public String title = "";

    @Expose
    @SerializedName("imageUrl")
    public String imageUrl = "";

    @Expose
    @SerializedName("childName")
    public String childName = "";

    public WallPaperCategoryModel() {
    }

    @Override
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Categories are the same when childName matches.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof WallPaperCategoryModel)) {
            return false;
        }
        return TextUtils.equals(childName, ((WallPaperCategoryModel) o).childName);
    }

    @Override
    public int hashCode() {
        return String.valueOf(childName).hashCode();
    }
}
