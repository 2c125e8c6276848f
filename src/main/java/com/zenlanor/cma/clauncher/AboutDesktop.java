/*
 * Builds the about screen: it sets the title and privacy text, shows a version line, binds a
 * checkbox to the stored UX-approval preference, and sends every tap through one onClick switch on
 * view id. onCreate finds the views before it attaches listeners, so onClick can read checkBox
 * directly.
 */
package com.zenlanor.cma.clauncher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.ServerConfig;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.elegant.analytics.EventLogger;

public class AboutDesktop extends CmaFragmentSupportActivity implements
		View.OnClickListener {

	private ImageView closeButton;
	private TextView versionText;
	private CheckBox checkBox;
	private TextView privacyLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Billing and ads are set up before the layout is inflated, and the ad container is hidden
		// right after.
		SystemUtils.initBillingAndAds(this);
		setContentView(R.layout.about_desktop);
		getIntent();
		findViewById(R.id.adLayout).setVisibility(View.GONE);

		closeButton = (ImageView) findViewById(R.id.closeButton);
		versionText = (TextView) findViewById(R.id.version);
		checkBox = (CheckBox) findViewById(R.id.approve_ux);
		privacyLink = (TextView) findViewById(R.id.privacy);

		((TextView) findViewById(com.facebook.core.R.id.title)).setText(R.string.title_about);
		privacyLink.setText(Html.fromHtml(getResources().getString(
				R.string.about_desktop_privacy_link)));

		findViewById(R.id.fb_visit).setOnClickListener(this);

		closeButton.setOnClickListener(this);

		// The checkbox starts from the saved preference, and onClick writes it back on each tap.
		checkBox.setChecked(PreferencesManager.getInstance()
				.isUxApproveAllowed());
		checkBox.setOnClickListener(this);

		privacyLink.setOnClickListener(this);

		// The version label's layout text is used as a prefix, so a prefix of "Version" and a
		// versionName of 1.2 give "Version 1.2". If the package lookup throws, versionName is null
		// and the concatenation appends the text null.
		String version = versionText.getText().toString() + " ";
		String versionName;
		try {
			versionName = this.getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = null;
		}
		version += versionName;

		// Builds outside the publish environment also show their environment name.
		if (ServerConfig.environment != ServerConfig.Environment.publish) {
			version += " " + ServerConfig.environment.toString();
		}

		versionText.setText(version);

		// On KitKat or later with a navigation bar, the bottom padding grows by the bar height so
		// the content sits above the bar. Left, top and right padding are reset to 0.
		if (BaseUtil.isKitKatOrLater() && SystemUtils.hasNavigationBar(this)) {
			final View parent = findViewById(R.id.parentPanel);
			int bottomPadding = parent.getPaddingBottom();
			parent.setPadding(0, 0, 0, bottomPadding
					+ SystemUtils.getNavigationBarHeight(this));
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeButton:
			finish();
			break;
		// The click has already toggled the box, so isChecked returns the new state to store. The
		// event log is flushed afterwards.
		case R.id.approve_ux:
			PreferencesManager.getInstance().setUxApproveAllowed(
					checkBox.isChecked());
			checkBox.isChecked();
			EventLogger.flush();
			break;
		case R.id.fb_visit:
			Intent i = new Intent("android.intent.action.VIEW",
					Uri.parse("https://www.facebook.com/clauncher"));
			startActivity(i);
			break;
		// Pending events are flushed before the privacy activity is started by explicit class.
		case R.id.privacy:
			EventLogger.flush();
			Intent intent = new Intent();
			intent.setClass(this, ClauncherPrivacy.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
