package com.zenlanor.cma.clauncher;

import android.content.Context;

/**
 * The holder of the icons of a drawer page.
 */
public class IconGridLayout extends CellLayoutChildHolder {
    public IconGridLayout(Context context) {
        super(context);
    }
}
