/*
 * Shows a list of wallpapers full screen, one per page, and drives a bottom button through
 * download, apply and in-use states for the current item. The intent supplies the list and the
 * starting item. The pager adapter builds a view for each page, and loadImage picks a local file,
 * a cached file or a network fetch for it. onPageSelected keeps the shared position field current,
 * asks for more items as the user nears the end of the list, and refreshes the spinner and the
 * button. A download first writes a provider row and then starts the download, while apply runs on
 * a worker thread behind a progress dialog. viewMode is static, so every instance shares it, and
 * onDestroy resets it to normal.
 */
package com.zenlanor.elegant.wallpaper;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.ThemeWallpaperActivity;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.widget.ConfirmDialog;
import com.zenlanor.elegant.widget.CustomProgressDialog;
import com.zenlanor.elegant.widget.DownLoadItemBottom;
import com.zenlanor.elegant.widget.PromptDialog;
import com.zenlanor.elegant.widget.WallPaperPreviewDesktopView;
import com.zenlanor.elegant.widget.WallpaperBrowseMovebar;
import com.zenlanor.elegant.widget.WallpaperPreviewImageView;
import com.zenlanor.elegant.widget.WallpaperPreviewPager;

import ad.mobo.base.BaseUtil;

import app.ads.RemoveAdsManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import common.base.util.codec.FileNameEncoder;

/**
 * The activity is its own listener for gestures, clicks, pager touches and page changes, and it
 * also receives the Volley success and error callbacks for the requests that load more items.
 */
