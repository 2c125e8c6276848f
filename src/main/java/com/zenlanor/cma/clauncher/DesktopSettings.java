/*
 * Hosts the launcher's desktop settings screen. The activity builds a header with a back button
 * and a system-settings shortcut, then places SettingsFragment, which loads the preference list
 * from XML. The fragment sends each preference click to another settings activity, a store or
 * contact link, or a purchase flow. The Advanced entry is started for a result through the
 * activity, so a RESULT_OK from it reaches onActivityResult, which shows a progress dialog, sets
 * the application's ignore-favorites-change flag and starts a reset thread.
 * onResetSettingsFinished later removes that dialog, clears the flag and restarts the launcher.
 * Some labels and links come from the remote config JSON stored in PreferencesManager.
 */
package com.zenlanor.cma.clauncher;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.cma.CustomPreference;
import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.PercentProgressDialog;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.RateUsActivity;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.clauncher.settings.AdvancedActivity;
import com.zenlanor.cma.clauncher.settings.AppearanceActivity;
import com.zenlanor.cma.clauncher.settings.ControlCenterActivity;
import com.zenlanor.cma.clauncher.settings.CutoutActivity;
import com.zenlanor.cma.clauncher.settings.NotificationActivity;
import com.zenlanor.cma.clauncher.settings.PrivacyDialog;
import com.zenlanor.cma.keyguard.activity.KeyguardSettingActivity;
import com.zenlanor.cma.remote.config.RemoteConfig;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DesktopSettings extends CmaFragmentSupportActivity implements
		View.OnClickListener {

	/**
	 * Request code that SettingsFragment uses to start the Advanced screen; only a RESULT_OK under
	 * this code triggers the reset flow.
	 */
	private static final int IGNORE_FAVORITES_CHANGE = 20020;

	/**
	 * Ids of the managed dialogs used with showDialog and removeDialog: the reset progress dialog
	 * and the privacy dialog.
	 */
	private static final int RESET_CMA_SETTINGS = 1002;
	private static final int RESET_PRIVACY_PWD = 1003;

	private View mHeaderView;
	private ImageButton mBackButton;
	private LinearLayout mSystemSettingsLayout;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The progress dialog is shown and the ignore flag is set before the reset thread starts,
		// so both are in place for the whole run.
		if (IGNORE_FAVORITES_CHANGE == requestCode
				&& resultCode == RESULT_OK) {
			showDialog(RESET_CMA_SETTINGS);
			((LauncherApplication) getApplicationContext())
					.setIgnoreFavoritesChange(true);
			new ResetSettingsThread(DesktopSettings.this).start();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_button:
			finish();
			break;
		case R.id.btn_systemsettings:
			// 跳转系统设置
			Intent intent = new Intent(Settings.ACTION_SETTINGS);
			// NEW_TASK opens system settings in its own task rather than stacking it on this
			// screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			SystemUtils.tryStartActivity(DesktopSettings.this, intent);
			FirebaseTracker
					.getInstance().track(
							"setting_page2_click_systemsetting_btn");
			break;
		default:
			break;
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemUtils.setImmersiveWindow(this);
		setContentView(R.layout.desktop_settings);

		mHeaderView = findViewById(R.id.header_layout);
		mBackButton = (ImageButton) findViewById(R.id.back_button);
		mSystemSettingsLayout = (LinearLayout) findViewById(R.id.btn_systemsettings);
		mSystemSettingsLayout.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title))
				.setText(R.string.buzzinate_desktop);
		mBackButton.setOnClickListener(this);
		mSystemSettingsLayout.setOnClickListener(this);
		// The fragment replaces whatever the container holds, so a recreated activity gets a fresh
		// SettingsFragment in place of any restored one.
		SettingsFragment fragment = new SettingsFragment();
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		fragmentTransaction.replace(R.id.fragment_framelayout, fragment);
		fragmentTransaction.commit();

		mHeaderView.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.setting_header_bg)));

		// The navigationBar view acts as a spacer sized to the system navigation bar height, which
		// keeps the list clear of the bar.
		View navigationBar = findViewById(R.id.navigationBar);
		ViewGroup.LayoutParams barParams = navigationBar.getLayoutParams();
		barParams.height = SystemUtils.getNavigationBarHeight(this);
		navigationBar.setLayoutParams(barParams);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// CLEAR_TOP drops any activities above an existing Launcher instead of stacking a new
			// one on top.
			final Intent intent = new Intent(this, Launcher.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
		super.onPrepareDialog(id, dialog, args);
		// This runs every time the dialog is shown, so a reused privacy dialog is switched to its
		// alternate mode on each showing, not only when it is created.
		if (id == RESET_PRIVACY_PWD) {
			PrivacyDialog privacyDialog = (PrivacyDialog) dialog;
			privacyDialog.showAlternateMode();
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {
		case RESET_CMA_SETTINGS: {
			PercentProgressDialog percentDialog = new PercentProgressDialog(
					DesktopSettings.this);
			dialog = percentDialog;
			// Back and outside touches cannot dismiss the reset dialog; only removeDialog in
			// onResetSettingsFinished or onDestroy takes it down.
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			percentDialog.setMessageResource(R.string.resetting_setting);
			break;
		}
		case RESET_PRIVACY_PWD: {
			PrivacyDialog privacyDialog = new PrivacyDialog(DesktopSettings.this,
					(ViewGroup) findViewById(R.id.header_layout));
			dialog = privacyDialog;
		}
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping both managed dialogs keeps either one from outliving the activity.
		removeDialog(RESET_CMA_SETTINGS);
		removeDialog(RESET_PRIVACY_PWD);
	}



	@Override
	protected void onStop() {
		super.onStop();
		// Hides the default-home guide that onPreferenceChange shows after opening the home-app
		// chooser; onResume does the same when the screen comes back.
		HomeDefaultGuide.hide(this);
	}

	@Override
	protected void onResume() {
		HomeDefaultGuide.hide(this);
		super.onResume();
	}

	// Ends the settings reset started in onActivityResult.
	static void onResetSettingsFinished(DesktopSettings settings) {
		// removeDialog also discards the managed instance, so a later reset builds a new progress
		// dialog.
		settings.removeDialog(RESET_CMA_SETTINGS);
		((LauncherApplication) settings.getApplicationContext())
				.setIgnoreFavoritesChange(false);
		SystemUtils.restartLauncher(settings);
	}

	/**
	 * Preference list of the settings screen. It keeps a reference to each keyed preference and
	 * acts as change listener only for the default-desktop checkbox; clicks are handled in
	 * onPreferenceTreeClick.
	 */
	public static class SettingsFragment extends BasePreferenceFragment
			implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {

		// Play billing license key
		private static final String BILLING_PUBLIC_KEY = "YOUR_BILLING_PUBLIC_KEY";

		private Context context;
		private CheckBoxPreference defaultDesktopPreference;
		private PackageManager packageManager;
		private PreferencesManager mPreferencesManager;
		private List<String> mLabelList = new ArrayList<>();

		private Preference appearanceSettings;
		private Preference userGrade;
		private Preference userFeedback;
		private Preference aboutDesktop;
		private Preference advanced;
		private Preference controlCenter;
		private Preference versionUpdate;
		private Preference contactInstagram;
		private Preference contactFacebook;
		private Preference privacy;
		private Preference userUpgrade;

		private PreferenceCategory generalCategory;
		private Preference notificationBubble;


		private Preference cutoutSetting;
		private Preference lockerSettings;


		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			addPreferencesFromResource(R.xml.desktop_preferences);

			context = getActivity();
			context.getResources();
			mPreferencesManager = PreferencesManager.getInstance();
			defaultDesktopPreference = (CheckBoxPreference) findPreference("set_default_desktop");
			generalCategory = (PreferenceCategory)findPreference("general_settings");

			lockerSettings = findPreference("locker_settings");
			notificationBubble  = findPreference("notification_bubble");
			cutoutSetting = findPreference("cutout_setting");
			appearanceSettings = findPreference("appearance_settings");
			userGrade = findPreference("user_grade");
			versionUpdate = findPreference("version_update");
			contactFacebook = findPreference("contact_facebook");
			contactInstagram = findPreference("contact_instagram");
			// Below API 14 the rating entry is removed from the other_settings category.
			if(!SdkVersion.isApi14OrLater()){
				PreferenceCategory category = (PreferenceCategory) findPreference("other_settings");
				category.removePreference(userGrade);
			}
			userFeedback = findPreference("user_feedback");
			aboutDesktop = findPreference("about_desktop");
			advanced=findPreference("advanced");
			controlCenter=findPreference("control_center");

			packageManager = getActivity().getPackageManager();
			boolean isSetDefaultLauncher = SystemUtils
					.isDefaultLauncher(getActivity());
			if (null != defaultDesktopPreference) {
				defaultDesktopPreference.setChecked(isSetDefaultLauncher);
			}
			defaultDesktopPreference.setOnPreferenceChangeListener(this);

			privacy = findPreference("privacy");
			userUpgrade = findPreference("user_upgrade");
			// The title string is parsed as HTML, so any markup in the resource is rendered.
			userUpgrade.setTitle(Html.fromHtml(getString(R.string.settings_user_title)));

			//红点
			String configString = PreferencesManager.getInstance().getRemoteConfig();
			// The update badge is shown only when the remote config parses and reports a newer
			// version code than the installed one, for example 42 against 40; if parsing gives no
			// object, the badge stays off.
			RemoteConfig.DataBean.ConfigBean configBean = new Gson().fromJson(configString, RemoteConfig.DataBean.ConfigBean.class);
			if (configBean != null && configBean.getLatestVersionCode() > SystemUtils.getVersionCode(getContext())){
				((CustomPreference)versionUpdate).setShowUpdateBadge(true);
			}
			// Both branches put the privacy entry into the general category and enable it if it is
			// disabled. Only the title differs: it offers a reset when a privacy password is
			// stored and offers to set one otherwise.
			if (!TextUtils.isEmpty(mPreferencesManager.getPrivacyPassword())) {
				if(!privacy.isEnabled()) {
					generalCategory.addPreference(privacy);
					privacy.setEnabled(true);
				}
				privacy.setTitle(R.string.privacy_reset_pwd_package);
			} else {
				if(!privacy.isEnabled()) {
					generalCategory.addPreference(privacy);
					privacy.setEnabled(true);
				}
				privacy.setTitle(R.string.privacy_set_pwd_package);
			}
			// Non-empty contact names from the remote config replace the XML titles of the two
			// contact entries; otherwise the XML titles stay.
			String configString2= PreferencesManager.getInstance().getRemoteConfig();
			RemoteConfig.DataBean.ConfigBean  configBean2= new Gson().fromJson(configString2, RemoteConfig.DataBean.ConfigBean.class);
			String stringNames = "";
			String stringName2 = "";
			if(configBean2!=null){
				stringNames = configBean2.getContactName();
				stringName2 = configBean2.getContactName2();
			}
			if(!TextUtils.isEmpty(stringNames)){
				contactInstagram.setTitle(stringNames);
			}
			if(!TextUtils.isEmpty(stringName2)){
				contactFacebook.setTitle(stringName2);
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.desktop_settings_fragment,container,false);
			return view;
		}



		@Override
		public boolean onPreferenceChange(Preference preference, Object newValue) {
			// Returning true lets the checkbox take newValue and returning false keeps its old
			// state. Checking it opens the home-app chooser and shows the guide, but falls through
			// to false, so the box changes only when onResume reads the real default launcher
			// again. Unchecking clears this package's preferred activities and returns true, so
			// the box unchecks at once.
			if (preference == defaultDesktopPreference) {
				boolean setDefaultLauncher = (Boolean) newValue;
				if (true == (Boolean) newValue) {
					try {
						SystemUtils.resetLauncherPreferences(getActivity());
						SystemUtils.chooseHomeLauncher(context);
						HomeDefaultGuide.show(context);
					} catch (Exception e) {
					}
				} else if (!(Boolean) newValue) {
					String packageName = getActivity().getPackageName();
					packageManager.clearPackagePreferredActivities(packageName);
					setDefaultLauncher = true;
					return setDefaultLauncher;
				}
			}
			return false;
		}

		@Override
		public void onResume() {

			// Syncs the checkbox with the actual default home app again, which picks up choices
			// made in the chooser or in system settings while this screen was away.
			defaultDesktopPreference
					.setChecked(SystemUtils.isDefaultLauncher(getActivity()));
			// Only CustomPreference instances have a purchase state, so the instanceof checks skip
			// plain preferences.
			if(appearanceSettings instanceof CustomPreference){
				((CustomPreference)appearanceSettings).refreshPurchaseState();
			}
			if(lockerSettings instanceof CustomPreference){
				((CustomPreference)lockerSettings).refreshPurchaseState();
			}
			super.onResume();
		}

		@Override
		public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
				Preference preference) {
			Intent i;
			if(preference == appearanceSettings){
				i = new Intent();
				((DesktopSettings) getActivity()).startActivity(i.setClass(((DesktopSettings) getActivity()), AppearanceActivity.class));
			}else if(preference == advanced){
				// The screen is started through the activity rather than the fragment, so its
				// result arrives in DesktopSettings.onActivityResult under
				// IGNORE_FAVORITES_CHANGE.
				Intent j = new Intent();
				j.putExtra("advanced_item", 1002);
				((DesktopSettings) getActivity()).startActivityForResult(j.setClass(((DesktopSettings) getActivity()), AdvancedActivity.class), DesktopSettings.IGNORE_FAVORITES_CHANGE);
			} else if(preference == controlCenter){
				i = new Intent();
				((DesktopSettings) getActivity()).startActivity(i.setClass(((DesktopSettings) getActivity()), ControlCenterActivity.class));
			} else if(preference == userGrade){
				i = new Intent();
				((DesktopSettings) getActivity()).startActivity(i.setClass(((DesktopSettings) getActivity()), RateUsActivity.class));
			} else if(preference == versionUpdate){
				FirebaseTracker.getInstance().track("laun_set_app_update_click");
				SystemUtils.openStoreListing(getContext());
			} else if (preference == contactFacebook){
				// The link comes from the remote config and falls back to the LauncherConfig URL
				// when the config is missing or its URL is empty. It is opened as an ACTION_VIEW
				// intent through tryStartActivity.
				String configString= PreferencesManager.getInstance().getRemoteConfig();
				RemoteConfig.DataBean.ConfigBean  configBean= new Gson().fromJson(configString, RemoteConfig.DataBean.ConfigBean.class);
				String stringUrl = "";
				if(configBean!=null){
					stringUrl = configBean.getContactUrl2();
				}
				if(TextUtils.isEmpty(stringUrl)){
					stringUrl = LauncherConfig.facebookUrl;
				}

				Uri uri = Uri.parse(stringUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				SystemUtils.tryStartActivity(getActivity(), intent);
				FirebaseTracker.getInstance().track("laun_set_contact_us_2");
			} else if (preference == contactInstagram){
				// Same lookup as the Facebook entry, but with the first contact URL and the
				// Instagram fallback.
				String configString= PreferencesManager.getInstance().getRemoteConfig();
				RemoteConfig.DataBean.ConfigBean  configBean= new Gson().fromJson(configString, RemoteConfig.DataBean.ConfigBean.class);
				String stringUrl = "";
				if(configBean!=null){
					stringUrl = configBean.getContactUrl();
				}
				if(stringUrl==null || TextUtils.isEmpty(stringUrl)){
					stringUrl = LauncherConfig.instagramUrl;
				}
				Uri uri = Uri.parse(stringUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				SystemUtils.tryStartActivity(getActivity(), intent);
				FirebaseTracker.getInstance().track("laun_set_contact_us_1");
			}
			else if(preference == userFeedback){
				i = new Intent();
				((DesktopSettings) getActivity()).startActivity(i.setClass(((DesktopSettings) getActivity()), UserFeedBack.class));

			} else if(preference == aboutDesktop){
				Intent uiStyle=new Intent();
				((DesktopSettings) getActivity()).startActivity(uiStyle.setClass(((DesktopSettings) getActivity()), AboutDesktop.class));
			} else if(preference == privacy){
				// The privacy and upgrade entries both start a purchase of the same product
				// through a new BillingHelper. They differ only in the boolean passed to
				// NoAdsPurchaseCallback and in the tracked event.
				FragmentActivity activity = getActivity();

				BillingHelper billingHelper = new BillingHelper(
						activity,
						BILLING_PUBLIC_KEY
				);
				billingHelper.purchase("xs_launcher_no_ads",new NoAdsPurchaseCallback(this, activity, true));
				FirebaseTracker.getInstance().track("xl_prime_click_private_application_btn");
			} else if(preference == notificationBubble){
				i = new Intent();
				((DesktopSettings) getActivity()).startActivity(i.setClass(((DesktopSettings) getActivity()), NotificationActivity.class));
				FirebaseTracker.getInstance().track("setting_page2_click_notification_btn");
			} else if(preference == cutoutSetting){
				i = new Intent();
				((DesktopSettings) getActivity()).startActivity(i.setClass(((DesktopSettings) getActivity()), CutoutActivity.class));
			} else if(preference == lockerSettings){
				i = new Intent();
				((DesktopSettings) getActivity()).startActivity(i.setClass(((DesktopSettings) getActivity()), KeyguardSettingActivity.class));
			}else if (preference == userUpgrade){
				FragmentActivity activity = getActivity();

				BillingHelper billingHelper = new BillingHelper(
						activity,
						BILLING_PUBLIC_KEY
				);
				billingHelper.purchase("xs_launcher_no_ads",new NoAdsPurchaseCallback(this, activity, false));
				FirebaseTracker.getInstance().track("xl_prime_click_xlprime_btn");
			}
			// Every branch falls through to the base handler, and its result is returned.
			return super.onPreferenceTreeClick(preferenceScreen,preference);
		}

		@Override
		public boolean onPreferenceClick(Preference preference) {
			// do nothing here
			return false;
		}
	}

}
