/*
 * The contract for a host that owns the dock bar. It exposes the inner TextView, takes size and
 * position through separate calls, shows, hides, updates and refreshes the bar, and also receives
 * theme-apply callbacks.
 */
package com.zenlanor.cma.clauncher;

import android.widget.TextView;

import com.zenlanor.cma.theme.ThemeApplyCallback;

public interface DockbarHost extends ThemeApplyCallback{
    TextView getInnerTextViewForDockbar();
    
    void setDockbarSize(int dockbarWidth, int dockbarHeight);
    void setDockbarPosition(int x, int y);
    boolean isDockbarVisible();
    void showDockbar();
    void hideDockbar();
    void updateDockbar();
    void refreshDockbar();
}
