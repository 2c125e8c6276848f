/*
 * LinearLayout whose width is forced to a fixed share of the screen width, 88% in portrait and 55%
 * in landscape, replacing the parent's width spec.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class WeightedLinearLayout extends LinearLayout {
  private float landscapeWidthRatio;
  private float portraitWidthRatio;

  public WeightedLinearLayout(Context context) {
    super(context);
    landscapeWidthRatio = 0.55f;
    portraitWidthRatio = 0.88f;
  }

  public WeightedLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    landscapeWidthRatio = 0.55f;
    portraitWidthRatio = 0.88f;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

    // Only a strictly narrower screen counts as portrait, so a square screen uses the landscape
    // ratio.
    boolean portrait = metrics.widthPixels < metrics.heightPixels;
    // For example, a 1080 px width in portrait gives 1080 × 0.88 = 950.4, truncated to 950. A 1920
    // px width in landscape gives 1056.
    int width = (int) (metrics.widthPixels * (portrait ? portraitWidthRatio : landscapeWidthRatio));
    widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);

    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
