/*
 * Asks the user to watch a rewarded video to unlock an emoji or wallpaper. Every show fires the
 * show listener, which starts a fresh reward AdRequest. Confirm shows the ad if it is ready;
 * otherwise it disables the button with a loading label and sets waiting, so the load success
 * handler shows the ad when it arrives. A load failure turns the button into a reload button, and
 * a confirm press while it reads reload starts a new load. Reward and close events go to
 * UnlockListener, and the close button and back go to DismissListener.
 */
package ui.dialog;

import ad.mobo.base.loader.AdRequest;
import ad.mobo.base.model.AdGroup;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.midavik.launcher.emojis.R;

public class UnlockDialog extends BaseDialog implements View.OnClickListener {

    private static final String TAG = UnlockDialog.class.getSimpleName();

    /**
     * Passed to each request as its source.
     */
    private AdGroup callback;

    private TextView nameView;
    private TextView infoView;
    private TextView confirmView;

    private String name;
    private String info;
    private String type;
    private String reloadText;
    /**
     * True after confirm was pressed before the ad was ready; dismiss and showFor clear it.
     */
    private boolean waiting = false;

    private Activity activity;
    private AdRequest rewardAd;

    public UnlockDialog(Activity activity, String type, AdGroup callback) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.callback = callback;
        // Kept to compare against the button's label, which is the only record that the last load
        // failed.
        reloadText = activity.getString(R.string.reload);
        setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Each show replaces rewardAd with a new request, so confirm always acts on the
                // latest load.
                loadRewardAd();
            }
        });
    }

    @Override
    public void dismiss() {
        // Clearing waiting stops a late load success from showing the ad after the dialog has
        // gone.
        waiting = false;
        super.dismiss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.tv_confirm == id) {
            // When the ad is shown, the dialog closes while the ad plays.
            if (rewardAd.show(activity)) {
                dismiss();
            } else {
                waiting = true;
                // Read before setConfirmText replaces it with the loading label, so the reload
                // check sees the label from before this click.
                String text = confirmView != null ? confirmView.getText().toString() : "";
                // Puts the watch prompt back in place of a failure message left by setInfoText.
                if (!TextUtils.isEmpty(info)) {
                    info = getContext().getString(R.string.watch_video_ads_to_share_emoji, name);
                    if (infoView != null) {
                        infoView.setText(info);
                    }
                }
                setConfirmText(R.string.loading);
                setConfirmEnabled(false);
                // If the label did not read reload, a load is already in progress and its
                // onSuccess will show the ad.
                if (reloadText.equals(text)) {
                    loadRewardAd();
                }
            }
        } else if (R.id.iv_close == id) {
            dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The type "emoji" picks the emoji layout with its image, and any other type gets the
        // wallpaper layout.
        if ("emoji".equals(type)) {
            setContentView(R.layout.dialog_emoji_unlock);

            ImageView imageView = findViewById(R.id.iv_image);
            Glide.with(getContext())
                    .load(R.drawable.emoji_unlock)
                    .into(imageView);
        } else {
            setContentView(R.layout.dialog_wpaper_unlock);
        }

        nameView = findViewById(R.id.tv_name);
        infoView = findViewById(R.id.tv_info);

        confirmView = findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);

        // showFor can set name and info before the first show creates the views, so they are
        // applied here.
        if (!TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (!TextUtils.isEmpty(info)) {
            infoView.setText(info);
        }

        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void show() {
        // On the first show the views are created inside super.show, so these calls do nothing
        // then and the layout's own button state applies.
        setConfirmText(R.string.get_now);
        setConfirmEnabled(true);
        super.show();
    }

    /**
     * load reward video ad
     */
    private void loadRewardAd() {
        AdRequest request = new AdRequest();
        request.asReward();
        request.setSource(callback);
        request.setCallback(new AdRequest.AdEventListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "onRewardedAdLoaded");
                // Shows the ad only if the user is waiting and the button is still disabled, i.e.
                // still in its loading state.
                if (waiting && !isConfirmEnabled()) {
                    if (rewardAd.show(activity)) {
                        dismiss();
                    }
                }
            }

            @Override
            public void onFailed() {
                Log.d(TAG, "onRewardedAdFailedToLoad: ");

                // After a failure the button is re-enabled with the reload label, which onClick
                // checks.
                setInfoText(R.string.ads_load_failed_please_check_net_setting);
                setConfirmText(R.string.reload);
                setConfirmEnabled(true);
            }

            @Override
            public void onClick() {

            }

            @Override
            public void onEarn() {
                if (unlockListener != null) {
                    unlockListener.onRewardEarned();
                }
            }

            @Override
            public void onClose() {
                if (unlockListener != null) {
                    unlockListener.onAdClosed();
                }
            }
        });
        // Assigned before startLoad so that the callbacks, which use rewardAd, refer to this
        // request.
        rewardAd = request;
        rewardAd.startLoad(activity);
    }


    /**
     * Resets waiting and builds the prompt with name as its format argument before showing.
     */
    public void showFor(String name) {
        this.waiting = false;
        this.name = name;
        if (nameView != null) {
            nameView.setText(name);
        }

        String info = getContext()
                .getString(R.string.watch_video_ads_to_share_emoji, name);
        this.info = info;
        if (infoView != null) {
            infoView.setText(info);
        }

        show();
    }

    public void setInfoText(int strRes) {
        // Before the views exist, info is left unchanged.
        if (infoView != null) {
            info = infoView.getContext().getString(strRes);
            infoView.setText(info);
        }
    }

    public void setConfirmText(int strRes) {
        if (confirmView != null) {
            confirmView.setText(strRes);
        }
    }

    public void setConfirmEnabled(boolean enabled) {
        if (confirmView != null) {
            confirmView.setEnabled(enabled);
        }
    }

    public boolean isConfirmEnabled() {
        if (confirmView != null) {
            return confirmView.isEnabled();
        }
        // Before onCreate there is no button, so this reports disabled.
        return false;
    }

    /**
     * May be null, and then reward and close events are dropped.
     */
    private UnlockListener unlockListener;

    public interface UnlockListener {

        void onRewardEarned();

        void onAdClosed();
    }

    public void setUnlockListener(UnlockListener unlockListener) {
        this.unlockListener = unlockListener;
    }

    private DismissListener dismissListener;

    public interface DismissListener {

        void onDismiss();

    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
