/*
 * Shows the Bluetooth state as a grid switch and turns the adapter on or off. The icon and title
 * colour are read from SystemUtils.isBluetoothEnabled when the switch is built, and again whenever
 * a state-change broadcast arrives while the receiver is registered. A click asks the default
 * adapter for the opposite of the current state, and onDone opens the system Bluetooth settings.
 * register and unregister must be called in pairs around one lazily created receiver.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.widget.ImageView;

import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.EventLogger;

public class BluetoothSwitch extends SwitchBase implements GridItem.ClickListener, GridItem.DoneListener {

    public BluetoothSwitch(Context context, SwitchStyle switchStyle, SwitchType type) {
        super(context, switchStyle, type);
        int iconResID = SystemUtils.isBluetoothEnabled() ? R.drawable.bluetooth_open
                : R.drawable.bluetooth_close;
        initView(iconResID, R.string.mode_switch_bluetooth);

        updateState();

        setClickListener((GridItem.ClickListener) this);
        setDoneListener((GridItem.DoneListener) this);
    }

    @Override
    public void onClick() {
        boolean state = SystemUtils.isBluetoothEnabled();
        ImageView icon = (ImageView) view.getTag();
        // Icon and colour are set from the state read before the toggle; the broadcast that
        // follows the adapter change redraws them through updateState.
        icon.setImageResource(state ? R.drawable.bluetooth_open : R.drawable.bluetooth_close);
        setTitleColor(SystemUtils.isBluetoothEnabled() ? R.color.light_text
                : R.color.light_text_no_active);
        boolean enabled = !state;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth; the click then changes
        // nothing.
        if (adapter != null) {
            if (enabled) {
                // enable and disable only start the change; the final state is reported later
                // through ACTION_STATE_CHANGED.
                adapter.enable();
            } else {
                adapter.disable();
            }
        }
        if (enabled) {
            EventLogger.flush();
        } else {
            EventLogger.flush();
        }
    }

    @Override
    public void register() {
        // Keeps a single receiver per switch, so register after unregister reuses the same object.
        if (receiver == null) {
            receiver = new BluetoothStateReceiver();
        }
        receiver.register();
    }

    @Override
    public void unregister() {
        if (receiver != null) {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not registered
            // at that moment.
            context.unregisterReceiver(receiver);
        }
    }

    public void updateState() {
        setIcon(SystemUtils.isBluetoothEnabled() ? R.drawable.bluetooth_open
                : R.drawable.bluetooth_close);
        setTitleColor(SystemUtils.isBluetoothEnabled() ? R.color.light_text
                : R.color.light_text_no_active);
    }

    // broadcast--------------------------
    private BluetoothStateReceiver receiver;

    class BluetoothStateReceiver extends BroadcastReceiver {

        private IntentFilter filter = new IntentFilter();

        public BluetoothStateReceiver() {
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the intent's extras and reads the adapter state again.
            updateState();
        }

        public void register() {
            context.registerReceiver(this, filter);
        }
    }

    @Override
    public void onDone() {
        Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        SystemUtils.tryStartActivity(context, i);
    }

}
