package com.zenlanor.cma.clauncher.screenmanager;

import android.view.ScaleGestureDetector;

import com.zenlanor.cma.clauncher.Workspace;

/**
 * A pinch (two fingers closing) on the desktop opens the screen manager.
 */
public class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    private final Workspace workspace;
    private float scale;

    public PinchListener(Workspace workspace) {
        this.workspace = workspace;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scale = 1f;
        return workspace.launcher != null;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        scale *= detector.getScaleFactor();
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (scale < 0.8f) {
            workspace.launcher.showScreenManager();
        }
    }
}
