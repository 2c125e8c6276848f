/*
 * Base activity for screens that show an UnlockDialog reward ad and an AdRequest exit ad on back
 * press. The shared rewardListener records a granted reward in rewardEarned. When the ad closes,
 * it uses that flag to choose between the two closing callbacks, then resets it. Subclasses
 * therefore learn both that a reward was earned and how the ad ended.
 */
package com.midavik.emojis.ui;

import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import ad.mobo.base.loader.AdRequest;
import ui.dialog.UnlockDialog;

import com.midavik.emojis.network.entity.GrayStatus;

abstract class RewardBaseActivity extends FragmentActivity {

    private final static String TAG = EmojiListActivity.class.getSimpleName();
    protected UnlockDialog rewardAd;
    AdRequest backAd;
    private boolean rewardEarned;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Flips the static flag on every back press. For example, true becomes false, and the exit
        // ad then shows even when the control flag is on.
        EmojiMainActivity.sStarted = !EmojiMainActivity.sStarted;
        if (!GrayStatus.emoji_list_return_cate_list_control || !EmojiMainActivity.sStarted) {
            showExitAd();
        }
    }

    protected void showExitAd() {
        if (backAd != null) {
            backAd.show(this);
        }
    }

    abstract void onContentReady();

    abstract void onRewardEarned();

    abstract void onRewardAdClosedEarned();

    abstract void onRewardAdClosedNoReward();

    UnlockDialog.UnlockListener rewardListener = new UnlockDialog.UnlockListener() {

        @Override
        public void onAdClosed() {
            Log.d(TAG, "onRewardedAdClosed");
            if (rewardEarned) {
                onRewardAdClosedEarned();
                rewardEarned = false;
            } else {
                onRewardAdClosedNoReward();
            }
        }

        @Override
        public void onRewardEarned() {
            Log.d(TAG, "onUserEarnedReward");
            rewardEarned = true;
            RewardBaseActivity.this.onRewardEarned();
        }
    };
}
