/*
 * Lets the user turn the cutout overlay on or off. The activity places a CutoutFragment in the
 * content container, tagged with its class name. The fragment loads its preferences in onCreate;
 * in onCreateView it finds the "cutout_setting" checkbox, sets it from the value in
 * PreferencesManager and registers itself for changes. A change requests overlay permission, and
 * only a granted request stores the new value, shows or hides the CutoutHelper view and updates
 * the checkbox.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.cma.CustomCheckPreference;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.BasePreferenceFragment;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.menu.cutout.CutoutHelper;

public class CutoutActivity extends CmaFragmentSupportActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setImmersiveWindow(this);
        setContentView(R.layout.settings_activity);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.settings_screen_title);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager
                .beginTransaction();
        Fragment mFragment = new CutoutFragment();
        // The tag lets the fragment be found later by CutoutFragment's simple name.
        mFragmentTransaction.replace(R.id.content, mFragment, CutoutFragment.class.getSimpleName());
        mFragmentTransaction.commit();
    }

    @SuppressLint("ValidFragment")
    public static class CutoutFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {
        private CustomCheckPreference cutoutPreference;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Loaded here, before onCreateView runs, because onCreateView looks up a preference
            // from this resource.
            addPreferencesFromResource(R.xml.settings_cutout);

        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The cast expects the "cutout_setting" entry in settings_cutout to be a
            // CustomCheckPreference.
            cutoutPreference = (CustomCheckPreference) findPreference("cutout_setting");
            cutoutPreference.setChecked(PreferencesManager.getInstance().isShowCutout());
            cutoutPreference.setOnPreferenceChangeListener(this);
            return inflater.inflate(R.layout.simple_preference_container, container, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String key = preference.getKey();
            // The checkbox delivers a Boolean. It is final so the granted callback can read it
            // later.
            final Boolean enabled = (Boolean) newValue;
            // The saved setting, the cutout view and the checkbox change only inside the request's
            // onGranted callback, after start().
            if ("cutout_setting".equals(key)) {
                com.yanzhenjie.permission.overlay.OverlayRequest request = com.yanzhenjie.permission.AndPermission.with(this).overlay();
                request.onGranted(new com.yanzhenjie.permission.Action() {
                    @Override
                    public void onAction(Object data) {
                        if (enabled) {
                            //Turn on Notch settings.
                            PreferencesManager.getInstance().setShowCutout(true);
                            CutoutHelper.getInstance(getActivity()).show();
                            cutoutPreference.setChecked(true);
                        } else {
                            //Turn off Notch settings.
                            PreferencesManager.getInstance().setShowCutout(false);
                            CutoutHelper.getInstance(getActivity()).hide();
                            cutoutPreference.setChecked(false);
                        }
                    }
                });
                request.start();
            }
            // Returning false stops the framework from checking or storing the box itself. For
            // example, tapping an unchecked box leaves it unchecked until permission is granted
            // and the callback calls setChecked(true).
            return false;
        }
    }

}
