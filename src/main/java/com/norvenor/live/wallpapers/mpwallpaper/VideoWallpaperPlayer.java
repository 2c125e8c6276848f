/*
 * Plays a looping, muted video onto a wallpaper Surface with MediaPlayer, taking the file path
 * from WallpaperPrefs. initialize must come first: it creates the player and prepares it, and
 * preparation calls onPlayerPrepared, which sets prepared and starts playback. A change to the
 * "wallpaper" preference key, or resume with a stored surface, resets the player and prepares it
 * again. release unregisters the preference listener and frees the player.
 */
package com.norvenor.live.wallpapers.mpwallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import com.norvenor.live.wallpapers.util.WallpaperPrefs;

public class VideoWallpaperPlayer implements SharedPreferences.OnSharedPreferenceChangeListener{
  private Surface surface;
  private MediaPlayer mediaPlayer;
  private boolean prepared = false;
  private SharedPreferences preferences;
  private boolean preview;

  public VideoWallpaperPlayer(Context context, boolean preview){
    this.preview = preview;
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
    preferences.registerOnSharedPreferenceChangeListener(this);
  }

  /**
   * The prepared listener is set before prepare so the callback is not missed. The data source
   * depends on the preview flag, and the last stored surface, if any, is attached again. An
   * IOException is only printed, and playback does not start.
   */
  private void configureAndPrepare(){
    try{
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
      mediaPlayer.setVolume(0, 0);
      mediaPlayer.setLooping(true);
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener(){
        @Override
        public void onPrepared(MediaPlayer player){
          onPlayerPrepared(player);
        }
      });
      mediaPlayer.setDataSource(preview? WallpaperPrefs.getInstance().getString("wallpaper_media_path_preview") : WallpaperPrefs.getInstance().getString("wallpaper_media_path_applied"));
      if(surface != null){
        mediaPlayer.setSurface(surface);
      }
      mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
      mediaPlayer.prepare();
    }catch(IOException e){
      e.printStackTrace();
    }
  }

  @Override
  public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key){
    // Null or empty keys are ignored. Only the "wallpaper" key reloads the video, and only after
    // initialize has created the player.
    if(TextUtils.isEmpty(key)){
      return;
    }
    switch(key){
      case "wallpaper":
        if(mediaPlayer != null){
          mediaPlayer.reset();
          configureAndPrepare();
        }
        break;
    }
  }
  /**
   * The surface is stored only when the player exists, so calls made before initialize are
   * dropped.
   */
  public void setSurface(Surface surface){
    if(mediaPlayer != null){
      try{
        this.surface = surface;
        mediaPlayer.setSurface(surface);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }
  public void initialize(){
    mediaPlayer = new MediaPlayer();
    configureAndPrepare();
  }
  public void pause(){
    try{
      // Acts only on a prepared player that is playing, and detaches the surface after pausing.
      if(prepared && mediaPlayer != null && mediaPlayer.isPlaying()){
        mediaPlayer.pause();
        if(surface != null){
          mediaPlayer.setSurface(null);
        }
      }
    }catch(Exception e){
      e.printStackTrace();
    }
  }
  public void resume(){
    // With a stored surface, it reattaches it, then resets and prepares again, so playback
    // restarts through onPlayerPrepared. Without one it simply starts. Before the first
    // preparation it does nothing.
    if(prepared && mediaPlayer != null){
      try{
        if(surface != null){
          mediaPlayer.setSurface(surface);
          mediaPlayer.reset();
          configureAndPrepare();
        }else{
          mediaPlayer.start();
        }
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }
  public void setDisplay(SurfaceHolder holder){
    if(mediaPlayer != null){
      try{
        mediaPlayer.setDisplay(holder);
      }catch(Exception e){
        e.printStackTrace();
      }
    }
  }
  public void onPlayerPrepared(MediaPlayer mp){
    // This flag gates pause and resume.
    prepared = true;
    if(!mp.isPlaying()){
      mp.start();
    }
  }
  public void release(){
    if(preferences != null){
      // The listener is removed first, so a later preference change cannot reach the freed player.
      preferences.unregisterOnSharedPreferenceChangeListener(this);
    }
    try{
      if(mediaPlayer == null){
        return;
      }
      if(mediaPlayer.isPlaying()){
        mediaPlayer.stop();
      }
      mediaPlayer.setSurface(null);
      mediaPlayer.setOnPreparedListener(null);
      mediaPlayer.release();
    }catch(Exception e){
      e.printStackTrace();
    }
  }
}
