/*
 * Gson type token for deserializing a JSON array into a list of 3D wallpaper DataBeans.
 */
package com.norvenor.live.wallpapers.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.List;

class ThreeDDataBeanListToken extends TypeToken<List<ThreeDWallpaperItem.DataBean>> {
}
