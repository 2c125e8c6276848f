/*
 * Passes each page selection of a ViewPager on to the fragment at that index, which must be a
 * BaseInitFragment. The constructor's wallpaperFragment argument is ignored.
 */
package com.norvenor.live.wallpapers.fragment;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

class ViewPagerListener implements ViewPager.OnPageChangeListener {

    private final List fragments;

    ViewPagerListener(WallpaperFragment wallpaperFragment, List fragments) {
        this.fragments = fragments;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        ((BaseInitFragment) fragments.get(position)).onPageSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
