/*
 * Linear layout that inflates add_more_menu_item into itself when constructed and centres its
 * children. It has only the single-argument constructor, which the ViewConstructor lint check
 * flags and the annotation silences.
 */
package com.zenlanor.cma.clauncher.menu.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;

@SuppressLint("ViewConstructor")
public class MenuItemLayout extends LinearLayout {
    private Context context;

    public MenuItemLayout(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(
                R.layout.add_more_menu_item, this);
        setGravity(Gravity.CENTER);
    }
}
