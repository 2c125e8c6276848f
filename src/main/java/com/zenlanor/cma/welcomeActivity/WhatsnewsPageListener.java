/*
 * Supplies a ViewPager page-change listener whose callbacks all do nothing; it takes the activity
 * but keeps no reference to it.
 */
package com.zenlanor.cma.welcomeActivity;

import androidx.viewpager.widget.ViewPager;

class WhatsnewsPageListener implements ViewPager.OnPageChangeListener {
    WhatsnewsPageListener(Whatsnews whatsnews) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int value) {
    }

    public void onPageSelected(int value) {
    }
}
