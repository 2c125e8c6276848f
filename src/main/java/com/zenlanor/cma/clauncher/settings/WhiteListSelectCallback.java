package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.SelectAppList;

import java.util.ArrayList;

/**
 * Callback for the white-list picker. Confirm saves the selection and then closes the picker
 * through the same access$3000 call that cancel uses.
 */
class WhiteListSelectCallback implements SelectAppList.SelectCallBack {
    final AdvancedActivity activity;
    /**
     * Filled with the two counts from onSelectionCountChanged, in that order, to build the list
     * title.
     */
    final String format;

    WhiteListSelectCallback(AdvancedActivity advancedactivity, String s) {
        activity = advancedactivity;
        format = s;
    }

    @Override
    public boolean isSelectionLocked() {
        return false;
    }

    @Override
    public void onCancel() {
        AdvancedActivity.access$3000(activity);
    }

    @Override
    public void onConfirm(ArrayList<AppInfo> arraylist) {
        AdvancedActivity.access$3200(activity, arraylist);
        // The save runs before the close; cancel only closes.
        AdvancedActivity.access$3000(activity);
    }

    @Override
    public void onItemToggled(AppInfo appinfo) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSelectionCountChanged(int i, int j) {
        String s = String.format(format, i, j);
        activity.selectAppList.setListTitle(s);
    }
}
