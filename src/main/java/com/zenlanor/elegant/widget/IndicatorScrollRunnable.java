/*
 * Smoothly scrolls the icon indicator so the given tab sits in its center, then clears the
 * indicator's tabSelector field.
 */
package com.zenlanor.elegant.widget;

import android.view.View;

class IndicatorScrollRunnable implements Runnable
{
    final IconPageIndicator indicator;
    final View tab;

    IndicatorScrollRunnable(IconPageIndicator indicator, View tab)
    {
      this.indicator = indicator;
      this.tab = tab;
    }

    public void run()
    {
      // For example, a tab at left 400 and 100 wide, in a 300-wide indicator, gives a scroll
      // target of 400 - 100 = 300.
      int i = this.tab.getLeft() - (this.indicator.getWidth() - this.tab.getWidth()) / 2;
      this.indicator.smoothScrollTo(i, 0);
      this.indicator.tabSelector = null;
    }
}
