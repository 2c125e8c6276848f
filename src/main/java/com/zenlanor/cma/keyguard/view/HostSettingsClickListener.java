package com.zenlanor.cma.keyguard.view;

import android.os.Build;
import android.view.View;

class HostSettingsClickListener implements View.OnClickListener {
    final KeyguardViewHost2 host;

    HostSettingsClickListener(KeyguardViewHost2 host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // API 23 and above dismisses directly; older versions run the host animation instead.
        if (Build.VERSION.SDK_INT >= 23) {
            host.dismiss();
        } else {
            host.doAnimation();
        }
    }
}
