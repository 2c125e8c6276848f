/*
 * Converts between dp and pixels using the system display density, rounding to the nearest whole
 * pixel, and can switch a view to software rendering.
 */
package com.zenlanor.cma.browser;

import android.content.res.Resources;
import android.view.View;

public class DisplayUtils {
  public static final float density = Resources.getSystem().getDisplayMetrics().density;

  static {
    float scaledDensity = Resources.getSystem().getDisplayMetrics().scaledDensity;
  }

  /**
   * Rounds half away from zero: the sign is stripped, 0.5 added and the cast truncates, so at
   * density 2.625, 3 dp gives 8.375 → 8 and -3 dp gives -8.
   */
  public static int dp2px(int dp) {
    if (dp < 0) {
      return -(int) (-dp * density + 0.5f);
    } else {
      return (int) (dp * density + 0.5f);
    }
  }

  public static int dp2px(float dp) {
    if (dp < 0) {
      return -(int) (-dp * density + 0.5f);
    } else {
      return (int) (dp * density + 0.5f);
    }
  }

  public static int px2dp(int px) {
    if (px < 0) {
      return -(int) (-px / density + 0.5f);
    } else {
      return (int) (px / density + 0.5f);
    }
  }


  public static void setSoftwareLayer(View view){
    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }
}
