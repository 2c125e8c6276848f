/*
 * Bridges the app-selection panel's lifecycle to the launcher. When the panel attaches, the first
 * of the given views fades one way and the rest turn invisible, and when it hides they come back.
 * Confirming pushes the chosen apps and title into the launcher and closes the control center
 * menu, while cancelling just shows all apps again.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

import com.zenlanor.cma.SystemUtils;

import java.util.ArrayList;

class AppListCallback extends SelectAppLayout.EmptySelectAppCallBack {
    final Launcher launcher;
    final View[] views;

    AppListCallback(Launcher launcher, View[] views){
        this.launcher = launcher;
        this.views = views;
    }

    @Override
    public void onHide(boolean animate) {
        // i counts positions so that only views[0] gets the fade; an empty array does nothing.
        int i = 0;
        for (View v : views) {
            v.clearAnimation();
            if (i == 0) {
                // Duration is 250 when animate is true and 0 otherwise, so a non-animated hide
                // still goes through animateFade, with true here and false in onAttached.
                SystemUtils.animateFade(launcher, v, true, animate ? 250 : 0);
            } else {
                v.setVisibility(View.VISIBLE);
            }
            i++;
        }
    }

    @Override
    public void onCancel() {
        launcher.setAllAppsVisible(true);
    }

    @Override
    public void onAttached() {
        int i = 0;
        for (View v : views) {
            v.clearAnimation();
            if (i == 0) {
                SystemUtils.animateFade(launcher, v, false, 250);
            } else {
                v.setVisibility(View.INVISIBLE);
            }
            i++;
        }
    }

    @Override
    public void onConfirm(ArrayList<AppInfo> result, CharSequence title) {
        launcher.setApps(result.toArray(new AppInfo[0]), title);
        launcher.setAllAppsVisible(true);
        // controlCenterMenu can be null, and then only the apps and their visibility are updated.
        if (launcher.controlCenterMenu != null) {
            launcher.controlCenterMenu.hide(true, 150L);
        }
    }
}
