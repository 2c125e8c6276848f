/*
 * Feeds a grid of wallpapers, three per row, and inserts a native ad row after every three
 * wallpaper rows once the inherited ads list is non-empty. getCount, getItemViewType and
 * wallpaperRow all use the same cycle of four positions, so a position maps to either an ad index
 * (position / 4) or a wallpaper row. getView builds a WallpaperTripleView, giving it the adapter
 * as its click listener, or an inflated ad layout, and keeps a holder in the view tag for reuse. A
 * tap opens the browse screen. setItems and onDataLoaded add to the shared items list or sync its
 * count fields, then refresh the grid.
 */
package com.zenlanor.elegant.wallpaper.adapter;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.view.NativeControllerLayout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;
import com.zenlanor.elegant.wallpaper.WallPaperBrowseActivity;
import com.zenlanor.elegant.wallpaper.view.WallpaperBaseView;
import com.zenlanor.elegant.wallpaper.view.WallpaperTripleView;

import java.util.List;

public class WallpaperGridAdapter extends BaseThemeAdapter<WallPaperUnit> implements View.OnClickListener {
    /**
     * Sent unchanged to the browse screen under "type".
     */
    private int type = 0;
    private Activity activity;
    /**
     * Left null when the caller passes null, and then onClick adds no "categoryType" extra.
     */
    private String categoryType;

    public WallpaperGridAdapter(Activity activity, int type, String categoryType) {
        this.type = type;
        this.activity = activity;
        if (null != categoryType) {
            this.categoryType = categoryType;
        }
    }

  private class WallpaperHolder {
    WallpaperBaseView wallpaperView;
  }

  private class AdHolder {
    NativeControllerLayout adView;
  }

  /**
   * Does nothing when the holder is null or no ads are cached, so the ad view keeps whatever it
   * showed before.
   */
  private void bindAd(AdHolder holder, int position) {
    if (holder == null)
      return;

    if(ads.size() == 0)
      return;

    // 每三行壁纸后一个广告，越界时用第一个广告
    int index = position / 4;

    // Example: position 11 is the third ad row, index 2. With only two cached ads, get(2) throws
    // and the row falls back to ads.get(0).
    CacheKey cacheKey;
    try {
      cacheKey = ads.get(index);
    } catch(Exception e) {
      cacheKey = ads.get(0);
    }

    holder.adView.setVisibility(View.VISIBLE);
    holder.adView.setNativeResoponseInfo(cacheKey);
  }


  @Override
  public int getItemViewType(int position) {
    // Once ads are loaded every fourth position is an ad row: positions 3, 7, 11 return 1, and all
    // other positions return 0. Without ads every row shows wallpapers.
    if (!ads.isEmpty() && position % 4 == 3) {
      return 1;
    }
    return 0;
  }

  /**
   * Wallpaper row shown at a list position: with ads, the ad rows before it are skipped, so
   * position 4 shows row 3.
   */
  private int wallpaperRow(int position) {
    return ads.isEmpty() ? position : position - position / 4;
  }

  @Override
  public int getCount() {
    if (items == null || items.isEmpty())
      return 0;

    // Three wallpapers per row, a short last row included: 10 wallpapers give 4 rows. With ads,
    // one ad row follows every three wallpaper rows: 4 rows give 5 positions.
    int rows = (items.size() + 2) / 3;
    return ads.isEmpty() ? rows : rows + rows / 3;
  }

  @Override
  public Object getItem(int position) {
    // Returns the boxed position, not a wallpaper; getView finds the row data through wallpaperRow
    // instead.
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public int getViewTypeCount() {
    // Matches the two values returned by getItemViewType, so a recycled convertView always comes
    // from a row of the same type.
    return 2;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    int type = getItemViewType(position);
    // New views are built only when there is nothing to recycle; a recycled view already carries
    // its holder in its tag.
    if(convertView == null) {
      if(type == 0) {
        WallpaperBaseView wallpaperView = new WallpaperTripleView(
            activity, this);
        convertView = wallpaperView;
        WallpaperHolder holder = new WallpaperHolder();
        holder.wallpaperView = wallpaperView;
        convertView.setTag(holder);
      } else if(type == 1) {
        convertView = LayoutInflater.from(activity).inflate(R.layout.wallpaper_page_ad_item, null);
        AdHolder holder = new AdHolder();
        holder.adView = convertView.findViewById(R.id.wallpaper_ad_mediation);
        BaseUtil.setupLayout(holder.adView, R.layout.mediation_native_ad_normal_layout, false);

        convertView.setTag(holder);
      }
    }
    
    // The holder class, not the computed type, decides how the view is bound.
    Object holder = convertView.getTag();
    if(holder instanceof WallpaperHolder) {
      WallpaperBaseView wallpaperBaseView = ((WallpaperHolder) holder).wallpaperView;
      wallpaperBaseView.bindRow(items, wallpaperRow(position));
      convertView = wallpaperBaseView;
    } else if(holder instanceof AdHolder) {
      bindAd((AdHolder)holder, position);
    }

    return convertView;
  }

  @Override
  public void onClick(View v) {
    // The tapped view's tag must hold a WallPaperUnit, or this cast throws.
    WallPaperUnit wallpaperItem = (WallPaperUnit) v.getTag();
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putParcelable("single", wallpaperItem);
    // The whole loaded list goes along with the tapped unit.
    bundle.putParcelableArrayList("all", items);
    bundle.putInt("type", type);
    if (null != categoryType) {
        bundle.putString("categoryType", categoryType);
    }
    intent.setClass(activity, WallPaperBrowseActivity.class);
    intent.putExtras(bundle);
    try {
      // Request code 330; if starting the screen throws, the exception is printed and the tap is
      // dropped.
      activity.startActivityForResult(intent, 330);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void setItems(List<WallPaperUnit> items) {
    // A null or empty list is ignored, and the grid is not refreshed.
    if (items == null || items.isEmpty())
      return;

    // On the first load the list is copied as it is; later loads add only items not already
    // present by equals, so repeated pages do not duplicate rows.
    if (this.items.isEmpty()) {
      this.items.addAll(items);
      notifyDataSetChanged();
      return;
    }
    for (WallPaperUnit item : items) {
      if (!this.items.contains(item)) {
        this.items.add(item);
      }
    }
    notifyDataSetChanged();
  }

  /**
   * 按传入的列表同步已加载壁纸的 count，不在列表中的置为 0
   */
  @Override
  public void onDataLoaded(List<WallPaperUnit> items) {
    if (items == null) {
      return;
    } else if (this.items.isEmpty()) {
      this.items.addAll(items);
      notifyDataSetChanged();
      return;
    }

    // With an empty list indexOf is skipped, so every count drops to 0. Example: items A and B,
    // list [B with count 5] gives A.count 0 and B.count 5.
    boolean hasCollectItems = !items.isEmpty();
    for (WallPaperUnit wallpaper : this.items) {
      int location = -1;
      if (hasCollectItems) {
        location = items.indexOf(wallpaper);
      }
      if (location != -1) {
        WallPaperUnit itemInDb = items.get(location);
        wallpaper.count = itemInDb.count;
      } else {
        wallpaper.count = 0;
      }
    }
    notifyDataSetChanged();
  }
}
