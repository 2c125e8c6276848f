package com.zenlanor.cma.charge;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.activity.KeyguardBaseActivity;

/**
 * The charging screen: the battery level as a rising water wave and in percent, over the lock
 * screen. A swipe to the right closes it (ChargeScreenRoot); the content fades while it is
 * swiped. It shows no ad card, so there is no click or swipe view for ChargeScreenRoot. Its
 * "turn off" button asks, with ChargeDialog, whether to switch the charging screen off.
 */
public class ChargeScreenActivity extends KeyguardBaseActivity implements ChargeDialog.DialogHost {

    /** The open charging screen, or null. */
    public static Activity instance;

    private ChargeScreenRoot root;
    private View content;
    private TextView levelText;
    private WaveAnimHelper waveHelper;

    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            int percent = scale > 0 ? level * 100 / scale : level;
            levelText.setText(percent + "%");
            waveHelper.start(percent);
        }
    };

    private final ChargeScreenRoot.SwipeCallback swipeCallback = new ChargeScreenRoot.SwipeCallback() {
        @Override
        public void onSwipeProgress(float progress) {
            content.setAlpha(Math.max(0f, Math.min(1f, progress)));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_screen_activity);
        root = (ChargeScreenRoot) findViewById(R.id.charge_root);
        content = findViewById(R.id.charge_content);
        levelText = (TextView) findViewById(R.id.charge_level_text);
        waveHelper = new WaveAnimHelper((WaveView) findViewById(R.id.charge_wave));
        root.setChargeActivity(this);
        findViewById(R.id.charge_turn_off).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeDialog dialog = new ChargeDialog(ChargeScreenActivity.this);
                dialog.host = ChargeScreenActivity.this;
                dialog.show();
            }
        });
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        instance = this;
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(batteryReceiver);
        waveHelper.stop();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public View getClickView() {
        return null;
    }

    public View getSwipeView() {
        return null;
    }

    ChargeScreenRoot.SwipeCallback getSwipeCallback() {
        return swipeCallback;
    }
}
