package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A cell of the screen manager grid that stands for one desktop screen. It draws its own
 * children over a thumbnail that subclasses paint.
 */
public abstract class ScreenManagerItemBase extends FrameLayout {

    public ScreenManagerItemBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Subclasses draw the screen thumbnail in dispatchDraw.
        setWillNotDraw(false);
    }
}
