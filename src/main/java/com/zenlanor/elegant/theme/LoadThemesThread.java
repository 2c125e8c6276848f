/*
 * Background thread that loads the stored themes into the MyThemes screen, decides whether the
 * default theme still counts as applied, and then posts message 0 to the screen's handler. It
 * writes themeList and defaultThemeApplied on the owner directly rather than through the handler.
 * It polls until the owner's gridView and handler exist, so another thread must set both for the
 * run to end.
 */
package com.zenlanor.elegant.theme;

import android.os.Message;
import android.text.TextUtils;

import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.util.AppUtils;

import java.util.ArrayList;

class LoadThemesThread extends Thread {
    final MyThemes owner;

    LoadThemesThread(MyThemes myThemes) {
        this.owner = myThemes;
    }

    @Override
    public void run() {
        int i;
        Message message;
        // A null result leaves the owner's current themeList and flag untouched.
        ArrayList<ThemeInfoModel> themes = ElegantDataStore.queryThemes(this.owner.getApplicationContext(), null, null);
        if (themes != null) {
            this.owner.themeList = themes;
            for (i = 0; i < this.owner.themeList.size(); i++) {
                // The first theme with score 5 clears the flag and ends the loop; later themes are
                // not checked.
                if (this.owner.themeList.get(i).score == 5) {
                    this.owner.defaultThemeApplied = false;
                    break;
                }
            }
        }
        // A flag that is still true survives only when the saved current theme key is exactly
        // theme_default.
        if ((this.owner.defaultThemeApplied) && (!TextUtils.equals(AppUtils.getCurrentThemeKey(this.owner.getApplicationContext()), "theme_default")))
            this.owner.defaultThemeApplied = false;
        // wait until the grid view and handler have been created
        while ((this.owner.gridView == null) || (this.owner.handler == null))
            try {
                // Polls every 10 ms; an interrupt is only printed and the wait goes on.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        message = Message.obtain();
        message.what = 0;
        this.owner.handler.sendMessage(message);
    }
}
