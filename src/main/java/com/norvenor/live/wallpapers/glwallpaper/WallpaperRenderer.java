/*
 * Draws the wallpaper as one or three textured layers whose camera slides with device tilt, giving
 * parallax. Textures are built inside onDrawFrame on the render thread once onSurfaceChanged has
 * fixed the screen size, and rebuilt whenever needsTextureLoad is set. A single-thread scheduler
 * eases the offset toward its target every 16 ms and requests frames only while it still moves.
 * The owner must call release to free textures and stop the scheduler.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;

import com.norvenor.live.wallpapers.util.WallpaperPrefs;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class WallpaperRenderer implements GLSurfaceView.Renderer {
    private RendererCallback callback;
    private float cameraZ;
    private float aspectRatio;
    private float movingRange;
    private float targetOffsetX;
    private float targetOffsetY;
    private float offsetX;
    private float offsetY;
    private float smoothing = 3.0f;
    private final float[] mvpMatrix = new float[16];
    private final float[] projectionMatrix = new float[16];
    private final float[] viewMatrix = new float[16];
    private List<String> imagePaths;
    private ImageTexture[] textures;
    private boolean needsTextureLoad;
    private final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
    private ScheduledFuture<?> animationFuture;
    private int screenHeight;

    interface RendererCallback {
        void onTexturesLoaded();

        void requestRender();
    }

    WallpaperRenderer(RendererCallback callback) {
        this.callback = callback;
        // With DiscardPolicy, work submitted after shutdown is dropped silently, so startAnimation
        // after release does not throw.
        this.scheduler.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardPolicy());
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Loading runs here because loadScaledBitmap needs aspectRatio and screenHeight, which
        // onSurfaceChanged sets first.
        if (this.needsTextureLoad) {
            if (this.imagePaths == null) {
                this.imagePaths = WallpaperPrefs.getInstance().getStringList("wallpaper_image_path");
            }
            // With no paths the flag stays set and the load is tried again on the next frame.
            if (!(this.imagePaths == null || this.imagePaths.size() == 0)) {
                BitmapFactory.Options options;
                releaseTextures();
                this.textures = new ImageTexture[this.imagePaths.size()];
                for (int i = 0; i < this.imagePaths.size(); i++) {
                    ImageTexture imageTexture;
                    String path = this.imagePaths.get(i);
                    // On OutOfMemoryError the retry uses RGB_565 and sample size 2, a quarter of
                    // the pixels at half the bytes each. A second failure leaves this slot null,
                    // which drawTexture skips.
                    try {
                        imageTexture = new ImageTexture(loadScaledBitmap(path, null));
                    } catch (OutOfMemoryError e) {
                        // retry with a smaller, lower-depth bitmap
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inSampleSize = 2;
                        try {
                            imageTexture = new ImageTexture(loadScaledBitmap(path, options));
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                            imageTexture = null;
                        }
                    }
                    this.textures[i] = imageTexture;
                }
                updateCameraZ();
                System.gc();
                Log.d("LiveWallpaperRenderer", "loadTexture");
                this.needsTextureLoad = false;
                // Called after the flag is cleared; the controller uses it to reapply the moving
                // range now that the path count is known.
                this.callback.onTexturesLoaded();
            }
        }
        GLES20.glClear(16640);
        if (this.textures != null) {
            // Offsets are written by the scheduler thread, so they are copied once and every layer
            // in this frame uses the same values.
            float offsetX = this.offsetX;
            float offsetY = this.offsetY;
            if (this.textures.length == 1) {
                drawTexture(this.textures[0], offsetX, offsetY);
                return;
            }
            // This path reads indices 0 to 2, so it needs at least three textures. With offset
            // 0.04 the back, middle and front cameras shift 0.08, 0.04 and -0.02.
            drawTexture(this.textures[0], offsetX * 2.0f, offsetY * 2.0f);
            drawTexture(this.textures[1], offsetX, offsetY);
            drawTexture(this.textures[2], (-offsetX) / 2.0f, (-offsetY) / 2.0f);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // A zero height becomes 1 so the aspect division cannot divide by zero.
        if (height == 0) {
            height = 1;
        }
        this.aspectRatio = ((float) width) / ((float) height);
        this.screenHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // Near plane 0.1, far plane 2.0; the horizontal half-width scales with the aspect ratio so
        // the image is not stretched.
        Matrix.frustumM(this.projectionMatrix, 0, -0.1f * this.aspectRatio, 0.1f * this.aspectRatio, -0.1f, 0.1f, 0.1f, 2.0f);
        // A size change forces textures to be rebuilt, because the crop and scale in
        // loadScaledBitmap depend on it.
        this.needsTextureLoad = true;
        this.callback.requestRender();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glEnable(3042);
        GLES20.glBlendFuncSeparate(32770, 771, 1, 1);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        ImageTexture.init();
    }

    void release() {
        releaseTextures();
        stopAnimation();
        this.scheduler.shutdown();
    }

    void startAnimation() {
        stopAnimation();
        this.animationFuture = this.scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // ease the current offset toward the target offset
                boolean dirty = false;
                // Each tick closes a third of the gap: from 0 toward 0.09 the offset goes 0.03,
                // 0.05, about 0.063, and requests stop once both axes are within 0.0001.
                if (Math.abs(WallpaperRenderer.this.offsetX - WallpaperRenderer.this.targetOffsetX) > 1.0E-4d
                        || Math.abs(WallpaperRenderer.this.offsetY - WallpaperRenderer.this.targetOffsetY) > 1.0E-4d) {
                    dirty = true;
                    WallpaperRenderer.this.offsetX = WallpaperRenderer.this.offsetX + ((WallpaperRenderer.this.targetOffsetX - WallpaperRenderer.this.offsetX) / WallpaperRenderer.this.smoothing);
                    WallpaperRenderer.this.offsetY = WallpaperRenderer.this.offsetY + ((WallpaperRenderer.this.targetOffsetY - WallpaperRenderer.this.offsetY) / WallpaperRenderer.this.smoothing);
                }
                if (dirty) {
                    WallpaperRenderer.this.callback.requestRender();
                }
            }
        }, 0, 16, TimeUnit.MILLISECONDS);
    }

    void stopAnimation() {
        if (this.animationFuture != null) {
            this.animationFuture.cancel(true);
        }
    }

    public void reloadImages() {
        // Skipped while a load is already pending. Clearing imagePaths makes the next frame reread
        // the stored list, dropping paths given through setImagePaths.
        if (!this.needsTextureLoad) {
            this.needsTextureLoad = true;
            this.imagePaths = null;
            this.callback.requestRender();
        }
    }

    void setTargetOffset(float x, float y) {
        // Maps an angle to an offset bounded by movingRange: with range 0.09 and about 0.524 rad,
        // sin gives 0.5 and the target is 0.045.
        this.targetOffsetX = (float) (((double) this.movingRange) * Math.sin((double) x));
        this.targetOffsetY = (float) (((double) this.movingRange) * Math.sin((double) y));
    }

    void setMovingRange(int range) {
        // Depends on imagePaths being known; one image gets 2.5 times the range. Range 20 gives
        // 0.03 + 20 * 0.003 = 0.09 for a set, and the scaled 50 gives 0.18 for one image.
        if (this.imagePaths != null && this.imagePaths.size() == 1) {
            range = (int) (((double) range) * 2.5d);
        }
        this.movingRange = 0.03f + (((float) range) * 0.003f);
        updateCameraZ();
        this.callback.requestRender();
    }

    void resetSmoothing() {
        this.smoothing = 3.0f;
    }

    public void setImagePaths(List<String> imagePaths) {
        this.imagePaths = imagePaths;
    }

    private void drawTexture(ImageTexture texture, float offsetX, float offsetY) {
        if (texture != null) {
            // Eye and target share x and y, so the camera looks straight along the z axis and
            // moving it pans the layer without tilting it.
            Matrix.setLookAtM(this.viewMatrix, 0, offsetX, offsetY, this.cameraZ, offsetX, offsetY, 0.0f, 0.0f, 1.0f, 0.0f);
            Matrix.multiplyMM(this.mvpMatrix, 0, this.projectionMatrix, 0, this.viewMatrix, 0);
            texture.draw(this.mvpMatrix);
        }
    }

    private Bitmap loadScaledBitmap(String filePath, BitmapFactory.Options options) {
        Bitmap closeFitBitmap = BitmapFactory.decodeFile(filePath, options);
        if (closeFitBitmap == null) {
            return null;
        }
        float width = (float) closeFitBitmap.getWidth();
        float height = (float) closeFitBitmap.getHeight();
        float imageAspectRatio = width / height;
        // An image narrower than the screen is cropped to the screen's aspect around its vertical
        // center: 1000x3000 on a 0.5625 screen keeps a 1000x1777 band starting at row 611.
        if (imageAspectRatio < this.aspectRatio) {
            // crop vertically to the screen's aspect ratio
            Bitmap croppedBitmap = Bitmap.createBitmap(closeFitBitmap, 0, ((int) (height - width / this.aspectRatio)) / 2, (int) width, (int) (width / this.aspectRatio));
            closeFitBitmap.recycle();
            // Height is capped at 1.1 screen heights, with the width following the screen's aspect
            // ratio.
            if (((double) croppedBitmap.getHeight()) > ((double) this.screenHeight) * 1.1d) {
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(croppedBitmap, (int) ((1.1d * ((double) this.screenHeight)) * ((double) this.aspectRatio)), (int) (((double) this.screenHeight) * 1.1d), true);
                croppedBitmap.recycle();
                return scaledBitmap;
            }
            return croppedBitmap;
        } else if (((double) closeFitBitmap.getHeight()) > ((double) this.screenHeight) * 1.1d) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(closeFitBitmap, (int) ((1.1d * ((double) this.screenHeight)) * ((double) imageAspectRatio)), (int) (((double) this.screenHeight) * 1.1d), true);
            closeFitBitmap.recycle();
            return scaledBitmap;
        }
        return closeFitBitmap;
    }

    private void updateCameraZ() {
        // A larger range moves the camera nearer z = 0, scaled by the longer side's ratio: range
        // 0.09 at aspect 0.5 gives -1 + 0.09 / 0.5 = -0.82.
        if (this.aspectRatio < 1.0f) {
            this.cameraZ = -1.0f + (this.movingRange / this.aspectRatio);
        } else {
            this.cameraZ = -1.0f + (this.movingRange * this.aspectRatio);
        }
    }

    private void releaseTextures() {
        if (this.textures != null) {
            for (ImageTexture texture : this.textures) {
                if (texture != null) {
                    texture.release();
                }
            }
        }
    }
}
