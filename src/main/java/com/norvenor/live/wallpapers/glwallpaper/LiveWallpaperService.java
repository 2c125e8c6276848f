/*
 * Hosts the GL live wallpaper: each engine owns a LiveWallpaperController built in onCreate and
 * released in onDestroy. Visibility changes start or stop it, so the rotation sensor and the
 * animation timer run only while the wallpaper is shown. Scroll offsets are logged outside preview
 * and do not move the image.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.SurfaceHolder;

import com.norvenor.live.wallpapers.glwallpaper.glbase.GLWallpaperService;

public class LiveWallpaperService extends GLWallpaperService {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new LiveWallpaperEngine();
    }

    private class LiveWallpaperEngine extends GLEngine {
        private LiveWallpaperController controller;

        LiveWallpaperEngine() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            this.controller = new LiveWallpaperController(LiveWallpaperService.this.getApplicationContext(), this);
        }

        @Override
        public void onDestroy() {
            // Released before super.onDestroy, so the sensor and preference listeners are dropped
            // and the renderer's scheduler is shut down while the engine still exists.
            this.controller.release();
            super.onDestroy();
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            if (!isPreview()) {
                Log.i("LiveWallpaperService", xOffset + ", " + yOffset + ", " + xOffsetStep + ", " + yOffsetStep);
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
            super.onSurfaceChanged(surfaceHolder, format, width, height);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                this.controller.start();
            } else {
                this.controller.stop();
            }
        }
    }
}
