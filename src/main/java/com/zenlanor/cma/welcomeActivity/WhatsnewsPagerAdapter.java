/*
 * Serves the activity's prebuilt pageViews to the ViewPager, adding a view when its page is
 * created and removing it when it is destroyed, with the view itself used as the page key.
 */
package com.zenlanor.cma.welcomeActivity;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

    class WhatsnewsPagerAdapter extends PagerAdapter {
        final Whatsnews owner;

        WhatsnewsPagerAdapter(Whatsnews whatsnews) {
            super();
            owner = whatsnews;
        }

        public int getCount() {
            // Reads the list live, so every page added before setAdapter is counted.
            return owner.pageViews.size();
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(owner.pageViews.get(position));
        }

        /**
         * Returns the same view it adds, so isViewFromObject can match pages by identity.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(owner.pageViews.get(position));
            return owner.pageViews.get(position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
