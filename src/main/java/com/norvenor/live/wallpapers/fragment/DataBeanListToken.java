/*
 * Captures the generic list type so Gson can parse a JSON array into lighting wallpaper data
 * beans.
 */
package com.norvenor.live.wallpapers.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

import java.util.List;

class DataBeanListToken extends TypeToken<List<LightingWallpaperItem.DataBean>> {
}
