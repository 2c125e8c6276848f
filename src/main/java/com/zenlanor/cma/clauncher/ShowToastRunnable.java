/*
 * Runnable that shows the no-widgets tip as a long toast through ToastUtils each time it runs.
 */
package com.zenlanor.cma.clauncher;

import android.widget.Toast;

import com.zenlanor.cma.ToastUtils;

class ShowToastRunnable implements Runnable{
    final Launcher launcher;

    ShowToastRunnable(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void run() {
        ToastUtils.show(launcher, R.string.no_widgets_tip, Toast.LENGTH_LONG);
    }
}
