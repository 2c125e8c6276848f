package com.zenlanor.cma.wave;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.Launcher;

/**
 * Feeds the native wave engine with a picture of the desktop while the "waves" live effect is on,
 * and frees it when the effect is switched off.
 */
public class WaveController {

    static final String LIVE_NAME_WAVES = "waves";

    /** The last desktop picture handed to the engine, recycled on the next capture or release. */
    private static Bitmap capture;

    private WaveController() {
    }

    /**
     * Draws the launcher window into a bitmap and hands it to the wave engine. Does nothing when
     * the engine is not loaded, the waves effect is not selected, or the window has no size yet.
     */
    public static synchronized void captureScreen(Launcher launcher) {
        if (!CyWaveLib.loaded || launcher == null
                || !LIVE_NAME_WAVES.equals(PreferencesManager.getInstance().getLiveName())) {
            return;
        }
        View root = launcher.getWindow().getDecorView();
        int width = root.getWidth();
        int height = root.getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        CyWaveLib.setBackground(bitmap);
        recycleCapture();
        capture = bitmap;
    }

    /** Stops the waves: frees the engine's state and the last desktop picture. */
    public static synchronized void release(Launcher launcher) {
        if (CyWaveLib.loaded) {
            CyWaveLib.release();
        }
        recycleCapture();
    }

    private static void recycleCapture() {
        if (capture != null && !capture.isRecycled()) {
            capture.recycle();
        }
        capture = null;
    }
}
