package com.zenlanor.cma.clauncher;

/**
 * A desktop-only item (not an app): removing it deletes only its row.
 */
public class DesktopItemInfo extends ItemInfo {
}
