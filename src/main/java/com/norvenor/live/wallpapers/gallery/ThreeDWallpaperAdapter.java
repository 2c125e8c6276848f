/*
 * Shows 3D wallpaper thumbnails and sends taps to an OnItemClickListener. bind tags the thumbnail
 * container with the position and registers the adapter as its click listener, so onClick maps the
 * tag back to an item. Binding also logs low positions and loads the thumbnail through
 * ThumbnailLoader. It locks the item unless its id is in the 3D unlocked set kept in
 * WallpaperPrefs.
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
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;

import java.util.HashSet;
import java.util.Set;

public class ThreeDWallpaperAdapter extends BaseWallpaperAdapter<ThreeDWallpaperItem.DataBean> implements View.OnClickListener {
    private Context context;
    private OnItemClickListener listener;

    public ThreeDWallpaperAdapter(Context context) {
        this.context = context;
        thumbnailLoader = new ThumbnailLoader(context);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // Position comes from the tag written in bind; getItem returns null if that position is
        // now out of range.
        int position = (int) view.getTag();
        listener.onItemClick(position, super.getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the RecyclerView's, so rows inflate with the
        // parent's context. ThumbnailLoader keeps the size it computed from the constructor's
        // context.
        context = parent.getContext();
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_3d_wallpaper, parent, false);
        return new ThreeDViewHolder(view);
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

    public class ThreeDViewHolder extends BaseViewHolder {
        private FrameLayout thumbContainer;
        private ImageView thumbView;
        private ImageView lockBadge;

        public ThreeDViewHolder(View itemView) {
            super(itemView);
            thumbContainer = itemView.findViewById(R.id.ll_thumb);
            thumbView = itemView.findViewById(R.id.iv_4d_thumb);
            lockBadge = itemView.findViewById(R.id.iv_lock);
        }

        @Override
        void bind(int position) {
            // Wired before the data check, so a row without data still takes taps on its
            // container.
            thumbContainer.setTag(position);
            thumbContainer.setOnClickListener(ThreeDWallpaperAdapter.this);

            ThreeDWallpaperItem.DataBean data = getItem(position);
            if (data == null) {
                return;
            }
            //tag item_thumbnail_show
            if (position <= 100) {
                // Only positions 0 to 100 inclusive are logged, once per bind, with the item title
                // appended.
                EventTracker.getInstance().track("wallpaper_thumbnail_show_" + data.getTitle());
            }
            //tag end
            thumbnailLoader.load(thumbView, data.getThumbnail());
            // A fresh copy of the unlocked ids is read on each bind. An id not in it locks the
            // item, and the lock flag kept on the data bean decides the badge.
            final Set<Integer> no3dVideoSet = new HashSet<>(WallpaperPrefs.getInstance().get3dNoVideoIds());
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
