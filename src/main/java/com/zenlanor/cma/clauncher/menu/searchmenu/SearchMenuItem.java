package com.zenlanor.cma.clauncher.menu.searchmenu;

import android.graphics.drawable.Drawable;

/**
 * One row of the search menu. Which fields are used depends on the type: text for a web search
 * row, title and icon (and engine) for a search engine choice, and title, subtitle, description,
 * imageUrl and packageName for an app offered for download.
 */
public class SearchMenuItem {

    public SearchMenu.ItemType type;
    public String text;
    public String title;
    public Drawable icon;
    public String imageUrl;
    public String subtitle;
    public String description;
    public String packageName;
    /** The engine a web search or engine-choice row stands for. */
    public SearchMenuUtils.SearchEngine engine;

    public SearchMenuItem(SearchMenu.ItemType type) {
        this.type = type;
    }
}
