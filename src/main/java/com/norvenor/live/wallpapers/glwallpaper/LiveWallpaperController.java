/*
 * Connects the default preferences, the rotation sensor and WallpaperRenderer for one GL surface.
 * One constructor serves a live wallpaper engine and the other a GLSurfaceView preview that also
 * reports when textures are ready; both request GLES 2 and an RGB888 config with no alpha, depth
 * or stencil. Tilt flows from RotationSensorHelper through onRotationChanged into the renderer's
 * target offset, while preference changes retune the moving range or reload images. start and stop
 * pair with visibility, and release must be the last call.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.norvenor.live.wallpapers.glwallpaper.glbase.GLWallpaperService;

import java.util.List;

public class LiveWallpaperController implements RotationSensorHelper.RotationListener, SharedPreferences.OnSharedPreferenceChangeListener {
    private Context context;
    private SharedPreferences preferences;
    private WallpaperRenderer renderer;
    private RotationSensorHelper rotationSensor;

    public LiveWallpaperController(Context appContext, GLWallpaperService.GLEngine engine) {
        this.context = appContext.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        engine.setEGLContextClientVersion(2);
        engine.setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        this.renderer = new WallpaperRenderer(new WallpaperRenderer.RendererCallback() {
            @Override
            public void requestRender() {
                engine.requestRender();
            }

            @Override
            public void onTexturesLoaded() {
                // Reapplied after loading because setMovingRange scales by 2.5 when exactly one
                // image path is set, which is known only now. The stored value gets 10 added, so
                // the default 10 becomes 20.
                LiveWallpaperController.this.renderer.setMovingRange(LiveWallpaperController.this.preferences.getInt("moving_range", 10) + 10);
                LiveWallpaperController.this.preferences.getInt("moving_speed", 10);
                LiveWallpaperController.this.renderer.resetSmoothing();
            }
        });
        engine.setRenderer(this.renderer);
        // Mode 0 is render-when-dirty: frames are drawn only when the renderer calls
        // requestRender.
        engine.setRenderMode(0);
        this.rotationSensor = new RotationSensorHelper(this.context, this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // A null or empty key is ignored. Each hash case is confirmed with equals; a key whose
        // hash matches but text differs falls through to the next check and ends at -1, so unknown
        // keys do nothing.
        if (!TextUtils.isEmpty(key)) {
            int i;
            switch (key.hashCode()) {
                case -743681524:
                    if (key.equals("moving_range")) {
                        i = 0;
                        break;
                    }
                case -742319850:
                    if (key.equals("moving_speed")) {
                        i = 1;
                        break;
                    }
                case 1474694658:
                    if (key.equals("wallpaper")) {
                        i = 2;
                        break;
                    }
                default:
                    i = -1;
                    break;
            }
            switch (i) {
                case 0:
                    this.renderer.setMovingRange(preferences.getInt(key, 10) + 10);
                    return;
                case 1:
                    preferences.getInt(key, 10);
                    this.renderer.resetSmoothing();
                    return;
                case 2:
                    this.renderer.reloadImages();
                    return;
                default:
                    return;
            }
        }
    }

    public void start() {
        this.rotationSensor.register();
        this.renderer.startAnimation();
    }

    public void stop() {
        this.rotationSensor.unregister();
        this.renderer.stopAnimation();
    }

    /**
     * Each field is null-checked before use. The renderer's scheduler is shut down here, so a
     * later start no longer animates.
     */
    public void release() {
        if (this.rotationSensor != null) {
            this.rotationSensor.unregister();
        }
        if (this.preferences != null) {
            this.preferences.unregisterOnSharedPreferenceChangeListener(this);
        }
        if (this.renderer != null) {
            this.renderer.release();
        }
    }

    public void onRotationChanged(float[] rotation) {
        // Orientation 2 is landscape, where angle elements 1 and 2 map straight to x and y; in
        // portrait they swap and element 2 is negated, so a tilt moves the image the same way on
        // screen.
        if (this.context.getResources().getConfiguration().orientation == 2) {
            this.renderer.setTargetOffset(rotation[1], rotation[2]);
        } else {
            this.renderer.setTargetOffset(-rotation[2], rotation[1]);
        }
    }

    public LiveWallpaperController(Context appContext, GLSurfaceView view, WallpaperReadyListener wallpaperReadyListener) {
        this.context = appContext.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.preferences.registerOnSharedPreferenceChangeListener(this);
        view.setEGLContextClientVersion(2);
        view.setEGLConfigChooser(8, 8, 8, 0, 0, 0);
        this.renderer = new WallpaperRenderer(new WallpaperRenderer.RendererCallback() {
            @Override
            public void requestRender() {
                view.requestRender();
            }

            @Override
            public void onTexturesLoaded() {
                // Called from the renderer's onDrawFrame, so on the GL thread; a listener that
                // touches views must post to the UI thread.
                wallpaperReadyListener.onWallpaperReady();
                LiveWallpaperController.this.renderer.setMovingRange(LiveWallpaperController.this.preferences.getInt("moving_range", 10) + 10);
                LiveWallpaperController.this.preferences.getInt("moving_speed", 10);
                LiveWallpaperController.this.renderer.resetSmoothing();
            }
        });
        view.setRenderer(this.renderer);
        view.setRenderMode(0);
        this.rotationSensor = new RotationSensorHelper(this.context, this);
    }

    /**
     * These paths serve the next texture load only; reloadImages, triggered by a change to the
     * wallpaper preference, clears them in favor of the stored list.
     */
    public void setWallpaperImages(List<String> imagePaths) {
        if (this.renderer != null) {
            this.renderer.setImagePaths(imagePaths);
        }
    }

    public interface WallpaperReadyListener {
        void onWallpaperReady();
    }
}
