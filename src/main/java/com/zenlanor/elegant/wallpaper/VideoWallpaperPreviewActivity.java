/*
 * Previews a video wallpaper. launch passes a VideoWallpaperModel under the "data" extra, and
 * onCreate reads the first preview URL and the download URL from it, finishing at once if there is
 * no preview. Playback follows the surface lifecycle: surfaceCreated builds a muted, looping
 * MediaPlayer and prepares it asynchronously, the prepared listener hides the spinner and starts
 * playback, and surfaceDestroyed releases the player. The download button opens the market page
 * for downloadUrl.
 */
package com.zenlanor.elegant.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.VideoWallpaperModel;
import com.zenlanor.elegant.theme.StateActivity;
import com.zenlanor.elegant.util.AppUtils;

import java.io.IOException;

public class VideoWallpaperPreviewActivity extends StateActivity implements View.OnClickListener, SurfaceHolder.Callback {

    public static void launch(Context context, VideoWallpaperModel dataBean) {
        Intent intent = new Intent(context, VideoWallpaperPreviewActivity.class);
        intent.putExtra("data", dataBean);
        context.startActivity(intent);
    }

    private String videoUrl;
    private String downloadUrl;
    private ImageView loadingView;
    private MediaPlayer mediaPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_wallpaper_preview);

        Intent intent = getIntent();
        VideoWallpaperModel dataBean = intent.getParcelableExtra("data");

        // The early return skips view setup, so the surface callbacks are never registered for a
        // finishing activity.
        if (dataBean == null || dataBean.getPreviews() == null || dataBean.getPreviews().size() == 0) {
            finish();
            return;
        }

        videoUrl = dataBean.getPreviews().get(0).getUrl();
        downloadUrl = dataBean.getDownloadUrl();

        SurfaceView surfaceView = findViewById(R.id.surfaceView);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Registering this callback ties the player's creation and release to the surface rather
        // than to activity lifecycle methods.
        surfaceView.getHolder().addCallback(this);

        loadingView = findViewById(R.id.loading_progress);

        TextView downloadBtn = findViewById(R.id.tv_item_download_bottom);
        downloadBtn.setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        showLoading(true);
        // A fresh player is built each time the surface is created, because surfaceDestroyed
        // releases the previous one.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setSurface(holder.getSurface());
        try {
            mediaPlayer.setDataSource(videoUrl);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0, 0);
            // Returns immediately; playback starts only in preparedListener once preparation
            // completes.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // On a data-source failure the spinner is hidden and the unprepared player is kept
            // until the surface is destroyed.
            showLoading(false);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mediaPlayer.release();
        // Cleared so a released player is never reused.
        mediaPlayer = null;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_item_download_bottom) {
            AppUtils.openMarketPage(this, downloadUrl);
        }
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            showLoading(false);
            mp.start();
        }
    };

    /**
     * The animation is started only when the view is not already visible, so repeated calls don't
     * restart it. Hiding uses INVISIBLE, which keeps the view's layout space.
     */
    private void showLoading(boolean loading) {
        if (loadingView == null) {
            return;
        }
        if (loading) {
            if (loadingView.getVisibility() != View.VISIBLE) {
                loadingView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.wallpaper_preview_loading_anim));
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            loadingView.clearAnimation();
            loadingView.setVisibility(View.INVISIBLE);
        }
    }
}