public class WallPaperBrowseActivity extends StateActivity implements GestureDetector.OnGestureListener,
        View.OnClickListener, View.OnTouchListener, ViewPager.OnPageChangeListener, Response.Listener, Response.ErrorListener {

    static final String TAG = WallPaperBrowseActivity.class.getSimpleName();

    /**
     * In normal mode the title, move and bottom bars are visible; in priview they are hidden and
     * the desktop preview overlay is shown instead.
     */
    public static enum ViewMode {
        normal, priview
    }

    private WallpaperPreviewPager viewPager;

    private WallPaperPreviewDesktopView desktopPreview;

    private WallpaperBrowseMovebar moveBar;

    DownLoadItemBottom bottomBar;

    /**
     * The adapter reads this list directly, so its size is the page count; loadWallpapersSuccess
     * appends to it and onDestroy clears it.
     */
    ArrayList<WallPaperUnit> units;

    private GestureDetector gestureDetector;

    /**
     * Holds the page view at the current position, as set by loadNearbyPages. instantiateItem uses
     * its null value to spot the first build of the starting page.
     */
    private WallpaperPreviewImageView currentView;

    private ViewGroup noNetworkLayout;

    private Button refreshButton;

    private ViewGroup titleBar;

    private ImageView loadingProgress;

    /**
     * Index into units of the item on screen. It starts from the intent, onPageSelected updates
     * it, and it is returned to the caller under the "position" extra.
     */
    int position = 0;

    /**
     * Read from the intent. A value of 3 also reads categoryType; a value of 4 stops loading more
     * items and bases the button state on the unit's localPath.
     */
    private int type = 0;

    private String categoryType;// 壁纸类别，仅 type 为 3 时使用

    /**
     * Starts as null, which onSingleTapUp treats like normal because it only tests for priview.
     */
    public static ViewMode viewMode;

    private WallPaperPagerAdapter pagerAdapter;

    /**
     * Created once in onCreate. Its canShowAd result decides whether a click event is logged when
     * the page closes.
     */
    RemoveAdsManager adHelper;

    /**
     * Built lazily the first time a priced item is tapped, then reused for later taps.
     */
    PromptDialog promptDialog;

    /**
     * When set, both back paths open ThemeWallpaperActivity on tab 1 instead of returning a result
     * to the caller.
     */
    private boolean fromNews = false;

    // 设置当前壁纸，累计应用次数，然后回到桌面
    static void applyWallpaper(WallPaperBrowseActivity activity) {
        // Prefers the unit's own localPath when that file exists; otherwise it resolves the cached
        // copy in .WallpaperResources from the url. Units and position are read at call time, so
        // the item current at that moment is the one applied.
        File file;
        if (activity.units.get(activity.position).localPath != null) {
            file = new File(activity.units.get(activity.position).localPath);
        } else {
            file = null;
        }
        ThemeUtils.applyWallpaper(activity,
                file == null || !file.exists()
                        ? ThemeUtils.getResourceFile(activity.getApplicationContext(), ".WallpaperResources",
                        activity.units.get(activity.position).url) : file);
        // The counter defaults to 0 in the "inuse_wallpaper" preferences, so the first apply
        // stores 1, the next 2, and so on.
        AppUtils.setApplyWallpaperCount(activity,
                activity.getSharedPreferences("inuse_wallpaper", 0).getInt("key_apply_wallpaper_count", 0) + 1);
        Intent intent = ThemeUtils.getHomeIntent(activity);
        intent.putExtra("show_anim", false);
        activity.startActivity(intent);
        activity.finish();
    }

    // Closes the upgrade prompt if it is showing; may be called from any thread.
    static void dismissPromptDialog(final WallPaperBrowseActivity activity) {
        // Android views must be touched on the main thread. The isShowing check makes repeated
        // calls harmless.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.promptDialog != null && activity.promptDialog.isShowing()) {
                    activity.promptDialog.dismiss();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fullscreen flag is set before the layout is inflated, so the first frame already has
        // no status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.wallpaper_browse);

        fromNews = getIntent().getBooleanExtra("from_news_activity", false);

        Bundle extras = getIntent().getExtras();
        // Three checks can end the page here: no "all" list, no "single" item, or an item that
        // indexOf (which compares with equals) cannot find. finish() does not return, so the setup
        // below still runs. The adapter count of 0 and the bounds check before updateBottomStatus
        // cover that case.
        units = extras == null ? null : extras.<WallPaperUnit>getParcelableArrayList("all");
        if (units == null) {
            finish();
        } else {
            WallPaperUnit browseItem = extras.getParcelable("single");
            if (browseItem == null) {
                finish();
            } else {
                position = units.indexOf(browseItem);
                if (position == -1) {
                    finish();
                } else {
                    type = extras.getInt("type");
                    if (type == 3) {
                        categoryType = extras.getString("categoryType");
                    }
                }
            }
        }

        loadingProgress = (ImageView) findViewById(R.id.loading_progress);
        // Shows the spinner until a loaded image hides it. loadingProgress must be assigned first,
        // because setLoadingVisible does nothing while it is null.
        setLoadingVisible(true);
        moveBar = (WallpaperBrowseMovebar) findViewById(R.id.move_bar);
        moveBar.setContext(this);
        bottomBar = (DownLoadItemBottom) findViewById(R.id.rl_bottom_details);
        bottomBar.bind(getApplicationContext(), false, this, this);
        titleBar = (RelativeLayout) findViewById(R.id.rl_titlebar_mythemes);
        TextView title = (TextView) titleBar.findViewById(R.id.tv_titlebar);
        title.setText(R.string.wallpaper);
        titleBar.findViewById(R.id.view_titlebar_line).setVisibility(View.INVISIBLE);
        ImageView back = (ImageView) findViewById(R.id.iv_btn_titlebar_back);
        back.setOnClickListener(this);
        findViewById(R.id.iv_download).setVisibility(View.GONE);
        viewPager = (WallpaperPreviewPager) findViewById(R.id.viewflipper);
        // Keeps two pages on each side alive, so up to five page views exist; pages further away
        // go through destroyItem.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setOnPageChangeListener(this);
        pagerAdapter = new WallPaperPagerAdapter();
        // The adapter is set before setCurrentItem so that the starting index is within the page
        // count.
        viewPager.setAdapter(pagerAdapter);
        // Every touch on the pager goes through the gesture detector; see onTouch for how the
        // pager still gets swipes.
        viewPager.setOnTouchListener(this);
        noNetworkLayout = (ViewGroup) findViewById(R.id.livewallpaper_network_no);
        desktopPreview = (WallPaperPreviewDesktopView) findViewById(R.id.preview_icons);
        refreshButton = (Button) noNetworkLayout.findViewById(R.id.refresh);
        refreshButton.setOnClickListener(this);
        gestureDetector = new GestureDetector(this, this);
        viewPager.setCurrentItem(position);
        // Guards against a null list and against position -1, both possible after the finish()
        // calls above.
        if (units != null && units.size() >= position + 1 && position >= 0) {
            updateBottomStatus(units.get(position));
        }

        if (adHelper == null) {
            adHelper = new RemoveAdsManager(this, "1010", "ca-app-pub-0000000000000000/0000000000",
                    "YOUR_FACEBOOK_PLACEMENT_ID",
                    "wallpaper_click");
        }
        // Wires the purchase listener and starts the purchase check on every creation of the page.
        adHelper.setListener(new DownloadCallback(this));
        adHelper.checkPurchase();

        FirebaseTracker.getInstance().track("wpdp_show");
    }

    /**
     * Id 1001 matches the showDialog(1001) call in onClick. The dialog cannot be cancelled, so it
     * stays up while the apply thread runs.
     */
    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        switch (id) {
            // 应用壁纸中的进度对话框
            case 1001:
                CustomProgressDialog dialog = new CustomProgressDialog(this);
                dialog.setMessage(getString(R.string.picwall_native_applying));
                dialog.setCancelable(false);
                return dialog;
        }
        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy() {
        // Recycles the preview views handed out by WallpaperPreviewImageView.obtain.
        WallpaperPreviewImageView.recycleAll();
        if (units != null) {
            units.clear();
        }
        // Resets the shared static mode so the next instance starts with its bars visible.
        viewMode = ViewMode.normal;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With fromNews set, opens the wallpaper tab and finishes. Otherwise it stores the current
        // position as the result and finishes early only when canShowAd is true. In every case
        // super.onKeyDown still runs the platform's default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (fromNews) {
                Intent titleintent = new Intent(this,
                        ThemeWallpaperActivity.class);
                titleintent.putExtra("currentTab", 1);
                titleintent.putExtra("from_news_activity", true);
                startActivity(titleintent);
                finish();
                return super.onKeyDown(keyCode, event);
            }

            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(331, intent);

            if (adHelper != null && adHelper.canShowAd()) {
                FirebaseTracker.getInstance().track("click_wallpaper");
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For a down event the detector returns onDown's false, which leaves the ViewPager free to
        // handle swipes; a consumed single tap returns true.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The pager is disabled while the user drags, so a tap that ends a drag does not toggle
        // the preview.
        if (!viewPager.isEnabled())
            return true;
        // The first tap hides the title, move and bottom bars and shows the desktop preview; the
        // next tap brings the bars back and switches to normal.
        if (viewMode != ViewMode.priview) {
            desktopPreview.setPreviewShown(true);
            desktopPreview.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            moveBar.setVisibility(View.INVISIBLE);
            titleBar.setVisibility(View.INVISIBLE);
            viewMode = ViewMode.priview;
        } else {
            desktopPreview.setPreviewShown(false);
            bottomBar.setVisibility(View.VISIBLE);
            moveBar.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.VISIBLE);
            viewMode = ViewMode.normal;
        }

        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Mirrors the hardware back key: with fromNews it opens tab 1 and exits; otherwise it
        // returns the position under result code 331 and exits.
        if (v.getId() == R.id.iv_btn_titlebar_back) {

            if (fromNews) {
                Intent titleintent = new Intent(this,
                        ThemeWallpaperActivity.class);
                titleintent.putExtra("currentTab", 1);
                titleintent.putExtra("from_news_activity", true);
                startActivity(titleintent);

                exitPage();
            } else {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                setResult(331, intent);

                exitPage();
            }

        } else if (v.getId() == R.id.tv_item_download_bottom) {
            WallPaperUnit aItem = units.get(position);

            if (fromNews){
                EventLogger.flush();
            }

            // APPLY or INUSE means the file is already on disk, so only the apply step runs:
            // dialog 1001 is shown and a worker thread does the work.
            if (bottomBar.getStatus() == DownLoadItemBottom.DownloadStatus.APPLY
                    || bottomBar.getStatus() == DownLoadItemBottom.DownloadStatus.INUSE) {
                showDialog(1001);
                Thread thread = new Thread(new DownloadWallPaperTask(this));
                thread.start();
            } else {
                // The checks run in order: storage, then network, then the resource directory. The
                // first one that fails shows its toast and stops the download.
                if (!ThemeUtils.isSdCardAvailable()) {
                    WallpaperRequestManager.getInstance().showToast(this, R.string.SdCard_Notexisting);
                } else if (!ThemeUtils.isNetworkAvailable(this)) {
                    WallpaperRequestManager.getInstance().showToast(this, R.string.theme_no_network);
                } else {
                    WallPaperUnit item = units.get(position);

                    String path = ThemeUtils.getResourceDir(getApplicationContext(), ".WallpaperResources");
                    if (null == path) {
                        WallpaperRequestManager.getInstance().showToast(this, R.string.insufficient_space);
                    } else {
                        // A price above zero opens the upgrade prompt instead of downloading. For
                        // example, "0" or "0.00" download at once while "1.99" prompts; parseFloat
                        // throws on null or non-numeric text.
                        if (Float.parseFloat(item.price) > 0) {
                            if (promptDialog == null) {
                                promptDialog = new PromptDialog(this);
                                promptDialog.getMessageView().setGravity(Gravity.START);
                                promptDialog.setMessageHtml(R.string.dialog_settings_prompt_title);
                                promptDialog.setMessageText(R.string.dialog_settings_prompt_message);
                                promptDialog.setOkText(R.string.dialog_settings_prompt_positive);
                                promptDialog.setCancelText(R.string.dialog_settings_prompt_negative);
                                promptDialog.setListener(new UpgradeDialogListener(this, this));
                            }
                            promptDialog.show();

                            FirebaseTracker.getInstance().track("xl_prime_show");
                            FirebaseTracker.getInstance().track("wpdp_click_downloadforfree_btn");
                        } else {
                            // Marks the item as downloading in both the bottom bar and the unit,
                            // then writes the unit to the launcher provider.
                            bottomBar.showDownloading();
                            // 3: 下载中
                            aItem.status = 3;
                            aItem.status = 3;
                            ContentValues values = BaseUtil.wallPaperToValues(aItem,true);
                            if (values != null) {
                                Uri uri = WallpaperRequestManager.getInstance().getLauncherUri(this, true, 564);
                                // Upsert keyed by only_id: an existing row is updated, otherwise
                                // one is inserted, so each wallpaper has one record.
                                if (ElegantDataStore.hasRecord(this, uri, aItem.onlyId)) {
                                    getContentResolver().update(uri, values, "only_id = ?", new String[]{aItem.onlyId});
                                } else {
                                    getContentResolver().insert(uri, values);
                                }
                            }

                            // The download manager is started before the download is queued. The
                            // listener holds the activity and the unit so it can update both when
                            // the download ends.
                            DownloadManager.ensureStarted();
                            getApplicationContext();

                            DownloadManager.startDownload(null,
                                    aItem.url, path,
                                    new WallPaperDownloadListener(this, aItem));
                        }
                    }
                }
            }

        } else if (v.getId() == R.id.iv_btn_item_downlaod_bottom_delete) {
            // Deletion happens only in DeleteDialogListener, once the user confirms.
            ConfirmDialog dialog = new ConfirmDialog(this);
            dialog.setTitle(R.string.dialog_delete_wallpaper_title);
            dialog.setMessage(R.string.dialog_delete_wallpaper_message);
            dialog.setConfirmListener(new DeleteDialogListener(this, dialog));
            dialog.show();
        } else if (v.getId() == R.id.refresh) {
            // A tap on refresh while still offline is ignored. Once online, the error layout is
            // hidden and the current page is reloaded.
            if (!ThemeUtils.isNetworkAvailable(this)) {
                return;
            }
            showNoNetwork(false);
            loadImage(currentView, position);
        }
    }

    /**
     * Swaps the pager and its bars for the no-network layout and back again; the title bar is left
     * alone. The spinner is shown exactly when the error layout is hidden. When hiding the error,
     * the desktop preview comes back only in priview mode.
     */
    private void showNoNetwork(boolean show) {
        if (show) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
            moveBar.setVisibility(View.INVISIBLE);
            desktopPreview.setVisibility(View.INVISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
            moveBar.setVisibility(View.VISIBLE);
            if (viewMode == ViewMode.priview) {
                desktopPreview.setVisibility(View.VISIBLE);
            }
        }
        setLoadingVisible(!show);
    }

    /**
     * Builds one page per unit from pooled views. Each view is also registered with the pager by
     * position, which lets loadNearbyPages find the neighbours.
     */
    class WallPaperPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return units == null ? 0 : units.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            // Clears the unit that loadImage stored as the tag, so a reused view carries no stale
            // item.
            view.setTag(null);
            container.removeView(view);
            viewPager.removePageView(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            WallpaperPreviewImageView image = WallpaperPreviewImageView.obtain(getApplicationContext());
            container.addView(image);
            viewPager.putPageView(position, image);
            // The first time the starting page is built, currentView is still null. This call sets
            // currentView and binds the move bar; later changes go through onPageSelected.
            if (position == WallPaperBrowseActivity.this.position && currentView == null) {
                loadNearbyPages(position);
            }
            loadImage(image, position);

            return image;
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }
    }

    /**
     * Looks up a file in order: the unit's localPath, then the cached file in .WallpaperResources
     * by url, then a network fetch. When offline, only the page on screen switches to the
     * no-network screen; off-screen pages return quietly.
     */
    private void loadImage(final WallpaperPreviewImageView view, final int position) {
        WallPaperUnit unit = units.get(position);
        view.setTag(unit);

        File file = unit.localPath != null ? new File(unit.localPath) : null;
        if (file == null || !file.exists()) {
            file = ThemeUtils.getResourceFile(this,
                    ".WallpaperResources", unit.url);
        }
        if (file == null || !file.exists()) {
            if (!ThemeUtils.isNetworkAvailable(this)) {
                if (viewPager.getCurrentItem() != position) {
                    return;
                }
                showNoNetwork(true);
            } else {
                // Online, the request manager gets the unit's url together with the resolved file,
                // which may be null or not yet on disk here.
                WallpaperRequestManager.getInstance().loadWallpaperPreview(this, unit.url, file, view, moveBar, loadingProgress, true, unit);
            }
        } else {
            WallpaperRequestManager.getInstance().loadWallpaperPreview(this, unit.url, file, view, moveBar, loadingProgress, true, unit);
        }
    }

    /**
     * Sets currentView for the new position and re-centres the pages on either side, so they
     * appear centred when swiped back in. A neighbour may be missing at either end of the list,
     * hence the null checks.
     */
    private void loadNearbyPages(int position) {
        currentView = viewPager.getPageView(position);
        WallpaperPreviewImageView pageView = viewPager.getPageView(position - 1);
        if (pageView != null) {
            pageView.centerImage();
        }
        pageView = viewPager.getPageView(position + 1);
        if (pageView != null) {
            pageView.centerImage();
        }
        if (currentView != null)
            moveBar.setParms(currentView);
    }

    /**
     * Both branches finish the activity; the ad branch logs a click event first.
     */
    private void exitPage() {
        if (adHelper != null && adHelper.canShowAd()) {
            FirebaseTracker.getInstance().track("click_wallpaper");
            this.finish();
        } else {
            this.finish();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Keeps the pager disabled only while a drag is in progress; the idle and settling states
        // enable it again.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            viewPager.setEnabled(false);
        } else {
            viewPager.setEnabled(true);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored first, because loadNearbyPages and the later lookups read the field rather than
        // the parameter.
        this.position = position;

        // Page 0 shows the "first" toast. For types other than 4, any page within the last five
        // asks for more items. For example, with 30 units, selecting index 25 sends a request with
        // pageIndex 30/6 = 5, built from the last unit; an empty url sends nothing.
        if (position == 0) {
            WallpaperRequestManager.getInstance().showToast(this, R.string.flip_to_first);
        } else if (type != 4 && position >= units.size() - 5) {
            if (!ThemeUtils.isSdCardAvailable()) {
                WallpaperRequestManager.getInstance().showToast(this, R.string.SdCard_Notexisting);
            } else {
                int pageIndex = (units.size() / 6);
                String request = units == null ? null : BaseUtil.buildWallpaperUrl(units.size() == 0 ? null : units.get(units.size() - 1), type, categoryType);
                if(!TextUtils.isEmpty(request)){
                    // 1: POST
                    JsonObjectRequest jsonRequest = new JsonObjectRequest(1, request, null, this, this);
                    WallpaperRequestManager.getInstance().addToRequestQueue(this, jsonRequest, pageIndex, !ThemeUtils.isNetworkAvailable(this));
                }
            }
        } else if (type == 4 && position == units.size() - 1) {
            WallpaperRequestManager.getInstance().showToast(this, R.string.flip_to_end);
        }

        loadNearbyPages(this.position);
        WallPaperUnit unit = units.get(this.position);
        // Repeats loadImage's file lookup to drive the spinner. If a file exists or the device is
        // online, the spinner is shown unless currentView is marked recycled; offline with no
        // file, the no-network screen is shown.
        File file = unit.localPath != null ? new File(unit.localPath) : null;
        if (file == null || !file.exists()) {
            file = ThemeUtils.getResourceFile(this,
                    ".WallpaperResources", unit.url);
        }
        if (file != null && file.exists()) {
            if (currentView != null && currentView.recycled) {
                setLoadingVisible(false);
            } else {
                setLoadingVisible(true);
            }
        } else {
            if (!ThemeUtils.isNetworkAvailable(this)) {
                showNoNetwork(true);
            } else {
                if (currentView != null && currentView.recycled) {
                    setLoadingVisible(false);
                } else {
                    setLoadingVisible(true);
                }
            }
        }

        updateBottomStatus(units.get(this.position));
    }

    /**
     * Expects {"data":{"paperList":[...]}}. A missing data object, a missing or empty list, or an
     * empty parsed result all show the "no more items" toast. Otherwise the items are appended and
     * the adapter is notified so the page count grows. Gson syntax errors are printed and dropped.
     */
    private void loadWallpapersSuccess(Object response) {
        JSONObject jsonObj = ((JSONObject) response);
        JSONObject dataObj = jsonObj.optJSONObject("data");
        if (dataObj == null) {
            WallpaperRequestManager.getInstance().showToast(this, R.string.no_more_items_hint);
        } else {
            JSONArray oneArray = dataObj.optJSONArray("paperList");
            if (oneArray == null || oneArray.length() == 0) {
                WallpaperRequestManager.getInstance().showToast(this, R.string.no_more_items_hint);
            } else {
                try {
                    // Converts the array with the request manager's fromJson, using the type that
                    // WallPaperBrowseLoader supplies.
                    List<WallPaperUnit> results = (List<WallPaperUnit>) WallpaperRequestManager.getInstance().getPendingRequests().fromJson(oneArray.toString(),
                            new WallPaperBrowseLoader(this).getType());
                    if (results != null && !results.isEmpty()) {
                        units.addAll(results);
                        pagerAdapter.notifyDataSetChanged();
                    } else {
                        WallpaperRequestManager.getInstance().showToast(this, R.string.no_more_items_hint);
                    }
                } catch (com.google.gson.JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResponse(Object objRet) {
        loadWallpapersSuccess(objRet);
    }

    // 更新壁纸的按钮状态
    private void updateBottomStatus(WallPaperUnit unit) {
        // For type 4, the item counts as in use when the stored in-use name is a substring of its
        // localPath; this requires localPath to be non-null once an in-use name exists.
        if (type == 4) {
            if (AppUtils.getInUseWallpaper(this) != null && unit.localPath.contains(AppUtils.getInUseWallpaper(this))) {
                bottomBar.showInUse();
            } else {
                bottomBar.showApply();
            }
            return;
        }

        // For other types, looks for the encoded url name in .WallpaperResources, first under the
        // theme base dir and then under the app's external files dir.
        boolean hasFile = false;
        Context context = getApplicationContext();
        String uri = unit.url;
        String name = FileNameEncoder.encode(uri);
        String path = ThemeUtils.getThemeBaseDir(context);
        if (path != null) {
            String inUseName = path;
            File inUseDir = ThemeUtils.findResourceFile(inUseName, ".WallpaperResources", name);
            hasFile = inUseDir != null;
        }
        if (!hasFile) {
            File externalDir = getApplicationContext().getExternalFilesDir(null);
            path = externalDir == null ? null : externalDir.getPath();
            if (path != null) {
                String inUseName = path;
                File inUseDir = ThemeUtils.findResourceFile(inUseName, ".WallpaperResources", name);
                hasFile = inUseDir != null;
            }
        }

        // A file on disk means apply, or in use when the stored in-use name equals the encoded
        // url. With no file, status 3 shows downloading; anything else shows download.
        if (hasFile) {
            if (!TextUtils.equals(AppUtils.getInUseWallpaper(this), FileNameEncoder.encode(unit.url))) {
                bottomBar.showApply();
            } else {
                bottomBar.showInUse();
            }
        } else if (unit.status == 3) {
            bottomBar.showDownloading();
        } else {
            bottomBar.showDownload();
        }
    }

    /**
     * The animation starts only when the spinner goes from hidden to visible, so repeated calls do
     * not restart it. Hiding always clears the animation.
     */
    private void setLoadingVisible(boolean visible) {
        if (loadingProgress == null) {
            return;
        }
        if (visible) {
            if (loadingProgress.getVisibility() != View.VISIBLE) {
                loadingProgress.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.wallpaper_preview_loading_anim));
                loadingProgress.setVisibility(View.VISIBLE);
            }
        } else {
            loadingProgress.clearAnimation();
            loadingProgress.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Any failure of a load-more request is reported with the no-network toast.
     */
    @Override
    public void onErrorResponse(VolleyError data) {
        WallpaperRequestManager.getInstance().showToast(this, R.string.theme_no_network);
    }
}
