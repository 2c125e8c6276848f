/*
 * Runs a theme details screen whose bottom button moves between download, connecting, progress,
 * apply and in-use states as a theme is checked, downloaded and applied. onCreate inflates the
 * layout, builds the MessageHandler, binds the title bar and bottom button, then calls
 * loadThemeState, whose worker thread finds the stored record and theme file and posts a code that
 * sets the first button state. Clicks go through ApplyClickListener, which hands off to the
 * subclass or starts handleDownloadRequest or downloadTheme. Those start a DownloadManager task on
 * a worker thread with a ThemeDownloadCallback. The worker threads report by posting integer codes
 * to messageHandler, and progress passes through the shared downloadProgress array.
 */
package com.zenlanor.elegant.widget;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.analytics.Priority;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.download.DownloadManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.AppUtils;
import common.util.text.builder.LogMessageBuilder;
import anim.compat.view.ViewAnimUtil;
import common.base.util.codec.FileNameEncoder;
import ad.mobo.base.BaseUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclasses must have themeInfo set before loadThemeState runs in onCreate, for example inside
 * setupContentViews, because loadThemeState reads themeInfo.rowId on the calling thread before its
 * worker checks for null.
 */
public abstract class BaseDetailsActivity extends StateActivity {
    protected TextView titleText;
    protected View titleBar;
    protected DownLoadItemBottom bottomButton;
    PromptDialog promptDialog;

    /**
     * Chooses the branch in downloadTheme: true looks up an existing task with findTask, false
     * starts a new download.
     */
    protected boolean isLocal = false;

    /**
     * Once true, a download click calls downloadTheme directly instead of the fuller
     * handleDownloadRequest; handler code 4 sets it back to false.
     */
    protected boolean isPrepared = false;
    protected boolean isApplied = false;
    protected ThemeInfoModel themeInfo = null;
    protected String themePath = "";
    /**
     * Tag each ThemeDownloadCallback method compares against; callbacks with any other tag are
     * ignored, and TextUtils.equals treats two nulls as equal.
     */
    protected String downloadKey = null;

    /**
     * Index 0 holds bytes received and index 1 the total size; onProgress writes them and handler
     * code 18 reads them on the main thread.
     */
    protected long[] downloadProgress;
    /**
     * A click that comes within clickIntervalMillis of the last download click is ignored; at the
     * starting value 0 no click is blocked.
     */
    private long lastDownloadClickTime = 0;
    private long clickIntervalMillis = 0;
    /**
     * True while a download is being set up or is in flight; ApplyClickListener ignores clicks
     * while it is set, and codes 3, 4, 16 and 17 clear it.
     */
    private boolean isBusy = false;
    private boolean hasError;
    private boolean isCancelled;
    MessageHandler messageHandler = null;

    /**
     * Refilled on each download failure (code 4) with the Android release, network type and error
     * text.
     */
    private HashMap<String, String> statsParams = new HashMap<String, String>();

    /**
     * Order matters: subclass views are inflated first so the title bar and bottom button ids
     * exist, and an OutOfMemoryError during button binding is swallowed so setupBottomBar still
     * runs.
     */
    private void initLayout() {
        setupContentViews();
        bindTitleBar();

        try {
            bottomButton = (DownLoadItemBottom) findViewById(R.id.bottom_download_btn);
            bottomButton.bind(this, true, new ApplyClickListener(), new PreviewClickListener());
        } catch (OutOfMemoryError ignored) {
        }
        setupBottomBar();
    }

    private long touchDownTime;

    /**
     * The title bar acts as a back button: a press released in under 2000 ms calls onBackPressed,
     * and returning true consumes every touch on it.
     */
    public void bindTitleBar() {
        titleBar = findViewById(R.id.rl_titlebar_details_base);
        titleText = (TextView) findViewById(R.id.tv_titlebar);
        ImageView backView = (ImageView) findViewById(R.id.iv_btn_titlebar_back);
        titleBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // For example, down at time t and up at t + 1500 goes back; up at t + 2500
                    // does nothing, and touchDownTime is reset either way.
                    if (System.currentTimeMillis() - touchDownTime < 2000) {
                        BaseDetailsActivity.this.onBackPressed();
                    }
                    touchDownTime = 0;
                }
                return true;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected abstract void setupBottomBar();

