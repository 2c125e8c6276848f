/*
 * Main screen with two tabs, the wallpaper list and the settings, shown as the two pages of a
 * ViewPager. The tab labels are kept in tabs, keyed by page index, and selectTab keeps the labels'
 * selected state in step with the visible page. After the pages are set up, onCreate checks for a
 * rotation sensor. When there is none and the stored has_push_sensor_error flag is not true, it
 * builds a device report and posts it to the feedback endpoint through RetrofitNetwork.
 * incrementRatingCount keeps a running counter in WallpaperPrefs.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenlanor.elegant.util.AppUtils;
import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.fragment.SettingsFragment;
import com.norvenor.live.wallpapers.fragment.WallpaperFragment;
import com.norvenor.live.wallpapers.gallery.TabPagerAdapter;
import com.norvenor.live.wallpapers.network.RetrofitNetwork;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

public class FourDActivity extends BaseActivity {

  private SparseArray<TextView> tabs;
  private TabPagerAdapter pagerAdapter;

   TextView wallpaperTab;
   TextView settingTab;
   ViewPager viewPager;

  /**
   * Clears every label and then selects the one at position, so exactly one tab is highlighted
   * afterwards. position is an index into tabs (0 is wallpaper, 1 is settings) and also the pager
   * page, so only 0 or 1 are meaningful.
   */
  final void selectTab(int position) {
    for (int i = 0; i < tabs.size(); i++) {
      tabs.valueAt(i).setSelected(false);
    }
    tabs.valueAt(position).setSelected(true);
    viewPager.setCurrentItem(position);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_live_main);

    wallpaperTab = (TextView) findViewById(R.id.tv_tab_wallpaper);
    wallpaperTab.setOnClickListener(new FirstTabClickListener(this));
    settingTab = (TextView) findViewById(R.id.tv_tab_setting);
    settingTab.setOnClickListener(new SecondTabClickListener(this));
    viewPager = (ViewPager) findViewById(R.id.wallpaper_viewPager);

    wallpaperTab.setSelected(true);
    tabs = new SparseArray(2);
    tabs.put(0, wallpaperTab);
    tabs.put(1, settingTab);
    // Builds the two pages only when no adapter with pages exists yet. Setting the offscreen limit
    // to the page count keeps both fragments alive when switching tabs.
    if ((pagerAdapter == null) || (pagerAdapter.getCount() <= 0)) {
      ArrayList<Fragment> fragments = new ArrayList();
      fragments.add(WallpaperFragment.newInstance());
      fragments.add(new SettingsFragment());
      pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
      viewPager.setAdapter(pagerAdapter);
      viewPager.setOffscreenPageLimit(fragments.size());
    }
    selectTab(0);
    // Send device details to the feedback endpoint when the sensor check fails.
    if (!AppUtils.hasRotationSensor() && !WallpaperPrefs.getInstance().getBoolean("has_push_sensor_error", false)) {
      ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
      ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
      activityManager.getMemoryInfo(memoryInfo);
      // totalMem is in bytes, and dividing by 1024 twice gives mebibytes. For example, 3221225472
      // bytes becomes "3072M".
      String error = new StringBuilder("country:")
          .append(Locale.getDefault().getCountry()).append(", brand:")
          .append(Build.BRAND).append(", model:").append(Build.MODEL).append(", version:")
          .append(Build.VERSION.RELEASE).append(", total_memory:")
          .append(memoryInfo.totalMem / 1024L / 1024L).append("M").toString();
      HashMap<String, String> map = new LinkedHashMap();
      map.put("pkgname", getPackageName());
      String version = "";
      try {
        version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
      map.put("version", version);
      map.put("vercode", AppUtils.getVersionCode(this));
      // The literal "null" is used when ANDROID_ID cannot be read or is empty, so the digest below
      // always has some input.
      String did = "null";
      try {
        did = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
      } catch (Exception e) {
      }
      if ((did == null) || ("".equals(did))) {
        did = "null";
      }
      MessageDigest md5 = null;
      try {
        md5 = MessageDigest.getInstance("MD5");
        md5.update(did.getBytes());
      } catch (Exception e) {
        md5 = null;
      }
      final String DIGITS = "0123456789abcdef";
      // hashedDid stays null if MD5 is unavailable, and the map then carries a null "did".
      String hashedDid = null;
      if (md5 != null) {
        byte[] bytes = md5.digest();
        if (bytes != null) {
          // Each digest byte becomes two lowercase hex characters, high nibble first. Byte 0xA3
          // gives index (0xA3 & 0xf0) >>> 4 = 10, which is 'a', then 0x03, which is '3'. The
          // 16-byte MD5 therefore yields 32 characters.
          StringBuilder stringBuilder = new StringBuilder(bytes.length * 2);
          for (int i = 0, len = bytes.length; i < len; i++) {
            stringBuilder.append(DIGITS.charAt((bytes[i] & 0xf0) >>> 4));
            stringBuilder.append(DIGITS.charAt(bytes[i] & 0x0f));
          }
          hashedDid = stringBuilder.toString();
        }
      }
      map.put("did", hashedDid);
      map.put("deviceModel", Build.MODEL);
      map.put("os", Build.VERSION.RELEASE);
      map.put("language", Locale.getDefault().getLanguage());
      map.put("country", Locale.getDefault().getCountry());
      String channelId = "";
      // Reads the channel value from the manifest meta-data. Any exception, including a missing
      // key, leaves channelId as the empty string.
      try {
        ApplicationInfo appliInfo = getPackageManager().getApplicationInfo(getPackageName(),
            PackageManager.GET_META_DATA);
        if (appliInfo != null && appliInfo.metaData != null) {
          channelId = appliInfo.metaData.get("CYOU_CHANNEL").toString();
        }
      } catch (Exception i) {
        i.printStackTrace();
      }
      if ((channelId == null)) {
        channelId = "";
      }
      map.put("channelId", channelId);
      map.put("cpu", Build.BOARD);
      map.put("email", "Phone Sensor Error");
      map.put("message", error);
      // enqueue sends the request in the background, and the outcome is delivered to
      // SensorErrorCallback. onCreate does not wait for it.
      RetrofitNetwork.INSTANCE.getRequest()
          .postFeedBack(map)
          .enqueue(new SensorErrorCallback(this));
    }
  }

  @Override protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Reads RATING_KEY with a default of 0 and stores it plus one, so the first call stores 1.
   */
  public void incrementRatingCount() {
    int ratingKey = WallpaperPrefs.getInstance().getInt("RATING_KEY", 0) + 1;
    WallpaperPrefs.getInstance().putInt("RATING_KEY", ratingKey);
  }

}
