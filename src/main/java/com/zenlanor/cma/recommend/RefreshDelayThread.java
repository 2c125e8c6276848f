/*
 * A thread whose only work is posting message code 3 to the activity's handler with a 200 ms
 * delay; the handler does the actual work on its own looper.
 */
package com.zenlanor.cma.recommend;

import android.os.Message;

class RefreshDelayThread extends Thread {

    final GradeActivity activity;

    RefreshDelayThread(GradeActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 3;
        activity.handler.sendMessageDelayed(msg, 200);
    }
}
