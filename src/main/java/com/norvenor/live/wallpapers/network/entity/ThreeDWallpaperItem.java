package com.norvenor.live.wallpapers.network.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the 3D (three-layer parallax) wallpaper list as the server sends it:
 * {"ret":0,"data":[{"id":1,"title":"...","thumbnail":"...","pictures":{"layer1":"...",...}}]}.
 * A ret other than 0 marks a failed request. The same DataBean lists are stored with Gson in the
 * preferences and read from the bundled threed_list.json.
 */
public class ThreeDWallpaperItem {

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
     * One wallpaper: a grid thumbnail and three picture layers, back (layer1) to front (layer3).
     * The lock flag is not part of the JSON: the list screen sets it from the stored unlocked ids.
     */
    public static class DataBean implements Parcelable {

        @SerializedName("id")
        private int id;

        @SerializedName("title")
        private String title;

        @SerializedName("thumbnail")
        private String thumbnail;

        @SerializedName("pictures")
        private PicturesBean pictures;

        private transient boolean lock;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            id = in.readInt();
            title = in.readString();
            thumbnail = in.readString();
            if (in.readInt() != 0) {
                pictures = new PicturesBean();
                pictures.layer1 = in.readString();
                pictures.layer2 = in.readString();
                pictures.layer3 = in.readString();
            }
            lock = in.readInt() != 0;
        }

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public PicturesBean getPictures() {
            return pictures;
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
            dest.writeString(thumbnail);
            if (pictures == null) {
                dest.writeInt(0);
            } else {
                dest.writeInt(1);
                dest.writeString(pictures.layer1);
                dest.writeString(pictures.layer2);
                dest.writeString(pictures.layer3);
            }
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

        /**
         * Image URLs of the three layers.
         */
        public static class PicturesBean {

            @SerializedName("layer1")
            private String layer1;

            @SerializedName("layer2")
            private String layer2;

            @SerializedName("layer3")
            private String layer3;

            public String getLayer1() {
                return layer1;
            }

            public String getLayer2() {
                return layer2;
            }

            public String getLayer3() {
                return layer3;
            }
        }
    }
}
