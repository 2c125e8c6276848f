/*
 * Handles a tap on the player icon area by branching on the panel's state. With no player chosen
 * (state 1) it opens the control-center settings screen, and with a player chosen (states 2 and 3)
 * it launches that player's package. In each branch, on API 19 or later without
 * notification-listener access, it opens the system's notification-access settings and shows a
 * centered long toast instead.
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

class LaunchPlayerClickListener implements View.OnClickListener {

    final MusicControlView view;

    LaunchPlayerClickListener(MusicControlView musicControlView) {
        view = musicControlView;
    }

    @Override
    public void onClick(View v) {
        switch (view.state) {
        case 1:
            // Below API 19 the access check is skipped, and the tap goes straight to the settings
            // screen.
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
                    Log.e(MusicControlView.TAG, "startControlCenter failed");
                }
            }
            break;
        case 2:
        case 3:
            // The player package name is read again on each tap, so a changed preference takes
            // effect without rebuilding the listener.
            String player = PreferencesManager.getInstance().getFloatControlCenterMusicPlayer();

            if (Build.VERSION.SDK_INT >= 19 && !view.isNotificationListenerEnabled(view.context)) {
                Intent notificationAccess = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                SystemUtils.tryStartActivity(view.context, notificationAccess);
                Toast toast = Toast.makeText(view.context, R.string.toast_authorize_listen_service, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // getLaunchIntentForPackage returns null when the package has no launch activity,
                // and that value is passed to tryStartActivity unchanged.
                Intent intent = view.context.getPackageManager().getLaunchIntentForPackage(player);
                SystemUtils.tryStartActivity(view.context, intent);
            }

            break;
        // Any other state, including the field's default 0, ignores the tap.
        default:
            break;
        }
    }

}
