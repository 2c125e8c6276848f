/*
 * Lists countries one per row, showing each name with an icon requested through
 * WallpaperRequestManager as a 48dp square. setItems appends whole batches without checking for
 * duplicates. getView inflates a fresh row on every call rather than reusing convertView.
 */
package com.zenlanor.elegant.theme.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.widget.CountryListRowLayout;

import java.util.List;

public class CountryAdapter extends BaseThemeAdapter<CountryModel> {

    private Activity activity;
    private int imageSize = 0;

    public CountryAdapter(Activity activity) {
        super();

        this.activity = activity;
        // Pixel size used as both the width and height of each icon request.
        imageSize = activity.getResources().getDimensionPixelSize(R.dimen.size_48dp);
    }

    @Override
    public void setItems(List<CountryModel> items) {
        // A null or empty list changes nothing; otherwise every item is appended, including ones
        // already present.
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Same lookup as getItem, but typed, so callers need no cast.
     */
    public CountryModel getCountry(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountryListRowLayout mCountryListRowLayout = (CountryListRowLayout) View.inflate(activity, R.layout.adapter_country_item, null);
        mCountryListRowLayout.setCountryName(items.get(position).name);
        WallpaperRequestManager.getInstance().loadImage(items.get(position),  mCountryListRowLayout.getIconView(), 0, 0, imageSize, imageSize);
        return mCountryListRowLayout;
    }

}
