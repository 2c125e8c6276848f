/*
 * Receives the RemoteController updates that the service forwards and writes them into the panel's
 * views. Metadata replaces the prompt with the artwork, title and artist and moves the panel to
 * state 3. Playback-state changes also set state 3 and swap the play/pause button between its
 * pause and play images. Both act only when a player is chosen in preferences and the views they
 * touch exist. A client change is passed to the service's session-event log, and transport flags
 * are ignored.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.R;

class RemoteUpdateListener implements RemoteController.OnClientUpdateListener {

    final MusicControlView view;

    RemoteUpdateListener(MusicControlView view) {
        this.view = view;
    }

    @Override
    public void onClientChange(boolean clearing) {
        // The bundle stays empty, and onClientSessionEvent only logs it.
        Bundle b = new Bundle();
        if (view.notificationService != null) {
            view.notificationService.onClientSessionEvent("Samsung", b);
        }
    }

    @Override
    public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
        // A missing artist or title falls back to empty text, so nothing is displayed for it.
        String artist = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ARTIST, "");
        // Album and duration are read only for the log line below and are never shown.
        String album = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "null");

        String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, "");

        Long duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, -1L);

        // The fallback icon is decoded on every update, even when the player supplies artwork,
        // because arguments are evaluated before the call.
        Bitmap bitmap = metadataEditor.getBitmap(RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK, 
                BitmapFactory.decodeResource(view.getResources(), android.R.drawable.ic_menu_compass));

        Log.d(MusicControlView.TAG, "artist:" + artist + "album:" + album + "title:" + title + "duration:" + duration);
        // TrackInfo only carries the three values from the metadata into the views.
        TrackInfo trackInfo = new TrackInfo();
        trackInfo.setBitmap(bitmap);
        trackInfo.setTitle(title);
        trackInfo.setArtist(artist);
        String player = PreferencesManager.getInstance().getFloatControlCenterMusicPlayer();
        
        // A cleared player preference, or views that are not inflated yet, leave both the display
        // and the state unchanged.
        if (!TextUtils.isEmpty(player) && view.albumArt != null && view.promptText != null && view.titleText != null && view.artistText != null) {
             view.albumArt.setImageBitmap(trackInfo.getBitmap());
             view.promptText.setVisibility(View.GONE);
             view.titleText.setVisibility(View.VISIBLE);
             view.artistText.setVisibility(View.VISIBLE);
             view.titleText.setText(trackInfo.getTitle());
             view.artistText.setText(trackInfo.getArtist());
             // State 3 makes showPlayerInfo skip later refreshes and lets the previous and next
             // buttons send keys.
             view.state = 3;
             
        }
    }

    @Override
    public void onClientPlaybackStateUpdate(int state) {
        // Both forms of the callback go through the same handler; time, position and speed are
        // dropped.
        updatePlaybackState(state);
    }

    @Override
    public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs, long currentPosMs, float speed) {
        updatePlaybackState(state);
    }

    @Override
    public void onClientTransportControlUpdate(int transportControlFlags) { }
    
    /**
     * Any reported state marks the panel as showing track info. Only PLAYING and PAUSED change the
     * button image, so for example STOPPED sets state 3 and keeps the current image.
     */
    private void updatePlaybackState(int state) {
        String player = PreferencesManager.getInstance().getFloatControlCenterMusicPlayer();
        if(!TextUtils.isEmpty(player) && view.playPauseButton != null) {
            view.state = 3;
            switch (state) {
                case RemoteControlClient.PLAYSTATE_PLAYING:
                    view.playPauseButton.setBackgroundResource(R.drawable.music_button_pause);
                    break;
                case RemoteControlClient.PLAYSTATE_PAUSED:
                    view.playPauseButton.setBackgroundResource(R.drawable.music_button_play);
                    break;
            }
        }
    }
}
