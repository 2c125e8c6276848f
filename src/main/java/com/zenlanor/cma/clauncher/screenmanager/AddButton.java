package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The "add screen" cell after the last screen of the screen manager.
 */
public class AddButton extends ImageView {

    public AddButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