    protected abstract void setupContentViews();


    /**
     * Only the matching request and result code pair is handled: that result is passed on to this
     * activity's caller and the screen closes; other results are dropped without calling the
     * superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0x123 && resultCode == 0x321) {
            setResult(0x321);
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An OutOfMemoryError anywhere in setup closes the screen. downloadProgress is allocated only
     * after loadThemeState has started its thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_preview_theme);
            messageHandler = new MessageHandler(this);
            initLayout();
            loadThemeState();
            downloadProgress = new long[2];
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created in onCreate, so it handles messages on the main thread; the weak reference stops
     * queued messages from keeping a destroyed activity alive.
     */
    public static class MessageHandler extends Handler {
        private WeakReference<BaseDetailsActivity> activityRef;

        public MessageHandler(BaseDetailsActivity activity) {
            activityRef = new WeakReference<BaseDetailsActivity>(activity);
        }

        @Override
        public void handleMessage(final Message message) {
            // Messages that arrive after the activity has been collected are dropped.
            if ((message == null && activityRef == null) || activityRef.get() == null) {
                return;
            }
            BaseDetailsActivity activity = activityRef.get();
            // Each case maps a code posted by a worker thread or callback to a button state and
            // the busy, prepared and applied flags.
            switch (message.what) {
                // 主题下载完成
                case 3:
                    activity.bottomButton.showApply();
                    activity.isBusy = false;
                    String id = activity.themeInfo.id;
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("id", id);
                    // Builds the statistics payload from the theme id plus device serial, app
                    // version, country and channel, then posts it.
                    map.put("serial", BaseUtil.getImei(activity.getApplicationContext()));
                    map.put("version", BaseUtil.getAppVersionName(activity.getApplicationContext()));
                    map.put("country", BaseUtil.getCountryCode(activity.getApplicationContext()));
                    map.put("channel", BaseUtil.getChannelName(activity.getApplicationContext()));
                    BaseUtil.postStatistics(activity, "http://launcher-api.example/client/theme/download.do?", map);
                    break;
                // 主题下载失败
                case 4:
                    // Clearing isPrepared sends the next click back through handleDownloadRequest
                    // so storage and the existing file are checked again.
                    activity.bottomButton.showTryAgain();
                    activity.isBusy = false;
                    activity.isPrepared = false;
                    activity.statsParams.clear();
                    activity.statsParams.put("android_version", Build.VERSION.RELEASE);
                    activity.statsParams.put("network_mode", BaseUtil.getNetworkType(activity));
                    activity.statsParams.put("error_info", message.obj == null ? "n/a" : message.obj.toString());
                    break;
                // Posted by loadThemeState when the stored score is 3 but no theme file exists
                // yet; it restores the downloading state, posts code 9 and starts a
                // ThemeCheckThread on the activity.
                case 5:

                    activity.isPrepared = true;
                    activity.bottomButton.showDownloading();
                    activity.isBusy = true;
                    Message msg = Message.obtain();
                    msg.what = 9;
                    activity.messageHandler.sendMessage(msg);
                    DownloadManager.ensureStarted();
                    new ThemeCheckThread(activity).start();
                    break;
                // 准备下载
                case 9:
                    // Sets the label and status field directly rather than through a show method,
                    // so any other button visuals stay as they were.
                    activity.bottomButton.statusLabel.setText(R.string.txt_item_download_bottom_connecting);
                    activity.bottomButton.status = DownLoadItemBottom.DownloadStatus.CONNECTING;
                    break;

                // 主题检测完成
                case 7:
                    activity.bottomButton.showApply();
                    activity.isPrepared = true;
                    break;
                // 主题已在使用
                case 8:
                    activity.bottomButton.showInUse();
                    activity.isApplied = true;
                    break;
                // The download task has been registered; the button keeps its connecting or
                // progress state until later messages change it.
                case 16:
                    activity.isBusy = false;
                    break;
                // Starting the download task failed, so the button offers a retry and clicks are
                // accepted again.
                case 17:
                    activity.bottomButton.showTryAgain();
                    activity.isBusy = false;
                    break;
                case 18: {
                    DownLoadItemBottom bottom = activity.bottomButton;
                    // An unknown or zero total skips the update. For example, done 512 of total
                    // 2048 gives 25%. With buttonWidth 400 the bar shifts by (100 - 25) * -400 /
                    // 100 = -300. If done exceeds total, the value is clamped to 100.
                    long total = activity.downloadProgress[1];
                    long done = activity.downloadProgress[0];
                    if (total <= 0) {
                        break;
                    }
                    int percent = (int) (done * 100 / total);
                    if (percent > 100) {
                        percent = 100;
                    }
                    if (bottom.isOnlineTheme) {
                        bottom.progressBar.setVisibility(View.VISIBLE);
                        // slide the progress bar in from the left as the percentage grows
                        ViewAnimUtil.setTranslationX(bottom.progressBar, (100 - percent) * -bottom.buttonWidth / 100);
                    }
                    bottom.statusLabel.setText(percent + "%");
                    break;
                }
                case 19:
                    // this state has no working handler and always fails
                    throw new NullPointerException();
            }
        }
    }

