/*
 * Base activity that registers with WallpaperRequestManager and raises its active count on create
 * and lowers it on destroy. If a subclass returns a URI from getObservedUri, changes under that
 * URI and its descendants are forwarded to onStateChanged until the activity is destroyed. An
 * activity recreated from saved state finishes at once, because every save marks it as restarted.
 */
package com.zenlanor.elegant.theme;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Request;
import com.zenlanor.elegant.WallpaperRequestManager;

public class StateActivity extends FragmentActivity{
  /**
   * Cancelled in onDestroy unless already cancelled.
   */
  public com.android.volley.toolbox.JsonObjectRequest loadTask;
  public boolean restarted = false;
  public StateObserver contentObserver = null;
  
  public class StateObserver extends ContentObserver{
    public StateObserver(Handler handler) {
      super(handler);
    }
    @Override
    public void onChange(boolean selfChange) {
      onStateChanged(selfChange);
    }
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    WallpaperRequestManager.getInstance().setAppContext(getApplicationContext());
    WallpaperRequestManager.getInstance().changeActiveCount(true);
    
    boolean restart = false;
    // onSaveInstanceState always stores true, so any recreation from saved state finishes
    // immediately and sets restarted.
    if (savedInstanceState != null && savedInstanceState.getBoolean("restart")) {
      finish();
      restart = true;
    }
    restarted = restart;
    if (getObservedUri() != null){
      contentObserver = new StateObserver(new Handler());
      // The observer uses a Handler made on this thread, so onStateChanged runs there.
      getContentResolver().registerContentObserver(getObservedUri(), true, contentObserver);
    }
  }
  @Override
  protected void onResume() {
    super.onResume();
  }
  @Override
  protected void onDestroy() {
    super.onDestroy();
    Request task = loadTask;
    if (task != null && !task.isCanceled()) {
      loadTask.cancel();
    }
    WallpaperRequestManager.getInstance().changeActiveCount(false);
    if (contentObserver != null){
      getContentResolver().unregisterContentObserver(contentObserver);
    }
  }
  @Override
  protected void onPause() {
    super.onPause();
  }
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Read back by onCreate when the activity is recreated.
    outState.putBoolean("restart", true);
    super.onSaveInstanceState(outState);
  }
  
  public Uri getObservedUri() {
    return null;
  }
  
  public void onStateChanged(boolean selfChange){}
}
