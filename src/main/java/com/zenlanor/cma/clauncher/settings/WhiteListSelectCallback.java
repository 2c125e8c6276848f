package com.zenlanor.cma.clauncher.settings;

import com.zenlanor.cma.clauncher.AppInfo;
import com.zenlanor.cma.clauncher.SelectAppList;

import java.util.ArrayList;

/**
 * Callback for the white-list picker. Confirm saves the selection and then closes the picker
 * through the same releaseWhiteListDialog call that cancel uses.
 */
class WhiteListSelectCallback implements SelectAppList.SelectCallBack {
    final AdvancedActivity activity;
    /**
     * Filled with the two counts from onSelectionChanged, in that order, to build the list
     * title.
     */
    final String format;

    WhiteListSelectCallback(AdvancedActivity advancedactivity, String s) {
        activity = advancedactivity;
        format = s;
    }

    @Override
    public boolean canConfirm() {
        return true;
    }

    @Override
    public void onCancel() {
        AdvancedActivity.releaseWhiteListDialog(activity);
    }

    @Override
    public void onConfirm(ArrayList<AppInfo> arraylist) {
        AdvancedActivity.saveWhiteList(activity, arraylist);
        // The save runs before the close; cancel only closes.
        AdvancedActivity.releaseWhiteListDialog(activity);
    }

    @Override
    public void onItemClick(AppInfo appinfo) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSelectionChanged(int i, int j) {
        String s = String.format(format, i, j);
        activity.selectAppList.setListTitle(s);
    }
}
