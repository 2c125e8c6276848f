/*
 * Skips to the next track when the panel is showing track info (state 3) and the service is bound,
 * by sending a media-next key through the service. In any other case a tap does nothing.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import android.view.KeyEvent;
import android.view.View;

class NextClickListener implements View.OnClickListener {

    final MusicControlView view;

    NextClickListener(MusicControlView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.state == 3) {
            if (view.notificationService != null) {
                view.notificationService.sendMusicKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
    }
}
