/*
 * Turns a category row click into EmojiListActivity.start, passing the host fragment, the constant
 * 8, the tapped CategoryBean and baseNum; the view and position arguments are unused.
 */
package com.midavik.emojis.ui.fragment;

import app.emoji.picker.adapter.CategoryAdapter;

import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.ui.EmojiListActivity;

class CategoryClickListener implements CategoryAdapter.OnCategoryClickListener {

    final EmojiFragment fragment;

    CategoryClickListener(EmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCategoryClick(int view, int pos, CategoryBean bean, int baseNum) {
        EmojiListActivity.start(fragment, 8, bean, baseNum);
    }
}
