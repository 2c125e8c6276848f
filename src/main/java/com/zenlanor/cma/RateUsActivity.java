package com.zenlanor.cma;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * "Rate us" from the desktop settings: opens this app's page in the store app (or, without a
 * store app, in the browser) so the user can rate it, and closes itself.
 */
public class RateUsActivity extends Activity {

    static final String MARKET_URI = "market://details?id=";
    static final String WEB_URI = "https://play.google.com/store/apps/details?id=";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String packageName = getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URI + packageName)));
        } catch (ActivityNotFoundException e) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB_URI + packageName)));
            } catch (ActivityNotFoundException e2) {
                // nothing can show the store page
            }
        }
        finish();
    }
}
