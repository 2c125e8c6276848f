package com.zenlanor.elegant.appmarket;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.u2cf;

import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.widget.PageCountProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner adapter whose page count equals the item count, so it shows no pages until setItems
 * receives data.
 */
public class AdsPagerAdapter extends u2cf implements
        PageCountProvider {

    private List<CountryModel> items = new ArrayList<CountryModel>();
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

    /**
     * A null or empty list is ignored and the previous items stay. The given list is stored, not
     * copied.
     */
    public void setItems(List<CountryModel> list) {
        if (null == list || list.isEmpty()) {
            return;
        }
        this.items = list;
        ʻ();
    }

    @Override
    public Fragment ʾ(int position) {
        if (items.isEmpty()) {
            return RecommendFragment.newInstance(null, 0, 0);
        }
        CountryModel model = items.get(position);
        // Each model records its own page index before its fragment is built.
        model.setPosition(position);
        return RecommendFragment.newInstance(model, height, width);
    }
}
