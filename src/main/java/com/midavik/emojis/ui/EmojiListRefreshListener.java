/*
 * Hands a SwipeRefreshLayout pull gesture to EmojiListActivity.reloadList on the activity given at
 * construction.
 */
package com.midavik.emojis.ui;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class EmojiListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final EmojiListActivity activity;

    EmojiListRefreshListener(EmojiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.reloadList();
    }
}
