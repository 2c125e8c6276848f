/*
 * Callback pair reporting whether a theme finished loading or failed.
 */
package com.zenlanor.cma.theme;

public interface ThemeCallback {
    void onLoaded();

    void onFailed();
}
