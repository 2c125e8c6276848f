/*
 * Reads bundled text assets and works out local paths for the three image layers of a 3D wallpaper
 * under the app's external "wallpaper_3d" directory. getPictureLayerPaths checks storage and
 * picture data, then calls buildLayerPath once per layer; each path keeps the file extension of
 * that layer's URL.
 */
package com.norvenor.live.wallpapers.util;

import android.content.Context;
import android.text.TextUtils;

import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import common.util.text.builder.LogMessageBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * 文件工具类
 */

public class WallpaperFileUtils {

    /**
     * 读取Asset中的文件信息
     *
     * @param path assets中的相对路径
     */
    public static String readAssetText(Context context, String path) {
        // Any failure to open the asset, including a missing path, is caught and gives null.
        try {
            InputStream in = context.getAssets().open(path);
            String text = null;
            try {
                // The "\A" delimiter makes next() return the whole stream as one token; an empty
                // asset has no token and gives null.
                Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
                text = scanner.hasNext() ? scanner.next() : null;
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Returns null if external storage is unavailable or the item has no pictures; otherwise the
     * array always has three entries, and any entry is null when its layer URL is empty or has no
     * dot.
     */
    public static String[] getPictureLayerPaths(Context context, ThreeDWallpaperItem.DataBean data) {
        //sd卡存储路径
        File appExternalFilesDir = context.getExternalFilesDir("wallpaper_3d");
        if (appExternalFilesDir == null) {
            return null;
        }
        ThreeDWallpaperItem.DataBean.PicturesBean pictures = data.getPictures();
        if (pictures == null) {
            return null;
        }
        String appRootDir = appExternalFilesDir.getPath();
        return new String[]{buildLayerPath(data.getId(), pictures.getLayer1(), appRootDir, "layer1"),
                buildLayerPath(data.getId(), pictures.getLayer2(), appRootDir, "layer2"),
                buildLayerPath(data.getId(), pictures.getLayer3(), appRootDir, "layer3")};
    }

    private static String buildLayerPath(int id, String url, String root, String layerName) {
        if (TextUtils.isEmpty(url) || !url.contains(".")) {
            return null;
        }
        // The suffix starts at the last dot; for URL "img/pic.png" with id 7 and layer "layer1",
        // the appends give "<root>/7/layer1/wallpaper.png".
        String suffix = url.substring(url.lastIndexOf("."));
        return LogMessageBuilder.create(root).append(File.separator).append(id).append(File.separator).append(layerName).append("/wallpaper").append(suffix).toString();
    }
}
