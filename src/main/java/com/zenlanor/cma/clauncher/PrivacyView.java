/*
 * A four-digit PIN keypad that guards a private app area and also walks the user through setting
 * or changing that PIN. Keypad clicks reach onClick, which edits inputBuffer through appendDigit,
 * deleteDigit or clearInput and lights one dot per typed digit. When the fourth digit arrives, the
 * current mode code decides the outcome: 2001 keeps a first entry, 2003 confirms and saves it
 * through PreferencesManager, 2004 checks the stored PIN and then opens the app list, and 2005
 * checks the stored PIN before a new one is set. setMode must run first, because it loads the
 * stored PIN, picks the starting mode and resets the input. showAppList inflates a SelectAppList2
 * on demand, and hiding this view tears it down again.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import anim.compat.view.ViewAnimUtil;
import stats.tracking.StatsTracker;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Listens to its own keypad buttons and, as AppSelectCallback, receives selection events from the
 * embedded app list, which it passes on to the PrivacyCallback.
 */
public class PrivacyView extends FrameLayout implements View.OnClickListener, SelectAppList2.AppSelectCallback {
    private PreferencesManager privacyManager;
    /**
     * State code read when the fourth digit arrives: 2001, 2003, 2004 or 2005. setMode(2004)
     * rewrites it to 2001 when no PIN is stored.
     */
    private int mode;
    /**
     * Either the stored PIN loaded by setMode or, while a new PIN is being set, the first entry
     * that waits for confirmation. It is set to null after a failed confirmation.
     */
    private String pin;
    /**
     * Digits typed so far, from zero to four characters. Its length decides which dot is lit, and
     * the object also serves as the lock for every edit.
     */
    private StringBuilder inputBuffer = new StringBuilder();

/**
 * One indicator per digit, whose selected state follows the buffer length.
 */
private ImageView firstDot, secondDot, thirdDot, fourthDot;

private TextView warningText;

private TextView titleText, hintText;

/**
 * shakeView is what the shake and slide animations move, the reset button swaps lockView for
 * tipView, and setCoverView only changes the background of coverView.
 */
private View pinSetView, lockView, shakeView, coverView, tipView;

/**
 * Created the first time the list is shown, and removed and set to null when this view stops being
 * visible.
 */
private SelectAppList2 appList;

    private PrivacyCallback privacyCallback;

    /**
     * Set to true by setMode(2005) and cleared by setMode(2004). While true, a confirmed new PIN
     * ends in onUnlocked and a toast instead of the app list.
     */
    private boolean setupMode = false;

    /**
     * Null when the context is not a Launcher. In that case showAppList skips the stats record and
     * the onPrivacyEntered notification.
     */
    private Launcher launcher;

