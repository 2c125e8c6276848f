package com.zenlanor.cma.clauncher;

/**
 * Wraps Launcher.removeShortcut so this shortcut's removal can run later.
 */
class RemoveItemRunnable implements Runnable {
    final Launcher launcher;
    final ShortcutInfo itemInfo;

    RemoveItemRunnable(Launcher launcher, ShortcutInfo shortcutInfo) {
        this.launcher = launcher;
        itemInfo = shortcutInfo;
    }

    public void run() {
        launcher.removeShortcut(itemInfo);
    }
}
