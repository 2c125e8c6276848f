/*
 * Settings screen with two seek bars, one for the moving range and one for the moving speed, each
 * defaulting to 10 when nothing is stored. onActivityCreated reads the stored values into the bars
 * and their labels, then attaches the range and speed listeners, which save each user change and
 * update the matching label. The store and the labels are package-visible so those listeners can
 * reach them, and they are assigned before the listeners are attached because both listeners
 * dereference them.
 */
package com.norvenor.live.wallpapers.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;

public class SettingsFragment extends Fragment {
    /**
     * Package-visible for the seek bar listeners, which write through it.
     */
    WallpaperPrefs store;
    TextView speedText;
    TextView rangeText;

    private SeekBar speedSeekBar, rangeSeekBar;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventTracker.getInstance().track("setting_page_show");
        Bundle bundle = getArguments();
        if (null != bundle) {
            bundle.getBoolean("is_vip_user");
        }
        rangeSeekBar = findView(R.id.sb_range);
        speedSeekBar = findView(R.id.sb_speed);
        rangeText = findView(R.id.tv_range);
        speedText = findView(R.id.tv_speed);
        FrameLayout adContainer = findView(R.id.layout_native_ad_container);

        // Stored values are read, or 10 if absent, and pushed into both bars and labels so the
        // screen opens showing the saved settings.
        store = WallpaperPrefs.getInstance();
        int range = store.getInt("moving_range", 10);
        int speed = store.getInt("moving_speed", 10);
        rangeSeekBar.setProgress(range);
        speedSeekBar.setProgress(speed);
        rangeText.setText(String.valueOf(range));
        speedText.setText(String.valueOf(speed));
        // Attached last, after store and the labels are assigned, since the listeners use them on
        // the first user change.
        rangeSeekBar.setOnSeekBarChangeListener(new RangeSeekListener(this));
        speedSeekBar.setOnSeekBarChangeListener(new SpeedSeekListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }


    /**
     * Any exception, such as getView returning null before the view exists, is logged and yields
     * null rather than propagating.
     */
    protected <T extends View> T findView(int id) {
        try {
            return getView().findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
