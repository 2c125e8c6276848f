/*
 * Shows the user's themes in a three-column grid in which positions 0 and 1 are fixed tiles (open
 * the add-theme screen, apply the default theme) and every later position p shows themeList.get(p
 * - 2). The list is reloaded by LoadThemesThread at creation and whenever the observed URI
 * changes, and ThemeHandler attaches themeAdapter to the grid on message 0. A long press turns on
 * editMode, in which tiles can show a delete button that opens a confirm dialog. A theme whose
 * file cannot be resolved is drawn as a grey preview while a download runs. A broadcast for a
 * removed package drops the matching theme from the list.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.ThemeWallpaperActivity;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.Priority;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.model.ImageRequest;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.util.FileUtils;
import com.zenlanor.elegant.widget.ConfirmDialog;
import com.zenlanor.elegant.widget.DownloadCakeItemView;
import common.util.text.builder.LogMessageBuilder;
import common.base.util.codec.FileNameEncoder;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 主题包下载列表详情页--我的主题
 */
public class MyThemes extends StateActivity implements View.OnClickListener,
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
  /**
   * Backs grid positions 2 and up, so list index = grid position - 2.
   */
  List<ThemeInfoModel> themeList = new ArrayList<ThemeInfoModel>();
  GridView gridView;
  public ThemeAdapter themeAdapter;

  /**
   * Holds the activity only weakly; onDestroy removes its pending message 0 and clears that
   * reference.
   */
  ThemeHandler handler;

  /**
   * Set by a long press and cleared by a grid tap or by Back; getView reads it to decide whether
   * deletable tiles show a delete button.
   */
  boolean editMode = false;
  /**
   * Starts true; decides whether tile 1 shows a home button or an apply action, and whether
   * applyDefaultTheme only shows a toast.
   */
  boolean defaultThemeApplied = true;

  /**
   * Created on first use and reused; its confirm listener is replaced before every show.
   */
  private ConfirmDialog deleteDialog;

  /**
   * Registered in onCreate and unregistered in onDestroy.
   */
  private PackageReceiver packageReceiver;

  /**
   * If the default theme is already applied, only a toast is shown. Otherwise the home intent is
   * sent with the default-theme action, and the in-use wallpaper and download status are cleared.
   * Result 801 is set, the apply counter is raised by one and the screen finishes. A failure to
   * start the home activity is printed, but the rest of the steps still run.
   */
  private void applyDefaultTheme() {
    // 应用默认主题
    if (defaultThemeApplied) {
      WallpaperRequestManager.getInstance().showToast(this, R.string.theme_already_applied);
    } else {
      Intent intent = ThemeUtils.getHomeIntent(MyThemes.this);
      intent.putExtra("action", "com.zenlanor.clauncher.theme.defaulttheme");
      try {
        startActivity(intent);
      } catch (Exception e) {
        e.printStackTrace();
      }

      AppUtils.clearInUseWallpaper(getApplicationContext());
      ElegantDataStore.updateDownloadStatus(getApplicationContext(), null);
      setResult(801);
      int ct = AppUtils.getApplyThemeCount(this);
      AppUtils.setApplyThemeCount(this, ct + 1);
      finish();
    }
  }

  /**
   * Leaves this screen open; the theme/wallpaper screen opens on tab 0 and a click event is
   * logged.
   */
  private void openAddTheme() {
    Intent intent = new Intent(getApplicationContext(), ThemeWallpaperActivity.class);
    intent.putExtra("currentTab", 0);
    startActivity(intent);
    EventLogger.log("Theme_page", "click", "click_Mine_add_btn", 1, Priority.Critical);
  }

  /**
   * Request 291 is used both for CountrySettingActivity and for the preview detail screen. A
   * result of 1110 or 801 from either is passed up and this screen finishes, so the whole stack
   * closes. Any other result leaves this screen open.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == 291) {
      if (resultCode == 1110 || resultCode == 801) {
        setResult(resultCode);
        finish();
      }
    }
  }

  @Override public void onClick(View v) {
    if (v.getId() == R.id.iv_btn_titlebar_back) {
      finish();
    } else if (v.getId() == R.id.iv_download) {
      // Uses request 291 so that onActivityResult handles its result.
      Intent intent = new Intent(getApplicationContext(), CountrySettingActivity.class);
      startActivityForResult(intent, 291);
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Started before super.onCreate and before handler and themeAdapter are assigned;
    // handleMessage only attaches the adapter when themeAdapter is non-null.
    new LoadThemesThread(MyThemes.this).start();

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mythemes);
    handler = new ThemeHandler(MyThemes.this);

    WallpaperRequestManager.getInstance().getImageLoader(this);
    // Set to false again in onDestroy.
    WallpaperRequestManager.getInstance().running.set(true);

    packageReceiver = new PackageReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.intent.action.PACKAGE_REMOVED");
    // PACKAGE_REMOVED intents carry a package: data URI; without this scheme the filter would not
    // match them.
    filter.addDataScheme("package");
    registerReceiver(packageReceiver, filter);

    findViewById(R.id.content).setOnClickListener(new EditModeClickListener(this));

    gridView = (GridView) findViewById(R.id.gv_myThemes);

    // Built here but not attached; ThemeHandler sets it on the grid when it handles message 0.
    themeAdapter = new ThemeAdapter();

    gridView.setOnItemClickListener(this);
    gridView.setOnItemLongClickListener(this);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Drops a queued list-ready message and breaks the handler's link, so a late message finds no
    // activity.
    if (handler != null){
      handler.removeMessages(0);
      if (handler.activityRef != null){
        handler.activityRef.clear();
      }
    }

    if (packageReceiver != null){
      unregisterReceiver(packageReceiver);
    }

    WallpaperRequestManager.getInstance().running.set(false);
  }

  /**
   * In edit mode any tap only leaves edit mode. Otherwise the tap is routed by grid position; for
   * example, position 3 opens the preview of themeList.get(1), and the preview's result comes back
   * under request 291.
   */
  @Override public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {
    if (editMode){
      editMode = false;
      themeAdapter.notifyDataSetChanged();
      return;
    }
    if (position == 1) {
      applyDefaultTheme();
    } else if (position == 0) {
      openAddTheme();
    } else {
      Bundle bundle = new Bundle();
      bundle.putParcelable("theme_info", themeList.get(position - 2));
      Intent intent = new Intent(getApplicationContext(), ThemePreviewDetailActivity.class);
      intent.putExtras(bundle);
      startActivityForResult(intent, 291);
    }
  }

  /**
   * Returning true consumes the long press, so onItemClick does not also fire for it.
   */
  @Override public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    if (!editMode){
      editMode = true;
      themeAdapter.notifyDataSetChanged();
    }
    return true;
  }

  /**
   * Back in edit mode first leaves edit mode. With an empty themeList, Back keeps its normal
   * behavior even in edit mode.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
      if (themeList.size() == 0) {
        return super.onKeyDown(keyCode, event);
      }
      editMode = false;
      themeAdapter.notifyDataSetChanged();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * Supplies the two fixed tiles plus one tile per theme. All cells share one size, computed once
   * from the screen width.
   */
  public class ThemeAdapter extends BaseAdapter {
    int itemWidth = 0, itemHeight = 0;

    public ThemeAdapter() {
      DisplayMetrics dm = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(dm);
      float density = getResources().getDisplayMetrics().density;
      // Screen width minus 8dp and 12dp of spacing, split over three columns. Example: 1080 px at
      // density 3 gives (1080 - 24 - 36) / 3 = 340 px.
      itemWidth = (int) ((dm.widthPixels - 8 * density - 12 * density) / 3);
      itemHeight = LogMessageBuilder.computeHeight(itemWidth, 300, 206, 1);
      int dp2px = AppUtils.dp2px(getApplicationContext(), 51);
      // Every cell shares this instance: it fills the column width and is itemHeight plus 51dp
      // tall.
      itemLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight + dp2px);
    }

    /** The screen this adapter belongs to. */
    MyThemes getThemes() {
      return MyThemes.this;
    }

    @Override public int getCount() {
      // Two extra items for the add tile (0) and the default-theme tile (1).
      return themeList.size() + 2;
    }

    @Override public Object getItem(int position) {
      // Positions 0 and 1 are the fixed tiles, which carry no theme.
      return position >= 2 ? themeList.get(position - 2) : null;
    }

    @Override public long getItemId(int position) {
      return position;
    }

    private AbsListView.LayoutParams itemLayoutParams;

    /**
     * Reuses the holder stored in the recycled view's tag and rebinds it for one of three cases:
     * default tile, add tile, or theme tile.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ThemeViewHolder holder;
      if (convertView == null) {
        holder = new ThemeViewHolder();
        try {
          DownloadCakeItemView itemView = new DownloadCakeItemView(getApplicationContext());
          convertView = itemView;
          holder.itemView = itemView;
          itemView.setLayoutParams(itemLayoutParams);
          convertView.setTag(holder);
        } catch (OutOfMemoryError e) {
        }
      } else {
        holder = (ThemeViewHolder) convertView.getTag();
      }
      // Updated on every bind so the holder's listeners act on the cell currently shown, not the
      // one it was first created for.
      holder.position = position;

      if (position == 1) {
        if (defaultThemeApplied) {
          holder.itemView.showHomeButton();
          holder.itemView.setBottomAction(1, holder.clickListener);
        } else {
          holder.itemView.hideHomeButton();
          holder.itemView.setApplyAction(1, holder.clickListener);
        }
        DownloadCakeItemView itemView = holder.itemView;
        Drawable defaultIcon = itemView.getResources().getDrawable(R.drawable.ic_shortcutmenu_theme_default);
        itemView.itemImage.setVisibility(View.VISIBLE);
        itemView.itemImage.setImageDrawable(defaultIcon);
        itemView.moreButton.setVisibility(View.GONE);
        holder.itemView.hideProgress();
      } else if (position == 0) {
        holder.itemView.hideHomeButton();
        holder.itemView.hideProgress();
        DownloadCakeItemView itemView = holder.itemView;
        itemView.itemImage.setVisibility(View.GONE);
        itemView.moreButton.setVisibility(View.VISIBLE);
        holder.itemView.setBottomAction(0, holder.clickListener);
      } else {
        // From here position is a themeList index; grid position 4 becomes index 2.
        position -= 2;
        ThemeInfoModel theme = themeList.get(position);

        if (theme.thumbnail != null) {
          File file = new File(theme.thumbnail);
          // A stored thumbnail path that no longer exists is rebuilt as a .jpg under the resource
          // dir's rowId folder.
          if (!file.exists()) {
            StringBuilder dir = new StringBuilder()
                .append(ThemeUtils.getResourceDir(MyThemes.this, ".ThemeResources"))
                .append(File.separator)
                .append(theme.rowId)
                .append(File.separator);
            String filePath = LogMessageBuilder.buildPath(theme.thumbnail, dir, ".jpg");
            file = new File(filePath);
          }

          DownloadCakeItemView itemView = holder.itemView;
          itemView.itemImage.setVisibility(View.VISIBLE);
          itemView.itemImage.setTag(theme.thumbnail);
          // Placeholder and target size come from the adapter; the image is loaded from the file
          // found above, and the view's tag holds the thumbnail path.
          ImageRequest request = new ImageRequest(itemView.itemImage, theme.thumbnail, itemWidth, itemHeight,
              R.drawable.common_icon_pic_loading, 0);
          WallpaperRequestManager.getInstance().loadImageParams(request, file, 48);
          itemView.moreButton.setVisibility(View.GONE);
        }

        // Score 5 shows the home button and score 3 hides it. Any other score shows the delete
        // button only in edit mode. The delete touch listener later uses holder.position, the grid
        // position, not the list index passed here.
        if (themeList.get(position).score != 5) {
          if (themeList.get(position).score == 3) {
            holder.itemView.hideHomeButton();
          } else {
            if (editMode){
              holder.itemView.showDeleteButton(position, holder.touchListener);
            }else{
              holder.itemView.hideHomeButton();
            }
          }
        } else {
          holder.itemView.showHomeButton();
        }

        ThemeInfoModel item = themeList.get(position);
        File themeFile = null;
        // A DIY theme's url is used directly as a local path; other themes are resolved by rowId
        // and url. A non-null result means the theme content is present.
        if (TextUtils.equals(item.audioFormat, "DIY")){
          themeFile = new File(item.url);
        }else{
          themeFile = ThemeUtils.resolveThemeFile(MyThemes.this, item.rowId, item.url);
        }
        if (themeFile != null) {
          holder.itemView.hideProgress();
          // A present theme becomes score 2 unless it is already 5; a missing one becomes score 3
          // just below.
          if (item.score != 5) {
            item.score = 2;
          }
        } else {
          item.score = 3;
          Bitmap preview = null;
          File thumbFile = null;
          // The thumbnail is searched in order: the DIY item's own path, the .ThemeResources rowId
          // folder under the theme base dir, then the same folder under the app's external files
          // dir.
          if ("DIY".equals(item.audioFormat)){
            thumbFile = new File(item.thumbnail);
          }
          if (thumbFile == null || !thumbFile.exists()){
            StringBuilder sb =
                new StringBuilder().append(ThemeUtils.getThemeBaseDir(MyThemes.this)).append(File.separator).append("clauncher.cyou.inc")
                    .append(File.separator).append("elegant").append(File.separator).append(".ThemeResources").append(File.separator)
                    .append(item.rowId).append(File.separator);
            String filepath = LogMessageBuilder.buildPath(item.thumbnail, sb, ".jpg");
            thumbFile = new File(filepath);
          }
          if (!thumbFile.exists()) {
            StringBuilder sb =
                new StringBuilder().append(getExternalFilesDir(null).getPath()).append(File.separator).append("clauncher.cyou.inc")
                    .append(File.separator).append("elegant").append(File.separator).append(".ThemeResources").append(File.separator)
                    .append(item.rowId).append(File.separator);
            String filepath = LogMessageBuilder.buildPath(item.thumbnail, sb, ".jpg");
            thumbFile = new File(filepath);
          }
          if (thumbFile.exists()) {
            try {
              // An OutOfMemoryError leaves preview null, which is then handled like a missing
              // thumbnail.
              preview = BitmapFactory.decodeFile(thumbFile.getAbsolutePath());
            } catch (OutOfMemoryError e) {
            }
          }
          if (preview == null){
            // With no decodable preview, the item and a .jpg path in the resource dir are handed
            // to ThemeFileSaveThread.
            StringBuilder sb = new StringBuilder().append(ThemeUtils.getResourceDir(MyThemes.this, ".ThemeResources")).append(File.separator)
                .append(item.rowId).append(File.separator);
            String filepath = LogMessageBuilder.buildPath(item.thumbnail, sb, ".jpg");
            File file = new File(filepath);
            new ThemeFileSaveThread(MyThemes.this, item, file).start();
          }
          if (preview != null) {
            // 生成灰度预览图
            DownloadCakeItemView itemView = holder.itemView;
            try {
              // Keeps a mutable color copy as background and draws a same-size foreground through
              // a saturation-0 matrix, giving a grey version. The canvas stays on the item view
              // for later drawing. Running out of memory skips the preview.
              itemView.background = preview.copy(Bitmap.Config.ARGB_4444, true);
              itemView.foreground = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(),
                  Bitmap.Config.ARGB_4444);
              itemView.canvas = new Canvas(itemView.foreground);
              Paint paint = new Paint();
              ColorMatrix matrix = new ColorMatrix();
              matrix.setSaturation(0);
              paint.setColorFilter(new ColorMatrixColorFilter(matrix));
              itemView.canvas.drawBitmap(preview, 0, 0, paint);
            } catch (OutOfMemoryError e) {
            }
          }
          holder.itemView.showDownloading();

          // The temp file is looked for under the theme root path first, then under the base dir.
          // folder keeps the last location tried and becomes the download target.
          String folder = ThemeUtils.buildThemeDir(ThemeUtils.getThemeRootPath(MyThemes.this), item.rowId);
          String tmpPath = LogMessageBuilder.join(folder, "/temp");
          File tmpFile = new File(tmpPath);
          if (!tmpFile.exists()){
            folder = ThemeUtils.buildThemeDir(ThemeUtils.getThemeBaseDir(MyThemes.this), item.rowId);
            tmpPath = LogMessageBuilder.join(folder, "/temp");
            tmpFile = new File(tmpPath);
          }
          if (tmpFile.exists()){
            try {
              long[] ls = new long[]{0l,0l};///获取临时文件信息
              if (tmpFile.exists()) {
                // The temp file's stored info seeds the progress display before the download
                // resumes; if reading it fails, the progress is left as it was.
                ls = FileUtils.getTmpFileInfo(tmpFile);
              }
              holder.itemView.updateProgress(ls[1],ls[0]);
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

          getApplicationContext();
          // Called on every bind of a missing theme. The callback keeps the adapter, item and
          // holder so it can update this cell.
          DownloadManager.startDownload("theme", item.url, folder,
              new ThemeDownloadCallback(ThemeAdapter.this, item, holder));
        }

        // Present with score 5 gets setBottomAction(1); present with any other score gets
        // setApplyAction(1); missing gets setApplyAction(0).
        if (themeFile != null) {
          if (item.score == 5) {
            holder.itemView.setBottomAction(1, holder.clickListener);
          } else {
            holder.itemView.setApplyAction(1, holder.clickListener);
          }
        } else {
          holder.itemView.setApplyAction(0, holder.clickListener);
        }
      }
      return convertView;
    }
  }
  /**
   * One per recycled cell; both listeners read position at event time, so they follow rebinding.
   */
  class ThemeViewHolder {
    DownloadCakeItemView itemView;
    int position;
    View.OnClickListener clickListener = new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (position == 1) {
          applyDefaultTheme();
        } else if (position == 0) {
          openAddTheme();
        } else {
          // The bound check keeps position - 2 inside themeList. With 3 themes, positions 2 to 4
          // apply a theme and 5 does nothing.
          if (position <= themeList.size() + 1) {
            ThemeUtils.applyTheme(MyThemes.this, themeList.get(position - 2));
          }
        }
      }
    };
    View.OnTouchListener touchListener = new View.OnTouchListener() {
      long downTime;
      @Override public boolean onTouch(View v, MotionEvent event) {
        boolean ret = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
          long upTime = System.currentTimeMillis();
          // Only a press released within 2000 ms of its down event opens the dialog. downTime is
          // reset after every release.
          if (upTime - downTime < 2000) {
            // This is the grid position, which deleteTheme turns into a list index.
            final int pos = position;
            if (deleteDialog == null) {
              // Embedded in LocalActivity the dialog needs the parent's window; started on its
              // own, this activity has no parent.
              deleteDialog = new ConfirmDialog(MyThemes.this.getParent() != null
                  ? MyThemes.this.getParent() : MyThemes.this);
              deleteDialog.setTitle(R.string.dialog_delete_title);
              deleteDialog.setMessage(R.string.dialog_delete_message);
            }
            // Replaced each time because the dialog is shared by all cells.
            deleteDialog.setConfirmListener(new ThemeDeleteListener(MyThemes.this, pos));
            deleteDialog.show();
          }
          downTime = 0;
        }
        return ret;
      }
    };
  }
  /**
   * Static and weakly referencing the activity, so queued messages do not keep a destroyed screen
   * in memory.
   */
  public static class ThemeHandler extends Handler {
    public WeakReference<MyThemes> activityRef;

    public ThemeHandler(MyThemes activity) {
      activityRef = new WeakReference<MyThemes>(activity);
    }

    @Override public void handleMessage(Message msg) {
      if (msg == null && activityRef == null || (activityRef.get() == null)) {
        return;
      }
      MyThemes hotPaperRankActivity = activityRef.get();
      // Message 0 attaches the adapter and refreshes the grid; other message codes are ignored.
      if (msg.what == 0 && hotPaperRankActivity.themeAdapter != null) {
        hotPaperRankActivity.gridView.setAdapter(hotPaperRankActivity.themeAdapter);
        hotPaperRankActivity.themeAdapter.notifyDataSetChanged();
      }
    }
  }

  private class PackageReceiver extends BroadcastReceiver {
    @Override public void onReceive(Context context, Intent intent) {
      Uri uri = intent.getData();
      if (uri == null){
        return;
      }
      // For a package:name URI this yields the bare package name.
      final String packageName = uri.getSchemeSpecificPart();
      new Thread(new Runnable() {
        @Override public void run() {
          // The store lookup runs off the main thread; removeTheme touches the adapter, so it is
          // posted back to the UI thread.
          final ThemeInfoModel theme = ElegantDataStore.findTheme(getApplicationContext(), packageName);
          if (theme != null) {
            runOnUiThread(new Runnable() {
              @Override public void run() {
                removeTheme(theme);
              }
            });
          }
        }
      }).start();
    }
  }

  /**
   * StateActivity registers a content observer for this URI; each change reloads the list through
   * onStateChanged.
   */
  @Override public Uri getObservedUri() {
    return WallpaperRequestManager.getInstance().getLauncherUri(this, false, 291);
  }

  @Override public void onStateChanged(boolean selfChange) {
    new LoadThemesThread(MyThemes.this).start();
  }

  /**
   * List.remove matches by equals, and an entry not in the list leaves it unchanged. Files are
   * still deleted, and a delete broadcast carries the encoded url as its key.
   */
  public void removeTheme(ThemeInfoModel theme){
    themeList.remove(theme);
    themeAdapter.notifyDataSetChanged();

    ThemeUtils.deleteThemeFiles(getApplicationContext(), theme);
    Intent intent = new Intent("com.zenlanor.elegant.delete");
    intent.putExtra("key", FileNameEncoder.encode(theme.url));
    sendBroadcast(intent);
  }

  /**
   * Takes a grid position. A position past the last theme only refreshes the grid. A position
   * below 2 makes themeList.get throw, which the catch prints.
   */
  void deleteTheme(int position) {
    try {
      // position is a grid position, so the list index is position - 2; any exception here is
      // logged.
      if (position >= themeList.size() + 2) {
        themeAdapter.notifyDataSetChanged();
      } else {
        ThemeInfoModel theme = themeList.get(position - 2);
        String format = theme.audioFormat;
        if (!"AMR".equals(format)) {
          "DIY".equals(format);
        }
        String packageName = theme.rowId;
        // The rowId is tried as a package name first, then with the theme package prefix added.
        boolean installed = ThemeUtils.isPackageInstalled(getApplicationContext(), packageName);
        if (!installed) {
          packageName = "com.zenlanor.cma.clauncher.theme.v" + packageName;
          installed = ThemeUtils.isPackageInstalled(getApplicationContext(), packageName);
        }
        // 已安装的DIY主题包交给系统卸载，其余直接删除
        if (installed && TextUtils.equals(theme.audioFormat, "DIY")) {
          // The list is not changed here; after the uninstall, PackageReceiver removes a theme it
          // finds for the removed package.
          ThemeUtils.uninstallPackage(this, packageName);
        } else {
          removeTheme(theme);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