    /**
     * Every method first filters on tag against downloadKey, so callbacks from other tasks sharing
     * the download manager are ignored.
     */
    class ThemeDownloadCallback extends com.zenlanor.elegant.download.DownloadCallback {
        ThemeDownloadCallback() {
        }

        @Override
        public void onComplete(Object result, String tag) {
            File file = (File) result;
            if (TextUtils.equals(tag, downloadKey) == false) {
                return;
            }

            // The tag is passed on as the install file argument, which applyTheme places in the
            // code 3 message.
            applyTheme(tag);
        }

        @Override
        public void onError(int errorCode, String tag) {
            if (TextUtils.equals(tag, downloadKey) == false) {
                return;
            }

            // Hands the error code to a SaveThemeThread for this activity.
            new SaveThemeThread(BaseDetailsActivity.this, errorCode).start();
        }

        @Override
        public void onProgress(long fileSize, long sum, long extra, String tag) {
            if (TextUtils.equals(tag, downloadKey) == false) {
                return;
            }

            // The array is written on the callback's thread; the handler reads whatever values are
            // current when the code 18 message runs.
            downloadProgress[1] = fileSize;
            downloadProgress[0] = sum;
            Message message = Message.obtain();
            message.what = 18;
            messageHandler.sendMessage(message);
        }

        @Override
        public void onStateChanged(int status, String tag) {
            if (TextUtils.equals(tag, downloadKey) == false) {
                return;
            }

            // A state change is handed to a SaveThemeThread with the status, and the
            // insufficient-storage toast is shown.
            new SaveThemeThread(BaseDetailsActivity.this, status).start();
            WallpaperRequestManager.getInstance().showToast(BaseDetailsActivity.this, R.string.txt_item_download_bottom_insufficient);
        }
    }

    /**
     * Checks run in a fixed order: click interval, busy, already applied, APPLY status handed to
     * the subclass, downloading ignored, network, then prepared versus first download. Reordering
     * them would, for example, let an applied theme start a new download.
     */
    class ApplyClickListener implements View.OnClickListener {
        ApplyClickListener() {
        }

