/*
 * Forwards a thumbnail tap to WallpaperAdapter.onClick, which reads the position from the view's
 * keyed tag.
 */
package app.emoji.picker.adapter;

import android.view.View;

class WallpaperClickListener implements View.OnClickListener {

    private final WallpaperAdapter adapter;

    final WallpaperAdapter.WallpaperViewHolder holder;

    WallpaperClickListener(WallpaperAdapter.WallpaperViewHolder holder, WallpaperAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // Every tap follows the same path as calling the adapter directly.
        adapter.onClick(view);
    }
}
