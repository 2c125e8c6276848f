package com.midavik.emojis.ui;

import ui.dialog.EmojiShareDialog;

/**
 * Forwards the closing of the share dialog to EmojiListActivity.onSharePageClosed.
 */
class EmojiListRewardListener implements EmojiShareDialog.ShareCallback {
    final EmojiListActivity activity;

    EmojiListRewardListener(EmojiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        EmojiListActivity.onSharePageClosed(activity);
    }
}
