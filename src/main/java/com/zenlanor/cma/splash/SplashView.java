/*
 * Full-screen launcher overlay that inflates the splash layout and fades the title and icon in. It
 * then loops an animation that slides a container and fades in a hint image. The context must be a
 * Launcher, since the constructor casts it. As an overlay callback, it passes false to the
 * all-apps guide flag when shown, cancels the looping animator when hidden, and reports no hit or
 * close rectangle.
 */
package com.zenlanor.cma.splash;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.OverlayView;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.util.AppUtils;

public class SplashView extends FrameLayout implements OverlayView.OverlayCallback {

    protected Launcher launcher;
    protected TextView title;
    protected ImageView icon;
    protected FrameLayout container;
    protected ImageView hint;
    protected ValueAnimator animator;

    public SplashView(Context context) {
        super(context);
        launcher = (Launcher) context;

        View view = LayoutInflater.from(launcher).inflate(R.layout.allapps_splash, this);
        FrameLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        view.setLayoutParams(layoutParams);

        RelativeLayout footbar = (RelativeLayout) findViewById(R.id.footbar);
        // Bottom padding equal to the launcher's bottom inset keeps the footbar clear of that
        // inset.
        footbar.setPadding(0, 0, 0, launcher.getBottomInset());
        title = (TextView)findViewById(R.id.title);
        icon = (ImageView)findViewById(R.id.icon);
        container = (FrameLayout)findViewById(R.id.container);
        hint = (ImageView)findViewById(R.id.hint);

        // Both fades start 800 ms after construction and last 300 ms.
        ObjectAnimator textAlpha = ObjectAnimator.ofFloat(title, "alpha", 0, 1);
        textAlpha.setDuration(300);
        textAlpha.setStartDelay(800);
        textAlpha.start();

        ObjectAnimator iconAlpha = ObjectAnimator.ofFloat(icon, "alpha", 0, 1);
        iconAlpha.setDuration(300);
        iconAlpha.setStartDelay(800);
        iconAlpha.start();

        // Called last because the overrides use the views found above. It runs before any subclass
        // constructor body.
        startAnimation();
    }

	@Override
	public void onShown() {
		PreferencesManager.getInstance().setAllAppsGuideShown(false);
	}

	@Override
	public void onHidden() {
        // The animator repeats forever, so without cancel it would keep updating the views after
        // the overlay is hidden.
        if (animator != null) {
            animator.cancel();
        }
	}

    @Override
    public View getView() {
        return this;
    }

    @Override
    public Rect getHitRect() {
        return null;
    }

    @Override
    public Rect getCloseRect() {
        return null;
    }

    // Slides the container down during the first half of each cycle and fades the hint in.
    protected void startAnimation() {
        final int offset = AppUtils.dpToPx(150);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame clears the launcher's state flag if it is set.
                if (launcher.isStateFlagSet()) {
                    launcher.setStateFlag(false);
                }

                float value = (Float)animation.getAnimatedValue();
                // Example: one cycle lasts 1500 ms. At value 0.2 (300 ms in), the container is at
                // 0.4 of the offset and the hint alpha is about 0.67. From 0.3 the hint is fully
                // opaque, and from 0.5 the container rests at the full offset until the repeat
                // restarts at 0.
                if (value <= 0.5f) {
                    float value2 = value / 0.5f;
                    container.setTranslationY(offset * value2);

                    if (value <= 0.3f) {
                        hint.setAlpha(value / 0.3f);
                    } else {
                        hint.setAlpha(1f);
                    }
                } else {
                    container.setTranslationY(offset);
                }
            }
        });

        animator.setDuration(1500);
        // The 200 ms delay applies only before the first cycle; repeats follow at once.
        animator.setStartDelay(200);
        animator.setRepeatCount(Animation.INFINITE);
        animator.start();
    }
}
