/*
 * Forwards a SwipeRefreshLayout pull on the category list to EmojiFragment.onRefresh, which asks
 * its request to reload.
 */
package com.midavik.emojis.ui.fragment;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    final EmojiFragment fragment;

    RefreshListener(EmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.onRefresh();
    }
}
