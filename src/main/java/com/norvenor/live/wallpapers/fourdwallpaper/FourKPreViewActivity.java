/*
 * Full-screen preview of one 4K wallpaper, passed in the intent extra "bean". onCreate wires the
 * buttons and starts loading through checkStoragePermission. That method either downloads at once
 * or requests storage permissions, and a grant in onRequestPermissionsResult starts the download.
 * downloadWallpaper saves the preview to a path from AppUtils, decodes it, center-crops it to the
 * real screen size and keeps the result in bitmap, which applyWallpaper sets as the system
 * wallpaper. The loading, failure and set-wallpaper layouts are toggled as the download proceeds.
 * The inherited interstitial logic uses this class's placement and ad group for the back-press ad.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlanor.elegant.util.AppUtils;
import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.FourKWallpaperItem;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import ad.mobo.base.model.AdGroup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

public class FourKPreViewActivity extends BaseInteristialActivity {

  /**
   * Null when the intent has no "bean" extra; onCreate then starts no download.
   */
  FourKWallpaperItem.DataBean wallpaperItem;
   ImageView wallpaperView;
   TextView reloadButton;
  ProgressBar progressBar;
  LinearLayout loadingLayout;
   LinearLayout loadFailLayout;
  ImageView backButton;
   int position;
  /**
   * Null until a download has been decoded and cropped successfully.
   */
  Bitmap bitmap;
  LinearLayout setWallpaperLayout;

  /**
   * Re-encodes the screen-sized bitmap as JPEG at quality 100 for WallpaperManager. The activity
   * finishes only on success; any failure, including a bitmap not yet loaded, shows a short message
   * and the screen stays open.
   */
  void applyWallpaper() {
    try {
      ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
      ByteArrayInputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());
      WallpaperManager.getInstance(this).setStream(inputStream);
      finish();
    } catch (Throwable e) {
      Toast.makeText(this, "Failed to set wallpaper", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * getExternalFilesDir returns null when shared storage is unavailable. Only then are the two
   * storage permissions checked or requested.
   */
  final void checkStoragePermission() {
    // The app-specific external directory needs no runtime permission.
    if ((getExternalFilesDir("wallpaper_4k") !=
        null)) {
      downloadWallpaper();
    } else {
      if ((ContextCompat.checkSelfPermission(this,
          android.Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
          PackageManager.PERMISSION_GRANTED) || (ContextCompat
          .checkSelfPermission(this,
              android.Manifest.permission.READ_EXTERNAL_STORAGE)
          != PackageManager.PERMISSION_GRANTED)) {
        // Request code 8 is handled in onRequestPermissionsResult. A grant there starts the
        // download.
        ActivityCompat.requestPermissions(this, new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.READ_EXTERNAL_STORAGE }, 8);
      } else {
        downloadWallpaper();
      }
    }
  }

  /**
   * Without a network connection, shows the error toast and the fail layout. An empty target path
   * returns silently, leaving the current layouts unchanged.
   */
  private void downloadWallpaper() {
    if (AppUtils.isNetworkConnected(this)) {
      String path = AppUtils.get4kWallpaperPath(this, wallpaperItem);
      if (TextUtils.isEmpty(path)) {
        return;
      }
      loadingLayout.setVisibility(View.VISIBLE);
      loadFailLayout.setVisibility(View.GONE);

      DownloadUtil.getInstance()
          .downloadFile(wallpaperItem.getPreview(), path, new DownloadListener() {
            // The file argument is not used; the image is re-read from the same path computed by
            // AppUtils.get4kWallpaperPath.
            @Override public void onSuccess(File file) {
              if (wallpaperItem != null) {
                wallpaperView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.GONE);
                setWallpaperLayout.setVisibility(View.VISIBLE);
                FourKPreViewActivity activity = FourKPreViewActivity.this;
                try {
                  Bitmap bitmap = BitmapFactory.decodeFile(
                      AppUtils.get4kWallpaperPath(activity, wallpaperItem));
                  com.bumptech.glide.load.resource.bitmap.BitmapTransformation centerCrop =
                      new com.bumptech.glide.load.resource.bitmap.CenterCrop();
                  DisplayMetrics displayMetrics = new DisplayMetrics();
                  WindowManager wm =
                      (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

                  // getRealMetrics includes the system bars, so the crop matches the whole
                  // display. Before API 17 only getMetrics is available.
                  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    wm.getDefaultDisplay().getRealMetrics(displayMetrics);
                  } else {
                    wm.getDefaultDisplay().getMetrics(displayMetrics);
                  }

                  // Scale the downloaded image to the full screen size.
                  activity.bitmap = centerCrop.transform(activity,
                      com.bumptech.glide.load.resource.bitmap.BitmapResource.obtain(bitmap,
                          com.bumptech.glide.Glide.get(activity).getBitmapPool()),
                      displayMetrics.widthPixels, displayMetrics.heightPixels).get();
                  activity.wallpaperView.setImageBitmap(activity.bitmap);
                } catch (Throwable e) {
                  setWallpaperLayout.setVisibility(View.GONE);
                  loadFailLayout.setVisibility(View.VISIBLE);
                }
              }
            }

            @Override public void onFailure(String failMessage) {
              loadingLayout.setVisibility(View.GONE);
              loadFailLayout.setVisibility(View.VISIBLE);
            }

            @Override public void onProgress(int progress) {
              progressBar.setProgress(progress);
            }
          });
    } else {
      Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
      loadingLayout.setVisibility(View.GONE);
      loadFailLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Only request code 9 with RESULT_OK stores the preview URL under "wallpaper" in the default
   * preferences. Any result for any request code finishes the activity.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if ((requestCode == 9)) {
      if (resultCode == Activity.RESULT_OK) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wallpaper", wallpaperItem.getPreview());
        editor.apply();
      }
    }
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Makes the navigation bar translucent, which is why the set button gets extra bottom margin
    // further down.
    setTranslucentNavigation(true);
    setContentView(R.layout.activity_four_k_preview);

    wallpaperView = (ImageView) findViewById(R.id.surface_view);

    backButton = (ImageView) findViewById(R.id.iv_back);
    backButton.setOnClickListener(new FourKBackClickListener(this));

    loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
    reloadButton = (TextView) findViewById(R.id.tv_reload);
    reloadButton.setOnClickListener(new FourKReloadClickListener(this));

    loadFailLayout = (LinearLayout) findViewById(R.id.layout_load_fail);

    setWallpaperLayout = (LinearLayout) findViewById(R.id.layout_set_wallpaper);
    setWallpaperLayout.setOnClickListener(new FourKDownloadClickListener(this));

    ImageView vipIcon = (ImageView) findViewById(R.id.iv_vip_icon);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);
    final Intent intent = getIntent();
    wallpaperItem =
        (FourKWallpaperItem.DataBean) intent.getParcelableExtra("bean");
    if (wallpaperItem != null) {
      // A missing position defaults to 101, which is above the threshold of 100, so no event is
      // sent. Any position of 100 or below sends an event named with the wallpaper title appended.
      position = intent.getIntExtra("position", 101);
      if (position <= 100) {
        EventTracker.getInstance()
            .track(new StringBuilder(
                "wallpaper_4k_thumbnail_show_").append(wallpaperItem.getTitle())
                .toString());
      }
      // Shows the spinner before the permission check, so it stays visible while a permission
      // dialog is pending.
      loadingLayout.setVisibility(View.VISIBLE);
      checkStoragePermission();
    }
    // On devices with a navigation bar, the set-wallpaper layout gets an 80dp bottom margin,
    // converted to pixels, so it sits above the translucent bar.
    if (AppUtils.hasNavigationBar(this)) {
      FrameLayout.LayoutParams param =
          (FrameLayout.LayoutParams) setWallpaperLayout.getLayoutParams();
      param.setMargins(0, 0, 0, AppUtils.dp2px(this, 80.0F));
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[],
      int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    // The download starts only when both storage permissions come back granted. A denial, or a
    // cancelled request with empty results, leaves the loading layout showing with no download.
    if (requestCode == 8) {
      if ((grantResults.length > 1) &&
          ((grantResults[0] == PackageManager.PERMISSION_GRANTED) && (grantResults[1] ==
              PackageManager.PERMISSION_GRANTED))) {
        // permission granted
        Log.d("FourKPreViewActivity", "permission granted");
        downloadWallpaper();
      }
    }
  }

  /**
   * Read each time the base class creates its ad slot; the value comes from the static GrayStatus
   * flag.
   */
  @Override protected boolean shouldShowReturnAds() {
    return GrayStatus.wallpaper_4k_list_return_ads;
  }

  @Override protected AdGroup getAdConfig() {
    // The three string resources are passed to AppUtils.buildAdRequest, which builds the AdGroup
    // the base class hands to AdSlot.obtainWithKey.
    return AppUtils.buildAdRequest(this, R.string.gms_insert_4K_id,
        R.string.gms_insert_4K, R.string.gms_insert_4K_f);
  }

  /**
   * Placement name passed with the ad group to AdSlot.obtainWithKey when no-ads is not purchased.
   */
  @Override protected String getAdPlacement() {
    return "four_k_preview_back";
  }
}
