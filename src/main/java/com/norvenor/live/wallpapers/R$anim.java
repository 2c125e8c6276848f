package com.norvenor.live.wallpapers;

/**
 * Animation resource IDs. Load them with AnimationUtils.loadAnimation; they are not durations.
 */
public final class R$anim {
    public static final int pophidden = 2130772017;
    public static final int popshow = 2130772018;
    public static final int zoomin = 2130772035;
    public static final int zoomout = 2130772036;

    private R$anim() {
    }
}
