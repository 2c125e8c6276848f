/*
 * Warning screen that explains how to enable or replace the system lock screen, and closes on its
 * OK button. The message comes from the tips_mode extra: a missing Intent or mode 100, the
 * default, picks the text by Android version. Modes 102 and 103 pick fixed texts, and 101 or any
 * other value keeps the open-keyguard text.
 */
package com.zenlanor.cma.keyguard.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.R;

public class KeyguardTipsActivity extends CmaActivity implements View.OnClickListener {

    private TextView headerView;
    private TextView tipsText;
    private Button closeButton;

    private void updateTipsText() {
        int tipsTextID = 0;
        // API level 18 and above get the open-keyguard tips; older versions get the text about
        // disabling the old keyguard.
        if (Build.VERSION.SDK_INT >= 18) {
            tipsTextID = R.string.open_keyguard_tips;
        } else {
            tipsTextID = R.string.disable_old_keyguard_tips;
        }
        tipsText.setText(getResources().getString(tipsTextID));
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.btn_ok) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is requested on every version except Android O (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.keyguard_tips_layout);
        headerView = (TextView) findViewById(R.id.header_title);
        headerView.setText(getResources().getString(R.string.alert_dialog_warning_title));
        tipsText = (TextView) findViewById(R.id.tips_text);
        // The default text is set first, so the view is filled before the mode is read.
        tipsText.setText(getResources().getString(R.string.open_keyguard_tips));
        closeButton = (Button) findViewById(R.id.btn_ok);
        closeButton.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent == null) {
            updateTipsText();
        } else {
            // A missing extra defaults to 100, so an Intent without tips_mode behaves like a null
            // one.
            int tipsMode = intent.getIntExtra("tips_mode", 100);
            if (tipsMode == 100) {
                updateTipsText();
            } else {
                int tipsTextID = R.string.open_keyguard_tips;
                if (tipsMode == 101) {
                    // mode 101 keeps the default tips text
                } else if (tipsMode == 102) {
                    tipsTextID = R.string.disable_old_keyguard_tips;
                } else if (tipsMode == 103) {
                    tipsTextID = R.string.keyguard_tips;
                }
                tipsText.setText(getResources().getString(tipsTextID));
            }
        }
    }

}
