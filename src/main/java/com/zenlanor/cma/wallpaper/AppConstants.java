package com.zenlanor.cma.wallpaper;

/**
 * Wallpaper state shared by the dock's wallpaper wheel.
 */
public class AppConstants {

    /** The index of the next local wallpaper the wheel applies when offline. */
    public static int wallpaperIndex = 0;

    private AppConstants() {
    }
}
