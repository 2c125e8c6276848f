/*
 * Routes adapter item clicks to EmojiListActivity.selectWallpaper, casting the clicked object to
 * WallpaperBean and ignoring the view and position arguments.
 */
package com.midavik.emojis.ui;

import app.emoji.picker.adapter.BaseListAdapter;

import com.midavik.emojis.network.entity.WallpaperBean;

class WallpaperClickListener implements BaseListAdapter.OnItemClickListener {

    final EmojiListActivity activity;

    WallpaperClickListener(EmojiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int view, int pos, Object o) {
        activity.selectWallpaper((WallpaperBean) o);
    }
}
