/*
 * Shows category items two to a row in a list, gives each cell a fixed picture chosen by words in
 * the category name, and opens a details screen when a cell is tapped. The constructor works out
 * shared layout parameters once from screen width and density. getCount turns the item count into
 * a row count. getView reuses or inflates a row and calls bindItem for the left cell and, when one
 * exists, the right cell. bindItem stores each item as its cell's tag so onClick can read it back,
 * and setItems only appends items that are not already in the list.
 */
package com.zenlanor.elegant.theme.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.model.CategoryItemModel;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.util.AppUtils;
import com.makeramen.roundedimageview.RoundedRecyclingImageView;

import java.util.List;

public class CategoryAdapter extends BaseThemeAdapter<CategoryItemModel> implements View.OnClickListener {

    private Activity activity;

    private LinearLayout.LayoutParams leftParams = null;
    private LinearLayout.LayoutParams rightParams = null;
    private RelativeLayout.LayoutParams iconParams = null;

    /**
     * Ten selector drawables; in this class only index 1 is read, as the fallback picture in
     * bindItem when no name keyword matches.
     */
    private int[] categoryBackgrounds = new int[10];
    private int itemGap = 0;
    private int sidePadding = 0;
    private int topPadding;

    public CategoryAdapter(Activity activity) {
        super();
        this.activity = activity;

        categoryBackgrounds[0] = R.drawable.bg_category_0_selector;
        categoryBackgrounds[1] = R.drawable.bg_category_1_selector;
        categoryBackgrounds[2] = R.drawable.bg_category_2_selector;
        categoryBackgrounds[3] = R.drawable.bg_category_3_selector;
        categoryBackgrounds[4] = R.drawable.bg_category_4_selector;
        categoryBackgrounds[5] = R.drawable.bg_category_5_selector;
        categoryBackgrounds[6] = R.drawable.bg_category_6_selector;
        categoryBackgrounds[7] = R.drawable.bg_category_7_selector;
        categoryBackgrounds[8] = R.drawable.bg_category_8_selector;
        categoryBackgrounds[9] = R.drawable.bg_category_9_selector;

        float density = activity.getResources().getDisplayMetrics().density;
        float screenWidth = AppUtils.getScreenWidth(activity);
        // Takes 16dp (32 * density / 2) off the screen width before halving it for one cell; e.g.
        // 1080px at density 3 gives 1080 - 48 = 1032, so each cell is 516px wide.
        screenWidth = screenWidth - 32 * density / 2;
        float width = screenWidth / 2;
        // The 2dp gap is the left cell's right margin and the right cell's left margin, so the two
        // cells sit 4dp apart; equal weight 1 gives them the same share of the row.
        int gap = (int) (2 * density);
        leftParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        leftParams.weight = 1;
        leftParams.setMargins(0, 0, gap, (int) (4 * density));

        rightParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rightParams.weight = 1;
        rightParams.setMargins(gap, 0, 0, (int) (4 * density));

        // Icons keep a 344:180 aspect ratio; with the 516px width above the height is 516 * 180 /
        // 344 = 270. Every icon in every row shares this one params instance.
        iconParams = new RelativeLayout.LayoutParams((int) (width), (int) (width * 180 / 344));

        // topPadding is applied only to the first row; itemGap pads the top of later rows and the
        // bottom of every row.
        topPadding = activity.getResources().getDimensionPixelSize(R.dimen.size_48dp);
        itemGap = activity.getResources().getDimensionPixelSize(R.dimen.size_2dp);
        sidePadding = activity.getResources().getDimensionPixelSize(R.dimen.size_10dp);
    }

    @Override
    public void setItems(List<CategoryItemModel> subjects) {
        // A null or empty list leaves the items unchanged and skips the refresh. Otherwise
        // contains() relies on CategoryItemModel equality, so an item equal to one already present
        // is skipped. Each add is visible to the next check, so duplicates inside the incoming
        // list are dropped too.
        if (subjects != null && !subjects.isEmpty()) {
            for (CategoryItemModel item : subjects) {
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Row count is the item count divided by two, rounded up: 5 items give 3 rows, 4 give 2,
        // and 1 or 2 give 1. An empty or null list gives 0.
        return items == null || items.isEmpty() ? 0 : (items.size() <= 2 ? 1 : (items.size() % 2 > 0 ? items.size() / 2 + 1 : items.size() / 2));
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder = null;
        View view = null;
        // Layout params, the push-in animation and the holder are set up only when a row is
        // inflated; a recycled row keeps what it got at inflation.
        if (convertView == null) {
            holder = new CategoryViewHolder();
            view = View.inflate(activity, R.layout.adapter_category, null);
            view.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.left_push_in));
            holder.container = (LinearLayout) view.findViewById(R.id.category_layout);
            holder.leftLayout = (RelativeLayout) view.findViewById(R.id.category_layout_1);
            holder.leftIcon = (RoundedRecyclingImageView) view.findViewById(R.id.category_icon_1);
            holder.leftTitle = (TextView) view.findViewById(R.id.category_name_1);
            holder.leftDescription = (TextView) view.findViewById(R.id.category_descrption_1);

            holder.rightLayout = (RelativeLayout) view.findViewById(R.id.category_layout_2);
            holder.rightIcon = (RoundedRecyclingImageView) view.findViewById(R.id.category_icon_2);
            holder.rightTitle = (TextView) view.findViewById(R.id.category_name_2);
            holder.rightDescription = (TextView) view.findViewById(R.id.category_descrption_2);

            holder.leftLayout.setLayoutParams(leftParams);
            holder.leftIcon.setLayoutParams(iconParams);
            holder.rightLayout.setLayoutParams(rightParams);
            holder.rightIcon.setLayoutParams(iconParams);

            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CategoryViewHolder) view.getTag();
        }


