package com.zenlanor.cma.clauncher;

/**
 * A desktop item that the theme store put there; elegantId names it in the store.
 */
public class ElegantItemInfo extends ShortcutInfo {
    public boolean fromElegant;
    public String elegantId;
}
