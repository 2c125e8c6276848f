/*
 * Hosts two control center screens, chosen by the "control_center_item" intent extra: 1001, the
 * default, shows the preference list, and 1003 shows the apps that receive media button
 * broadcasts. Tapping the music entry in the preference list runs a BillingHelper purchase check
 * for "xs_launcher_no_ads". If the item is owned, it starts this same activity with 1003; if not,
 * it opens the in-app purchase screen. In the app list, a tap stores the chosen package in
 * PreferencesManager. The adapter reads that stored package back on every row it draws to decide
 * which row is checked.
 */
package com.zenlanor.cma.clauncher.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ad.mobo.base.BaseUtil;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ads.InAppActivity;
import com.zenlanor.cma.clauncher.AppItem;
import com.zenlanor.cma.clauncher.BasePreferenceFragment;
import com.zenlanor.cma.clauncher.CmaFragmentSupportActivity;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class ControlCenterActivity extends CmaFragmentSupportActivity implements PrivacyDialog.PrivacyChecker {

    private TextView titleView;
    /**
     * Screen selector taken from the launch intent; it stays -1 only until onCreate assigns it.
     */
    private int selectedItem = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemUtils.setImmersiveWindow(this);
        setContentView(R.layout.settings_activity);
        titleView = (TextView) findViewById(R.id.title);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText(R.string.settings_screen_title);
        Intent intent = getIntent();
        // Defaults to the preference list, so a launch without the extra still shows it.
        selectedItem = 1001;
        Fragment mFragment = null;
        if (intent != null) {
            findViewById(R.id.root).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.livelock_landing_bg)));
            // For example, the music entry's onPurchased passes 1003, so the switch below builds
            // MediaButtonAppFragment and retitles the screen with the music apps string.
            selectedItem = intent.getIntExtra("control_center_item", 1001);
        }
        switch (selectedItem) {
            case 1001:
                mFragment = new ControlCenterSettingsFragment();
                break;
            case 1003:
                mFragment = new MediaButtonAppFragment();
                titleView.setText(R.string.music_apps);
                break;
            default:
                break;
        }
        FragmentManager mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager
                .beginTransaction();
        mFragmentTransaction.replace(R.id.content, mFragment);
        mFragmentTransaction.commit();
    }

    @Override
    public boolean check() {
        finish();
        return true;
    }

    @SuppressLint("ValidFragment")
    public static class MediaButtonAppFragment extends Fragment implements
            AdapterView.OnItemClickListener {
        private AppListAdapter adapter;
        private List<AppItem> apps;

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            ListView listView = (ListView) getActivity().findViewById(R.id.second_media_list_apps);
            // Rebuilt on each onActivityCreated and handed to the adapter by reference, so a
            // position in onItemClick indexes the same list the adapter draws.
            apps = new ArrayList<AppItem>();
            Intent mediaIntent = new Intent(
                    Intent.ACTION_MEDIA_BUTTON);
            // Any app with a receiver for ACTION_MEDIA_BUTTON is listed; flags 0 asks for no extra
            // match filtering.
            final List<ResolveInfo> infos = getActivity().getPackageManager()
                    .queryBroadcastReceivers(mediaIntent, 0);
            if (infos.size() > 0) {
                for (ResolveInfo info : infos) {
                    AppItem item = new AppItem();
                    item.setIcon(info.loadIcon(getActivity().getPackageManager()));
                    item.setLabel(info.loadLabel(getActivity().getPackageManager()).toString());
                    item.setPackageName(info.activityInfo.packageName);
                    // One app can declare several such receivers. contains compares through
                    // AppItem.equals, so whether repeats of one package are dropped depends on how
                    // AppItem defines equality.
                    if (!apps.contains(item)) {
                        apps.add(item);
                    }
                }

            }
            adapter = new AppListAdapter(apps);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

            // On KitKat and later, when the device has a navigation bar, pads the bottom of the
            // list layout by that bar's height to leave room for it.
            if (BaseUtil.isKitKatOrLater()
                    && SystemUtils.hasNavigationBar(getActivity())) {
                getActivity().findViewById(R.id.list_layout).setPadding(0, 0, 0,
                        SystemUtils.getNavigationBarHeight(getActivity()));
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return inflater.inflate(R.layout.app_list_activity, container, false);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Marks the tapped row at once. The package is then saved, so later getView calls
            // agree with this index.
            adapter.setSelectedIndex(position);
            adapter.notifyDataSetChanged();
            AppItem item = apps.get(position);
            PreferencesManager.getInstance().setFloatControlCenterMusicPlayer(item.getPackageName());

        }

        @Override
        public void onStart() {
            super.onStart();
        }

        private class AppListAdapter extends BaseAdapter {

            /**
             * The same list instance the fragment holds, not a copy.
             */
            private List<AppItem> apps;
            private LayoutInflater inflater;
            /**
             * -1 means no row is checked. Both setSelectedIndex and getView write it.
             */
            private int selectedIndex = -1;

            public AppListAdapter(List<AppItem> apps) {
                this.apps = apps;
                this.inflater = LayoutInflater
                        .from(MediaButtonAppFragment.this.getActivity());
            }

            @Override
            public int getCount() {
                return apps.size();
            }

            @Override
            public Object getItem(int position) {
                return apps.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Recycled rows keep their ViewHolder in the view tag, so findViewById runs only
                // when a row is first inflated.
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.item_category_apps, parent, false);
                    viewHolder = new ViewHolder();
                    viewHolder.icon = (ImageView) convertView
                            .findViewById(R.id.icon);
                    viewHolder.label = (CheckedTextView) convertView
                            .findViewById(R.id.label);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                AppItem item = apps.get(position);
                viewHolder.icon.setImageDrawable(item.getIcon());
                viewHolder.label.setText(item.getLabel());

                // Read on every call, so the stored package decides the index whenever its row is
                // drawn. Example: if the stored package sits at position 3, drawing row 3 sets
                // selectedIndex to 3 and checks it, and rows at other positions are drawn
                // unchecked.
                String packageName = PreferencesManager.getInstance().getFloatControlCenterMusicPlayer();

                if (item.getPackageName().equals(packageName)) {
                    selectedIndex = position;
                }
                // Both branches set the state because a recycled view may still show the previous
                // row's check.
                if (selectedIndex == position) {
                    viewHolder.label.setChecked(true);
                } else {
                    viewHolder.label.setChecked(false);
                }
                return convertView;
            }

            public void setSelectedIndex(int index) {
                selectedIndex = index;
            }

            private class ViewHolder {
                ImageView icon;
                CheckedTextView label;
            }

        }
    }

    @SuppressLint("ValidFragment")
    public static class ControlCenterSettingsFragment extends BasePreferenceFragment implements
            Preference.OnPreferenceChangeListener {

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            // Loaded once the activity exists, after onCreateView has inflated the container
            // layout.
            addPreferencesFromResource(R.xml.settings_control_center);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.simple_preference_container, container, false);
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // When the view is torn down, any fragment tagged "dialog" is passed to this
            // transaction's remove call.
            FragmentTransaction mFragmentTransaction = getFragmentManager()
                    .beginTransaction();
            Fragment mFragment = getFragmentManager().findFragmentByTag("dialog");
            if (mFragment != null)
                mFragmentTransaction.remove(mFragment);
            mFragmentTransaction.addToBackStack(null);
        }

        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            // Returning false rejects any change passed to this listener.
            return false;
        }

        @Override
        public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
            // Only the music entry is handled here; returning false for every other key leaves
            // those clicks to the default preference handling.
            if ("control_center_music".equals(preference.getKey())) {

                BillingHelper billingHelper = new BillingHelper(getContext(), "YOUR_BASE64_PUBLIC_KEY");
                // The result arrives through the listener, possibly after this fragment has left
                // its activity, so each branch checks getContext for null before starting
                // anything.
                billingHelper.purchase("xs_launcher_no_ads",
                        new BillingHelper.PurchaseListener() {
                            @Override
                            public void onPurchased() {
                                if (null != getContext()) {
                                    Intent intent = new Intent();
                                    // 1003 makes the new ControlCenterActivity show
                                    // MediaButtonAppFragment.
                                    intent.putExtra("control_center_item", 1003);
                                    intent.setClass(getContext(), ControlCenterActivity.class);
                                    startActivity(intent);
                                }
                            }

                            @Override
                            public void onNotPurchased() {
                                if (null != getContext()) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), InAppActivity.class);
                                    // InAppActivity receives 1004 under "inapp_buy"; the
                                    // notification badge path passes 1003 under the same key.
                                    intent.putExtra("inapp_buy", 1004);
                                    AppUtils.startIntentSafely(getContext(), intent);
                                    FirebaseTracker.getInstance().track("laun_setting_control_inner_no_ads_show");
                                }
                            }
                        });
                // Marks the click as handled whatever the purchase result turns out to be.
                return true;
            }
            return false;
        }
    }
}
