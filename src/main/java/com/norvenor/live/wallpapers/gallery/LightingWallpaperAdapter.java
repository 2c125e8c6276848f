/*
 * Shows lighting wallpaper thumbnails and forwards taps to an OnItemClickListener. Binding tags
 * the thumbnail container with its position and makes the adapter its click listener, so onClick
 * turns the tag back into an item. Each bind also sets the item's lock flag from the lighting
 * unlocked ids in WallpaperPrefs. It then logs a show event for low positions and loads the
 * thumbnail through ThumbnailLoader.
 */
package com.norvenor.live.wallpapers.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;

import java.util.HashSet;
import java.util.Set;

public class LightingWallpaperAdapter extends BaseWallpaperAdapter<LightingWallpaperItem.DataBean> implements View.OnClickListener {
    private Context context;
    private OnItemClickListener listener;

    public LightingWallpaperAdapter(Context context) {
        this.context = context;
        thumbnailLoader = new ThumbnailLoader(context);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // Reads the position stored by bind; a position no longer in range gives the listener a
        // null item.
        int position = (int) view.getTag();
        listener.onItemClick(position, getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        // A single view type, so viewType is not used when holders are created.
        return 1;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_lighting_wallpaper, parent, false);
        return new LightingViewHolder(view);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        viewHolder.bind(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public class LightingViewHolder extends BaseViewHolder {
        private FrameLayout thumbContainer;
        private ImageView thumbView;
        private ImageView lockBadge;

        public LightingViewHolder(View itemView) {
            super(itemView);
            thumbContainer = itemView.findViewById(R.id.ll_thumb);
            thumbView = itemView.findViewById(R.id.iv_4d_thumb);
            lockBadge = itemView.findViewById(R.id.iv_video_lock);
        }

        @Override
        void bind(int position) {
            // Only the thumbnail container takes taps, not the whole row. It is wired before the
            // data check, so rows without data still respond.
            thumbContainer.setTag(position);
            thumbContainer.setOnClickListener(LightingWallpaperAdapter.this);

            LightingWallpaperItem.DataBean data = getItem(position);
            if (data == null) {
                return;
            }

            // Copied from preferences on every bind. Ids missing from the set are locked, and the
            // flag stored on the data bean then chooses the badge below.
            final Set<Integer> noVideoSet = new HashSet<>(WallpaperPrefs.getInstance().getLightingNoVideoIds());
            if (!noVideoSet.contains(data.getId())) {
                data.setLock(true);
            } else {
                data.setLock(false);
            }

            //tag item_thumbnail_show
            if (position <= 100) {
                // Rows at positions 0 to 100 inclusive are logged again on every rebind, and the
                // event name ends with the item title.
                EventTracker.getInstance().track("lighting_wallpaper_thumbnail_show_" + data.getTitle());
            }
            //end log
            thumbnailLoader.load(thumbView, data.getThumbnail());

            if (data.hasLock()) {
                lockBadge.setImageResource(R.drawable.ic_video_lock);
            } else {
                lockBadge.setImageResource(R.drawable.ic_video_unlock);
            }
        }
    }
}
