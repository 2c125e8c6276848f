package com.zenlanor.cma.clauncher.menu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;

@SuppressLint("ViewConstructor")
public class MenuItemLayout extends LinearLayout {
    private Context context;

    public MenuItemLayout(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
        // Inflates the item layout with this view as its parent.
        LayoutInflater.from(paramContext).inflate(
                R.layout.add_more_menu_item, this);
        // 17 is Gravity.CENTER, which centres children both ways.
        setGravity(17);
    }
}
