/*
 * Click handler that opens a store details page when some app can handle its market URL, or shows
 * a short error toast otherwise. In both cases it then closes the uninstall dialog if it is
 * showing and flushes logged events.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.elegant.analytics.EventLogger;

class MarketOpenClickListener implements View.OnClickListener{
    final Launcher launcher;

    MarketOpenClickListener(Launcher launcher){
        this.launcher = launcher;
    }

    @Override
    public void onClick(View v) {
        String marketUrl = "market://details?id=com.zenlanor.clean&referrer=channel_id%3Dclauncher%26utm_source%3Dclauncher%26utm_medium%3Duninstall_app%26utm_campaign%3Duninstall_app";
        // The URL is checked first, so startActivity is only reached when a handler exists.
        if (SystemUtils.canHandleUrl(launcher, marketUrl)) {
            // Built from the same URL string that was just checked.
            Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.zenlanor.clean&referrer=channel_id%3Dclauncher%26utm_source%3Dclauncher%26utm_medium%3Duninstall_app%26utm_campaign%3Duninstall_app"));
            intent2.addCategory("android.intent.category.BROWSABLE");
            // NEW_TASK lets the store open in its own task, apart from the launcher.
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.startActivity(intent2);
        } else {
            Toast.makeText(launcher, R.string.error_no_google_play, Toast.LENGTH_SHORT).show();
        }
        if (launcher.uninstallDialog.isShowing()) {
            launcher.uninstallDialog.dismiss();
        }
        EventLogger.flush();
    }
}
