/*
 * Deferred call asking the owning hotseat's launcher to refresh the hotseat with the flags true
 * and false.
 */
package com.zenlanor.cma.clauncher;

class HotseatRefreshRunnable implements Runnable {
    final Hotseat hotseat;

    HotseatRefreshRunnable(Hotseat owner) {
        hotseat = owner;
    }

    public void run() {
        hotseat.launcher.refreshHotseat(true, false);
    }
}
