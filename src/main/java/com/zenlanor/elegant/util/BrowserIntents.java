package com.zenlanor.elegant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Intents that open a web address in a browser.
 */
public class BrowserIntents {

    /**
     * A VIEW intent for url in any browser; a context that is not an activity gets NEW_TASK so it
     * can start it.
     */
    public static Intent createBrowserIntent(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

}
