package com.norvenor.live.wallpapers.network.entity;

/**
 * One page of the lighting (video) wallpaper list as the server sends it, in the shape of
 * FourKWallpaperItem: {"ret":0,"data":[{...},...]}, where each DataBean's preview is the video
 * file. The same DataBean lists are stored with Gson in the preferences and read from the bundled
 * lighting_list.json.
 */
public class LightingWallpaperItem extends FourKWallpaperItem {
}
