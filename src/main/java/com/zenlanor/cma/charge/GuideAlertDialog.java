/*
 * A dialog offering to turn the charge screen on. It logs a show event when created. Its ok view
 * turns the charge-master switch on and logs a click before dismissing, and its cancel view just
 * dismisses. The layout is set in onCreate, so the two views exist only once the dialog is shown.
 */
package com.zenlanor.cma.charge;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.analytics.Priority;
import com.zenlanor.cma.clauncher.R;

public class GuideAlertDialog extends Dialog {
    public GuideAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_guide_charge_screen_layout);
        EventLogger.log("guide_alert", "show", "", 1, Priority.Critical);
        findViewById(R.id.guide_charge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.guide_charge_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrendingManager.getInstance().setChargeMasterSwitch(true);
                EventLogger.log("guide_alert", "click", "", 1, Priority.Critical);
                dismiss();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed: returning false without calling super leaves the dialog open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
