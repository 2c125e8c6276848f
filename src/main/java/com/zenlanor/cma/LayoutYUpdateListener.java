package com.zenlanor.cma;

import u2bd.u2c6.u2bb.u674;

class LayoutYUpdateListener implements u674.u2c8 {
    final DragGridView gridView;

    LayoutYUpdateListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void ʻ(u674 target) {
        // Each update moves the floating drag view to the animated y. Updates arriving after the
        // drag view is cleared are ignored, and the value must be an Integer.
        if (gridView.dragState.dragView != null) {
            gridView.dragParams.y = (Integer)target.ʿ();
            gridView.windowManager.updateViewLayout(gridView.dragState.dragView,
                    gridView.dragParams);
        }
    }
}
