/*
 * Acts both as the system notification listener and as the bridge to a RemoteController, which
 * reports the active media player's state and accepts media keys. The music panel binds with an
 * ordinary intent to receive a LocalBinder, then calls registerRemoteController and adds its own
 * OnClientUpdateListener. Every controller update except session events is then forwarded to each
 * added listener in the order they were added, and sendMusicKeyEvent lets the panel's buttons
 * drive playback. Registration with AudioManager goes through reflection, and the controller is
 * unregistered on destroy or before a new one is registered.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteController;
import android.media.RemoteController.MetadataEditor;
import android.media.RemoteController.OnClientUpdateListener;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MusicNotificationListenerService extends NotificationListenerService implements
        RemoteController.OnClientUpdateListener {

    private String TAG = MusicNotificationListenerService.class.getSimpleName();
    private RemoteController mRemoteController;
    private LocalBinder mBinder = new LocalBinder();
    /**
     * True only while AudioManager has accepted mRemoteController; it guards unregistering.
     */
    private boolean mRegistered = false;
    /**
     * Created on the first add. While it is null, the forwarding methods do nothing.
     */
    private List<RemoteController.OnClientUpdateListener> mExternalClientUpdateListenerList;

    @Override
    public IBinder onBind(Intent intent) {
        // The system binds for notification access with SERVICE_INTERFACE and needs the
        // listener's own binder; every other bind (the music panel) gets the in-process
        // LocalBinder.
        if (intent != null && SERVICE_INTERFACE.equals(intent.getAction())) {
            // The framework's own listener binder is returned here, so the system's bind for
            // notification access keeps working.
            return super.onBind(intent);
        }
        return mBinder;
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // Notifications themselves are only logged, and media data arrives through the
        // RemoteController callbacks instead.
        Log.e(TAG, "onNotificationPosted...");
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Log.e(TAG, "onNotificationRemoved...");
    }

    @Override
    public void onDestroy() {
        // Releases the AudioManager registration before the service itself is torn down.
        unregisterCurrentRemoteController();
        super.onDestroy();
    }

    private void unregisterCurrentRemoteController() {
        if (mRegistered && mRemoteController != null) {
            try {
                AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                // The method is looked up by reflection at call time, and a missing method or a
                // failed invocation is caught and printed.
                Method unregisterMethod = AudioManager.class.getMethod("unregisterRemoteController", RemoteController.class);
                unregisterMethod.invoke(audioManager, mRemoteController);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The flag is cleared even when unregistering failed, so a later call does not try the
        // same controller again.
        mRegistered = false;
    }

    public void registerRemoteController() {
        // Each call first drops the earlier controller, so this service keeps at most one
        // controller registered.
        unregisterCurrentRemoteController();
        // The service is both the controller's Context and its update listener, which is why it
        // implements OnClientUpdateListener.
        mRemoteController = new RemoteController(this, this);
        try {
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);  
            Method registerRemoteControllerMethod  = AudioManager.class.getMethod("registerRemoteController", RemoteController.class);  
            // The reflected call returns a boxed Boolean. A false result or any exception leaves
            // mRegistered false and skips the configuration below.
            mRegistered = (Boolean)registerRemoteControllerMethod.invoke(audioManager, mRemoteController);
        } catch (Exception e) {
            e.printStackTrace();
            mRegistered = false;
        }
        if (mRegistered) {
            try {
                // Caps delivered artwork at 100 by 100 pixels and sets check-mode position
                // synchronization; an IllegalArgumentException is printed and the registration is
                // kept.
                mRemoteController.setArtworkConfiguration(100, 100);
                mRemoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a full key press, DOWN then UP, and returns true only if both were accepted. For
     * example, DOWN true and UP false gives false, and with no controller yet the result is false.
     */
    public boolean sendMusicKeyEvent(int keyCode) {
        boolean result = false;
        if (mRemoteController != null) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
            result =  mRemoteController.sendMediaKeyEvent(keyEvent);
            keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keyCode);
            // The UP event is sent even when DOWN returned false, because &= only combines the two
            // results after the call.
            result &= mRemoteController.sendMediaKeyEvent(keyEvent);
        }
        return result;
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs,
                                            long currentPosMs, float speed) {
        // Only a null list stops forwarding, and an empty list loops zero times. Each listener
        // receives the update in the order it was added.
        if (mExternalClientUpdateListenerList != null && mExternalClientUpdateListenerList.size() >= 0) {
            Iterator<OnClientUpdateListener> iterator = mExternalClientUpdateListenerList.iterator();
            while (iterator.hasNext()) {
                OnClientUpdateListener listener = iterator.next();
                listener.onClientPlaybackStateUpdate(state, stateChangeTimeMs, currentPosMs, speed);
            }
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        if (mExternalClientUpdateListenerList != null && mExternalClientUpdateListenerList.size() >= 0) {
            Iterator<OnClientUpdateListener> iterator = mExternalClientUpdateListenerList.iterator();
            while (iterator.hasNext()) {
                OnClientUpdateListener listener = iterator.next();
                listener.onClientPlaybackStateUpdate(state);
            }
        }
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) {
        if (mExternalClientUpdateListenerList != null && mExternalClientUpdateListenerList.size() >= 0) {
            Iterator<OnClientUpdateListener> iterator = mExternalClientUpdateListenerList.iterator();
            while (iterator.hasNext()) {
                OnClientUpdateListener listener =  iterator.next();
                listener.onClientTransportControlUpdate(transportControlFlags);
            }
        }
    }

    @Override
    public void onClientMetadataUpdate(MetadataEditor metadataEditor) {
        if (mExternalClientUpdateListenerList != null && mExternalClientUpdateListenerList.size() >= 0) {
            Iterator<OnClientUpdateListener> iterator = mExternalClientUpdateListenerList.iterator();
            while (iterator.hasNext()) {
                OnClientUpdateListener listener = iterator.next();
                listener.onClientMetadataUpdate(metadataEditor);
            }
        }
    }

    /**
     * Not marked as an override. It only logs, and RemoteUpdateListener calls it when the client
     * changes.
     */
    public void onClientSessionEvent(String event, Bundle extras) {
        Log.d(TAG, "Samsung" + event + extras);
    }

    @Override
    public void onClientChange(boolean clearing) {
        if (mExternalClientUpdateListenerList != null && mExternalClientUpdateListenerList.size() >= 0) {
            Iterator<OnClientUpdateListener> iterator = mExternalClientUpdateListenerList.iterator();
            while (iterator.hasNext()) {
                OnClientUpdateListener listener =  iterator.next();
                listener.onClientChange(clearing);
            }
        }
    }

    /**
     * Duplicates are detected with contains, which uses equals, so adding the same listener
     * instance again after a rebind is ignored.
     */
    public void addExternalClientUpdateListener(OnClientUpdateListener listener) {
        if (mExternalClientUpdateListenerList == null) {
            mExternalClientUpdateListenerList = new ArrayList<OnClientUpdateListener>();
        }
        if (!mExternalClientUpdateListenerList.contains(listener)) {
            mExternalClientUpdateListenerList.add(listener);
        }
    }

    /**
     * Hands back the service object itself, so the cast on the panel's side works only for a bind
     * from within the same process.
     */
    public class LocalBinder extends Binder {
        public MusicNotificationListenerService getService() {
            return MusicNotificationListenerService.this;
        }
    }
}
