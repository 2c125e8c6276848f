/*
 * Answers privacy-view callbacks by diffing the old and new app lists. Apps only in the new list
 * are marked hidden in the database, passed to updateAppVisibility with true and added to the
 * all-apps content; apps only in the old list are unmarked and passed with false. A reload and
 * workspace refresh follow only when either side changed, and selecting an app adds a shortcut for
 * it.
 */
package com.zenlanor.cma.clauncher;

import com.zenlanor.cma.privacy.PrivacyManager;

import java.util.ArrayList;

class LauncherAppsChangeListener implements PrivacyView.PrivacyCallback {

    final Launcher launcher;

    LauncherAppsChangeListener(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onAppListChanged(ArrayList<AppInfo> oldList, ArrayList<AppInfo> newList) {
        ArrayList<AppInfo> addList = new ArrayList<AppInfo>();
        for (AppInfo info : newList) {
            // contains relies on AppInfo.equals and scans the whole old list for each new entry.
            if (!oldList.contains(info)) {
                addList.add(info);
                launcher.updateAppVisibility(info, true);
            }
            // Every app in the new list gets its lock state refreshed, whether or not it was newly
            // added.
            PrivacyManager.updateLockState(info.componentName);
        }
        ArrayList<AppInfo> removeList = new ArrayList<AppInfo>();
        for (AppInfo info : oldList) {
            if (!newList.contains(info)) {
                removeList.add(info);
                launcher.updateAppVisibility(info, false);
            }
        }

        // Both writes are posted to the worker thread and return at once when their list is empty.
        LauncherDbHelperForAllApp.setItemsHidden(launcher, addList, true);
        LauncherDbHelperForAllApp.setItemsHidden(launcher, removeList, false);

        int addCount = addList.size();
        if (addCount > 0) {
            launcher.appsCustomizeContent.addApps(addList);
        }

        // Identical lists skip the reload and refresh, costing only the lock-state updates above.
        if (addCount > 0 || removeList.size() > 0) {
            launcher.appsCustomizeContent.reloadItems();
            launcher.refreshWorkspace();
        }
    }

    @Override
    public void onAppSelected(AppInfo appInfo) {
        launcher.addAppShortcut(appInfo.intent, appInfo);
    }

    /**
     * No PIN is asked for, so onUnlocked has nothing to do.
     */
    @Override
    public boolean isPinRequired() {
        return false;
    }

    @Override
    public void onUnlocked() {

    }
}
