/*
 * Serves the tab pager straight from MarketActivity's fragments array, read on each call. The page
 * count and pages follow that array, so it must be set before the pager uses this adapter.
 */
package com.zenlanor.elegant.appmarket;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

class TabPagerAdapter extends FragmentPagerAdapter {

    final MarketActivity activity;

    TabPagerAdapter(MarketActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        return activity.fragments[position];
    }

}
