/*
 * Drives a WaveView through three animators played together: an endless linear wave shift, a
 * two-second decelerating rise of the water level to the given progress capped at 90%, and an
 * endless back-and-forth amplitude. start only acts while ratio is still zero, so once a nonzero
 * level is set, later calls are ignored. stop ends the running set.
 */
package com.zenlanor.cma.charge;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class WaveAnimHelper {

    private AnimatorSet animatorSet;
    private WaveView waveView;

    /**
     * The target water level as a fraction. Once it is nonzero, start does nothing more.
     */
    private float ratio;

    public WaveAnimHelper(WaveView waveView) {
        this.waveView = waveView;
    }

    public void stop() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }

    public void start(int progress) {
        // Example: progress 95 becomes 90, giving a ratio of 0.9. Progress 0 leaves the ratio at
        // 0, so a later call can still start.
        if (progress >= 90) {
            progress = 90;
        }
        if (ratio == 0.0f) {
            ratio = progress * 1f / 100;
            List<Animator> animatorList = new ArrayList<Animator>();

            // ObjectAnimator calls WaveView setters by reflection, so these property names must
            // match them.
            ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", new float[]{0f, 1f});
            waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
            waveShiftAnim.setDuration(2000);
            waveShiftAnim.setInterpolator(new LinearInterpolator());
            animatorList.add(waveShiftAnim);


            Log.d("xxx", ratio+" wavehelper ratio");
            ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", new float[]{0f, ratio});
            waterLevelAnim.setDuration(2000);
            waterLevelAnim.setInterpolator(new DecelerateInterpolator());
            animatorList.add(waterLevelAnim);

            ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", new float[]{0.0001f, 0.03f});
            amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
            amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
            amplitudeAnim.setDuration(2000);
            amplitudeAnim.setInterpolator(new LinearInterpolator());
            animatorList.add(amplitudeAnim);


            // This only matters after an earlier start with progress 0, which built a set but left
            // the ratio at zero.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorList);
            waveView.setShowWave(true);
            if (animatorSet != null) {
                animatorSet.start();
            }
        }
    }

}
