/*
 * Shows themes in a grid with sticky headers that split free themes from paid ones, and opens a
 * preview detail screen when a thumbnail is tapped. getView binds the title, the hot badge and a
 * Picasso thumbnail. The adapter itself is the click listener and reads the theme back from the
 * image's tag. getHeaderId and getHeaderView both sort a theme by parsing its price as a float, so
 * every price must be numeric text. The mode set by setMode decides whether header labels show.
 */
package com.zenlanor.elegant.theme.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.IosThemePreviewDetailActivity;
import com.zenlanor.elegant.widget.stickygridheaders.HeaderListAdapter;

import java.util.ArrayList;
import java.util.List;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class ThemeGridAdapter extends BaseAdapter implements View.OnClickListener, HeaderListAdapter {

    private Context context;
    private List<ThemeInfoModel> themes;
    /**
     * String resource ids: index 0 labels free themes and index 1 labels paid ones.
     */
    private List<Integer> titles;
    /**
     * Defaults to 0, which shows headers until setMode stores another value.
     */
    private int mode;

    class ThemeViewHolder {
        LinearLayout downloadLayout;
        TextView name;
        RecyclingImageView preview;
    }

    class HeaderViewHolder {
        RelativeLayout headerView;
        TextView titleView;
    }

    public ThemeGridAdapter(Context context, List<ThemeInfoModel> themes) {
        this.context = context;
        this.themes = themes;
        this.titles = new ArrayList<Integer>();
        titles.add(R.string.currently_available);
        titles.add(R.string.only_for_prime);
    }

    /**
     * Counts the caller's list directly, so changes to it appear once the adapter is notified.
     */
    public int getCount() {
        return themes.size();
    }

    /**
     * The theme for a cell is reached through the preview's tag set in getView, not through
     * getItem.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ThemeViewHolder themeViewHolder;
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_theme_single_item, parent, false);
            themeViewHolder = new ThemeViewHolder();
            themeViewHolder.preview = (RecyclingImageView) view.findViewById(R.id.theme_preview);
            themeViewHolder.name = (TextView) view.findViewById(R.id.theme_name);
            themeViewHolder.downloadLayout = (LinearLayout) view.findViewById(R.id.download_layout);
            view.setTag(themeViewHolder);
        } else {
            themeViewHolder = (ThemeViewHolder) view.getTag();
        }
        LinearLayout downloadLayout = themeViewHolder.downloadLayout;
        TextView name = themeViewHolder.name;
        ImageView preview = themeViewHolder.preview;

        ThemeInfoModel theme = themes.get(position);
        // The badge is looked up through the download layout's parent on every bind because the
        // holder does not cache it.
        ImageView flag = (ImageView) ((RelativeLayout) downloadLayout.getParent()).findViewById(R.id.flag);
        // Only tagRecommend 1 shows the hot badge. Every other value hides it, which also clears a
        // badge left visible on a recycled cell.
        if (1 == theme.tagRecommend) {
            flag.setVisibility(View.VISIBLE);
            flag.setImageResource(R.drawable.hot_flg);
        }else{
            flag.setVisibility(View.GONE);
        }
        // Tag and listener are reset on each bind so a recycled image opens the theme it now
        // shows.
        preview.setTag(theme);
        preview.setOnClickListener(this);
        name.setText(theme.title);
        // When Picasso loads into a reused ImageView it drops that view's earlier request, so an
        // old thumbnail does not land on a recycled cell.
        RequestCreator req = Picasso.with(context).load(theme.thumbnail);
        req.placeholder(R.drawable.common_icon_pic_loading);
        req.into(preview, null);
        return view;
    }

    public void onClick(View v) {
        // Only clicks on the preview image act; other views sent here are ignored.
        if (v.getId() == R.id.theme_preview) {
            ThemeInfoModel themeInfo = (ThemeInfoModel) v.getTag();
            Bundle bundle = new Bundle();
            bundle.putParcelable("theme_info", themeInfo);
            Intent intent = new Intent(context, IosThemePreviewDetailActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A failed start is printed and swallowed, and the click is still tracked afterward as
            // "tp_click_" plus the theme id.
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            FirebaseTracker.getInstance().track("tp_click_" + themeInfo.id);
        }
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder headerViewHolder;
        View view = convertView;
        if (view == null) {
            headerViewHolder = new HeaderViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.view_theme_stickyheader, parent, false);
            headerViewHolder.headerView = (RelativeLayout) view.findViewById(R.id.headerView);
            headerViewHolder.titleView = (TextView) view.findViewById(R.id.tv_stickyheader);
            view.setTag(headerViewHolder);
        } else {
            headerViewHolder = (HeaderViewHolder) view.getTag();
        }
        // In mode 0 the label follows the price. For example, "1.99" gives titles index 1 and "0"
        // gives index 0. Any other mode hides the header view.
        if (mode == 0) {
            TextView tvStickyheader = headerViewHolder.titleView;
            headerViewHolder.headerView.setVisibility(View.VISIBLE);
            boolean isPayTheme = Float.parseFloat(themes.get(position).price) > 0;
            if (isPayTheme) {// 付费主题
                tvStickyheader.setText(titles.get(1));
            } else {// 免费主题
                tvStickyheader.setText(titles.get(0));
            }
        } else {
            headerViewHolder.headerView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is 1 for paid themes and 0 for free ones, matching the header text, which
        // only distinguishes free from paid.
        return Float.parseFloat(themes.get(position).price) > 0 ? 1 : 0;
    }

    /**
     * Only stores the value; headers pick it up the next time they are bound.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
