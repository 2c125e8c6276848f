/*
 * Shows the notification settings, where the badge checkbox depends on owning
 * "xs_launcher_no_ads". When the fragment is created it starts a BillingHelper purchase check and
 * passes itself to NotificationToggleCallback; the purchased flag it reads starts false. While
 * purchased is false, clicking any entry unchecks the badge box, and clicking the badge opens the
 * in-app purchase screen. Once purchased, turning badges on needs this app's notification listener
 * to be enabled in system settings, and the chosen value is stored in PreferencesManager.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ads.InAppActivity;
import com.zenlanor.cma.clauncher.BasePreferenceFragment;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.keyguard.notification.KeyguardNotificationListener;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.util.AppUtils;

public class NotificationActivity extends CmaFragmentSupportActivity {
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
        Fragment mFragment = new NotificationFragment();
        mFragmentTransaction.replace(R.id.content, mFragment, NotificationFragment.class.getSimpleName());
        mFragmentTransaction.commit();
    }

    @SuppressLint("ValidFragment")
    public static class NotificationFragment extends BasePreferenceFragment implements Preference.OnPreferenceChangeListener {
        CheckBoxPreference badgePreference;
        /**
         * Starts false, so clicks go through the purchase path until it becomes true.
         */
        boolean purchased = false;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings_notification);
            // Looked up right after the XML is loaded; both listeners compare against this
            // instance.
            badgePreference = (CheckBoxPreference) findPreference("badges_app_icon");
            BillingHelper billingHelper = new BillingHelper(getContext(), "YOUR_BASE64_PUBLIC_KEY");
            billingHelper.purchase("xs_launcher_no_ads",
                    new NotificationToggleCallback(this));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.simple_preference_container, container, false);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference == badgePreference) {
                if (purchased) {
                    boolean isChecked = (Boolean) newValue;
                    if (isChecked) {
                        //need to check notification access permission.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !isNotificationListenerEnabled(getContext())) {
                            // Opens the system screen where listener access is granted, then
                            // returns false so the box stays unchecked until the user returns and
                            // taps again.
                            Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                            SystemUtils.tryStartActivity(getContext(), intent);
                            Toast toast = Toast.makeText(getContext(), R.string.notice_notificaion_access, Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            return false;
                        } else {
                            badgePreference.setChecked(true);
                            PreferencesManager.getInstance().setAppBubbleNotificationShown(true);
                            return true;
                        }
                    } else {
                        badgePreference.setChecked(false);
                        PreferencesManager.getInstance().setAppBubbleNotificationShown(false);
                    }
                }
                // Reached when purchased is false or when the box was turned off. Returning true
                // lets the framework apply the new value.
                return true;
            }
            return false;
        }

        /**
         * Static entry point that calls the private isNotificationListenerEnabled on the given
         * fragment.
         */
        static boolean access$2700(NotificationFragment fragment, Context context) {
            return fragment.isNotificationListenerEnabled(context);
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            if (!purchased) {
                // Runs before the key check, so while purchased is false a click on any entry
                // clears the badge box.
                badgePreference.setChecked(false);
                if ("badges_app_icon".equals(preference.getKey())) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), InAppActivity.class);
                    // 1003 under "inapp_buy" is what the badge path passes to InAppActivity; the
                    // control center music path passes 1004.
                    intent.putExtra("inapp_buy", 1003);
                    AppUtils.startIntentSafely(getContext(), intent);
                    FirebaseTracker.getInstance().track("laun_setting_noti_inner_no_ads_show");
                }
            }
            // Returning false leaves the click to the default preference handling.
            return false;
        }

        private boolean isNotificationListenerEnabled(Context context) {
            if (context == null) return false;
            // This secure setting holds the enabled notification listener components as a
            // colon-separated string; a null or empty value means none are enabled.
            final String flat = Settings.Secure.getString(context.getContentResolver(),
                    "enabled_notification_listeners");
            // contains is a plain substring test, so the listener's class name only has to appear
            // somewhere in that string.
            return !TextUtils.isEmpty(flat)
                    && flat.contains(KeyguardNotificationListener.class.getName());
        }
    }
}
