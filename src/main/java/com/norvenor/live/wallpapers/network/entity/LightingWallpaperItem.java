package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the lighting (video) wallpaper list as the server sends it:
 * {"ret":0,"data":[{...},...]}. A ret other than 0 marks a failed request. The same DataBean lists are stored with Gson in the
 * preferences and read from the bundled lighting_list.json.
 */
public class LightingWallpaperItem {

    @SerializedName("ret")
    private int ret;

    @SerializedName("data")
    private List<DataBean> data;

    public int getRet() {
        return ret;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One wallpaper. preview is the video file, thumbnail the grid image. The lock flag is not
     * part of the JSON: the list screens set it from the stored unlocked ids.
     */
    public static class DataBean implements Parcelable {

        @SerializedName("id")
        private int id;

        @SerializedName("title")
        private String title;

        @SerializedName("preview")
        private String preview;

        @SerializedName("thumbnail")
        private String thumbnail;

        private transient boolean lock;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            preview = in.readString();
            thumbnail = in.readString();
            lock = in.readInt() != 0;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPreview() {
            return preview;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setLock(boolean lock) {
            this.lock = lock;
        }

        public boolean hasLock() {
            return lock;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(title);
            dest.writeString(preview);
            dest.writeString(thumbnail);
            dest.writeInt(lock ? 1 : 0);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
