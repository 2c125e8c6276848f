/*
 * When an animation ends, posts message code 3 to the activity's handler with a one-second delay,
 * and ignores start and repeat events.
 */
package com.zenlanor.cma.recommend;

import android.os.Message;
import android.view.animation.Animation;

class RefreshAnimationListener implements Animation.AnimationListener {

    final GradeActivity activity;

    RefreshAnimationListener(GradeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        Message msg = activity.handler.obtainMessage();
        // RefreshDelayThread posts the same code after 200 ms, so the handler reacts the same way
        // to both.
        msg.what = 3;
        activity.handler.sendMessageDelayed(msg, 1000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
