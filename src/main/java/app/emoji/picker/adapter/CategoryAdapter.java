/*
 * Shows a vertical list of categories. Each row has a name, a new/hot badge, a "more" button and a
 * nested grid of wallpapers backed by its own WallpaperAdapter. Rows carry their position in view
 * tags so that click handlers can find their category. A tap on "more" goes through
 * MoreClickListener to the inherited OnItemClickListener. A tap on a wallpaper goes through
 * WallpaperClickListener, WallpaperAdapter.onClick and WallpaperSelectListener to
 * onWallpaperSelected, and from there to listener2.
 */
package app.emoji.picker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.network.entity.WallpaperBean;
import com.midavik.launcher.emojis.R;

import common.util.text.builder.LogMessageBuilder;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;

public class CategoryAdapter extends BaseListAdapter<CategoryBean> {

    /**
     * Receives wallpaper picks. It is kept apart from the inherited listener, which receives only
     * "more" clicks.
     */
    private OnCategoryClickListener listener2;
    private int spacing;

    public CategoryAdapter(Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // This converts dp to px with rounding. At density 2.75, 10 * 2.75 + 0.5 = 28 px.
        spacing = (int) (10 * scale + 0.5f); // 10dp
    }

    /**
     * This overload sets only the wallpaper-pick callback. The base method with an
     * OnItemClickListener still sets the "more" callback.
     */
    public void setOnItemClickListener(OnCategoryClickListener listener) {
        listener2 = listener;
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int itemType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_emoji_category, viewGroup, false);
        return new CategoryViewHolder(view);
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position0, int position, CategoryBean categoryBean, int wallpaperId);
    }

    /**
     * This is the number of grid columns in each nested row, and WallpaperAdapter divides by it to
     * get the thumbnail size. The field initializer runs before any holder is built.
     */
    private int columnCount = 4;

    public class CategoryViewHolder extends BaseViewHolder {

        private TextView nameView;
        private ImageView hotIcon;
        private TextView moreView;
        private RecyclerView recyclerView;
        private LinearLayoutManager layoutManager;
        private WallpaperAdapter adapter;

        CategoryViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            hotIcon = itemView.findViewById(R.id.iv_hot);
            moreView = itemView.findViewById(R.id.tv_more);
            recyclerView = itemView.findViewById(R.id.recycler_view);

            // The adapter is passed so that the listener reaches the inherited listener field.
            moreView.setOnClickListener(new MoreClickListener(this, CategoryAdapter.this));

            layoutManager = new GridLayoutManager(itemView.getContext(), columnCount);
            adapter = new WallpaperAdapter(itemView.getContext(), columnCount);
            adapter.setOnItemClickListener(new WallpaperSelectListener(this, CategoryAdapter.this));

            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }

        /**
         * The category index comes from the tag that bind set on moreView. For the "today" row,
         * the stored CategoryBean is changed in place to take the chosen wallpaper's category id
         * and name, so the callback reports that wallpaper's real category.
         */
        public void onWallpaperSelected(WallpaperBean value) {
            if (listener2 != null) {
                final int tag = (int) moreView.getTag();
                CategoryBean category = getItemAt(tag);
                if ("today".equals(category.getW_type())) {
                    category.setCate_id(value.getCate_id());
                    category.setCate_name(value.getCate_name());
                    EventTracker.getInstance().logEvent("today_emoji_click");
                }
                listener2.onCategoryClick(tag, tag, category, value.getId());
            }
        }


        @Override
        public void bind(int position) {
            // Recycled holders move between positions, so padding is reset in both branches.
            if (position == 0) {
                // 第一项上边留出一些留白
                itemView.setPadding(0, spacing, 0, 0);
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }

            // Both tags are written before the null check, so the click paths can still resolve a
            // position.
            moreView.setTag(position);
            recyclerView.setTag(position);

            CategoryBean value = getItemAt(position);
            // On a null item the row keeps the text, badge and grid of whatever it last showed.
            if (value == null) {
                return;
            }
            // This logs an event named after the category each time the row binds, which includes
            // every time it scrolls back into view.
            EventTracker.getInstance().logEvent(LogMessageBuilder.newBuilder("emoji_preview_show_").append(value.getCate_name()).toString());
            adapter.setCategory(value);

            if ("today".equals(value.getW_type())) {
                nameView.setText(itemView.getContext().getString(R.string.today_emoji));
                moreView.setVisibility(View.GONE);
                hotIcon.setVisibility(View.GONE);
            } else {
                nameView.setText(value.getCate_name());
                moreView.setVisibility(View.VISIBLE);

                int newCount;
                int hotCount;
                // A "today" row at the front shifts the badges down by one. With it, positions 1–2
                // get ic_new and 3–4 get ic_hot, and position 0 takes the today branch. Without
                // it, positions 0–1 get new, 2–3 get hot, and positions from 4 on get none.
                CategoryBean firstBean = getItem(0);
                if ("today".equals(firstBean.getW_type())) {
                    hotCount = 5;
                    newCount = hotCount - 2;
                } else {
                    hotCount = 4;
                    newCount = hotCount - 2;
                }

                if (position >= hotCount) {
                    hotIcon.setVisibility(View.GONE);
                } else {
                    hotIcon.setVisibility(View.VISIBLE);
                    if (position < newCount) {
                        hotIcon.setImageResource(R.drawable.ic_new);
                    } else {
                        hotIcon.setImageResource(R.drawable.ic_hot);
                    }
                }
            }
        }
    }
}
