/*
 * Passes a nested grid's wallpaper pick to its owning CategoryViewHolder. The position and tag are
 * dropped, because the holder finds its category from its own "more" tag.
 */
package app.emoji.picker.adapter;

import com.midavik.emojis.network.entity.WallpaperBean;

class WallpaperSelectListener implements BaseListAdapter.OnItemClickListener<WallpaperBean> {

    final CategoryAdapter.CategoryViewHolder holder;

    /**
     * The adapter argument is not stored. Only the holder is needed.
     */
    WallpaperSelectListener(CategoryAdapter.CategoryViewHolder holder, CategoryAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(int position, int tag, WallpaperBean value) {
        holder.onWallpaperSelected(value);
    }
}
