/*
 * Full-screen preview for a lighting video wallpaper passed in the "bean" extra. onCreate wires
 * the views, then checkStoragePermission leads to startDownload, which fetches the preview video
 * to the path given by AppUtils.getLightingWallpaperPath. A successful download creates a
 * VideoWallpaperPlayer, which surfaceChanged attaches to the SurfaceView, and reveals the
 * set-wallpaper button; a failure swaps the loading view for the reload view. applyWallpaper
 * records the applied path and opens the system live wallpaper chooser for MPWallpaperService. The
 * player follows the activity's pause, resume and destroy, and the three ad overrides supply
 * placement, enable flag and ad group to BaseInteristialActivity.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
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
import com.norvenor.live.wallpapers.mpwallpaper.MPWallpaperService;
import com.norvenor.live.wallpapers.mpwallpaper.VideoWallpaperPlayer;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.LightingWallpaperItem;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;
import common.util.text.builder.LogMessageBuilder;
import ad.mobo.base.model.AdGroup;

import java.io.File;

public class LightingPreViewActivity extends BaseInteristialActivity implements
        SurfaceHolder.Callback {

    /**
     * List position from the "position" extra; it defaults to 101 when absent, and analytics
     * events fire only for values of 100 or less.
     */
    int position;
    /**
     * Wallpaper being previewed; stays null when the intent has no "bean" extra, and then no
     * download is started.
     */
    LightingWallpaperItem.DataBean bean;

    LinearLayout setWallpaperLayout;
    ProgressBar progressBar;
    LinearLayout loadFailLayout;
    LinearLayout loadingLayout;
    TextView reloadText;
    ImageView backButton;

    /**
     * Created only after a successful download, so every use checks it for null first.
     */
    VideoWallpaperPlayer wallpaperPlayer;
    SurfaceView surfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentNavigation(true);
        setContentView(R.layout.activity_lighting_preview);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new LightingBackClickListener(this));
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        reloadText = (TextView) findViewById(R.id.tv_reload);
        reloadText.setOnClickListener(new LightingReloadClickListener(this));
        loadFailLayout = (LinearLayout) findViewById(R.id.layout_load_fail);
        setWallpaperLayout = (LinearLayout) findViewById(R.id.layout_set_wallpaper);
        setWallpaperLayout.setOnClickListener(new LightingSettingClickListener(this));
        ImageView vipIcon = (ImageView) findViewById(R.id.iv_vip_icon);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Registers this activity for surface events so surfaceChanged can hand the holder to the
        // player.
        surfaceView.getHolder().addCallback(this);
        Intent intent = getIntent();
        bean = intent.getParcelableExtra("bean");
        if (bean != null) {
            // Example: an intent without "position" yields 101, so the detail-show event below is
            // skipped.
            position = intent.getIntExtra("position", 101);
            if (position <= 100){
                EventTracker.getInstance().trackEvent(LogMessageBuilder
                        .of("lighting_wallpaper_detail_show_").append(bean.getTitle()).toString());
            }
            // The loading view is shown before checkStoragePermission, which may start the
            // download at once or wait for the permission dialog.
            loadingLayout.setVisibility(View.VISIBLE);
            checkStoragePermission();
        }

        // Lifts the set-wallpaper button 80dp above the bottom on devices with a navigation bar;
        // this runs whether or not a bean was supplied.
        if (AppUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) setWallpaperLayout
                    .getLayoutParams();
            lp.setMargins(0, 0, 0, AppUtils.dp2px(this, 80));
        }

    }

    /**
     * Goes straight to startDownload when the app-specific directory exists; otherwise it asks for
     * both storage permissions with request code 8, and downloads at once only if both are already
     * granted.
     */
    final void checkStoragePermission() {
        // Storage permissions are only requested when the app-specific external directory is unavailable
        boolean isPrivated = getExternalFilesDir("wallpaper_lighting") == null;

        if (!isPrivated) {
            startDownload();
        } else {
            int check = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkRead = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED ||
                    checkRead != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, 8);
            } else {
                startDownload();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 8 matches the request made in checkStoragePermission, and the length check
        // guards the two indexed reads.
        if (requestCode == 8 && grantResults.length > 1) {
            int writePermission = grantResults[0];
            int readPermission = grantResults[1];
            if (writePermission == PackageManager.PERMISSION_GRANTED) {
            }
        }
    }

    /**
     * Without a network connection it shows a toast and the reload view instead of downloading.
     */
    private void startDownload() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            loadingLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.VISIBLE);
            return;
        }
        String savaPath = AppUtils.getLightingWallpaperPath(this, bean);
        // An empty target path ends here with no download started.
        if (TextUtils.isEmpty(savaPath)) {
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        loadFailLayout.setVisibility(View.GONE);

        // Downloads the bean's preview URL to the save path; the callbacks below switch the UI
        // according to the result.
        DownloadUtil.getInstance().downloadFile(bean.getPreview(), savaPath, new DownloadListener() {
            @Override
            public void onSuccess(File path) {
                if (bean == null) {
                    return;
                }
                // The player path is recomputed with getLightingWallpaperPath, the path the
                // download was saved to.
                File wallpaper = new File(AppUtils.getLightingWallpaperPath(
                        LightingPreViewActivity.this, bean));
                if (wallpaper == null) {
                    return;
                }

                // The player is built, the preview path is stored under its own key, separate from
                // the "wallpaper_media_path_applied" key that applyWallpaper writes, and only then
                // is initialize() called.
                wallpaperPlayer = new VideoWallpaperPlayer(LightingPreViewActivity.this, true);
                String playPath = wallpaper.getAbsolutePath();
                if (!TextUtils.isEmpty(playPath)) {
                    WallpaperPrefs.getInstance()
                            .putString("wallpaper_media_path_preview", playPath);
                }
                wallpaperPlayer.initialize();
                // Only after initialization is the video surface shown and the set-wallpaper
                // button revealed; from here applyWallpaper finds a non-null player.
                surfaceView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.GONE);
                setWallpaperLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String msg) {
                // On failure the reload view replaces the loading view and a failure event is
                // tracked.
                loadingLayout.setVisibility(View.GONE);
                loadFailLayout.setVisibility(View.VISIBLE);
                EventTracker.getInstance().trackEvent("lighting_loading_fail_page_show");
            }

            @Override
            public void onProgress(int progress) {
                // The reported progress is passed to the bar unchanged and measured against the
                // bar's max.
                progressBar.setProgress(progress);
            }
        });

    }

    /**
     * Records the applied video path, then starts the system live wallpaper chooser for
     * MPWallpaperService, returns result 101, saves the thumbnail and finishes.
     */
    void applyWallpaper() {
        // The applied path is written only when a player exists, that is after a successful
        // download; otherwise it is left as it was and the chooser is still launched.
        if (wallpaperPlayer != null) {
            File wallpaper = new File(AppUtils.getLightingWallpaperPath(this, bean));
            if (wallpaper != null) {
                String appliedPath = wallpaper.getAbsolutePath();
                if (!TextUtils.isEmpty(appliedPath)) {
                    WallpaperPrefs.getInstance()
                            .putString("wallpaper_media_path_applied", appliedPath);
                }
            }
        }
        try {
            // If no activity handles this action, startActivity throws and the catch below only
            // logs, leaving this screen open without setting a result.
            Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
            intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                    new ComponentName(this, MPWallpaperService.class));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            new FourDActivity().incrementRatingCount();
            // Returns result code 101 to the starting activity; the thumbnail is saved before
            // finish() closes this screen.
            setResult(101);
            saveWallpaperPath();
            finish();
        } catch (Exception e) {
            Log.d("LightingPreViewActivity", LogMessageBuilder
                    .of("toWallpaperPreview exception ").append(e.getMessage()).toString());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // Reads the field once into a local; until a download finishes the player is null and the
        // holder is not attached.
        VideoWallpaperPlayer player = wallpaperPlayer;
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 with RESULT_OK saves the thumbnail, but any result, including other
        // codes, finishes this activity.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                saveWallpaperPath();
            }
        }
        finish();
    }

    /**
     * Stores the bean's thumbnail under "wallpaper" in the default shared preferences; bean must
     * be non-null here, and apply() writes asynchronously.
     */
    final void saveWallpaperPath() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wallpaper", bean.getThumbnail());
        editor.apply(); // Apply the changes
    }

    @Override
    protected void onDestroy() {
        // Frees the player, if one was created, before the activity is destroyed.
        if (wallpaperPlayer != null) {
            wallpaperPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Resumes playback before super.onResume; nothing happens until a player exists.
        if (wallpaperPlayer != null) {
            wallpaperPlayer.resume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pauses playback before super.onPause; nothing happens until a player exists.
        if (wallpaperPlayer != null) {
            wallpaperPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected String getAdPlacement() {
        return "lighting_preview_back";
    }

    @Override
    protected boolean shouldShowReturnAds() {
        // Return ads on this screen follow the lighting-list flag in GrayStatus.
        return GrayStatus.wallpaper_lighting_list_return_ads;
    }

    @Override
    protected AdGroup getAdConfig() {
        // Builds the ad group from the three lighting interstitial string resources.
        return AppUtils.buildAdRequest(this, R.string.gms_insert_lighting_id,
                R.string.gms_insert_lighting, R.string.gms_insert_lighting_f);
    }

}
