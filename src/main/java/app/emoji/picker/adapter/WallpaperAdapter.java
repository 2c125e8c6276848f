/*
 * Grid adapter for one category's wallpapers, drawn as square thumbnails. The constructor fixes
 * their size once from the default display width. Each holder loads its image with Glide and
 * stores its position under a keyed tag. A tap goes through WallpaperClickListener to onClick,
 * which resolves the item from that tag and passes it to the inherited listener.
 */
package app.emoji.picker.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.network.entity.WallpaperBean;
import com.midavik.launcher.emojis.R;

public class WallpaperAdapter extends BaseListAdapter<WallpaperBean> {

    private int thumbnailSize;

    public WallpaperAdapter(Context context, int columns) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // 8dp in pixels, taken ten times as the row's horizontal spacing
        int horizontalSpace = (int) (8 * scale + 0.5f) * 10;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;

        // With a width of 1080 and 4 columns, (1080 - 240) / 4 = 210 px. Integer division drops
        // any remainder.
        thumbnailSize = (screenWidth - horizontalSpace) / columns;
    }

    public void onClick(View view) {
        if (listener != null) {
            // The key R.id.iv_image matches the one bind uses with setTag(int, Object).
            final int position = (int) view.getTag(R.id.iv_image);
            WallpaperBean value = getItemAt(position);
            if (value == null) {
                return;
            }
            listener.onItemClick(position, position, value);
        }
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_emoji, viewGroup, false);
        return new WallpaperViewHolder(view);
    }

    public int getItemSize() {
        return thumbnailSize;
    }

    public void setCategory(CategoryBean category) {
        // Replaces the grid's items. If getItems returns null, the old items stay, because
        // setItems ignores null.
        super.setItems(category.getItems());
    }

    public class WallpaperViewHolder extends BaseViewHolder {

        private ImageView thumbnail;

        WallpaperViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image);
            thumbnail.setOnClickListener(new WallpaperClickListener(this, WallpaperAdapter.this));
            // This changes the view's own params object before its first layout, so the square
            // size applies without calling setLayoutParams.
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.width = thumbnailSize;
            params.height = thumbnailSize;
        }

        @Override
        public void bind(int position) {
            // The tag is set even when the item is null, so the position stays current on a
            // recycled view.
            thumbnail.setTag(R.id.iv_image, position);
            WallpaperBean value = getItemAt(position);
            if (value == null) {
                return;
            }
            // The placeholder shows while the image loads. Loading into the same ImageView
            // replaces Glide's earlier request for it.
            Glide.with(itemView.getContext())
                .load(value.getThumbnail())
                .placeholder(R.drawable.ic_default_emoji)
                .into(thumbnail);
        }
    }

}
