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

    WhiteListSelectCallback(AdvancedActivity activity, String format) {
        this.activity = activity;
        this.format = format;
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
    public void onConfirm(ArrayList<AppInfo> selectedApps) {
        AdvancedActivity.saveWhiteList(activity, selectedApps);
        // The save runs before the close; cancel only closes.
        AdvancedActivity.releaseWhiteListDialog(activity);
    }

    @Override
    public void onItemClick(AppInfo app) {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void onSelectionChanged(int selectedCount, int totalCount) {
        String title = String.format(format, selectedCount, totalCount);
        activity.selectAppList.setListTitle(title);
    }
}
