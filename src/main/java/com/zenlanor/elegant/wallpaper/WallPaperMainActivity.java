/*
 * Wallpaper store screen built on ThemeActivity that picks its tabs and fragments from the
 * themestore_live switch. Its title bar shows a counter for finished downloads and opens
 * WallPaperNativeActivity. The counter is the entry count of the downLoadBubble_wallpaper
 * preferences. It is refreshed in onResume and whenever BubbleReceiver gets the
 * downNumBubble_wallpaper broadcast that WallPaperDownloadListener sends. When observed data
 * changes, onStateChanged feeds every stored wallpaper to each banner fragment.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.ThemeActivity;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.elegant.wallpaper.banner.VideoWallpaperFragment;
import com.zenlanor.elegant.wallpaper.banner.WallpaperBannerFragment;
import com.zenlanor.elegant.wallpaper.banner.WallpaperCategoryFragment;

import java.util.ArrayList;
import java.util.Map;

public class WallPaperMainActivity extends ThemeActivity
{
   private BubbleReceiver bubbleReceiver2;

   /**
    * Listens only for downNumBubble_wallpaper; the filter is built in the constructor so
    * registerBubbleReceiver can pass it straight to registerReceiver.
    */
   class BubbleReceiver extends BroadcastReceiver
   {
      IntentFilter filter;

      public BubbleReceiver()
      {
         filter = new IntentFilter();
         filter.addAction("downNumBubble_wallpaper");
      }

      @Override
      public void onReceive(Context context, Intent intent)
      {
         updateDownloadBubble();
      }
   }

   @Override
   public void onClick(View v)
   {
      super.onClick(v);
      // Besides opening the local list, this calls AppUtils.clearDownloadBubbles and hides the
      // counter at once instead of waiting for onResume.
      if (v.getId() == R.id.iv_download)
      {
         startActivity(new Intent(this, WallPaperNativeActivity.class));
         AppUtils.clearDownloadBubbles(this);
         bubbleDownloadView.setVisibility(View.GONE);
      }
   }

   @Override
   protected void onDestroy()
   {
      super.onDestroy();
      // bubbleReceiver2 stays null when registerBubbleReceiver never ran, and unregistering a
      // receiver that was never registered throws IllegalArgumentException.
      if (bubbleReceiver2 != null)
      {
         unregisterReceiver(bubbleReceiver2);
      }
   }

   @Override
   protected void onResume()
   {
      super.onResume();
      updateDownloadBubble();
   }

   @Override
   public void onStateChanged(boolean first)
   {
      // fragments stays null until initFragments has built the array; without this return the loop
      // below would throw.
      if (fragments == null)
      {
         return;
      }

      // The list is read once and appended to each WallpaperBannerFragment; video and category
      // fragments get nothing.
      ArrayList<WallPaperUnit> list = ElegantDataStore.queryWallpapers(this,
            null, null);
      for (ThemeListBaseFragment fragment : fragments)
      {
         if (fragment instanceof WallpaperBannerFragment)
         {
            ((WallpaperBannerFragment) fragment).appendItems(list);
         }
      }
   }

   @Override
   public Uri getObservedUri()
   {
      return WallpaperRequestManager.getInstance().getLauncherUri(this, true,
            564);
   }

   @Override
   public void initTabContent()
   {
      // With the switch on, index 2 in initFragments is the video tab, so it opens first; with the
      // switch off, index 0, the first banner tab, opens.
      if (SwitchService.getInstance().isSwitchOn("themestore_live", false))
      {
         currentTab = 2;
      }
      else
      {
         currentTab = 0;
      }

      super.initTabContent();
      tabIndicator.setBackgroundResource(R.drawable.wallpaper_title_bg);
   }

   @Override
   public void initViews()
   {
      currentTab = 2;
      super.initViews();
      titleText.setText(R.string.wallpaper);
      // The wallpaper store's title bar opens my wallpapers (onClick).
      findViewById(R.id.iv_download).setVisibility(View.VISIBLE);
   }

   @Override
   protected void initFragments()
   {
      if (SwitchService.getInstance().isSwitchOn("themestore_live", false))
      {
         // Both branches build titleResIds and fragments with the same count and order (4 and 4,
         // or 3 and 3), so entry i of one lines up with entry i of the other; change both arrays
         // together.
         titleResIds = new int[] { R.string.view_tab_main_tab_1,
               R.string.view_tab_main_tab_2,
               R.string.view_tab_main_tab_video_wallpaper,
               R.string.view_tab_main_tab_3};
         fragments = new ThemeListBaseFragment[] {
               WallpaperBannerFragment.newInstance(1),
               WallpaperBannerFragment.newInstance(2),
               new VideoWallpaperFragment(),
               new WallpaperCategoryFragment() };
      }
      else
      {
         titleResIds = new int[] { R.string.view_tab_main_tab_1,
               R.string.view_tab_main_tab_2, R.string.view_tab_main_tab_3 };
         fragments = new ThemeListBaseFragment[] {
               WallpaperBannerFragment.newInstance(1),
               WallpaperBannerFragment.newInstance(2),
               new WallpaperCategoryFragment() };
      }
   }

   @Override
   public void registerBubbleReceiver()
   {
      bubbleReceiver2 = new BubbleReceiver();
      registerReceiver(bubbleReceiver2, bubbleReceiver2.filter);
   }

   public void updateDownloadBubble()
   {
      if (bubbleDownloadView == null)
      {
         return;
      }

      SharedPreferences pref = getSharedPreferences("downLoadBubble_wallpaper",
            Context.MODE_PRIVATE);
      Map<String, ?> map = pref.getAll();
      if (map != null && map.size() != 0)
      {
         bubbleDownloadView.setVisibility(View.VISIBLE);
         // Example: 7 stored entries show "7", 99 show "99", and 100 or more show "...".
         if (map.size() <= 99)
         {
            bubbleDownloadView.setText(map.size() + "");
         }
         else
         {
            bubbleDownloadView.setText("...");
         }
      }
      else
      {
         bubbleDownloadView.setVisibility(View.GONE);
      }
   }

}
