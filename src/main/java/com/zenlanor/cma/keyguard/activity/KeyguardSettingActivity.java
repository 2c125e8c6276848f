package com.zenlanor.cma.keyguard.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.BasePreferenceFragment;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.KeyguardService;
import com.zenlanor.cma.keyguard.KeyguardStarter;

/**
 * Lock-screen settings: switches the replacement lock screen on or off, shows missed calls and
 * messages on it or not, and leads to the password and wallpaper settings.
 */
public class KeyguardSettingActivity extends CmaFragmentSupportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setImmersiveWindow(this);
        setContentView(R.layout.activity_keyguard_settings);
        ((TextView) findViewById(R.id.title)).setText(R.string.keyguard_settings_title);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content, new LockSettingsFragment(), LockSettingsFragment.class.getSimpleName());
            transaction.commit();
        }
    }

    public static class LockSettingsFragment extends BasePreferenceFragment {
        private CheckBoxPreference lockerSwitch;
        private CheckBoxPreference messageTips;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_keyguard_settings);
            lockerSwitch = (CheckBoxPreference) findPreference("locker_switch");
            messageTips = (CheckBoxPreference) findPreference("locker_msg_tips");
        }

        @Override
        public void onResume() {
            super.onResume();
            PreferencesManager pm = PreferencesManager.getInstance();
            lockerSwitch.setChecked(pm.isLockerSwitchOn());
            messageTips.setChecked(pm.isKeyguardMsgTipsEnabled());
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            PreferencesManager pm = PreferencesManager.getInstance();
            String key = preference.getKey();
            if ("locker_switch".equals(key)) {
                boolean on = lockerSwitch.isChecked();
                pm.setLockerSwitch(on);
                if (on) {
                    // The tips tell what the lock needs: the overlay permission and no system lock.
                    startActivity(new Intent(getActivity(), KeyguardTipsActivity.class));
                    // The lock is an overlay window, which needs the user's permission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(getActivity())) {
                        startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + getActivity().getPackageName())));
                    }
                    KeyguardStarter.startLockService(getActivity());
                } else {
                    getActivity().stopService(new Intent(getActivity(), KeyguardService.class));
                }
                return true;
            } else if ("locker_msg_tips".equals(key)) {
                pm.setKeyguardMsgTipsEnabled(messageTips.isChecked());
                return true;
            } else if ("locker_password".equals(key)) {
                startActivity(new Intent(getActivity(), KeyguardSettingPasswordActivity.class));
                return true;
            } else if ("locker_wallpaper".equals(key)) {
                startActivity(new Intent(getActivity(), KeyguardSettingWallPaperActivity.class));
                return true;
            }
            return false;
        }
    }
}
