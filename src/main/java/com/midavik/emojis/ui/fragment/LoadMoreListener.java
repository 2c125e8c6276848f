package com.midavik.emojis.ui.fragment;

import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;

/**
 * Asks the fragment's category request for the next page when the list is scrolled to its end.
 */
class LoadMoreListener implements LoadMoreRecyclerView.OnLoadMoreListener {

    final EmojiFragment fragment;

    LoadMoreListener(EmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.loadMore();
    }
}
