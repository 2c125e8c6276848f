/*
 * Shows 4K wallpaper thumbnails and reports taps to an OnItemClickListener. Binding stores the
 * position as a tag on the item view and makes the adapter its click listener, so onClick reads
 * the tag back to look up the item. Binding also logs a show event for low positions and loads the
 * thumbnail through ThumbnailLoader. It marks the item locked unless its id is in the 4K unlocked
 * set from WallpaperPrefs.
 */
package com.norvenor.live.wallpapers.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;

import java.util.HashSet;
import java.util.Set;

public class FourKWallpaperAdapter extends BaseWallpaperAdapter<FourKWallpaperItem.DataBean> implements View.OnClickListener {
    private Context context;
    private OnItemClickListener listener;

    public FourKWallpaperAdapter(Context context) {
        this.context = context;

        thumbnailLoader = new ThumbnailLoader(context);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // The tag is the Integer set in bind; if the data shrank since then, getItem gives null
        // and the listener receives that.
        int position = (int) view.getTag();
        listener.onItemClick(position, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // One view type for all rows, so createItemHolder ignores viewType.
        return 1;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_4k_wallpaper, parent, false);
        return new FourKViewHolder(view);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    public class FourKViewHolder extends BaseViewHolder {
        public ImageView thumbView;
        public ImageView lockBadge;
        public ImageView hdBadge;

        public FourKViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.iv_image);
            hdBadge = itemView.findViewById(R.id.iv_hd);
            lockBadge = itemView.findViewById(R.id.iv_video_lock);
        }

        @Override
        void bind(int position) {
            // Set before the data check, so a row with no item still reacts to taps.
            itemView.setTag(position);
            itemView.setOnClickListener(FourKWallpaperAdapter.this);

            // Depends only on position: rows 0, 3 and 6 show the HD badge, while rows 1, 2 and 4
            // hide it.
            hdBadge.setVisibility(position % 3 == 0 ? View.VISIBLE : View.GONE);
            FourKWallpaperItem.DataBean data = getItem(position);
            if (data == null) {
                return;
            }

            //tag item_thumbnail_show
            if (position <= 100) {
                // Only positions 0 to 100 inclusive are logged, and a row logs again each time it
                // is rebound.
                EventTracker.getInstance().track("wallpaper_4k_thumbnail_show_" + data.getTitle());
            }
            //end log
            thumbnailLoader.load(thumbView, data.getThumbnail());
            // Ids in this set are already unlocked
            final Set<Integer> no3dVideoSet = new HashSet<>(WallpaperPrefs.getInstance().get4kNoVideoIds());
            if (!no3dVideoSet.contains(data.getId())) {
                data.setLock(true);
            } else {
                data.setLock(false);
            }

            if (data.hasLock()) {
                lockBadge.setImageResource(R.drawable.ic_video_lock);
            } else {
                lockBadge.setImageResource(R.drawable.ic_video_unlock);
            }
        }
    }
}
