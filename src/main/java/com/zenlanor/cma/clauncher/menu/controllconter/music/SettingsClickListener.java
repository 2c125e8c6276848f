/*
 * Handles a tap on the settings area by panel state. With no player chosen (state 1) it opens the
 * control-center settings screen, and with a player chosen (states 2 and 3) it launches that
 * player's package. On API 19 or later without notification-listener access, each branch opens the
 * system's notification-access settings with a centered long toast instead.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.settings.ControlCenterActivity;
import android.util.Log;

class SettingsClickListener implements View.OnClickListener{

    final MusicControlView view;

    SettingsClickListener(MusicControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (view.state) {
            case 1:
                // Below API 19 the access check is skipped, and the tap opens the settings screen
                // directly.
                if (Build.VERSION.SDK_INT >= 19 && !view.isNotificationListenerEnabled(view.context)) {
                    Intent notificationAccess = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    SystemUtils.tryStartActivity(view.context, notificationAccess);
                    Toast toast = Toast.makeText(view.context, R.string.toast_authorize_listen_service, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    try {
                        Intent intent = new Intent(view.context, ControlCenterActivity.class);
                        intent.putExtra("control_center_item", 1003);
                        SystemUtils.tryStartActivity(view.context, intent);
                    } catch (Exception e) {
                        // A failure to start the settings screen is only logged.
                        Log.e(MusicControlView.TAG, "startControlCenter failed");
                    }
                }
                break;
            case 2:
            case 3:
                // The player is read from preferences again on each tap rather than cached in the
                // listener.
                String player = PreferencesManager.getInstance().getFloatControlCenterMusicPlayer();

                if (Build.VERSION.SDK_INT >= 19 && !view.isNotificationListenerEnabled(view.context)) {
                    Intent notificationAccess = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                    SystemUtils.tryStartActivity(view.context, notificationAccess);
                    Toast toast = Toast.makeText(view.context, R.string.toast_authorize_listen_service,
                            Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else {
                    // The launch intent is null for a package without a launch activity, and it is
                    // passed to tryStartActivity unchanged.
                    Intent intent = view.context.getPackageManager().getLaunchIntentForPackage(player);
                    SystemUtils.tryStartActivity(view.context, intent);
                }
                // There is no default branch, so any other state, including the field's default 0,
                // ignores the tap.
                break;
        }
    }
}
