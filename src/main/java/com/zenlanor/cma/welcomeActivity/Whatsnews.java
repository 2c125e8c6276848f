/*
 * Shows the welcome screen as a one-page ViewPager. The page holds the agree button, the terms
 * link, the terms checkbox and the smart locker checkbox, each wired to a small listener class.
 * Agreeing either finishes the activity at once or calls slideOutAndLaunch, which saves theme
 * settings on a worker thread and slides the root layout down by the screen height over 400 ms.
 * The activity listens to that animation: if finishOnDismiss is set, its end finishes the
 * activity, otherwise it only hides the root layout.
 */
package com.zenlanor.cma.welcomeActivity;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.FirebaseTracker;

import java.util.ArrayList;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class Whatsnews extends CmaActivity implements View.OnClickListener,
        Animator.AnimatorListener {

    /**
     * Pages served directly by WhatsnewsPagerAdapter, which reads the size and entries of this
     * list live, so it must be filled before setAdapter.
     */
    ArrayList<View> pageViews;
    private WindowManager windowManager;
    private FrameLayout rootLayout;
    private ViewPager viewPager;
    /**
     * Defaults to true, but onCreate overwrites it with the checkbox's initial state and
     * TermsCheckListener keeps it in sync after that.
     */
    boolean termsAccepted = true;
    boolean finishOnDismiss = false;
    /**
     * Public static flags, so they stay set after this activity finishes.
     */
    public static boolean themeStarted = false;
    // set when the activity finishes right after the user agreed
    public static boolean agreedOnFinish = false;
    /**
     * Display height in pixels; the slide-out moves the root layout down by this much so that it
     * leaves the screen.
     */
    private int screenHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WallpaperManager.getInstance(this);
        setContentView(R.layout.whats_new);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("unused")
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        rootLayout = (FrameLayout) findViewById(R.id.rootLayout);
        SystemUtils.setImmersiveWindow(this);
        pageViews = new ArrayList<View>();

        View view2 = LayoutInflater.from(this).inflate(
                R.layout.whats_new1, null);
        TextView mTermsPrivacy = (TextView) view2.findViewById(R.id.terms_privacy);
        CheckBox themeCheckBox = (CheckBox) view2
                .findViewById(R.id.checkBox1);
        // Html.fromHtml turns the u markup into an underlined span, so the label looks like a
        // link.
        mTermsPrivacy.setText(Html.fromHtml("<u>Terms&Privacy Policy</u>"));
        mTermsPrivacy.setOnClickListener(new PrivacyClickListener(this));
        view2.findViewById(R.id.ok).setOnClickListener(
                new AgreeClickListener(this));

        // terms and conditions checkbox
        CheckBox checkTerms = (CheckBox) view2
                .findViewById(R.id.terms_conditions_checkbox);
        // Reads the checkbox's initial state, because the listener set next only fires on later
        // changes.
        termsAccepted = checkTerms.isChecked();
        checkTerms.setOnCheckedChangeListener(new TermsCheckListener(this));
        // smart locker switch
        boolean smartLockerSwitch = ((CheckBox) view2.findViewById(R.id.theme_checkbox)).isChecked();
        // Likewise pushes the smart locker checkbox's initial state to TrendingManager before any
        // change event.
        TrendingManager.getInstance().setSmartLockerSwitch(smartLockerSwitch);
        ((CheckBox) view2.findViewById(R.id.theme_checkbox)).setOnCheckedChangeListener(new ThemeCheckListener(this));
        // With a navigation bar on KitKat or later, the status_bar view is sized to the navigation
        // bar height, since the window flags above let content lay out under system bars.
        if (SystemUtils.hasNavigationBar(this) && BaseUtil.isKitKatOrLater()) {
            View statusBar = view2.findViewById(R.id.status_bar);
            ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
            layoutParams.height = SystemUtils.getNavigationBarHeight(this);
            statusBar.setLayoutParams(layoutParams);
        }

        pageViews.add(view2);

        viewPager = (ViewPager) findViewById(R.id.guidePages);

        if (SystemUtils.hasNavigationBar(this) && BaseUtil.isKitKatOrLater()) {
            LinearLayout pagerIndicator = (LinearLayout) findViewById(R.id.viewGroup);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) pagerIndicator.getLayoutParams();
            // Adds the bar height to the indicator's existing margin, for example a 16 px margin
            // with a 48 px bar gives 64 px.
            layoutParams.bottomMargin += SystemUtils.getNavigationBarHeight(this);
            pagerIndicator.setLayoutParams(layoutParams);
        }

        rootLayout.setVisibility(View.VISIBLE);

        // The adapter is created only after pageViews holds its single page.
        WhatsnewsPagerAdapter pagerAdapter = new WhatsnewsPagerAdapter(this);
        viewPager.setOnPageChangeListener(new WhatsnewsPageListener(this));
        viewPager.setAdapter(pagerAdapter);

        FirebaseTracker.getInstance().track("start_show");
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View v) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs when the slide-out ends; if the user did not agree, the root layout, already moved
        // off screen, is hidden instead of finishing.
        if (finishOnDismiss) {
            finish();
            overridePendingTransition(-1, R.anim.anim_activity_finish);
        } else {
            rootLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * pager简单转场后消失， 并且贴上theme
     */
    public void slideOutAndLaunch() {
        themeStarted = true;
        // apply the theme in the background
        new Thread(new ThemeSaveRunnable(this)).start();
        // Gives the start image a BitmapDrawable with no bitmap, so nothing is drawn there during
        // the slide.
        findViewById(R.id.start_image).setBackgroundDrawable(new BitmapDrawable((Bitmap) null));

        // Animates translationY from 0 to screenHeight; adding the activity as listener routes the
        // end of the slide to onAnimationEnd.
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(rootLayout,
                "translationY", new float[]{0.0F, screenHeight});

        translationAnim.setDuration(400L);
        translationAnim.addListener(this);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationAnim);
        animatorSet.start();
    }
}
