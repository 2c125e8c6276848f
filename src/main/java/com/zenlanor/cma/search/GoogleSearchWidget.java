package com.zenlanor.cma.search;

import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.context.AppContext;
import com.zenlanor.cma.theme.ThemeApplyCallback;

/**
 * The Google search bar on the desktop. A tap on the bar opens the Google app's search when it is
 * installed and a web search otherwise; a tap on the microphone starts voice search.
 */
public class GoogleSearchWidget extends LinearLayout implements View.OnClickListener,
        com.zenlanor.cma.clauncher.DockbarHost {

    static final String GOOGLE_APP_PACKAGE = "com.google.android.googlequicksearchbox";
    static final String GOOGLE_WEB_URL = "https://www.google.com/";

    /** Whether the Google app was found by the last {@link #init()}. */
    static boolean googleAppInstalled;

    private TextView hintView;
    private View voiceButton;

    public GoogleSearchWidget(Context context) {
        super(context);
    }

    public GoogleSearchWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Looks up once whether the Google app is installed; the desktop menu calls it before it
     * offers the search bar, and each tap looks again if it was not found.
     */
    public static void init() {
        googleAppInstalled = isInstalled(AppContext.getInstance(), GOOGLE_APP_PACKAGE);
    }

    static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintView = (TextView) findViewById(R.id.google_search_hint);
        voiceButton = findViewById(R.id.google_search_voice);
        setOnClickListener(this);
        if (voiceButton != null) {
            voiceButton.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        if (!googleAppInstalled) {
            googleAppInstalled = isInstalled(context, GOOGLE_APP_PACKAGE);
        }
        if (v == voiceButton) {
            Intent voice = new Intent("android.speech.action.WEB_SEARCH");
            voice.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (googleAppInstalled) {
                voice.setPackage(GOOGLE_APP_PACKAGE);
            }
            if (start(context, voice)) {
                return;
            }
        }
        Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
        search.putExtra(SearchManager.QUERY, "");
        search.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (googleAppInstalled) {
            search.setPackage(GOOGLE_APP_PACKAGE);
        }
        if (!start(context, search)) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(GOOGLE_WEB_URL));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(context, web);
        }
    }

    static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        } catch (SecurityException e) {
            return false;
        }
    }

    @Override
    public void loadIconAsync(ThemeApplyCallback.ApplyMarker marker, ThemeApplyCallback.ThemeApplyInfo info) {
    }

    /** The hint text, so the desktop's text colour reaches it. */
    @Override
    public TextView getInnerTextViewForDockbar() {
        return hintView;
    }

    @Override
    public void setDockbarSize(int dockbarWidth, int dockbarHeight) {
    }

    @Override
    public void setDockbarPosition(int x, int y) {
    }

    @Override
    public boolean isDockbarVisible() {
        return false;
    }

    @Override
    public void showDockbar() {
    }

    @Override
    public void hideDockbar() {
    }

    @Override
    public void updateDockbar() {
    }

    @Override
    public void refreshDockbar() {
    }
}
