/*
 * Preview for a three-layer 3D wallpaper passed in the "bean" extra. onCreate creates a
 * LiveWallpaperController on the GLSurfaceView, then checkStoragePermission leads to
 * startDownload, which starts all three layer downloads at once through downloadLayer. Each
 * layer's callback sets a bit in downloadedLayers or failedLayers; once all three bits are set,
 * either toWallpaperPreview hands the layer files to the renderer, or the layer files are deleted
 * and the reload view is shown. The set-wallpaper click stores the image paths in WallpaperPrefs
 * and opens the system chooser for LiveWallpaperService, while the renderer and GL view follow the
 * activity's resume, pause and destroy.
 */
package com.norvenor.live.wallpapers.fourdwallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenlanor.elegant.util.AppUtils;
import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.glwallpaper.LiveWallpaperController;
import com.norvenor.live.wallpapers.glwallpaper.LiveWallpaperService;
import com.norvenor.live.wallpapers.network.download.DownloadListener;
import com.norvenor.live.wallpapers.network.download.DownloadUtil;
import com.norvenor.live.wallpapers.network.entity.GrayStatus;
import com.norvenor.live.wallpapers.network.entity.ThreeDWallpaperItem;
import com.norvenor.live.wallpapers.util.WallpaperFileUtils;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;
import common.util.text.builder.LogMessageBuilder;
import ad.mobo.base.model.AdGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ThreeDPreViewActivity extends BaseInteristialActivity implements View.OnClickListener {

    /**
     * Wallpaper being previewed, read from the "bean" extra; null stops onCreate early.
     */
    private ThreeDWallpaperItem.DataBean bean;
    /**
     * List position from the "position" extra, defaulting to 101; analytics fire only for 100 or
     * less.
     */
    private int position;

    private GLSurfaceView glSurfaceView;
    private ProgressBar progressBar;
    LinearLayout layoutSetWallpaper;
    LinearLayout layoutLoading;
    LinearLayout layoutLoadFail;
    /**
     * Bit i is set when layer i (0 to 2) downloaded; together with failedLayers it shows when all
     * three layers have reported, and both are reset to 0 once their union reaches 0b111.
     */
    private int downloadedLayers = 0;
    /**
     * Bit i is set when layer i failed to download.
     */
    private int failedLayers = 0;
    /**
     * Latest progress per layer index, summed and divided by 3 for the bar; sized for the three
     * layers.
     */
    private SparseIntArray layerProgress = new SparseIntArray(3);

    /**
     * Created in onCreate only when a bean is present, hence the null checks in the lifecycle
     * methods.
     */
    private LiveWallpaperController wallpaperRenderer;
    /**
     * Null until toWallpaperPreview runs, and the set-wallpaper click does nothing while it is
     * null; afterwards it holds three paths or is empty.
     */
    private List<String> imagePaths;

    /**
     * Goes straight to startDownload when the app-specific directory exists; otherwise it asks for
     * both storage permissions with request code 8, and downloads at once only if both are already
     * granted.
     */
    private void checkStoragePermission() {
        // Storage permissions are only requested when the app-specific external directory is unavailable
        boolean isPrivated = getExternalFilesDir("wallpaper_3d") == null;

        if (!isPrivated) {
            startDownload();
        } else {
            int check = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int checkRead = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            if (check != PackageManager.PERMISSION_GRANTED
                    || checkRead != PackageManager.PERMISSION_GRANTED) {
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
        // After the dialog, downloads start only when both permissions are granted; a denial
        // leaves the screen as it is.
        if (requestCode == 8 && grantResults.length > 1) {
            int writePermission = grantResults[0];
            int readPermission = grantResults[1];
            if (writePermission == PackageManager.PERMISSION_GRANTED
                    && readPermission == PackageManager.PERMISSION_GRANTED) {
                Log.d("ThreeDPreViewActivity", "permission granted");
                startDownload();
            }
        }
    }

    private void startDownload() {
        if (!AppUtils.isNetworkConnected(this)) {
            Toast.makeText(this, R.string.fourd_network_error, Toast.LENGTH_SHORT).show();
            layoutLoading.setVisibility(View.GONE);
            layoutLoadFail.setVisibility(View.VISIBLE);
            return;
        }
        // The three target paths come from getPictureLayerPaths and indexes 0 to 2 are used below;
        // null means nothing is downloaded.
        String[] paths = WallpaperFileUtils.getPictureLayerPaths(this, bean);
        if (paths == null) {
            return;
        }
        layoutLoadFail.setVisibility(View.GONE);
        layoutLoading.setVisibility(View.VISIBLE);
        // Old per-layer progress is cleared so a reload computes the bar only from the new
        // downloads.
        layerProgress.clear();
        // All three downloads start without waiting for each other and may finish in any order,
        // which is why completion is tracked by bit masks.
        downloadLayer(bean.getPictures().getLayer1(), paths[0], 0);
        downloadLayer(bean.getPictures().getLayer2(), paths[1], 1);
        downloadLayer(bean.getPictures().getLayer3(), paths[2], 2);
    }

    /**
     * Downloads one layer to savePath; postion is the layer index 0 to 2, chooses the mask bit and
     * the progress slot, and each callback checks whether this was the last of the three layers to
     * report.
     */
    private void downloadLayer(String url, final String savePath, final int postion) {
        DownloadUtil.getInstance().downloadFile(url, savePath, new DownloadListener() {

            @Override
            public void onSuccess(File path) {
                Log.d("ThreeDPreViewActivity", LogMessageBuilder.of("download layer")
                        .append(postion).append(" success").toString());
                // Example: layer 2 succeeding sets 1 << 2 = 4 in downloadedLayers.
                downloadedLayers |= 1 << postion;

                // All layers have reported once the union of both masks is 0b111 (7). Example:
                // downloadedLayers 5 (layers 0 and 2) with failedLayers 2 (layer 1) gives 7, but 5
                // is not 7, so the failure branch runs.
                if ((downloadedLayers | failedLayers) == 0b111) {
                    if (downloadedLayers == 0b111) {

                        // On full success the bar is set to its max whatever the last averaged
                        // progress value was.
                        progressBar.setProgress(progressBar.getMax());

                        Log.d("ThreeDPreViewActivity", "download all success");
                        // Both masks are reset so a later reload counts from zero.
                        downloadedLayers = 0;
                        failedLayers = 0;
                        //下载完成了，到了页面返回的时候，不应该跳转到预览界面
                        if (!backPressed) {
                            Log.d("ThreeDPreViewActivity", "toWallpaperPreview");
                            toWallpaperPreview();
                        }
                    } else {
                        // If any layer failed, every layer file at the target paths is deleted,
                        // including the ones that succeeded, so a reload downloads all three
                        // again.
                        Log.d("ThreeDPreViewActivity", "download all fail");
                        downloadedLayers = 0;
                        failedLayers = 0;
                        String[] paths = WallpaperFileUtils.getPictureLayerPaths(
                                ThreeDPreViewActivity.this, bean);
                        if (paths != null) {
                            for (String path1 : paths) {
                                File file = new File(path1);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                        // The loading and reload views change only when the user has not pressed
                        // back.
                        if (!backPressed) {
                            layoutLoading.setVisibility(View.GONE);
                            layoutLoadFail.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // Runs the same completion logic as onSuccess after setting this layer's bit in
            // failedLayers; the two copies must be changed together.
            @Override
            public void onFailure(String msg) {
                Log.d("ThreeDPreViewActivity", LogMessageBuilder.of("download layer")
                        .append(postion).append(" fail").toString());
                // Example: layer 0 failing sets 1 << 0 = 1 in failedLayers.
                failedLayers |= 1 << postion;

                if ((downloadedLayers | failedLayers) == 0b111) {
                    if (downloadedLayers == 0b111) {

                        progressBar.setProgress(progressBar.getMax());

                        Log.d("ThreeDPreViewActivity", "download all success");
                        downloadedLayers = 0;
                        failedLayers = 0;
                        //下载完成了，到了页面返回的时候，不应该跳转到预览界面
                        if (!backPressed) {
                            Log.d("ThreeDPreViewActivity", "toWallpaperPreview");
                            toWallpaperPreview();
                        }
                    } else {
                        Log.d("ThreeDPreViewActivity", "download all fail");
                        downloadedLayers = 0;
                        failedLayers = 0;
                        String[] paths = WallpaperFileUtils.getPictureLayerPaths(
                                ThreeDPreViewActivity.this, bean);
                        if (paths != null) {
                            for (String path : paths) {
                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                        if (!backPressed) {
                            layoutLoading.setVisibility(View.GONE);
                            layoutLoadFail.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onProgress(int progress) {
                // Stores the latest value for this layer, replacing an earlier one. Example:
                // layers at 100, 50 and 0 sum to 150, and 150 / 3 = 50 on the bar; a layer that
                // has not reported yet counts as 0.
                layerProgress.append(postion, progress);
                int all = 0;
                for (int i = 0; i < layerProgress.size(); i++) {
                    all += layerProgress.valueAt(i);
                }
                progressBar.setProgress(all / 3);
            }
        });
    }

    /**
     * Shows the GL view and gives the renderer the layer files only when all three paths exist as
     * regular files, otherwise an empty list; the list is kept in imagePaths for the set-wallpaper
     * click and the renderer is started.
     */
    private void toWallpaperPreview() {
        if (bean == null) {
            return;
        }
        glSurfaceView.setVisibility(View.VISIBLE);

        String[] paths = WallpaperFileUtils.getPictureLayerPaths(this, bean);
        List<File> files = null;
        if (paths != null && paths.length == 3) {
            files = new ArrayList<>();
            for (String path : paths) {
                File file = new File(path);
                if (file.exists() && file.isFile()) {
                    files.add(new File(path));
                }
            }
            // Example: with one layer file missing, files has 2 entries, so it is dropped and an
            // empty list is used.
            if (files.size() <= 2) {
                files = null;
            }
        }
        List<String> filePaths;
        if (files == null || files.size() == 0) {
            filePaths = Collections.emptyList();
        } else {
            filePaths = new ArrayList<>(files.size());
            for (int i = 0; i < files.size(); i++) {
                filePaths.add(files.get(i).getPath());
            }
        }

        // imagePaths becomes non-null here even when the list is empty, which enables the
        // set-wallpaper click.
        imagePaths = filePaths;
        wallpaperRenderer.setWallpaperImages(filePaths);
        wallpaperRenderer.start();
    }

    /**
     * Stores the bean's thumbnail under "wallpaper" in the default shared preferences; bean must
     * be non-null here, and apply() writes asynchronously.
     */
    private void saveWallpaperPath() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("wallpaper", bean.getThumbnail());
        editor.apply(); // Apply the changes
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 9 with RESULT_OK saves the thumbnail, but any result finishes this
        // activity.
        if (requestCode == 9) {
            if (resultCode == Activity.RESULT_OK) {
                saveWallpaperPath();
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentNavigation(true);
        setContentView(R.layout.activity_preview);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.surface_view);
        layoutLoading = (LinearLayout) findViewById(R.id.layout_loading);

        layoutLoadFail = (LinearLayout) findViewById(R.id.layout_load_fail);
        ImageView vipIcon = (ImageView) findViewById(R.id.iv_vip_icon);
        layoutSetWallpaper = (LinearLayout) findViewById(R.id.layout_set_wallpaper);
        layoutSetWallpaper.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_reload).setOnClickListener(this);

        // Lifts the set-wallpaper button 80dp above the bottom on devices with a navigation bar,
        // before the bean check so it applies either way.
        if (AppUtils.hasNavigationBar(this)) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layoutSetWallpaper
                    .getLayoutParams();
            lp.setMargins(0, 0, 0, AppUtils.dp2px(this, 80));
        }

        Intent intent = getIntent();
        bean = intent.getParcelableExtra("bean");
        // Without a bean the method returns before the renderer exists and no download starts.
        if (bean == null) {
            return;
        }
        position = intent.getIntExtra("position", 101);
        // Example: an intent without "position" yields 101, so no detail-show event is sent.
        if (position <= 100) {
            EventTracker.getInstance().trackEvent(LogMessageBuilder
                    .of("wallpaper_detail_show_").append(bean.getTitle()).toString());
        }
        // The renderer must exist before checkStoragePermission, since a completed download calls
        // toWallpaperPreview, which uses it.
        wallpaperRenderer = new LiveWallpaperController(this, glSurfaceView,
                new ThreeDReadyListener(this));

        checkStoragePermission();

    }

    @Override
    protected void onDestroy() {
        if (wallpaperRenderer != null) {
            wallpaperRenderer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            onBackPressed();
        } else if (v.getId() == R.id.tv_reload) {
            // Reload runs the whole permission check and download flow again.
            checkStoragePermission();
        } else if (v.getId() == R.id.layout_set_wallpaper) {
            if (imagePaths == null) {
                return;
            }
            if (position <= 100) {
                EventTracker.getInstance().trackEvent(LogMessageBuilder
                        .of("wallpaper_detail_download_").append(bean.getTitle()).toString());
            }

            // The image paths are written to WallpaperPrefs before the chooser is launched, so the
            // write stands even if startActivity then throws.
            WallpaperPrefs.getInstance().putStringList("wallpaper_image_path",
                    imagePaths);
            try {
                // If no activity handles this action, startActivity throws and the catch below
                // only logs, leaving this screen open without a result.
                Intent intent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
                        new ComponentName(this, LiveWallpaperService.class));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                new FourDActivity().incrementRatingCount();
                // Returns result code 101 to the starting activity, then saves the thumbnail and
                // finishes.
                setResult(101);
                saveWallpaperPath();
                finish();
            } catch (Exception e) {
                Log.d("ThreeDPreViewActivity", LogMessageBuilder
                        .of("toWallpaperPreview exception ").append(e.getMessage()).toString());
            }
        }
    }

    @Override
    protected void onResume() {
        // Restarts the renderer and resumes the GL view before super.onResume; exceptions from
        // GLSurfaceView.onResume are only printed.
        if (wallpaperRenderer != null) {
            wallpaperRenderer.start();
        }
        if (glSurfaceView != null) {
            try {
                glSurfaceView.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops the renderer and pauses the GL view before super.onPause; exceptions from
        // GLSurfaceView.onPause are only printed.
        if (wallpaperRenderer != null) {
            wallpaperRenderer.stop();
        }
        if (glSurfaceView != null) {
            try {
                glSurfaceView.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    protected String getAdPlacement() {
        return "three_d_preview_back";
    }

    @Override
    protected boolean shouldShowReturnAds() {
        // Return ads on this screen follow the 3D-list flag in GrayStatus.
        return GrayStatus.wallpaper_3d_list_return_ads;
    }

    @Override
    protected AdGroup getAdConfig() {
        // Builds the ad group from the three 3D interstitial string resources.
        return AppUtils.buildAdRequest(this, R.string.gms_insert_3d_id,
                R.string.gms_insert_3d, R.string.gms_insert_3d_f);
    }


}
