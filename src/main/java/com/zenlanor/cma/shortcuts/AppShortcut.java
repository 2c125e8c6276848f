/*
 * Plain holder pairing a stored shortcut key with the component it launches.
 */
package com.zenlanor.cma.shortcuts;

public final class AppShortcut {
    public String key;
    public String packageName;
    public String className;
}
