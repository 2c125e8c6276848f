/*
 * Feeds a fixed list of fragments to a ViewPager through FragmentPagerAdapter, with optional tab
 * titles.
 */
package com.norvenor.live.wallpapers.gallery;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class TabPagerAdapter<T extends Fragment> extends FragmentPagerAdapter {
    private List<T> pages;
    private String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<T> list) {
        super(fm);

        pages = list;
    }

    public TabPagerAdapter(FragmentManager fm, List<T> list, String[] tabTitles) {
        super(fm);
        pages = list;
        titles = tabTitles;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so getItem is never asked for one.
        return pages == null ? 0 : pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without titles every tab shows an empty label. With titles, the array is indexed by
        // page, so it needs one entry per page.
        return titles == null ? "" : titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }
}
