package com.zenlanor.cma;

import u2bd.u2c6.u2bb.u2bb_2;

class DragAnimatorListener implements u2bb_2.u2bb_3 {
    final DragGridView gridView;
    
    DragAnimatorListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    // animation cancelled
    @Override
    public void ʻ(u2bb_2 animation) {
    }

    // animation ended
    @Override
    public void ʾ(u2bb_2 animation) {
        // Reset on every end. The drag stops here only while no swap is animating; otherwise the
        // swap or remove listeners end it by checking the same flags.
        gridView.positionChanged = false;
        if (!gridView.animating && gridView.dragState.dragView != null) {
            gridView.dragState.dragView.clearAnimation();
            gridView.stopDrag();
        }
    }

    // animation repeated
    @Override
    public void ʼ(u2bb_2 animation) {
    }

    // animation started
    @Override
    public void ʽ(u2bb_2 animation) {
    }
}
