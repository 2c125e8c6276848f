package com.midavik.emojis.ui.fragment;

import app.emoji.picker.adapter.BaseListAdapter;

import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.ui.EmojiListActivity;

/**
 * "More" on a category row: opens the emoji list of that category, with no picture picked.
 */
class MoreCategoryListener implements BaseListAdapter.OnItemClickListener<CategoryBean> {

    final EmojiFragment fragment;

    MoreCategoryListener(EmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, int tag, CategoryBean category) {
        EmojiListActivity.start(fragment, 8, category, -1);
    }
}
