/*
 * Handles the play/pause button according to the panel state. With no player (state 1) it opens
 * the control-center settings screen, with a player but no track (state 2) it launches the player,
 * and with track info shown (state 3) it sends a play/pause media key, launching the player only
 * if that key is not accepted. Before opening settings or launching a player, on API 19 or later
 * without notification-listener access, it sends the user to the system's notification-access
 * settings with a centered toast instead.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.settings.ControlCenterActivity;
import android.util.Log;

class PlayPauseClickListener implements View.OnClickListener {

    final MusicControlView view;

    PlayPauseClickListener(MusicControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        switch (view.state) {
        case 1:
            // Below API 19 the access check is skipped.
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
                    // A failure to start the settings screen is only logged, so the tap has no
                    // visible effect.
                    Log.e(MusicControlView.TAG, "startControlCenter failed");
                }
            }
            break;
        case 2:
            // player is declared in this case but also assigned in case 3, because all cases of a
            // switch share one scope.
            String player = PreferencesManager.getInstance().getFloatControlCenterMusicPlayer();
            if (Build.VERSION.SDK_INT >= 19 && !view.isNotificationListenerEnabled(view.context)) {
                Intent notificationAccess = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                SystemUtils.tryStartActivity(view.context, notificationAccess);

                Toast toast = Toast.makeText(view.context, R.string.toast_authorize_listen_service, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else {
                // The launch intent is null if the package has none, and it is passed to
                // tryStartActivity unchanged.
                Intent intent = view.context.getPackageManager().getLaunchIntentForPackage(player);
                SystemUtils.tryStartActivity(view.context, intent);
            }

            break;
        case 3:
            // If the service is not bound yet, a tap in state 3 does nothing at all.
            if (view.notificationService != null) {
                if (!view.notificationService
                        .sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                    // If play/pause fail, launch the player
                    player = PreferencesManager.getInstance()
                            .getFloatControlCenterMusicPlayer();
                    // Reached only when sendMusicKeyEvent returns false, which happens when either
                    // the DOWN or the UP event was rejected.
                    if (Build.VERSION.SDK_INT >= 19 && !view.isNotificationListenerEnabled(view.context)) {
                        Intent notificationAccess = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        SystemUtils.tryStartActivity(view.context, notificationAccess);

                        Toast toast = Toast.makeText(view.context, R.string.toast_authorize_listen_service, Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        Intent intent = view.context.getPackageManager().getLaunchIntentForPackage(player);
                        SystemUtils.tryStartActivity(view.context, intent);
                    }
                }
            }
            break;

        // Any other state, including the field's default 0, ignores the tap.
        default:
            break;
        }

    }

}
