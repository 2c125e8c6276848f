package com.zenlanor.elegant.widget;

import androidx.viewpager.widget.ViewPager;

/**
 * In SOLO mode the indicator jumps when a page is selected. In other modes it follows the scroll
 * offset.
 */
class CircleIndicatorPageListener extends ViewPager.SimpleOnPageChangeListener
{
  final CircleIndicator indicator;

  CircleIndicatorPageListener(CircleIndicator paramCircleIndicator)
  {
    this.indicator = paramCircleIndicator;
  }

  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2)
  {
    if (this.indicator.mode != CircleIndicator.Mode.SOLO)
      CircleIndicator.moveIndicator(this.indicator, paramInt1, paramFloat);
  }

  public void onPageSelected(int paramInt)
  {
    // An offset of 0 places it exactly on the selected page.
    if (this.indicator.mode == CircleIndicator.Mode.SOLO)
      CircleIndicator.moveIndicator(this.indicator, paramInt, 0.0F);
  }
}
