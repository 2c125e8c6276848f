/*
 * Creates one engine per wallpaper instance, and each engine owns one VideoWallpaperPlayer. The
 * player is created and prepared in onCreate and released in onDestroy. Every surface change hands
 * the new Surface to the player, and visibility changes pause or resume it.
 */
package com.norvenor.live.wallpapers.mpwallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

/**
 * Live wallpaper that plays a video through {@link VideoWallpaperPlayer}.
 */
public class MPWallpaperService extends WallpaperService{
  @Override
  public Engine onCreateEngine(){
    return new WallpaperEngine();
  }

  private class WallpaperEngine extends Engine {
    private VideoWallpaperPlayer player;

    @Override
    public void onCreate(SurfaceHolder surfaceHolder){
      super.onCreate(surfaceHolder);
      // isPreview decides whether the player reads the preview media path or the applied one.
      player = new VideoWallpaperPlayer(getApplicationContext(),isPreview());
      player.initialize();
    }

    @Override
    public void onDestroy(){
      player.release();
      super.onDestroy();
    }

    @Override
    public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height){
      super.onSurfaceChanged(holder, format, width, height);
      player.setSurface(holder.getSurface());
    }
    @Override
    public void onVisibilityChanged(boolean visible){
      if(visible){
        player.resume();
      }else {
        player.pause();
      }
    }
  }
}
