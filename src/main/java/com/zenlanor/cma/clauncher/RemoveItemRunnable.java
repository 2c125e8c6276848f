package com.zenlanor.cma.clauncher;

/**
 * Wraps Launcher.removeItem so this shortcut's removal can run later.
 */
class RemoveItemRunnable implements Runnable {
    final Launcher launcher;
    final ShortcutInfo itemInfo;

    RemoveItemRunnable(Launcher launcher, ShortcutInfo shortcutInfo) {
        this.launcher = launcher;
        itemInfo = shortcutInfo;
    }

    public void run() {
        Launcher.removeItem(launcher, itemInfo);
    }
}
