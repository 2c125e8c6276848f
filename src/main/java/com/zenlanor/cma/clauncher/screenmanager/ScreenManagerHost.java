package com.zenlanor.cma.clauncher.screenmanager;

/**
 * Shows the screen manager; told to close it once the user has picked a screen.
 */
public interface ScreenManagerHost {
    void release();
}
