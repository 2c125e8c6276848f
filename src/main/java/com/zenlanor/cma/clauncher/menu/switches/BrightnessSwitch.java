/*
 * Switches the system brightness mode between manual and automatic from a grid switch. The icon
 * shows "open" for manual mode, while the title uses the active colour for automatic mode. A click
 * writes the other mode to system settings and sets the window brightness, then sends an app
 * broadcast. A separate custom broadcast makes the switch redraw. onClick casts the context to
 * Activity, so this switch must be built with an Activity, and writing Settings.System needs the
 * platform's write-settings permission.
 */
package com.zenlanor.cma.clauncher.menu.switches;

import android.app.Activity;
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

public class BrightnessSwitch extends SwitchBase implements GridItem.ClickListener, GridItem.DoneListener {
    /**
     * The constructor's context, used for every system call; onClick and the casts depend on it
     * being an Activity.
     */
    private Context context2;

    public BrightnessSwitch(Context context, SwitchStyle switchStyle, SwitchType type) {
        super(context, switchStyle, type);
        this.context2 = context;
        int modeIconResource = SystemUtils.getScreenBrightnessMode(context2) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL ? R.drawable.brightness_open
                : R.drawable.brightness_close;
        initView(modeIconResource, R.string.mode_switch_bright);

        updateState();

        setClickListener((GridItem.ClickListener) this);
        setDoneListener((GridItem.DoneListener) this);
    }

    @Override
    public void onClick() {
        ImageView icon = (ImageView) view.getTag();
        // A mode that is neither manual nor automatic leaves the settings unchanged; the title
        // colour is still refreshed and the broadcast is still sent.
        int state = SystemUtils.getScreenBrightnessMode(context2);
        if (state == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) {
            icon.setImageResource(R.drawable.brightness_close);
            // Turn auto brightness on
            SystemUtils.setWindowBrightness((Activity) context2, 127);
            // Switching to automatic also writes 127, about the middle of the 0–255 system
            // brightness range, to both the window and the setting.
            Settings.System.putInt(((Activity) context2).getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS_MODE,
                    Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
            SystemUtils.setScreenBrightness(((Activity) context2).getContentResolver(), 127);
        } else if (state == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
            icon.setImageResource(R.drawable.brightness_open);
            // Turn auto brightness off

            Activity activity = (Activity) context2;
            SystemUtils.setManualBrightnessMode(activity);

            // Falls back to 255, the top of the range, when the setting has no stored brightness.
            int value = Settings.System.getInt(activity.getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 255);
            // The window value takes effect on the current screen at once; the setting below makes
            // it persist.
            SystemUtils.setWindowBrightness(activity, value);        
            SystemUtils.setScreenBrightness(activity.getContentResolver(), value);
        }
        // Reads the mode again after the write, so the colour follows the mode the system actually
        // stored.
        setTitleColor(SystemUtils.getScreenBrightnessMode(context2) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? R.color.light_text
                : R.color.light_text_no_active);

        Intent intent = new Intent();
        intent.setAction("com.zenlanor.cma.battery.modeReceiver");
        // Sends the custom action with no extras; whoever receives it must read the new mode from
        // system settings.
        context2.sendBroadcast(intent);

        EventLogger.flush();
    }

    @Override
    public void register() {
        if (receiver == null) {
            receiver = new BrightnessReceiver();
        }
        receiver.register();
    }

    @Override
    public void unregister() {
        if (receiver != null) {
            context2.unregisterReceiver(receiver);
        }
    }

    public void updateState() {
        setIcon(SystemUtils.getScreenBrightnessMode(context2) == Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL ? R.drawable.brightness_open
                : R.drawable.brightness_close);
        setTitleColor(SystemUtils.getScreenBrightnessMode(context2) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? R.color.light_text
                : R.color.light_text_no_active);
    }

    // broadcast-------------------
    private BrightnessReceiver receiver;

    class BrightnessReceiver extends BroadcastReceiver {

        private IntentFilter filter = new IntentFilter();

        public BrightnessReceiver() {
            // Redraws only when this custom action is broadcast; the mode change made in onClick
            // sends a different action.
            filter.addAction("com.android.change.bright");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            updateState();
        }

        public void register() {
            // Registers on context2 so that unregister, which also uses context2, removes the same
            // registration.
            context2.registerReceiver(this, filter);
        }
    }

    @Override
    public void onDone() {
        Intent i = new Intent(Settings.ACTION_DISPLAY_SETTINGS);
        context2.startActivity(i);
    }

}
