/*
 * Bottom-sheet dialog that keeps one current rewarded AdRequest, built from an AdGroup with AdMob
 * first and an optional Audience Network source second. show resets the button and calls
 * loadRewardedAd, which replaces rewardedAd with a fresh request; success and failure callbacks
 * from a request that is no longer current are ignored. A tap on the action button either plays
 * the loaded video through playRewardedAd or sets waiting so onSuccess plays it later; a failure
 * turns the button into a reload. The message and listeners may be set before or after the views
 * exist.
 */
package com.norvenor.live.wallpapers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norvenor.live.wallpapers.R;

import java.util.ArrayList;
import java.util.List;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;
import ad.mobo.base.model.KeyValuePair;

/**
 * Bottom sheet that offers a rewarded video in exchange for a locked wallpaper. Showing it starts
 * loading the video; "watch now" plays it as soon as it is there, tells the ActionListener to
 * fetch the wallpaper and closes the sheet. The video's events go to the AdEventListener, which
 * unlocks the item on "earn".
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

    public interface RewardedAdLoadListener {
        /**
         * The rewarded video has loaded.
         */
        void onLoad();
    }

    public interface BackPressListener {
        void onBackPressed();
    }

    public interface ActionListener {
        /**
         * The user chose to watch the video for this wallpaper: its files can be fetched.
         */
        void onDownload();
    }

    /**
     * Used to read the unit id, to start each load and to show the video.
     */
    private final Activity activity;
    private final AdGroup rewardedGroup;

    /**
     * Replaced on each load; callbacks compare their request against it to tell the current load
     * from older ones.
     */
    private AdRequest rewardedAd;
    private AdRequest.AdEventListener adListener;
    private RewardedAdLoadListener rewardedLoadListener;
    private BackPressListener backPressListener;
    private ActionListener actionListener;

    private String message;
    private TextView messageView;
    private TextView actionView;
    /**
     * "Watch now" was tapped before the video was there: it plays once it loads.
     */
    private boolean waiting;
    /**
     * Set by onFailed of the current request; a tap then starts a new load instead of only
     * waiting.
     */
    private boolean failed;

    /**
     * @param rewardedUnitIdRes   string resource of the AdMob rewarded unit id
     * @param facebookPlacementId Audience Network rewarded placement, or null for AdMob only
     */
    public ActionSheet(Activity activity, int rewardedUnitIdRes, String facebookPlacementId) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The AdMob unit id also serves as the group's placement.
        String unitId = activity.getString(rewardedUnitIdRes);
        List<KeyValuePair> sources = new ArrayList<>();
        sources.add(new KeyValuePair("admob", unitId));
        if (!TextUtils.isEmpty(facebookPlacementId)) {
            sources.add(new KeyValuePair("facebook", facebookPlacementId));
        }
        rewardedGroup = new AdGroup.GroupBuilder()
                .setPlacement(unitId)
                .setItems(sources)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rewarded_ad);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width, height of the content, anchored at the bottom of the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            window.setWindowAnimations(R.style.bottom_dialog_anim_style);
        }
        messageView = findViewById(R.id.tv_content);
        actionView = findViewById(R.id.tv_action);
        actionView.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        // A message set before onCreate is applied here, since messageView was still null when
        // setMessage ran.
        if (message != null) {
            messageView.setText(message);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setAdListener(AdRequest.AdEventListener listener) {
        adListener = listener;
    }

    public void setRewardedLoadListener(RewardedAdLoadListener listener) {
        rewardedLoadListener = listener;
    }

    public void setBackPressListener(BackPressListener listener) {
        backPressListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    /**
     * Opens the sheet and starts loading the video.
     */
    @Override
    public void show() {
        super.show();
        // Clears a stale wait and the button state left by an earlier failure, then loads a new
        // video even if one was loaded before.
        waiting = false;
        actionView.setEnabled(true);
        actionView.setText(R.string.watch_now);
        loadRewardedAd();
    }

    @Override
    public void onBackPressed() {
        // The superclass closes the sheet first; the listener runs after that.
        super.onBackPressed();
        if (backPressListener != null) {
            backPressListener.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close) {
            dismiss();
        } else if (id == R.id.tv_action) {
            // When the video starts, onDownload has run and the sheet is closed, so nothing else
            // is done.
            if (playRewardedAd()) {
                return;
            }
            waiting = true;
            actionView.setEnabled(false);
            actionView.setText(R.string.ads_is_loading);
            // After a failure the tap both waits and retries; otherwise the load already running
            // will end the wait.
            if (failed) {
                loadRewardedAd();
            }
        }
    }

    @Override
    public void dismiss() {
        // Cleared so a late onSuccess does not play the video after the sheet has closed.
        waiting = false;
        super.dismiss();
    }

    private boolean playRewardedAd() {
        // A missing request or a false result from show means the video is not ready, and the
        // caller falls back to waiting.
        if (rewardedAd == null || !rewardedAd.show(activity)) {
            return false;
        }
        if (actionListener != null) {
            // onDownload runs as soon as the video starts, before any onEarn arrives.
            actionListener.onDownload();
        }
        dismiss();
        return true;
    }

    private void loadRewardedAd() {
        // Resets the failure state and puts back the message that onFailed replaced.
        failed = false;
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
        final AdRequest request = new AdRequest();
        request.asReward();
        request.setSource(rewardedGroup);
        request.setCallback(new AdRequest.AdEventListener() {
            @Override
            public void onSuccess() {
                // A request replaced by a later show is ignored here, so it can neither play nor
                // change the button.
                if (request != rewardedAd) {
                    return;
                }
                if (rewardedLoadListener != null) {
                    rewardedLoadListener.onLoad();
                }
                // Plays only if the user already tapped and the sheet is still open.
                if (waiting && isShowing()) {
                    playRewardedAd();
                }
                if (adListener != null) {
                    adListener.onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (request != rewardedAd) {
                    return;
                }
                failed = true;
                // Ends the wait and re-enables the button as reload; a tap then calls
                // loadRewardedAd because failed is true.
                waiting = false;
                if (messageView != null) {
                    messageView.setText(R.string.ads_load_failed_please_check_net_setting);
                }
                if (actionView != null) {
                    actionView.setEnabled(true);
                    actionView.setText(R.string.reload);
                }
                if (adListener != null) {
                    adListener.onFailed();
                }
            }

            // Earn, click and close are forwarded from any request, current or not.
            @Override
            public void onEarn() {
                if (adListener != null) {
                    adListener.onEarn();
                }
            }

            @Override
            public void onClick() {
                if (adListener != null) {
                    adListener.onClick();
                }
            }

            @Override
            public void onClose() {
                if (adListener != null) {
                    adListener.onClose();
                }
            }
        });
        // Assigned before startLoad so a callback that arrives during startLoad still passes the
        // request == rewardedAd check.
        rewardedAd = request;
        request.startLoad(activity);
    }
}