        @Override
        public void onClick(View v) {

            // 按钮点击时间间隔如果太小则返回
            if (System.currentTimeMillis() - lastDownloadClickTime < clickIntervalMillis) {
                return;
            }
            // 是否忙碌、正在下载
            if (isBusy) {
                return;
            }
            // 是否已经应用
            if (isApplied) {
                WallpaperRequestManager.getInstance().showToast(BaseDetailsActivity.this, R.string.theme_already_applied);
                return;
            }
            // 如果状态为安装,执行安装逻辑
            if (bottomButton.getStatus() == DownLoadItemBottom.DownloadStatus.APPLY) {
                onApplyClicked();
                return;
            }

            // 如果状态为等待下载、下载中...,不处理
            if (bottomButton.getStatus() == DownLoadItemBottom.DownloadStatus.DOWNLOADING) {
                return;
            }
            // 判断网络
            if (!ThemeUtils.isNetworkAvailable(BaseDetailsActivity.this)) {
                WallpaperRequestManager.getInstance().showToast(BaseDetailsActivity.this, R.string.theme_no_network);
                return;
            }
            // 判断是否已经检查
            if (isPrepared) {
                // A prepared theme skips the storage, existing-file and price checks and goes
                // straight to downloadTheme.
                lastDownloadClickTime = System.currentTimeMillis();
                downloadTheme();
                return;
            }

            // 执行预览下载逻辑
            lastDownloadClickTime = System.currentTimeMillis();

            // start download
            if (Float.parseFloat(themeInfo.price) > 0.0f) {
                // The dialog is built once and reused on later clicks.
                if (promptDialog == null) {
                    promptDialog = new PromptDialog(BaseDetailsActivity.this);
                    promptDialog.getMessageView().setGravity(Gravity.START);
                    promptDialog.setMessageHtml(R.string.dialog_settings_prompt_title);
                    promptDialog.setMessageText(R.string.dialog_settings_prompt_message);
                    promptDialog.setOkText(R.string.dialog_settings_prompt_positive);
                    promptDialog.setCancelText(R.string.dialog_settings_prompt_negative);
                    promptDialog.setListener(new UpgradeClickListener(this, BaseDetailsActivity.this));
                }
                promptDialog.show();
                FirebaseTracker.getInstance().track("xl_prime_show");
                FirebaseTracker.getInstance().track("tdp_click_downloadforfree_btn");
            } else {
                getApplicationContext();
                handleDownloadRequest(); //will start download
            }
        }
    }

    private class PreviewClickListener implements View.OnClickListener {
        PreviewClickListener() {
        }

        @Override
        public void onClick(View v) {
            onPreviewClicked();
        }
    }

    protected abstract void onPreviewClicked();

    protected abstract void onApplyClicked();


    /**
     * Sets busy and posts code 9 at once on the calling thread so the button shows connecting
     * before the worker starts.
     */
    protected void downloadTheme() {
        isBusy = true;
        final Message msg = Message.obtain();
        msg.what = 9;
        messageHandler.sendMessage(msg);

        DownloadManager.ensureStarted();
        new Thread() {
            public void run() {
                // The local branch only looks for an existing task: found posts 16, not found sets
                // the audio format to "AMR", saves and posts 3 as a finished download.
                if (isLocal) {
                    if (DownloadManager.findTask(themeInfo.url, themePath).success) {
                        ElegantDataStore.updateTheme(BaseDetailsActivity.this.getApplicationContext(), themeInfo);
                        Message message = Message.obtain();
                        message.what = 16;
                        messageHandler.sendMessage(message);
                    } else {
                        themeInfo.audioFormat = "AMR";
                        ElegantDataStore.updateTheme(getApplicationContext(), themeInfo);
                        Message message = Message.obtain();
                        message.what = 3;
                        messageHandler.sendMessage(message);
                    }
                } else {
                    getApplicationContext();
                    // The success path only means the task started; completion, progress and
                    // errors come later through the ThemeDownloadCallback. On failure the score is
                    // set to 4 and code 17 offers a retry.
                    if (DownloadManager.startDownload("theme", themeInfo.url, themePath, new ThemeDownloadCallback()).success) {
                        ElegantDataStore.updateTheme(BaseDetailsActivity.this.getApplicationContext(), themeInfo);
                        Message message = Message.obtain();
                        message.what = 16;
                        messageHandler.sendMessage(message);
                    } else {
                        themeInfo.score = 4;
                        ElegantDataStore.updateTheme(BaseDetailsActivity.this.getApplicationContext(), themeInfo);
                        Message message = Message.obtain();
                        message.what = 17;
                        messageHandler.sendMessage(message);
                    }
                }
            }
        }.start();
    }

