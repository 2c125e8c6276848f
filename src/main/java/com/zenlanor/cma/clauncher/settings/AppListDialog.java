package com.zenlanor.cma.clauncher.settings;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zenlanor.cma.clauncher.SelectAppList;

/**
 * Shows an app picker (a {@link SelectAppList}) as a sheet at the bottom of the screen, as wide as
 * the settings container. The picker's own buttons close it through its callback.
 */
public class AppListDialog extends Dialog {

    public AppListDialog(Activity activity, SelectAppList appList, ViewGroup container) {
        super(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        if (appList.getParent() instanceof ViewGroup) {
            ((ViewGroup) appList.getParent()).removeView(appList);
        }
        setContentView(appList, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = container != null && container.getWidth() > 0
                    ? container.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
        }
    }
}