    public PrivacyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (context instanceof Launcher)
            launcher = (Launcher) context;
        else
            launcher = null;
        privacyManager = PreferencesManager.getInstance();
        // Clicks on the container itself also reach onClick; an id that matches no key falls into
        // the default branch and does nothing.
        setOnClickListener(this);

    }

    /**
     * A null or empty text hides the warning with INVISIBLE rather than GONE, so it keeps its
     * space and the keypad does not jump.
     */
    private void setWaringText(String text){
        if(TextUtils.isEmpty(text)){
            warningText.setVisibility(View.INVISIBLE);
        }else {
            warningText.setVisibility(View.VISIBLE);
            warningText.setText(text);
        }

    }

    /**
     * Slides shakeView off to the left by its own width in 300 ms and then in from the right in
     * 300 ms. With a width of 600, X goes from 0 to -600 and then from 600 to 0. The input is
     * cleared when the slide-out ends, so the dots are already empty when the view comes back.
     */
    private void playSlideAnimation(){
        final int width=shakeView.getWidth();
        AnimatorSet setBuilder=new AnimatorSet();
        ObjectAnimator slideOut=ObjectAnimator.ofFloat(shakeView , "X" , new float[]{0,-width});
        ObjectAnimator slideIn=ObjectAnimator.ofFloat(shakeView , "X" , new float[]{width,0});
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                clearInput();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        slideOut.setDuration(300l);
        setBuilder.play(slideOut).before(slideIn);
        slideIn.setDuration(300l);
        setBuilder.start();
    }

    /**
     * Moves the view between +2.5% and -2.5% of its own width in 50 ms passes, with two reversing
     * repeats, so three passes take about 150 ms. The input is cleared only at the end, so the
     * wrong entry stays visible while the view shakes.
     */
    private void shake(){
        TranslateAnimation animation=new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.025f,
                TranslateAnimation.RELATIVE_TO_SELF, -0.025f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(android.view.animation.Animation animation) {
            }

            @Override
            public void onAnimationRepeat(android.view.animation.Animation animation) {
            }

            @Override
            public void onAnimationEnd(android.view.animation.Animation animation) {
                clearInput();
            }
        });
        animation.setDuration(50);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(2);
        shakeView.startAnimation(animation);
    }

    @Override
    public void onClick(final View v) {
        int id=v.getId();
        switch (id) {
            case R.id.one:
                appendDigit("1");
                break;
            case R.id.two:
                appendDigit("2");
                break;
            case R.id.three:
                appendDigit("3");
                break;
            case R.id.four:
                appendDigit("4");
                break;
            case R.id.five:
                appendDigit("5");
                break;
            case R.id.six:
                appendDigit("6");
                break;
            case R.id.seven:
                appendDigit("7");
                break;
            case R.id.eight:
                appendDigit("8");
                break;
            case R.id.nine:
                appendDigit("9");
                break;
            case R.id.zero:
                appendDigit("0");
                break;
            case R.id.cancle:
                clearInput();
                break;
            case R.id.back:
                deleteDigit();
                break;
            case R.id.btn_reset:
                // Turns the first-open flag off, so the next setMode(2004) shows tipView at once
                // instead of lockView.
                privacyManager.disablePrivacyFirstOpen();
                final View toHide= lockView;
                final View toShow= tipView;
                // lockView fades out while it shrinks to 20% around its own centre over 400 ms.
                AnimationSet animSet=new AnimationSet(true);
                AlphaAnimation alpahAnimation=new AlphaAnimation(1f, 0f);
                ScaleAnimation scaleAnimation=new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animSet.addAnimation(alpahAnimation);
                animSet.addAnimation(scaleAnimation);
                animSet.setDuration(400l);
                animSet.setFillAfter(false);
                animSet.setAnimationListener(new HideViewAnimationListener(this, toHide));
                toHide.startAnimation(animSet);

                // tipView fades in while it shrinks from 1.8x to normal size around the parent's
                // centre over 400 ms. The later setFillAfter(true) replaces the earlier false.
                AnimationSet animSetShow=new AnimationSet(true);
                AlphaAnimation animationAlphaShow=new AlphaAnimation(0.0f, 1.0f);
                ScaleAnimation scaleAnimationShow=new ScaleAnimation(1.8f, 1.0f, 1.8f, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                animSetShow.addAnimation(animationAlphaShow);
                animSetShow.setFillAfter(false);
                animSetShow.addAnimation(scaleAnimationShow);
                animSetShow.setAnimationListener(new ShowViewAnimationListener(this, toShow));
                animSetShow.setDuration(400l);
                animSetShow.setFillAfter(true);
                toShow.startAnimation(animSetShow);
                break;
            case R.id.btn_valid:
                // Reports the unlock directly; no PIN is checked on this path.
                if (null != privacyCallback) {
                    privacyCallback.onUnlocked();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverView=findViewById(R.id.cover);
        pinSetView=findViewById(R.id.setPinView);
        lockView=findViewById(R.id.lockview);
        shakeView=findViewById(R.id.view2Shake);
        tipView=findViewById(R.id.tipView);
        titleText=(TextView) findViewById(R.id.TextView);
        firstDot=(ImageView) findViewById(R.id.firstDot);
        secondDot=(ImageView) findViewById(R.id.secondDot);
        thirdDot=(ImageView) findViewById(R.id.thirdDot);
        fourthDot=(ImageView) findViewById(R.id.fourthDot);
        warningText=(TextView) findViewById(R.id.warningTxt);
        hintText=(TextView) findViewById(R.id.hint);
        findViewById(R.id.btn_reset).setOnClickListener(this);
        findViewById(R.id.btn_valid).setOnClickListener(this);
        findViewById(R.id.one).setOnClickListener(this);
        findViewById(R.id.two).setOnClickListener(this);
        findViewById(R.id.three).setOnClickListener(this);
        findViewById(R.id.four).setOnClickListener(this);
        findViewById(R.id.five).setOnClickListener(this);
        findViewById(R.id.six).setOnClickListener(this);
        findViewById(R.id.seven).setOnClickListener(this);
        findViewById(R.id.eight).setOnClickListener(this);
        findViewById(R.id.nine).setOnClickListener(this);
        findViewById(R.id.cancle).setOnClickListener(this);
        findViewById(R.id.zero).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
    }

    public void setApplist(ArrayList<AppInfo> appList) {
        final ArrayList<AppInfo> items = new ArrayList<AppInfo>(appList);
        Collections.sort(items, LauncherModel.APP_COMPARATOR);
        final int count = items.size();
        for (int i = 0; i < count; ++i) {
            boolean isSelected = items.get(i).selected;
        }
    }

    /**
     * true shows the encrypt_background colour behind the content, and false makes the cover
     * transparent.
     */
    public void setCoverView(boolean encrypt){
        coverView.setBackgroundResource(encrypt? R.color.encrypt_background: android.R.color.transparent);
    }

    /**
     * Entry point that puts the screen into a flow. It sets the panel visibility, reloads the PIN
     * from preferences and empties the input buffer.
     */
    public void setMode(int mode){
        this.mode = mode;
        switch (mode) {
            // open the privacy area: ask for the PIN, or for a new one if none is set
            case 2004:
                setupMode = false;
                pinSetView.setAnimation(null);
                pinSetView.setVisibility(View.GONE);
                setWaringText(null);
                // showAppList leaves tipView at 1.5x scale and zero alpha. Resetting them here
                // makes the tip look normal when the area is opened again.
                if (ViewAnimUtil.getScaleX(tipView) != 1.0f) {
                    ViewAnimUtil.setScaleX(tipView, 1.0f);
                    ViewAnimUtil.setScaleY(tipView, 1.0f);
                    ViewAnimUtil.setAlpha(tipView, 1.0f);
                }
                // While the first-open flag is set, the lock explanation is shown instead of the
                // tip until the reset button is pressed.
                if (privacyManager.isPrivacyFirstOpen()){
                    lockView.setVisibility(View.VISIBLE);
                    tipView.setAnimation(null);
                    tipView.setVisibility(View.GONE);
                } else {
                    lockView.setVisibility(View.GONE);
                    tipView.setAnimation(null);
                    tipView.setVisibility(View.VISIBLE);
                }
                pin = privacyManager.getPrivacyPassword();
                hintText.setText(R.string.hint_input_pin);
                // With no stored PIN the mode becomes 2001, so the first four digits start a new
                // PIN instead of being checked.
                if(TextUtils.isEmpty(pin)){
                    this.mode = 2001;
                    titleText.setText(R.string.please_set_pin_titile);
                }else{
                    this.mode = 2004;
                    titleText.setText(R.string.display_pin);
                }
                clearInput();
                break;
            // change the PIN: the current one has to be entered first
            case 2005:
                setupMode = true;
                lockView.setVisibility(View.GONE);
                setWaringText(null);
                pin = privacyManager.getPrivacyPassword();
                if (TextUtils.isEmpty(pin)) {
                    getContext();
                    pinSetView.setVisibility(View.VISIBLE);
                } else {
                    getContext();
                    tipView.setAnimation(null);
                    tipView.setVisibility(View.VISIBLE);
                    titleText.setText(R.string.disable_lock_title);
                    hintText.setText(R.string.please_unset_pin_hint);
                }
                clearInput();
                break;
            default:
                break;
        }
    }

    public void setPrivacyCallback(PrivacyCallback privacyCallback) {
        this.privacyCallback = privacyCallback;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void setScaleX(float scale) {
        if (SdkVersion.isApi11OrLater()) {
            super.setScaleX(scale);
        }
        ViewAnimUtil.setAlpha(this, scale);
    }

    /**
     * Hiding the view releases the app list and drops it, so the next showAppList builds a fresh
     * one.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE && appList != null) {
            appList.release();
            appList.destroyDrawingCache();
            removeView(appList);
            appList = null;
        }
    }

    /**
     * Digits after the fourth are ignored. The index is the length before the append, and ++index
     * gives the new length: with "12" in the buffer, appending "3" gives 3 and lights thirdDot.
     */
    private void appendDigit(String digit){
        int index;
        synchronized (inputBuffer) {
            index=inputBuffer.length();
            if(index>=4){
                return;
            }else{
                synchronized (inputBuffer) {
                    inputBuffer.append(digit);
                }
            }
        }

        switch (++index) {
            case 1:
                firstDot.setSelected(true);
                break;
            case 2:
                secondDot.setSelected(true);
                break;
            case 3:
                thirdDot.setSelected(true);
                break;
            case 4:
                fourthDot.setSelected(true);
                // The buffer now stays full, so further digits are ignored until clearInput runs
                // from the end of a slide or shake, from the cancel key or from setMode.
                String inputPin=inputBuffer.toString();
                switch (mode) {
                    // first entry of a new PIN
                    case 2001:
                        pin = inputPin;
                        hintText.setText(R.string.input_pin_again);
                        setWaringText(null);
                        playSlideAnimation();
                        mode = 2003;
                        break;
                    // confirmation of the new PIN
                    case 2003:
                        // On a match the PIN is saved. A setup flow ends with onUnlocked and a
                        // toast, and an opening flow goes straight to the app list.
                        if (inputPin.equals(pin)) {
                            privacyManager.setPrivacyPassword(inputPin);
                            setWaringText(null);
                            if (setupMode) {
                                if (privacyCallback != null) {
                                    privacyCallback.onUnlocked();
                                }
                                Toast.makeText(getContext(), R.string.success_set_unlock_pin, Toast.LENGTH_SHORT).show();
                            } else {
                                showAppList();
                            }
                        } else {
                            // Dropping the first entry means a stale value can never match. Going
                            // back to 2001 restarts the two-step entry, with a hint chosen by the
                            // current flow.
                            pin = null;
                            shake();
                            setWaringText(getResources().getString(R.string.hint_pin_format_not_right));
                            mode = 2001;
                            if (!setupMode) {
                                hintText.setText(R.string.hint_input_pin);
                            } else {
                                hintText.setText(R.string.please_reset_pin_hint);
                            }
                        }
                        break;
                    // check of the stored PIN before opening the privacy area
                    case 2004:
                        if (inputPin.equals(pin)) {
                            // The list opens only when there is no callback or the callback says
                            // no PIN is required. Otherwise a correct PIN leaves the full buffer
                            // in place, and this branch does nothing more.
                            if ((privacyCallback != null && !privacyCallback.isPinRequired()) || privacyCallback == null) {
                                showAppList();
                            }
                        } else {
                            shake();
                            setWaringText(getResources().getString(R.string.hint_pin_format_not_match));
                        }
                        break;
                    // check of the stored PIN before setting a new one
                    case 2005:
                        // A correct old PIN moves the flow to 2001, so the next two entries set
                        // the new PIN through 2001 and then 2003 while setupMode stays true.
                        if (inputPin.equals(pin)) {
                            mode = 2001;
                            playSlideAnimation();
                            setWaringText(null);
                            hintText.setText(R.string.please_reset_pin_hint);
                        } else {
                            shake();
                            setWaringText(getResources().getString(R.string.hint_pin_format_not_match));
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * The index is the length before removal, so it names the dot of the removed digit. With three
     * digits, the third is deleted and thirdDot is cleared. An empty buffer returns at once.
     */
    private void deleteDigit(){
        int index;

        synchronized (inputBuffer) {
            index=inputBuffer.length();
            if(index==0){
                return;
            }else{
                inputBuffer.delete(index-1, index);
            }
        }
        switch (index) {
            case 1:
                firstDot.setSelected(false);
                break;
            case 2:
                secondDot.setSelected(false);
                break;
            case 3:
                thirdDot.setSelected(false);
                break;
            case 4:
                fourthDot.setSelected(false);
                break;

            default:
                break;
        }
    }

    /**
     * On first use the list is inflated, added while GONE and given this view as its callback. On
     * KitKat and later it gets bottom padding equal to the navigation bar height when a navigation
     * bar is present.
     */
    private void showAppList() {
        if (appList == null) {
            appList = (SelectAppList2) LayoutInflater.from(getContext()).inflate(R.layout.app_list, null);
            addView(appList);
            appList.setVisibility(View.GONE);
            appList.setOnClickListener(new NoOpClickListener(this));
            appList.setCallBack(this);
            if (SystemUtils.hasNavigationBar(launcher) && BaseUtil.isKitKatOrLater()) {
                appList.setPadding(0, 0, 0, SystemUtils.getNavigationBarHeight(getContext()));
            }
        }
        // On API 11 and later, tipView grows to 1.5x and fades out while the list grows from half
        // size and fades in, all with the AnimatorSet default duration. The list becomes visible
        // when the animation starts, and tipView becomes GONE when it ends. Older versions swap
        // the two views at once.
        if (SdkVersion.isApi11OrLater()) {
            AnimatorSet animatorSetBuilder = new AnimatorSet();
            ObjectAnimator tipViewScaleX = ObjectAnimator.ofFloat(tipView, "scaleX", new float[] { 1.0f, 1.5f });
            ObjectAnimator tipViewScaleY = ObjectAnimator.ofFloat(tipView, "scaleY", new float[] { 1.0f, 1.5f });
            ObjectAnimator tipViewAlpha = ObjectAnimator.ofFloat(tipView, "alpha", new float[] { 1.0f, 0.0f });
            ObjectAnimator appListScaleX = ObjectAnimator.ofFloat(appList, "scaleX", new float[] { 0.5f, 1.0f });
            ObjectAnimator appListScaleY = ObjectAnimator.ofFloat(appList, "scaleY", new float[] { 0.5f, 1.0f });
            ObjectAnimator appListAlpha = ObjectAnimator.ofFloat(appList, "alpha", new float[] { 0.0f, 1.0f });
            AnimatorSet.Builder builder = animatorSetBuilder.play(tipViewScaleX);
            builder.with(tipViewScaleY);
            builder.with(tipViewAlpha);
            builder.with(appListScaleX);
            builder.with(appListScaleY);
            builder.with(appListAlpha);
            animatorSetBuilder.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    tipView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    appList.setVisibility(View.VISIBLE);
                }
            });
            animatorSetBuilder.start();
        } else {
            appList.setAnimation(null);
            appList.setVisibility(View.VISIBLE);
            tipView.setAnimation(null);
            tipView.setVisibility(View.GONE);
        }
        // The first entry records a one-time stats key and sets the rate event count to 1.
        // onPrivacyEntered is sent on every entry, as long as the launcher is known.
        if (null != launcher) {
            if (!StatsTracker.isRecorded(0, "is_first_enter_privacy")) {
                PreferencesManager
                        .getInstance().setNotifyRateEventCount(1);
                StatsTracker.record("is_first_enter_privacy");
            }
            launcher.onPrivacyEntered();
        }
    }

    /**
     * Adds the app to the list's selection only while the list exists; otherwise the call is
     * dropped.
     */
    protected void addApp(AppInfo app) {
        if (appList == null)
            return;
        appList.addSelectedItem(app);
    }

    /**
     * Empties the buffer and clears all four dots. An empty buffer returns early, leaving the dots
     * as they are.
     */
    private void clearInput() {
        int index;
        synchronized (inputBuffer) {
            index=inputBuffer.length();
            if(index==0){
                return;
            }else{
                inputBuffer.delete(0, index);
            }
        }
        firstDot.setSelected(false);
        secondDot.setSelected(false);
        thirdDot.setSelected(false);
        fourthDot.setSelected(false);
    }

    /**
     * Passes a non-null clicked app to the callback; a null app is ignored.
     */
    @Override
    public void onAppClick(AppInfo appInfo) {
        if (appInfo != null) {
            privacyCallback.onAppSelected(appInfo);
        }
    }

    /**
     * Passes the updated private and normal app lists to the callback when one is set.
     */
    @Override
    public void onAppsChanged(ArrayList<AppInfo> privacyList, ArrayList<AppInfo> normalList) {
        if (privacyCallback != null) {
            privacyCallback.onAppListChanged(privacyList, normalList);
        }
    }

    /**
     * Host hooks: isPinRequired is checked only after a correct PIN in mode 2004, and onUnlocked
     * comes from the valid button or from finishing PIN setup.
     */
    public static interface PrivacyCallback {
        boolean isPinRequired();

        void onUnlocked();

        void onAppSelected(AppInfo info);

        void onAppListChanged(ArrayList<AppInfo> privacyList, ArrayList<AppInfo> normalList);
    }
}
