/*
 * Shows one detail page chosen by the frgment_type extra. initTabContent maps 16, 32, 48 and 64 to
 * a theme list, wallpaper banner, subject list or subject themes fragment and adds it to
 * theme_tab_content. Only types 16 and 64 observe the launcher URI, and onStateChanged pushes
 * download states only when the page is a ThemeListFragment.
 */
package com.zenlanor.elegant.theme;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.theme.detail.SubjectListFragment;
import com.zenlanor.elegant.theme.detail.SubjectThemesFragment;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.theme.detail.ThemeListFragment;
import com.zenlanor.elegant.wallpaper.banner.WallpaperBannerFragment;

public class ThemeDetailsActivity extends BaseActivity {
	private Bundle arguments;
	private int fragmentType;
	private ThemeListBaseFragment<?> currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Extras are read before super.onCreate, so fragmentType is already set for the rest of
		// setup. With no extras, finish is requested but super.onCreate still runs and
		// fragmentType stays 0.
		arguments = getIntent().getExtras();
		if (arguments == null) {
			finish();
		} else {
			fragmentType = arguments.getInt("frgment_type");
		}
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStateChanged(boolean needUpdateViews) {
		if (currentFragment != null && currentFragment instanceof ThemeListFragment) {
				((ThemeListFragment) currentFragment)
						.applyDownloadStates(WallpaperRequestManager
								.getInstance().getThemeInfos(this, true));
		}
	}

	@Override
	public Uri getObservedUri() {
		return fragmentType == 16 ||
				fragmentType == 64 ?
				WallpaperRequestManager.getInstance()
				.getLauncherUri(this, false, 291) : null;
	}

	@Override
	public void initTabContent() {
		ThemeListBaseFragment<?> fragment = null;
		// Types 16 and 64 add their flag to the intent's own extras bundle and hand it to the
		// fragment. Type 32 copies only CategoryChildName into the banner's arguments. An unknown
		// type leaves no fragment, so nothing is added.
		switch (fragmentType) {
		case 16:
			fragment = new ThemeListFragment();
			arguments.putBoolean("loading", true);
			fragment.setArguments(arguments);
			break;
		case 32:
			fragment = WallpaperBannerFragment.newInstance(3);
			Bundle bundle = fragment.getArguments();
			if (bundle != null) bundle.putString("CategoryChildName", arguments.getString("CategoryChildName"));
			break;
		case 48:
			fragment = new SubjectListFragment();
			break;
		case 64:
			fragment = new SubjectThemesFragment();
			arguments.putInt("requestType", 7);
			fragment.setArguments(arguments);
			break;
		}
		currentFragment = fragment;
		if (currentFragment != null) {
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(R.id.theme_tab_content, currentFragment);
			ft.commit();
		}
	}

	@Override
	public void initViews() {
		super.initViews();
		// The title bar keeps its default text unless a non-empty title extra is given.
		String title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}
		findViewById(R.id.detail_top_bg).setVisibility(View.VISIBLE);
		findViewById(R.id.theme_titlebar).setVisibility(View.VISIBLE);
	}
}
