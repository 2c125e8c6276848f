/*
 * Shows a memory-cleaner button in the launcher that either opens MemoryCleanAdActivity or kills
 * background processes and animates the outcome. Clicks go through onClick; separately, startClean
 * launches KillProcessThread, which kills packages outside a whitelist and then posts FINISH_CLEAR
 * and FINISH_KILL_PROCESS to the handler that runs the rotation animation, billing prompt and
 * progress ring. The static isCleaning flag, set by startClean and cleared by showCleanResult,
 * blocks repeat clicks, while lastCleanTime carries a 60-second cooldown that onClick and
 * showCleanResult both consult and reset.
 */
package com.zenlanor.cma.cleanmemory;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.animation.AlphaPulseAnimator;
import com.zenlanor.cma.clauncher.memoryclean.MemoryCleanAdActivity;
import com.zenlanor.cma.theme.ThemeApplyCallback.ApplyMarker;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.CacheKey;

import java.util.ArrayList;
import java.util.List;

/**
 * A view showing memory data.
 */

public class CleanMemoryLayer extends LinearLayout implements View.OnClickListener, DockbarHost,
        SurfaceHolder.Callback {
    static final String TAG = CleanMemoryLayer.class.getSimpleName();
    /**
     * Message codes understood by handler; they only need to be distinct from one another.
     */
    private static final int REFRESH_MEM_INFO = 1;
    private static final int FINISH_CLEAR = 3;
    private static final int FINISH_HIDE_ICON = 4;
    private static final int FINISH_CHANGE_ICON_COLOR = 5;
    private static final int FINISH_KILL_PROCESS = 250;
    /**
     * Starts at 0, so the first cooldown check always passes.
     */
    private long lastCleanTime;
    int halfWidth;
    private Drawable background;

    private AlphaPulseAnimator animator;

    Context context;
    /**
     * The no-argument Handler binds to the Looper of the thread constructing this view, so
     * messages sent from KillProcessThread are handled on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_MEM_INFO: {
                    int step = animationStep;
                    if (progressView != null) {
                        progressView.setProgress(step);
                    }
                    break;
                }
                case FINISH_HIDE_ICON: {
                    // Steps by 2 while more than 20 steps remain, then by 1: from 0 toward 90 it
                    // goes 0, 2, …, 70, 71, …, 90, 55 messages in all.
                    if (maxAnimationStep - animationStep > 20) {
                        animationStep += 2;
                    } else {
                        animationStep++;
                    }
                    int step = animationStep;
                    if (progressView != null) {
                        progressView.setProgress(step);
                    }
                    // The ring keeps stepping until it reaches maxAnimationStep.
                    if (animationStep < maxAnimationStep) {
                        // Re-posts itself with no delay, so the ring advances once per message
                        // loop pass.
                        sendEmptyMessage(FINISH_HIDE_ICON);
                    }
                    break;
                }
                case FINISH_CHANGE_ICON_COLOR: {
                    TextView text = (TextView) findViewById(R.id.clean_memory_label);
                    // arg1 carries an ARGB color; -1 is opaque white.
                    int color = msg.arg1;
                    if (color != -1) {
                        text.setTextColor(color);
                    } else {
                        text.setTextColor(-1);
                    }
                    break;
                }
                case FINISH_KILL_PROCESS:

                    TrendingManager trendingManager = TrendingManager.getInstance();
                    int num = trendingManager.getClickCleanerCount();
                    // Proceeds when the clean-button click count is at least one.
                    if (num == 1 || num >= 2) {
                        if (SwitchService.getInstance().isSwitchOn("cleaner_banner")) {
                            BillingHelper bh = new BillingHelper(
                                    LauncherApplication.getInstance(),
                                    "BILLING_PUBLIC_KEY_PLACEHOLDER");

                            bh.purchase("xs_launcher_no_ads", new CleanAnimationListener(CleanMemoryLayer.this));
                        }
                    }
                    break;
                case FINISH_CLEAR:
                    // Animates 0 to 720 over two seconds with ease-in/ease-out, feeding each value
                    // to RotationUpdateListener; CleanAnimatorListener receives start and end
                    // events.
                    ValueAnimator animator = ValueAnimator.ofInt(0, 720).setDuration(2000);
                    animator.addUpdateListener(new RotationUpdateListener(CleanMemoryLayer.this));
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.addListener(new CleanAnimatorListener(CleanMemoryLayer.this));
                    animator.start();
                    break;
            }
        }
    };
    private long startTime = 0;
    private boolean showResult = true;

    /**
     * Static, so one cleaning run blocks clicks on every instance.
     */
    static boolean isCleaning = false;
    private RelativeLayout cleanButtonLayout;
    ProgressImageView progressView;
    CacheKey cacheKey;
    private int animationStep;
    /**
     * Upper bound for animationStep in FINISH_HIDE_ICON; the ring stops stepping once it is
     * reached.
     */
    private int maxAnimationStep = 90;
    private KillProcessThread cleanThread;
    private ElapsedClock elapsedClock;
    Launcher launcher;

    public CleanMemoryLayer(Context context) {
        super(context);
        this.context = context;
        // Casts the context, so construction throws ClassCastException unless the context is a
        // Launcher.
        launcher = (Launcher) context;
        initDrawables();
    }

    public TextView getInnerTextViewForDockbar() {
        return (TextView) findViewById(R.id.clean_memory_label);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Implements {@link View.OnClickListener}.
     *
     * @category {@link View.OnClickListener}
     */
    public void onClick(final View v) {
        // With the switch on, the click's view id is ignored and the older billing path below is
        // skipped.
        if (SwitchService.getInstance().isSwitchOn("clean_new_animation")) {
            // This check also resets lastCleanTime, so repeated taps within a minute keep
            // extending the cooldown.
            if (isWithinCooldown()) {
                if (launcher == null) {
                    Toast.makeText(context, R.string.clean_memory_already_clean, Toast.LENGTH_SHORT).show();
                } else {
                    launcher.startCleanAnimation();
                }
            } else {
                Intent i = new Intent();
                i.setClass(context, MemoryCleanAdActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                context.startActivity(i);
            }
            return;
        }


        switch (v.getId()) {
            case R.id.clean_memory_button:
            case R.id.clean_memory_icon_area:
                // Ignores clicks while KillProcessThread's run is still pending completion via
                // showCleanResult.
                if (isCleaning) {
                    return;
                }

                BillingHelper bh = new BillingHelper(
                        context,
                        "BILLING_PUBLIC_KEY_PLACEHOLDER");

                bh.purchase("xs_launcher_no_ads", new PurchaseClickListener(CleanMemoryLayer.this));
                if (animator != null) {
                    animator.start();
                }
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centres a square of side 2*halfWidth at the top padding: width 200 and button width 120
        // give halfWidth 60 and bounds 40 to 160 horizontally, height 120.
        halfWidth = cleanButtonLayout.getMeasuredWidth() / 2;
        background.setBounds(getMeasuredWidth() / 2 - halfWidth, getPaddingTop(), getMeasuredWidth()
                / 2 + halfWidth, getPaddingTop() + halfWidth * 2);
        // Drawn before super.onDraw so the background lies beneath the view's own drawing.
        background.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        // Children exist only after inflation, so click wiring and view lookups happen here, not
        // in the constructors.
        super.onFinishInflate();
        elapsedClock = ElapsedClock.create(context);
        findViewById(R.id.clean_memory_icon_area).setOnClickListener(this);
        cleanButtonLayout = (RelativeLayout) findViewById(R.id.clean_memory_button);
        progressView = (ProgressImageView) findViewById(R.id.clean_memory_progress);
        cleanButtonLayout.setOnClickListener(this);
        handler.post(new RefreshRunnable(this));
        TextView view = (TextView) findViewById(R.id.clean_memory_label);
        Launcher launcher = (Launcher) getContext();
        // Hands the label to the launcher's dockbar binding.
        launcher.bindDockbarView(view, false);
        animator = AlphaPulseAnimator.create(this);
        Resources res = getResources();
        res.getDimensionPixelSize(R.dimen.clean_memory_icon_size);
    }

    /**
     * Passing false suppresses the message for the next showCleanResult call only, which then sets
     * showResult back to true.
     */
    public void setShowResult(boolean bresult) {
        showResult = bresult;
    }

    /**
     * Returns true when the previous call was at most 60 seconds ago, and records the current time
     * whichever way it answers: calls at 0 s and 30 s give false then true, and one 90 s later
     * gives false.
     */
    private boolean isWithinCooldown() {
        if ((System.currentTimeMillis() - lastCleanTime) > (60L * 1000L)) {
            lastCleanTime = System.currentTimeMillis();
            return false;
        } else {
            lastCleanTime = System.currentTimeMillis();
            return true;
        }
    }

    /**
     * Reports the freed amount unless suppressed, then clears isCleaning so clicks work again.
     */
    final void showCleanResult() {
        if (showResult) {
            long now = elapsedClock.now();
            // Consults and resets the shared cooldown, so a result shown within a minute of a
            // click or earlier result is replaced by the already-clean toast.
            if (now - startTime > 0 && (!isWithinCooldown())) {
                if (launcher != null) {
                    // Passes the elapsedClock difference since startClean to formatFileSize;
                    // without a launcher the same text goes into a toast.
                    launcher.showCleanedSize(BaseUtil.formatFileSize(now - startTime));
                } else {
                    String string = context.getResources().getString(R.string.clean_memory_freed,
                            BaseUtil.formatFileSize(now - startTime));
                    Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, R.string.clean_memory_already_clean, Toast.LENGTH_SHORT).show();
            }
        } else {
            showResult = true;
        }
        isCleaning = false;
    }

    /**
     * Sets isCleaning before the thread starts, and records startTime from elapsedClock right
     * after.
     */
    public void startClean(boolean bShowCompleted) {
        isCleaning = true;

        cleanThread = new KillProcessThread(context);
        cleanThread.setPriority(Thread.NORM_PRIORITY);
        cleanThread.start();
        startTime = elapsedClock.now();
    }

    /**
     * Chooses the drawable set, bracketed by trimImageCache and releaseImageCache calls.
     */
    private void initDrawables() {
        Resources resource = getResources();
        LauncherApplication.trimImageCache();
        // Reduces to: old-version flag set and clean upgrade not yet recorded; only then the old
        // background is used and the upgrade flag stays false.
        if (!PreferencesManager.getInstance().isOldVersionUnset()
                && (PreferencesManager.getInstance().isOldVersionUnset() || !PreferencesManager.getInstance().isCleanUpgrade())) {
            resource.getDrawable(R.drawable.clean_memory_icon_old);
            background = resource.getDrawable(R.drawable.clean_memory_bg_old);
            PreferencesManager.getInstance().setCleanUpgrade(false);
        } else {
            resource.getDrawable(R.drawable.clean_memory_icon);
            background = resource.getDrawable(R.drawable.clean_memory_bg);
            PreferencesManager.getInstance().setCleanUpgrade(true);
        }
        LauncherApplication.releaseImageCache();
    }

    /**
     * Two-argument constructor used by XML inflation; it does the same setup as the one-argument
     * form.
     */
    public CleanMemoryLayer(Context context, AttributeSet attr) {
        super(context, attr);
        this.context = context;
        launcher = (Launcher) context;
        initDrawables();
    }

    @Override
    public void loadIconAsync(ApplyMarker marker, ThemeApplyInfo info) {
        // Clears the shared ProgressImageView.animating flag before reposting a refresh of the
        // ring.
        ProgressImageView.animating = false;
        handler.post(new RefreshRunnable(this));
    }

    /**
     * Kills background processes off the UI thread, then hands control back through handler
     * messages.
     */
    private class KillProcessThread extends Thread {
        private Context context;

        public KillProcessThread(Context context) {
            this.context = context;
        }

        @Override
        public void run() {
            super.run();
            Launcher launcher = (Launcher) CleanMemoryLayer.this.context;
            LauncherApplication application = (LauncherApplication) launcher.getApplication();
            // Reads the app's default preferences file name with MODE_MULTI_PROCESS so values
            // written by other processes are seen.
            SharedPreferences sp = application.getSharedPreferences(application.getPackageName() + "_preferences",
                    Context.MODE_MULTI_PROCESS);
            String white = sp.getString("clean_white_list", "");
            List<String> whiteLists = new ArrayList<String>();
            if (white != null && white.length() > 0) {
                // Comma-separated list, e.g. "com.a,com.b" yields two entries; an empty stored
                // string adds none.
                String[] packs = white.split(",");
                for (String pack : packs) {
                    whiteLists.add(pack);
                }
            }
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : runningApps) {
                String[] packs = info.pkgList;
                for (String pack : packs) {
                    // Any package whose name contains "com.zenlanor" anywhere is skipped, as are
                    // listed ones.
                    if (!pack.contains("com.zenlanor") && !whiteLists.contains(pack)) {
                        // Failures are caught per package so one refusal does not stop the
                        // remaining kills.
                        try {
                            activityManager.killBackgroundProcesses(pack);
                        } catch (SecurityException se) {
                            se.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // FINISH_CLEAR is queued before FINISH_KILL_PROCESS, so the rotation animation starts
            // before the billing prompt check.
            handler.sendEmptyMessage(FINISH_CLEAR);
            handler.sendEmptyMessage(FINISH_KILL_PROCESS);

        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public boolean isDockbarVisible() {
        return true;
    }

    @Override
    public void showDockbar() {

    }

    @Override
    public void hideDockbar() {

    }

    @Override
    public void setDockbarSize(int width, int height) {

    }

    @Override
    public void setDockbarPosition(int left, int top) {

    }

    @Override
    public void updateDockbar() {

    }

    @Override
    public void refreshDockbar() {

    }
}