    /**
     * Used for the first download from this screen: it checks storage, reuses an already
     * downloaded file, may hand off to the app store, and otherwise starts a download.
     */
    protected void handleDownloadRequest() {
        EventLogger.log("theme_page", "click_download", "details_download_btn", 1, Priority.Critical);

        // When the resource directory is not usable the click ends with the insufficient-storage
        // toast and no state changes.
        String storage = ThemeUtils.getResourceDir(getApplicationContext(), ".ThemeResources");
        if (!ThemeUtils.isDirectoryUsable(storage)) {
            WallpaperRequestManager.getInstance().showToast(this, R.string.txt_item_download_bottom_insufficient);
            return;
        }

        String url = themeInfo.url;
        String houseUrl = FileNameEncoder.encode(url);

        StringBuilder sb = LogMessageBuilder.createBuilder(storage);
        sb.append(File.separator);
        sb.append(themeInfo.rowId);
        // The theme directory is the storage path plus rowId; for example storage "/s" and rowId
        // "42" give "/s/42", the same value loadThemeState put in themePath.
        String themeDir = sb.toString();

        // The file name is the encoded download url with ".amr" added; if it is already there the
        // theme is marked with score 2, saved, and code 3 shows the apply state without
        // downloading.
        File file = new File(themeDir, LogMessageBuilder.joinWithSuffix(houseUrl, ".amr"));
        if (file.exists()) {
            //剧否已经下载成功
            ThemeUtils.setThemeDir(themeInfo, themeDir);
            themeInfo.score = 2;
            ElegantDataStore.saveTheme(this, themeInfo);

            Message message = Message.obtain();
            message.what = 3;
            messageHandler.sendMessage(message);
            return;
        }

        // Boolean.parseBoolean gives false for null or any text other than "true", so only an
        // explicit "true" tries the store hand-off.
        if (Boolean.parseBoolean(themeInfo.jumpToGooglePlay)) {
            PackageManager packageManager = getPackageManager();

            // The flag is set only when the store package is installed; a missing package or a
            // missing store activity falls through to a normal download.
            boolean flag = false;
            try {
                packageManager.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
                flag = true;
            } catch (PackageManager.NameNotFoundException e) {

            }

            // google play exists
            if (flag) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(themeInfo.googlePlayUrl));
                    ComponentName comp = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    intent.setComponent(comp);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    return;
                } catch (ActivityNotFoundException e) {

                }
            }

        }

        isPrepared = true;
        bottomButton.showDownloading();
        isBusy = true;

        Message msg = Message.obtain();
        msg.what = 9;
        messageHandler.sendMessage(msg);

        // Saving score 3 before the download starts lets loadThemeState, on a later visit, find
        // score 3 without a file and post code 5 to restore the downloading state.
        themeInfo.score = 3;
        ElegantDataStore.saveTheme(this, themeInfo);

        String dir = storage + File.separator + themeInfo.rowId;
        ThemeUtils.setThemeDir(themeInfo, dir);

        DownloadManager.ensureStarted();
        new Thread() {
            public void run() {
                getApplicationContext();
                // Downloads into themePath, which loadThemeState set to the same storage and rowId
                // path as dir.
                if (DownloadManager.startDownload("theme", themeInfo.url, themePath, new ThemeDownloadCallback()).success) {
                    Message message = Message.obtain();
                    message.what = 16;
                    messageHandler.sendMessage(message);
                } else {
                    Message message = Message.obtain();
                    message.what = 17;
                    messageHandler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * Reads the stored state of the theme on a worker thread and posts one code for the button: 8
     * in use, 7 ready to apply, 5 downloading, or none.
     */
    protected void loadThemeState() {
        String storage = ThemeUtils.getResourceDir(this, ".ThemeResources");
        // Computed on the calling thread before the worker starts, so themeInfo must already be
        // set.
        themePath = storage + File.separator + themeInfo.rowId;

        new Thread() {
            @Override
            public void run() {
                if (themeInfo == null) {
                    return;
                }

                ArrayList<ThemeInfoModel> themeInfoArray = ElegantDataStore.queryThemes(getApplicationContext(), "only_id = ?", new String[]{themeInfo.rowId});
                if (themeInfoArray == null) {
                    return;
                }

                int position = -1;
                if (themeInfoArray.size() > 0) {
                    // indexOf matches by the model's equals; when the query returns nothing or no
                    // equal record, the thread ends and the button keeps its initial state.
                    position = themeInfoArray.indexOf(themeInfo);
                }

                if (position == -1) {
                    return;
                }

                // The stored record replaces themeInfo, so later clicks and downloads use the
                // values from the store.
                themeInfo = themeInfoArray.get(position);

                File themeFile = null;

                // For "DIY" and "OLD" formats the file path comes from extraInfo, or from url when
                // extraInfo is empty; if that file is missing, ThemeUtils resolves one from rowId
                // and url.
                if (TextUtils.equals(themeInfo.audioFormat, "DIY") || TextUtils.equals(themeInfo.audioFormat, "OLD")) {
                    if (!TextUtils.isEmpty(themeInfo.extraInfo)) {
                        themeFile = new File(themeInfo.extraInfo);
                    } else if (!TextUtils.isEmpty(themeInfo.url)) {
                        themeFile = new File(themeInfo.url);
                    }
                }

                if (themeFile == null || !themeFile.exists()) {
                    themeFile = ThemeUtils.resolveThemeFile(getApplicationContext(), themeInfo.rowId, themeInfo.url);
                }

                if (themeFile != null && themeFile.exists()) {
                    // Score 5 with a file present means in use; any other score with a file shows
                    // apply and is rewritten to 2 unless it already is.
                    if (themeInfo.score == 5) {
                        Message message = Message.obtain();
                        message.what = 8;
                        messageHandler.sendMessage(message);
                        return;
                    }
                    Message message = Message.obtain();
                    message.what = 7;
                    messageHandler.sendMessage(message);

                    if (themeInfo.score != 2) {
                        themeInfo.score = 2;
                        ElegantDataStore.updateTheme(getApplicationContext(), themeInfo);
                    }

                } else {
                    // With no file, score 3 resumes the downloading state through code 5; any
                    // other score is reset to 0 and saved, skipping the write when it is already
                    // 0.
                    if (themeInfo.score == 3) {
                        Message message = Message.obtain();
                        message.what = 5;
                        messageHandler.sendMessage(message);
                    } else {
                        if (themeInfo.score == 0) {
                            return;
                        }
                        themeInfo.score = 0;
                        ElegantDataStore.updateTheme(getApplicationContext(), themeInfo);
                    }

                }
            }
        }.start();
    }

    /**
     * Called from onComplete for the matching tag. The download bubble is added only when the
     * request manager's running flag is false.
     */
    protected void applyTheme(String installFile) {
        if (!WallpaperRequestManager.getInstance().running.get()) {
            AppUtils.addDownloadBubble(getApplicationContext(), themeInfo.rowId);
        }


        Message message = Message.obtain();
        message.what = 3;
        // Code 3 carries the file in obj, but the handler's code 3 case does not read obj.
        message.obj = installFile;

        messageHandler.sendMessage(message);

        // Score 2 is saved before the full theme list is queried with no selection and handed to
        // ThemeUtils, so that list already holds this theme's new score.
        themeInfo.score = 2;
        ElegantDataStore.updateTheme(getApplicationContext(), themeInfo);

        ArrayList<ThemeInfoModel> themes = ElegantDataStore.queryThemes(this, null, null);
        ThemeUtils.updateThemeList(getApplicationContext(), themes);
    }
}
