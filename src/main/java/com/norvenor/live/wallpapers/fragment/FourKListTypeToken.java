/*
 * Gson type token that lets a JSON array be read as a list of 4K wallpaper items.
 */
package com.norvenor.live.wallpapers.fragment;

import com.google.gson.reflect.TypeToken;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

import java.util.List;

class FourKListTypeToken extends TypeToken<List<FourKWallpaperItem.DataBean>> {
    FourKListTypeToken(FourKFragment fragment) {
    }
}
