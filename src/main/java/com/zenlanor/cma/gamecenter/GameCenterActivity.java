/*
 * Activity with no screen of its own: it opens the game center URL from the stored remote config
 * in the in-app browser, falling back to the launcher website URL, logs a click event and
 * finishes.
 */
package com.zenlanor.cma.gamecenter;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.browser.BrowserActivity;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.remote.config.RemoteConfig;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.google.gson.Gson;

/**
 * Opens the game center page in the browser.
 */
public class GameCenterActivity extends CmaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Portrait is requested on every release except API 26 exactly.
        if(Build.VERSION.SDK_INT != Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String remoteConfigString = PreferencesManager.getInstance().getRemoteConfig();
        Gson gson = new Gson();
        // Gson returns null for a null or empty config string, which leaves the URL null and
        // selects the fallback below.
        RemoteConfig.DataBean.ConfigBean configBean = gson.fromJson(remoteConfigString, RemoteConfig.DataBean.ConfigBean.class);
        String gameCenterBean = null;
        if (configBean != null){
            gameCenterBean = configBean.getGameCenter();
        }
        if(gameCenterBean == null || TextUtils.isEmpty(gameCenterBean)){
            gameCenterBean = LauncherConfig.websiteUrl;
        }
        BrowserActivity.startBrowser(this,gameCenterBean);
        FirebaseTracker.getInstance().track("homepage_click_gamecenter");
        finish();
    }



    
}
