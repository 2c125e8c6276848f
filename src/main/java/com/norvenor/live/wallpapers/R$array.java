package com.norvenor.live.wallpapers;

/**
 * Array resource ID. Read its items through the Resources array getters, never as a count.
 */
public final class R$array {
    public static final int tab_titles = 2130837516;

    private R$array() {
    }
}
