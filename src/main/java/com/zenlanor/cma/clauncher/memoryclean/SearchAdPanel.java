/*
 * Inflates the four-icon search panel and gives each icon its own click listener. Each listener
 * reads its URL from config and opens it in the in-app browser. The constructor does not assign
 * config, so it must be set before any icon is tapped, because the listeners call it without a
 * null check.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.remote.config.RemoteConfig;
import com.makeramen.roundedimageview.RoundedImageView;

public class SearchAdPanel {
    Activity activity;
    private LinearLayout container;
    private RoundedImageView icon1;
    private RoundedImageView icon2;
    private RoundedImageView icon3;
    private RoundedImageView icon4;
    RemoteConfig.DataBean.ConfigBean config;

    public SearchAdPanel(Activity a) {
        activity = a;
        // Inflated with a null parent, so this constructor does not attach the panel to any view
        // hierarchy.
        container = (LinearLayout) LayoutInflater.from(a).inflate(R.layout.module_ad_search_panel_holder, null);
        icon1 = (RoundedImageView) container.findViewById(R.id.icon1);
        icon2 = (RoundedImageView) container.findViewById(R.id.icon2);
        icon3 = (RoundedImageView) container.findViewById(R.id.icon3);
        icon4 = (RoundedImageView) container.findViewById(R.id.icon4);
        icon1.setOnClickListener(new SearchIcon1ClickListener(this));
        icon2.setOnClickListener(new SearchIcon2ClickListener(this));
        icon3.setOnClickListener(new SearchIcon3ClickListener(this));
        icon4.setOnClickListener(new SearchIcon4ClickListener(this));
    }
}
