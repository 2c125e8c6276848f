/*
 * A ViewPager subclass whose setStackTransformer sets the pager's orientation from the enum,
 * installs a StackPageTransformer with the same settings and sizes the offscreen page limit to
 * match.
 */
package com.zenlanor.cma.ads.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;

public class FlippableStackView extends OrientedViewPager {

    public FlippableStackView(Context context) {
        super(context);
    }

    public FlippableStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStackTransformer(int stackSize, StackPageTransformer.Orientation orientation, float currentPageScale, float topPageScale, float overlapFactor, StackPageTransformer.Gravity gravity){
        OrientedViewPager.Orientation horizontal = orientation.getOrientationValue();
        this.setOrientation(horizontal);

        final StackPageTransformer stackTransformer = new StackPageTransformer(stackSize, orientation, currentPageScale, topPageScale, overlapFactor, gravity);
        this.setPageTransformer(false, stackTransformer);

        // Keeps stackSize + 1 pages on each side attached so the stacked pages behind the current
        // one can be drawn; stackSize 2 gives a limit of 3.
        this.setOffscreenPageLimit(stackSize + 1);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
    }

}
