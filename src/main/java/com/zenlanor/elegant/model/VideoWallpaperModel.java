/*
 * Carries one video wallpaper entry from the store's JSON, filled by Gson through the annotated
 * keys, and lets it travel between screens as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order, and the nested Preview list is
 * written and rebuilt with Preview's own Parcelable code.
 */
package com.zenlanor.elegant.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A video (live) wallpaper app as listed in the theme store's "themes" array: its still
 * preview (thumbnail), its package, its place in the list (orderNum, used for paging), the
 * preview videos and the store page it is installed from.
 */
public class VideoWallpaperModel implements Parcelable {

    @Expose
    @SerializedName("thumbnail")
    private String previewUrl;

    @Expose
    @SerializedName("packageName")
    private String packageName;

    @Expose
    @SerializedName("orderNum")
    private int orderNum;

    /**
     * Gson builds the model through the no-arg constructor, so this empty list stays when the JSON
     * has no "previews" key.
     */
    @Expose
    @SerializedName("previews")
    private List<Preview> previews = new ArrayList<Preview>();

    /**
     * Filled from the JSON key "googlePlayUrl"; the getter exposes it as the download URL.
     */
    @Expose
    @SerializedName("googlePlayUrl")
    private String downloadUrl;

    public VideoWallpaperModel() {
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getOrderNum() {
        return orderNum;
    }

    /**
     * Returns the model's own list, so changes made by a caller show up in this model and in any
     * later parcel of it.
     */
    public List<Preview> getPreviews() {
        return previews;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the Parcel constructor reads previewUrl, packageName, orderNum, previews
        // and downloadUrl back in exactly this sequence, and any added field must go in at the
        // same place in both.
        dest.writeString(previewUrl);
        dest.writeString(packageName);
        dest.writeInt(orderNum);
        // Each Preview is written by its own writeToParcel; the constructor reads them back with
        // Preview.CREATOR.
        dest.writeTypedList(previews);
        dest.writeString(downloadUrl);
    }

    protected VideoWallpaperModel(Parcel in) {
        previewUrl = in.readString();
        packageName = in.readString();
        orderNum = in.readInt();
        // Builds a new ArrayList of Preview objects from the typed list written by writeToParcel.
        previews = in.createTypedArrayList(Preview.CREATOR);
        downloadUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild the model from a Parcel or to make
     * arrays of it.
     */
    public static final Parcelable.Creator<VideoWallpaperModel> CREATOR = new Parcelable.Creator<VideoWallpaperModel>() {
        @Override
        public VideoWallpaperModel createFromParcel(Parcel source) {
            return new VideoWallpaperModel(source);
        }

        @Override
        public VideoWallpaperModel[] newArray(int size) {
            return new VideoWallpaperModel[size];
        }
    };

    /**
     * One preview video.
     */
    public static class Preview implements Parcelable {
        @Expose
        @SerializedName("url")
        private String url;

        public Preview() {
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Preview parcels only its url; the Preview constructor reads that single string
            // back.
            dest.writeString(url);
        }

        protected Preview(Parcel in) {
            url = in.readString();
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
    }
}
