/*
 * Builds a quick-settings screen: a draggable grid of up to twelve switch tiles, brightness and
 * volume seek bars, and an icon for the settings app or a saved replacement. onCreate registers a
 * receiver, reads the current volume and brightness, creates one SwitchBase per visible SwitchType
 * and wires each bar to its listener; onDestroy unregisters that receiver. The bars are kept in
 * step with the system from several directions: the receiver on volume and other broadcasts,
 * onResume and onWindowFocusChanged on each return, and onKeyDown when the volume keys are
 * pressed. Touching either bar's container sets that bar's progress from the finger's x position.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.BitmapHolderDrawable;
import com.zenlanor.cma.clauncher.CmaActivity;
import com.zenlanor.cma.clauncher.DesktopSettings;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.WallpaperBlurHelper;
import com.zenlanor.cma.clauncher.menu.switches.AirplaneModeSwitch;
import com.zenlanor.cma.clauncher.menu.switches.AutoRotateSwitch;
import com.zenlanor.cma.clauncher.menu.switches.BluetoothSwitch;
import com.zenlanor.cma.clauncher.menu.switches.BrightnessSwitch;
import com.zenlanor.cma.clauncher.menu.switches.FlashSwitch;
import com.zenlanor.cma.clauncher.menu.switches.GpsSwitch;
import com.zenlanor.cma.clauncher.menu.switches.MobileDataSwitch;
import com.zenlanor.cma.clauncher.menu.switches.RingerSwitch;
import com.zenlanor.cma.clauncher.menu.switches.ScreenTimeoutSwitch;
import com.zenlanor.cma.clauncher.menu.switches.SoundSwitch;
import com.zenlanor.cma.clauncher.menu.switches.SwitchBase;
import com.zenlanor.cma.clauncher.menu.switches.SwitchStyle;
import com.zenlanor.cma.clauncher.menu.switches.SwitchType;
import com.zenlanor.cma.clauncher.menu.switches.SwitchesAdapter;
import com.zenlanor.cma.clauncher.menu.switches.SwitchesDragGridView;
import com.zenlanor.cma.clauncher.menu.switches.SyncSwitch;
import com.zenlanor.cma.clauncher.menu.switches.WifiSwitch;
import com.zenlanor.cma.shortcuts.AppShortcut;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.elegant.analytics.EventLogger;

import java.util.ArrayList;

public class SettingsShortcutMenu
        extends CmaActivity {
    public static int menuFlags;
    /** Rows placed before the switch tiles in the switch grid; the grid holds only the tiles. */
    public static final int HEADER_COUNT = 0;
    private SwitchesDragGridView switchGrid;
    AudioManager audioManager;
    private int maxVolume;
    private int volume;
    private int brightness;
    private View divider;
    private SeekBar brightnessBar;
    private SeekBar volumeBar;
    ContentResolver contentResolver;
    private TextView titleView;
    private ImageView shortcutIcon;
    private VolumeBrightnessReceiver receiver;

    /**
     * Opens the platform settings screen; if no activity handles the action, startActivity throws
     * and the stack trace is printed instead of the menu crashing.
     */
    void openSystemSettings() {
        Intent intent = new Intent("android.settings.SETTINGS");
        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts DesktopSettings in this task; any failure to start it is ignored silently.
     */
    void openDesktopSettings() {
        Intent intent = new Intent(this, DesktopSettings.class);
        try {
            startActivity(intent);
        } catch (Exception e) {}
    }

    /**
     * Sends a broadcast carrying only the action and no extras; onResume and onWindowFocusChanged
     * both call it.
     */
    final void sendBrightnessChange() {
        Intent intent = new Intent();

        intent.setAction("com.android.change.bright");
        sendBroadcast(intent);
    }

    /**
     * Reads the live level of stream 3, AudioManager.STREAM_MUSIC, and moves the bar to it; the
     * bar's max is that stream's max volume, so levels and progress match one to one.
     */
    private void syncVolumeBar() {
        this.volumeBar.setProgress(this.audioManager.getStreamVolume(3));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setImmersiveWindow(this);
        setContentView(com.zenlanor.cma.launcher7x5.R.layout.menu_set);

        // Registering before the bars are assigned does no harm: the receiver runs on the main
        // thread, which is busy in onCreate, so no callback can reach the bars until onCreate
        // returns.
        this.receiver = new VolumeBrightnessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenlanor.cma.battery.modeReceiver");
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        registerReceiver(this.receiver, filter);

        this.contentResolver = getContentResolver();

        this.audioManager = ((AudioManager)getSystemService(Context.AUDIO_SERVICE));
        // Stream 3 is STREAM_MUSIC; its max becomes the volume bar's max, so a max of 15 gives a
        // bar from 0 to 15.
        this.maxVolume = this.audioManager.getStreamMaxVolume(3);
        this.volume = this.audioManager.getStreamVolume(3);
        // Falls back to 255, the top of the brightness bar's range, when the setting is missing.
        this.brightness = Settings.System.getInt(getContentResolver(), "screen_brightness", 255);

        this.switchGrid = ((SwitchesDragGridView)findViewById(com.zenlanor.cma.launcher7x5.R.id.switch_canvas));
        // Mode 2 is View.OVER_SCROLL_NEVER, so the grid shows no overscroll effect.
        this.switchGrid.setOverScrollMode(2);
        this.switchGrid.setIsOnItemLongClickEnable(true);
        this.switchGrid.setAdapter(new SwitchesAdapter(this, this.switchGrid));
        this.switchGrid.setNumColumns(4);
        this.switchGrid.setItemRatio(1.2F);
        this.switchGrid.setHorizontalSpacing(getResources().getDimensionPixelSize(com.zenlanor.cma.launcher7x5.R.dimen.horizontal_spacing));

        this.switchGrid.setVerticalSpacing(getResources().getDimensionPixelSize(com.zenlanor.cma.launcher7x5.R.dimen.vertical_spacing));

        ArrayList<SwitchType> visibleSwitches = new ArrayList();
        // values() returns constants in ordinal order, so breaking at the first ordinal of 12
        // keeps exactly ordinals 0 to 11, or every constant if there are fewer.
        SwitchType[] switches = SwitchType.values();
        for (SwitchType switchType : switches) {
            if (switchType.ordinal() >= 12) {
                break;
            }
            visibleSwitches.add(switchType);
        }
        SwitchStyle style = SwitchStyle.COMMON_SETTING;

        ArrayList<GridItem> mSwitchesList = null;
        // size counts down once per tile added, so the loop ends after as many tiles as were
        // collected.
        int size = visibleSwitches.size();
        if (size > visibleSwitches.size()) {
            size = visibleSwitches.size();
        }
        mSwitchesList = new ArrayList();
        for (SwitchType type : visibleSwitches) {
            if (size == 0) {
                break;
            }
            SwitchBase s = null;
            // Each ordinal from 0 to 11 maps to one switch class; the visible list holds only
            // those ordinals, so the default branch is not reached from it.
            switch (type.ordinal()) {
                case 0:
                    s = new WifiSwitch(this, style, type);
                    break;
                case 1:
                    s = new MobileDataSwitch(this, style, type);
                    break;
                case 9:
                    s = new ScreenTimeoutSwitch(this, style, type);
                    break;
                case 3:
                    s = new BluetoothSwitch(this, style, type);
                    break;
                case 2:
                    s = new RingerSwitch(this, style, type);
                    break;
                case 5:
                    s = new AirplaneModeSwitch(this, style, type);
                    break;
                case 4:
                    s = new GpsSwitch(this, style, type);
                    break;
                case 6:
                    s = new SoundSwitch(this, style, type);
                    break;
                case 7:
                    s = new BrightnessSwitch(this, style, type);
                    break;
                case 8:
                    s = new SyncSwitch(this, style, type);
                    break;
                case 10:
                    s = new AutoRotateSwitch(this, style, type);
                    break;
                case 11:
                    s = new FlashSwitch(this, style, type);
                    break;
                default:
                    throw new RuntimeException("Can not create an undefined switch!");
            }
            mSwitchesList.add(s);
            size--;
        }
        // Tiles enter the grid in the order of visibleSwitches, so ordinal 0, the WifiSwitch,
        // comes first.
        this.switchGrid.addItems(mSwitchesList);
        // "Edit" lets a long press drag the tiles into another order; "Done" ends it.
        findViewById(com.zenlanor.cma.launcher7x5.R.id.switch_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than NORMAL counts as editing, so a press from it returns the
                // grid to NORMAL and the label to the edit text.
                boolean edit = switchGrid.getState() == SwitchesDragGridView.DragMode.NORMAL;
                switchGrid.setState(edit ? SwitchesDragGridView.DragMode.EDIT : SwitchesDragGridView.DragMode.NORMAL);
                ((TextView) v).setText(edit ? com.zenlanor.cma.launcher7x5.R.string.switch_edit_done
                        : com.zenlanor.cma.launcher7x5.R.string.switch_edit);
            }
        });


        this.titleView = ((TextView)findViewById(com.zenlanor.cma.launcher7x5.R.id.title));
        this.shortcutIcon = ((ImageView)findViewById(com.zenlanor.cma.launcher7x5.R.id.shortcut));
        RelativeLayout sundaySunsetLayout = (RelativeLayout)findViewById(com.zenlanor.cma.launcher7x5.R.id.sunday_sunset);
        this.divider = findViewById(com.zenlanor.cma.launcher7x5.R.id.divider);

        this.brightnessBar = ((SeekBar)findViewById(com.zenlanor.cma.launcher7x5.R.id.brightness_bar));

        RelativeLayout brightnessLayout = (RelativeLayout)findViewById(com.zenlanor.cma.launcher7x5.R.id.brightness_container);
        // Touches anywhere in the container drive the bar through SeekBarTouchListener, not just
        // touches on the bar itself.
        brightnessLayout.setOnTouchListener(new SeekBarTouchListener(this.brightnessBar));

        this.volumeBar = ((SeekBar)findViewById(com.zenlanor.cma.launcher7x5.R.id.volume_bar));
        RelativeLayout volumeLayout = (RelativeLayout)findViewById(com.zenlanor.cma.launcher7x5.R.id.volume_container);
        volumeLayout.setOnTouchListener(new SeekBarTouchListener(this.volumeBar));

        if ((BaseUtil.isKitKatOrLater()) &&
                (SystemUtils.hasNavigationBar(this))) {
            // Keeps the existing top padding, sets left and right to 0, and sets the bottom
            // padding to the navigation bar height so the menu content ends above that bar.
            findViewById(com.zenlanor.cma.launcher7x5.R.id.menu_container).setPadding(0, findViewById(com.zenlanor.cma.launcher7x5.R.id.menu_container).getPaddingTop(), 0,
                    SystemUtils.getNavigationBarHeight(this));
        }
        if (LauncherApplication.isLargeScreen()) {
            LauncherApplication.trimImageCache();
            // Each getDrawable call yields its own Drawable object, so the two bars share no thumb
            // or track instance and their bounds and levels stay separate.
            Drawable thumb = getResources()
                    .getDrawable(com.zenlanor.cma.launcher7x5.R.drawable.menu_seekbar_thumb);
            Drawable progressDrawable = getResources().getDrawable(com.zenlanor.cma.launcher7x5.R.drawable.big_menu_seekbar_track_off);
            this.brightnessBar.setThumb(thumb);
            this.brightnessBar.setProgressDrawable(progressDrawable);

            Drawable volumemThumb = getResources().getDrawable(com.zenlanor.cma.launcher7x5.R.drawable.menu_seekbar_thumb);
            Drawable volumeProgressDrawable = getResources().getDrawable(com.zenlanor.cma.launcher7x5.R.drawable.big_menu_seekbar_track_off);
            this.volumeBar.setThumb(volumemThumb);
            this.volumeBar.setProgressDrawable(volumeProgressDrawable);
            LauncherApplication.releaseImageCache();
        }
        // Max must be set before progress: under the default max of 100, a brightness of 200 would
        // be clamped to 100.
        this.brightnessBar.setMax(255);
        this.brightnessBar.setProgress(this.brightness);
        // Attaching the listener after the first setProgress keeps that initial value from
        // reaching it.
        this.brightnessBar.setOnSeekBarChangeListener(new BrightnessSeekBarListener(this));

        this.volumeBar.setMax(this.maxVolume);
        this.volumeBar.setProgress(this.volume);
        this.volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));


        this.titleView.setText(com.zenlanor.cma.launcher7x5.R.string.local_settings);
        findViewById(com.zenlanor.cma.launcher7x5.R.id.battery_container).setOnClickListener(new ShortcutClickListenerOne(this));
        ((LinearLayout)findViewById(com.zenlanor.cma.launcher7x5.R.id.flow_layout)).setOnClickListener(new ShortcutClickListenerTwo(this));
        // The divider background and the shortcut icon are set only while a Launcher instance
        // exists, since the icon comes from that launcher's icon cache.
        if (Launcher.getInstance() != null) {
            Drawable wallpaperDrawable = WallpaperBlurHelper.getWallpaperDrawable(this);
            this.divider.setBackgroundDrawable(wallpaperDrawable);

            Launcher launcher = Launcher.getInstance();
            Intent intent = new Intent();
            // The default target is the platform Settings activity; a saved "setting" shortcut
            // replaces it only when both its package and class names are non-empty.
            intent.setClassName("com.android.settings", "com.android.settings.Settings");

            AppShortcut shortcut = ShortcutConfig.INSTANCE.loadShortcut("setting");
            if ((shortcut != null) && (!TextUtils.isEmpty(shortcut.packageName)) &&
                    (!TextUtils.isEmpty(shortcut.className))) {
                intent.setClassName(shortcut.packageName, shortcut.className);
            }
            Bitmap bitmap = launcher.getIconCache().getIcon(intent);
            // When the cache has no icon, the ImageView keeps whatever image the layout gave it.
            if (bitmap != null) {
                this.shortcutIcon.setImageDrawable(new BitmapHolderDrawable(bitmap));
            }
        }
        EventLogger.flush();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate; leaving it registered would leak the
        // activity.
        unregisterReceiver(this.receiver);
        this.switchGrid.refreshSwitches();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key codes 25 and 24 are the volume down and up keys; each press moves stream 3 one step
        // with a sound and the system volume panel, then syncs the bar. Returning true consumes
        // the key so the default volume-key handling is skipped.
        switch (keyCode) {
            case 25:
                this.audioManager.adjustStreamVolume(3, -1, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                syncVolumeBar();
                return true;
            case 24:
                this.audioManager.adjustStreamVolume(3, 1, AudioManager.FLAG_PLAY_SOUND | AudioManager.FLAG_SHOW_UI);
                syncVolumeBar();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sends the same three broadcasts as onWindowFocusChanged, then re-reads brightness
        // (default 255) and volume so both bars match changes made while the menu was hidden.
        Intent intent = new Intent();
        intent.setAction("com.android.rotation");
        sendBroadcast(intent);

        Intent intentGPS = new Intent();
        intentGPS.setAction("android.gps.change");
        sendBroadcast(intentGPS);

        sendBrightnessChange();

        this.brightnessBar.setProgress(Settings.System.getInt(getContentResolver(), "screen_brightness", 255));

        syncVolumeBar();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on both gaining and losing focus, since hasFocus is not checked, and repeats
        // onResume's broadcasts and bar refresh.
        Intent intent = new Intent();
        intent.setAction("com.android.rotation");
        sendBroadcast(intent);

        Intent intentGPS = new Intent();
        intentGPS.setAction("android.gps.change");
        sendBroadcast(intentGPS);

        sendBrightnessChange();

        this.brightnessBar.setProgress(Settings.System.getInt(getContentResolver(), "screen_brightness", 255));

        syncVolumeBar();
    }

    /**
     * Maps the x position of a touch inside a container to progress on its bar, scaled by the
     * screen width rather than the container width.
     */
    private class SeekBarTouchListener
            implements View.OnTouchListener {
        private SeekBar bar;

        public SeekBarTouchListener(SeekBar bar) {
            this.bar = bar;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // scale turns pixels into progress steps: with a 1080-pixel screen and a max of 255,
            // scale is about 0.236, so a move at x = 540 gives progress 127.
            int scope = SystemUtils.getScreenWidth(SettingsShortcutMenu.this);

            float max = this.bar.getMax();
            float scale = max / scope;
            int action = event.getAction();
            switch (action) {
                // Returning true on the press is required to receive the move events that
                // follow.
                case MotionEvent.ACTION_DOWN:
                    int x = this.bar.getProgress() * scope / this.bar.getMax();
                    return true;
                // The position of a move is absolute, not relative to where the press started.
                case MotionEvent.ACTION_MOVE:
                    float move = event.getX() + 0.0F;
                    float distance = Math.abs(move - 0.0F);
                    // A move past the right edge yields more than max, which setProgress clamps to
                    // max; the absolute value keeps a negative x from giving negative progress.
                    this.bar.setProgress((int)(distance * scale));
                    return true;
            }
            // Up, cancel and any other actions return false and leave the bar unchanged.
            return false;
        }
    }

    /**
     * Any action other than the volume change is handled as a brightness refresh.
     */
    private class VolumeBrightnessReceiver
            extends BroadcastReceiver {
        private VolumeBrightnessReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                SettingsShortcutMenu.this.syncVolumeBar();
            } else {
                SeekBar mScreenBrightness = SettingsShortcutMenu.this.brightnessBar;
                // Mode 0 copies the stored brightness (default 255) onto the bar; mode 1 parks it
                // at 127, about the middle of 0 to 255; any other mode leaves it unchanged.
                int mode = SystemUtils.getScreenBrightnessMode(SettingsShortcutMenu.this);
                if (mode == 0) {
                    mScreenBrightness.setProgress(Settings.System.getInt(SettingsShortcutMenu.this.getContentResolver(), "screen_brightness", 255));
                } else if (mode == 1) {
                    mScreenBrightness.setProgress(127);
                }
            }
        }
    }
}
