package com.zenlanor.cma.cleanmemory;

/**
 * Shows the current used memory on the memory tile's ring, unless a clean animates it.
 */
class RefreshRunnable implements Runnable {
    final CleanMemoryLayer layer;

    RefreshRunnable(CleanMemoryLayer layer) {
        this.layer = layer;
    }

    @Override
    public void run() {
        if (layer.progressView == null || ProgressImageView.animating) {
            return;
        }
        layer.progressView.setProgress(ElapsedClock.create(layer.context).usedPercent());
    }
}
