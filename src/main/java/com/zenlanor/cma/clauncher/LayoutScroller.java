/*
 * Moves the workspace to a given cell layout after a delay, or closes the open folder when null
 * was given. Each showLayout call restarts the timer (550 ms for a layout, 950 ms for null) and
 * records the target. onTimeout then changes page only when the layout's index differs from the
 * current page.
 */
package com.zenlanor.cma.clauncher;

public class LayoutScroller implements DragListener {
    private CellLayout currentLayout;
    private Launcher launcher;
    DelayedCallbackTimer timer;

    public LayoutScroller(Launcher launcher) {
        this.launcher = launcher;
        this.timer = new DelayedCallbackTimer();
        this.timer.setCallback(this);
    }

    public void showLayout(CellLayout layout) {
        this.timer.reset();
        this.timer.start(layout == null ? 950L : 550L);
        this.currentLayout = layout;
    }

    @Override
    public void onTimeout(DelayedCallbackTimer t) {
        if (this.currentLayout != null) {
            Workspace workspace = this.launcher.getWorkspace();
            int page = workspace.indexOfChild(this.currentLayout);
            if (page != workspace.getCurrentPage()) {
                workspace.setCurrentPage(page);
                return;
            }
            return;
        }
        this.launcher.closeOpenFolder(true);
    }
}
