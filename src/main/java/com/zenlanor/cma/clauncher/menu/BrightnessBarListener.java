/*
 * Connects the control center's vertical brightness bar to the screen brightness. From Android M
 * on, changing system brightness needs the write-settings permission. The bar then applies changes
 * only once that permission is granted, and touching the bar without it opens the permission
 * screen.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

class BrightnessBarListener implements VerticalSeekBar.OnVerticalSeekBarChangeListener {
    final ControlCenterMenu menu;

    BrightnessBarListener(ControlCenterMenu menu) {
        this.menu = menu;
    }

    @Override
    public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        // Below M no runtime check exists, so every progress change is passed straight to the
        // menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(menu.context)) {
                menu.setScreenBrightness(progress, fromUser);
            }
        } else {
            menu.setScreenBrightness(progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(VerticalSeekBar seekBar) {
        // This runs on touch, not on each progress step, so the settings screen opens once per
        // drag rather than repeatedly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(menu.context)) {
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                intent.setData(Uri.parse(new StringBuilder("package:").append(menu.context.getPackageName()).toString()));
                // The menu's context is not necessarily an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                menu.context.startActivity(intent);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(VerticalSeekBar seekBar) {

    }
}
