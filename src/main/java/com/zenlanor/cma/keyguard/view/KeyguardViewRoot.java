/*
 * Root of the lock screen that holds the default keyguard page and, when a password is enabled, a
 * password page in a two-page ViewPager. In that mode page 0 is the digital or pattern lock and
 * page 1 the default view; the pager starts on page 1 and snaps back there on pause. Without a
 * password the pager is removed and the default view fills the frame directly. Page scrolling
 * fades the blurred wallpaper and the message cover. Unlock requests go through dispatchUnlock,
 * which runs a runnable stored via setRunnable in place of a plain unlock.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlanor.cma.keyguard.DelayedTaskScheduler;
import com.zenlanor.cma.keyguard.lock.KeyguardFlags;
import com.zenlanor.cma.keyguard.notification.KeyguardNotification;
import com.zenlanor.cma.clauncher.R;

import anim.compat.view.ViewAnimUtil;

import java.util.ArrayList;
import java.util.List;

public class KeyguardViewRoot extends KeyguardViewBase implements
        ViewPager.OnPageChangeListener, KeyguardViewHost2.KeyguardCallback {

    /**
     * Gate for the message cover: onPageScrolled fades the cover only while this is true.
     */
    private boolean msgCoverEnabled = false;
    private View msgCover;
    private KeyguardViewWallpaper wallpaper;
    private KeyguardViewWallpaperBlur wallpaperBlur;

    private KeyguardViewDefault2 defaultView;

    /**
     * Action stored by setRunnable. dispatchUnlock schedules it instead of unlocking, then clears
     * it. Selecting page 1 also drops it.
     */
    private Runnable pendingRunnable;

    protected ViewPager pager;
    private KeyguardPagerAdapter pagerAdapter;
    /**
     * Created only when a password is enabled: index 0 is the password view and index 1 the
     * default view. The adapter serves these exact instances.
     */
    private List<View> pages;

    /**
     * Set by getPasswordView for the digital and pattern styles and null otherwise; onPageSelected
     * checks for null.
     */
    private KeyguardViewPasswordFrame passwordView;

    public KeyguardViewRoot(Context context) {
        this(context, null);
    }

    /**
     * Pages are inflated here with no parent, before onFinishInflate runs, so the adapter has its
     * views ready when the pager receives it.
     */
    public KeyguardViewRoot(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (KeyguardFlags.isPasswordEnabled()) {
            pages = new ArrayList<View>();
            View v = LayoutInflater.from(getContext()).inflate(R.layout.keyguard_view_default2,
                    null);
            defaultView = (KeyguardViewDefault2) v;
            // The password page goes first so that index 1, the default view, can be the starting
            // page.
            pages.add(getPasswordView());
            pages.add(v);
            pagerAdapter = new KeyguardPagerAdapter();
        } else {
            defaultView = (KeyguardViewDefault2) LayoutInflater.from(getContext()).inflate(
                    R.layout.keyguard_view_default2, null);
        }
    }

    // returns null for a lock style without a password page
    private View getPasswordView() {
        // Each case makes this root the view's unlock target and records the view as passwordView,
        // so unlock and page-change events reach it.
        KeyguardFlags.LockStyle style = KeyguardFlags.getLockStyle();
        View pv = null;
        switch (style) {
        case DIGITAL: {
            pv = LayoutInflater.from(getContext()).inflate(R.layout.keyguard_view_password_digtal,
                    null);
            KeyguardDigtalLockView digtalPasswordView = (KeyguardDigtalLockView) pv;
            digtalPasswordView.setKeyguardUnlock(this);
            passwordView = digtalPasswordView;
            break;
        }
        case PATTERN: {
            pv = LayoutInflater.from(getContext()).inflate(R.layout.keyguard_view_password_pattern,
                    null);
            KeyguardViewPasswordPatternView patternContainer = (KeyguardViewPasswordPatternView) pv
                    .findViewById(R.id.lockview_pater);
            final KeyguardPatternLockView patternLock = (KeyguardPatternLockView)pv;
            patternLock.setKeyguardUnlock(this);
            patternLock.setPatternLockType(KeyguardPatternLockView.PatternLockType.LOCK);
            passwordView = patternLock;
            TextView textForgorPwd = (TextView) pv.findViewById(R.id.keyguard_emergency);
            // Tapping this text scrolls the enclosing pager to page 1, the default view, and
            // clears the drawn pattern.
            textForgorPwd.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewParent parent = patternLock.getParent();
                    // The lock view has a ViewPager parent only while the adapter has it added, so
                    // the scroll is skipped otherwise.
                    if(parent instanceof ViewPager){
                        ViewPager pager = (ViewPager)parent;
                        pager.setCurrentItem(1, true);
                    }
                patternLock.reset();
                    
                }
            });
            break;
        }
        }
        return pv;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child lookups happen here because the XML children exist only once inflation has
        // finished.
        wallpaper = (KeyguardViewWallpaper) findViewById(R.id.view_wallpaper);
        wallpaperBlur = (KeyguardViewWallpaperBlur) findViewById(R.id.view_wallpaper2);
        msgCover = findViewById(R.id.view_msg_cover);

        View root = findViewById(R.id.root_pager);
        if (KeyguardFlags.isPasswordEnabled()) {
            pager = (ViewPager) root;
            pager.setAdapter(pagerAdapter);
            // Page 1 is the default view, so the lock screen opens on it rather than on the
            // password page.
            pager.setCurrentItem(1);
            pager.setOnPageChangeListener(this);
        } else {
            // Without a password, the pager and the blur layer are removed and the default view is
            // added full-size (-1 is MATCH_PARENT).
            removeView(root);
            if (wallpaperBlur != null) {
                wallpaperBlur.setVisibility(View.GONE);
                removeView(wallpaperBlur);
                wallpaperBlur = null;
            }
            addView(defaultView, new FrameLayout.LayoutParams(-1, -1));
        }
        // These calls run in both modes, which is why the constructor always creates defaultView.
        // They hand its host the wallpaper and make this root its message callback and unlock
        // target.
        defaultView.getHost().setWallpaperView(wallpaper);
        defaultView.getHost().setKeyguardMessageCallback(this);
        defaultView.getHost().setKeyguardUnlock(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While the default view's host reports it is scrolling, returning true takes the touch
        // stream away from children such as the pager.
        if (KeyguardFlags.isPasswordEnabled() && defaultView != null
                && defaultView.getHost() != null && defaultView.getHost().isScrolling()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onPause() {
        if (defaultView != null) {
            defaultView.onPause();
        }
        // Pausing snaps the pager back to the default page, so the next showing starts there.
        if (KeyguardFlags.isPasswordEnabled() && pager != null) {
            pager.setCurrentItem(1);
        }
    }

    @Override
    public void onResume() {
        if (defaultView != null) {
            defaultView.onResume();
        }
    }

    @Override
    public void setIKeyguardUnlock(DelayedTaskScheduler unlock) {
        super.setIKeyguardUnlock(unlock);
        if (defaultView != null) {
            defaultView.setIKeyguardUnlock(unlock);
        }
    }

    /**
     * Visibility follows the flag at once. If the cover was not found, only the flag is stored.
     */
    void setMsgCoverEnabled(boolean msgDelegateEnabled) {
        this.msgCoverEnabled = msgDelegateEnabled;
        if (msgCover != null) {
            int visible = this.msgCoverEnabled ? View.VISIBLE : View.GONE;
            msgCover.setVisibility(visible);
        }
    }

    void setRunnable(Runnable run) {
        pendingRunnable = run;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Between pages 0 and 1, position is 0 and positionOffset runs from 0 to 1. At offset 0.25 the
     * blur layer has alpha 0.75 and the cover 0.25, so the blur is fully visible on the password
     * page and gone on the default page.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (position == 0) {
            if (wallpaperBlur != null) {
                ViewAnimUtil.setViewAlpha(wallpaperBlur, 1 - positionOffset);
            }
            if (msgCover != null && msgCoverEnabled) {
                ViewAnimUtil.setViewAlpha(msgCover, positionOffset);
            }
        } else if (position == 1) {
            // Once settled on page 1, the blur is forced fully transparent.
            if (wallpaperBlur != null) {
                ViewAnimUtil.setViewAlpha(wallpaperBlur, 0);
            }
        }
    }

    /**
     * Forwards the page index to the password view and resets the default view when the password
     * page is shown. Returning to page 1 discards any pending runnable, so a deferred action fires
     * only if the unlock comes from the password page.
     */
    @Override
    public void onPageSelected(int position) {
        if (passwordView != null) {
            passwordView.onPageSelected(position);
        }
        if (position == 0 && defaultView != null) {
            defaultView.resetState();
        }
        if(position == 1){
            pendingRunnable = null;
        }
    }

    @Override
    public void refreshAd() {
        if (defaultView != null) {
            defaultView.refreshAd();
        }
    }

    @Override
    public void resetTouchState() {
    }

    /**
     * With a runnable pending, it is passed to scheduleTask(2, ...) instead of the normal unlock,
     * and state is ignored. Clearing it afterwards in both branches keeps it from running twice.
     */
    @Override
    public void dispatchUnlock(int state) {
        if (pendingRunnable != null) {
            scheduleTask(2, pendingRunnable);
        } else {
            super.dispatchUnlock(state);
        }
        pendingRunnable = null;
    }

    /**
     * Serves the fixed pages list. instantiateItem adds the stored view itself and returns it as
     * the key, which is why isViewFromObject compares by identity.
     */
    class KeyguardPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pages.get(position);
            container.addView(view, 0);
            return view;
        }
    }

    @Override
    public void reset() {
    }

    @Override
    public void onScreenStateChanged(boolean on, int reason) {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void onVisible() {
        if (defaultView != null) {
            defaultView.onVisible();
        }
    }

    @Override
    public void onMsgCoverChanged(boolean enabled) {
        setMsgCoverEnabled(enabled);
    }

    @Override
    public void onTimeChanged() {
        if (defaultView != null) {
            defaultView.updateTime();
        }
    }

    @Override
    public void handleNotification(KeyguardNotification data) {
        if (defaultView != null) {
            defaultView.handleNotification(data);
        }
    }
}
