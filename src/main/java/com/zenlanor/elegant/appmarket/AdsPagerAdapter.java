/*
 * Supplies the banner pager with one RecommendFragment per RecommendInfo, each sized to the height
 * and width given at construction. Items start empty and setItems replaces them as a whole.
 */
package com.zenlanor.elegant.appmarket;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenlanor.elegant.model.RecommendInfo;
import com.zenlanor.elegant.widget.PageCountProvider;

import java.util.ArrayList;
import java.util.List;

public class AdsPagerAdapter extends FragmentPagerAdapter implements
        PageCountProvider {

    private List<RecommendInfo> items = new ArrayList<RecommendInfo>();
    private int height = 0;
    private int width = 0;

    public AdsPagerAdapter(FragmentManager fm, int height, int width) {
        super(fm);
        this.height = height;
        this.width = width;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public void setItems(List<RecommendInfo> list) {
        // Null or empty input is ignored, so the banners already shown stay. Otherwise the list is
        // kept by reference and the pager is told to rebuild.
        if (null == list || list.isEmpty()) {
            return;
        }
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        if (items.isEmpty()) {
            return RecommendFragment.newInstance(null, 0, 0);
        }
        // Each model is stamped with its page index before its fragment is built.
        RecommendInfo model = items.get(position);
        model.setPosition(position);
        return RecommendFragment.newInstance(model, height, width);
    }
}
