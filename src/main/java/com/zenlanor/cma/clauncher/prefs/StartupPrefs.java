/*
 * Stores two startup settings in the private "startup" preferences file: a wake flag that defaults
 * to true and a times count that defaults to 0.
 */
package com.zenlanor.cma.clauncher.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class StartupPrefs {
  private SharedPreferences         prefs;
  private SharedPreferences.Editor editor;

  public StartupPrefs(Context context) {
    prefs = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
    // One editor is reused for every write; apply() saves in the background.
    editor = prefs.edit();
  }

  public void setWake(boolean wake) {
    editor.putBoolean("wake", wake);
    editor.apply();
  }

  public boolean getWake() {
    return prefs.getBoolean("wake", true);
  }

  public void setTimes(int times) {
    editor.putInt("times", times);
    editor.apply();
  }

  public int getTimes() {
    return prefs.getInt("times", 0);
  }
}
