/*
 * Attached to the fail view's reload text, it calls EmojiFragment.retry on each tap.
 */
package com.midavik.emojis.ui.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final EmojiFragment fragment;

    RetryClickListener(EmojiFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.retry();
    }
}
