/*
 * Tracks the phone's ringer mode through AudioManager and lets callers toggle silence, remembering
 * the last audible mode so that unsilencing restores it. init registers a receiver for ringer-mode
 * broadcasts and reads the current mode once. Each change updates the cached mode but notifies
 * listeners only when silence flips. clearListeners unregisters the receiver and drops the context
 * and manager, so setSilent needs init to run first.
 */
package com.zenlanor.cma.clauncher.ringmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

public class AudioRingMode extends RingModeManager {
    /**
     * -1 means not read yet; after init, lastAudibleMode holds a non-zero mode and falls back to 2
     * when the phone starts silent.
     */
    private int lastAudibleMode = -1;
    private int ringerMode      = -1;
    private AudioManager audioManager;
    private BroadcastReceiver receiver;

    AudioRingMode() {}

    @Override
    public boolean hasAccess() {
        return true;
    }

    @Override
    public boolean requestAccess() {
        return false;
    }

    @Override
    public boolean isSilent() {
        return isSilentMode(ringerMode);
    }

    @Override
    public void clearListeners() {
        super.clearListeners();
        if (receiver !=null){
            appContext.unregisterReceiver(receiver);
            receiver = null;
        }
        appContext = null;
        audioManager =null;
    }

    private void     onRingerModeChanged(boolean invokeListeners){
        int newRingMode = audioManager.getRingerMode();
        int oldRingMode = ringerMode;
        if(oldRingMode == newRingMode) {
            return;
        }
        ringerMode = newRingMode;
        // Only mode 0 counts as silent, so vibrate (1) is remembered as audible and
        // setSilent(false) restores it.
        if(ringerMode != 0) {
            lastAudibleMode = ringerMode;
        } else if(invokeListeners) {
            // 2 为 RINGER_MODE_NORMAL
            lastAudibleMode = 2;
        }
        // Going from vibrate to normal changes the cached mode but not silence. At init, -1 to 2
        // notifies no one, while -1 to 0 does.
        if(isSilentMode(oldRingMode) == isSilentMode(ringerMode)) {
            return;
        }
        notifyListeners();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        audioManager = getSystemServiceOrThrow(appContext,"audio");
        receiver = new AudioRingerReceiver();
        appContext.registerReceiver(receiver, new IntentFilter("android.media.RINGER_MODE_CHANGED"));
        onRingerModeChanged(true);
    }

    @Override
    public void setSilent(boolean isSilent) {
        if (isSilent) {
            // The call is skipped when the phone is already in the requested state; the broadcast
            // then updates ringerMode.
            if (ringerMode != 0) {
                audioManager.setRingerMode(0);
            }
        }else {
            if (ringerMode==0){
                audioManager.setRingerMode(lastAudibleMode);
            }
        }
    }

    private boolean isSilentMode(int currentRingerMode) {
        return currentRingerMode == 0;
    }
    private class AudioRingerReceiver extends BroadcastReceiver {
        AudioRingerReceiver() {}

        public void onReceive(Context context, Intent intent) {
            if("android.media.RINGER_MODE_CHANGED".equals(intent.getAction())) {
                AudioRingMode.this.onRingerModeChanged(false);
            }
        }
    }
}