        // Both branches set the padding, so a recycled former first row loses its extra top
        // padding.
        if (position == 0) {
            holder.container.setPadding(sidePadding, topPadding, sidePadding, itemGap);
        } else {
            holder.container.setPadding(sidePadding, itemGap, sidePadding, itemGap);
        }

        // Each row shows two categories side by side
        bindItem(holder.leftLayout, holder.leftTitle, holder.leftDescription, holder.leftIcon, position * 2);

        // The right cell shows item position*2+1 only if that index exists. With 5 items, row 2
        // binds index 4 on the left, and 5 < 5 fails, so the right cell is hidden. INVISIBLE keeps
        // its space so the lone left cell stays half width. Visibility is set in both branches
        // because a recycled row may have been hidden.
        if (position * 2 + 1 < items.size()) {
            holder.rightLayout.setVisibility(View.VISIBLE);
            bindItem(holder.rightLayout, holder.rightTitle, holder.rightDescription, holder.rightIcon, position * 2 + 1);
        } else {
            holder.rightLayout.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * The index is an item index, not a row index. The cell gets the adapter as its click listener
     * and the item as its tag, which is the tag onClick reads.
     */
    private void bindItem(RelativeLayout layoutContainer, TextView title, TextView description, RecyclingImageView icon, int position) {
        CategoryItemModel item = items.get(position);
        layoutContainer.setOnClickListener(this);
        layoutContainer.setTag(item);
        title.setText(item.name);
        String desc = item.description;
        // An empty or null description removes its view with GONE; otherwise the view is made
        // visible again, since a recycled cell may have hidden it.
        if (TextUtils.isEmpty(desc)) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(desc);
        }

        if(position < items.size()){
            String name = item.name;
            int bgId = -1;
            // Keywords are tested in this order with case-sensitive contains, and the first match
            // wins. A name holding both "Cute" and "Cool" gets the cute picture, and "Game" also
            // matches "Games".
            if(!TextUtils.isEmpty(name)){
                if(name.contains("DIY")){
                    bgId = R.drawable.theme_categary_diy;
                }else if(name.contains("Cartoon")){
                    bgId = R.drawable.theme_categary_cartoon;
                }else if(name.contains("Nature")){
                    bgId = R.drawable.theme_categary_nature;
                }else if(name.contains("Lifestyle")){
                    bgId = R.drawable.theme_categary_lifestyle;
                }else if(name.contains("Places")){
                    bgId = R.drawable.theme_categary_places;
                }else if(name.contains("Science")){
                    bgId = R.drawable.theme_categary_science;
                }else if(name.contains("Animals")){
                    bgId = R.drawable.theme_categary_animals;
                }else if(name.contains("Romance")){
                    bgId = R.drawable.theme_categary_romance;
                }else if(name.contains("Festive")){
                    bgId = R.drawable.theme_categary_festive;
                }else if(name.contains("Sports")){
                    bgId = R.drawable.theme_categary_sports;
                }else if(name.contains("Abstract")){
                    bgId = R.drawable.theme_categary_abstract;
                }else if(name.contains("Food")){
                    bgId = R.drawable.theme_categary_food;
                }else if(name.contains("Game")){
                    bgId = R.drawable.theme_categary_games;
                }else if(name.contains("Cars")){
                    bgId = R.drawable.theme_categary_cars;
                }else if(name.contains("People")){
                    bgId = R.drawable.theme_categary_peopele;
                }else if(name.contains("Cute")){
                    bgId = R.drawable.theme_categary_cute;
                }else if(name.contains("Cool")){
                    bgId = R.drawable.theme_categary_cool;
                }else if(name.contains("Sparkle")){
                    bgId = R.drawable.theme_categary_sparkle;
                }else if(name.contains("Stylish")){
                    bgId = R.drawable.theme_categary_stylish;
                }else if(name.contains("Neon")){
                    bgId = R.drawable.theme_categary_neon;
                }else if(name.contains("Flower")){
                    bgId = R.drawable.theme_categary_flower;
                }
            }
            
            // bgId stays -1 when the name is null, empty or matches no keyword, and the cell then
            // shows categoryBackgrounds[1].
            if(bgId > 0){
                icon.setImageResource(bgId);
            }else{
                icon.setImageResource(categoryBackgrounds[1]);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the item bound in bindItem; a view without one is ignored.
        CategoryItemModel item = (CategoryItemModel) v.getTag();
        if (item != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", item.name);
            bundle.putString("id", item.type);
            bundle.putString("description", item.description);
            // The item's type goes under the "id" key; the activity sees request code 291 when the
            // details screen returns.
            bundle.putInt("requestType", 4);
            bundle.putInt("frgment_type", 16);
            Intent intent = new Intent(activity, ThemeDetailsActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, 291);
        }
    }

    /**
     * Caches each row's child views so findViewById runs only when the row is inflated.
     */
    private static class CategoryViewHolder {
        public RoundedRecyclingImageView leftIcon;
        public TextView leftTitle;
        public TextView leftDescription;

        public RoundedRecyclingImageView rightIcon;
        public TextView rightTitle;
        public TextView rightDescription;

        public RelativeLayout leftLayout;
        public RelativeLayout rightLayout;

        private LinearLayout container;
    }
}
