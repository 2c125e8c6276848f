/*
 * Forwards ViewPager events to the indicator. Outside SOLO mode the indicator follows every scroll
 * offset continuously. In SOLO mode it moves only when a page is selected, and always with a zero
 * offset.
 */
package com.zenlanor.elegant.widget;

import androidx.viewpager.widget.ViewPager;

class CircleIndicatorPageListener extends ViewPager.SimpleOnPageChangeListener
{
  final CircleIndicator indicator;

  CircleIndicatorPageListener(CircleIndicator indicator)
  {
    this.indicator = indicator;
  }

  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
  {
    if (this.indicator.mode != CircleIndicator.Mode.SOLO)
      CircleIndicator.moveIndicator(this.indicator, position, positionOffset);
  }

  public void onPageSelected(int position)
  {
    if (this.indicator.mode == CircleIndicator.Mode.SOLO)
      CircleIndicator.moveIndicator(this.indicator, position, 0.0F);
  }
}
