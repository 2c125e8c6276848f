package com.zenlanor.cma;

import u2bd.u2c6.u2bb.u674;

class LayoutXUpdateListener implements u674.u2c8 {
    final DragGridView gridView;

     LayoutXUpdateListener(DragGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void ʻ(u674 target) {
        // Each update moves the floating drag view to the animated x. Updates arriving after the
        // drag view is cleared are ignored, and the value must be an Integer.
        if (gridView.dragState.dragView != null) {
            gridView.dragParams.x = (Integer)target.ʿ();
            gridView.windowManager.updateViewLayout(gridView.dragState.dragView,
                    gridView.dragParams);
        }
    }
}
