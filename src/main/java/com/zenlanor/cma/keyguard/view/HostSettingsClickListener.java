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
        // The torch button: API 23 and above switch the camera2 torch, older versions the camera flash.
        if (Build.VERSION.SDK_INT >= 23) {
            KeyguardViewHost2.toggleTorch(host);
        } else {
            KeyguardViewHost2.toggleCameraFlash(host);
        }
    }
}
