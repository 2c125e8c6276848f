package com.midavik.emojis.ui;

import ui.dialog.EmojiShareDialog;

/**
 * Forwards the share dialog's result to the activity's onShareResult.
 */
class EmojiListRewardListener implements EmojiShareDialog.ShareCallback {
    final EmojiListActivity activity;

    EmojiListRewardListener(EmojiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult() {
        activity.onShareResult();
    }
}
