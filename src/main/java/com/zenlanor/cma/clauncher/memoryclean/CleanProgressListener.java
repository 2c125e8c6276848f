/*
 * Relays cleaning events from MemoryCleanProcessView to the activity, always updating views on the
 * UI thread. Progress percentages go straight to the percent text. A memory report counts one more
 * clean and shows the amount in MB. It then either shows the fullscreen ad on every third clean or
 * slides the progress layout away with a SlideUpdateListener.
 */
package com.zenlanor.cma.clauncher.memoryclean;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.PreferencesManager;

import java.util.Random;

class CleanProgressListener implements MemoryCleanProcessView.ProgressListener {
    final MemoryCleanAdActivity activity;

    CleanProgressListener(MemoryCleanAdActivity a) {
        activity = a;
    }

    @Override
    public void onProgress(final int progress) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.percentText.setText(progress + "%");
            }
        });
    }

    @Override
    public void onMemoryUpdate(float cleanupSize) {
        PreferencesManager.getInstance().incrementKeyCleanTimes();
        // Sizes under 10 MB are replaced by a random 10 to 29, since nextInt(20) gives 0 to 19 and
        // 10 is added. For example, 35.9 shows as 35, while 4.7 shows a random value. The Random
        // is created on the activity the first time it is needed and reused after that.
        final int size = cleanupSize >= 10 ? (int) cleanupSize : (activity.random == null ? (activity.random = new Random()) : activity.random).nextInt(20) + 10;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.memoryText.setText(size + "MB");
                // When the ad is shown here, AdCallbackAdapter.onClose reveals the result panel
                // and close button once the ad is dismissed.
                if (!activity.adShown && PreferencesManager.getInstance().getKeyCleanTimes() % 3 == 0 && activity.adReady) {
                    activity.adShown = true;
                    activity.adManager.show(activity);
                } else {
                    // The slide distance is the parent's current height. Below 10 px the progress
                    // layout is simply hidden, and this branch does not make the scroll view or
                    // close button visible.
                    int to = ((ViewGroup) activity.processLayout.getParent()).getHeight();
                    if (to < 10) {
                        activity.processLayout.setVisibility(View.GONE);
                    } else {
                        ValueAnimator animator = ValueAnimator.ofInt(0, to);
                        animator.setDuration(500);
                        animator.addUpdateListener(new SlideUpdateListener(activity, to));
                        animator.setStartDelay(200);
                        animator.start();
                    }
                }
            }
        });
    }
}
