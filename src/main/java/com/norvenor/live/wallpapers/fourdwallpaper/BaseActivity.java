/*
 * Base for the app's activities. On KitKat and later, each activity gets a translucent status bar
 * when it is created, and subclasses can switch a translucent navigation bar on or off. Below
 * KitKat both steps are skipped and the window flags stay as they are.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      Window window = getWindow();
      WindowManager.LayoutParams layoutParams = window.getAttributes();
      int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
      // OR-ing keeps the flags already on the window. setAttributes is needed for the changed
      // flags to take effect.
      layoutParams.flags |= bits;
      window.setAttributes(layoutParams);
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  public void setTranslucentNavigation(boolean translucent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      if (translucent) {
        getWindow()
            .addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      } else {
        getWindow()
            .clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }
    }
  }

}
