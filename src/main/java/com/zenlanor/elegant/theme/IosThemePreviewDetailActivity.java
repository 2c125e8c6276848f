/*
 * Detail screen for one theme, opened with a ThemeInfoModel extra. setupContentViews reads that
 * extra. onCreate closes the screen if it is missing; otherwise it derives the download key,
 * registers a receiver for package removals and shows a ThemeDetailHeadFragment built from the
 * model. The preview action opens a confirm dialog. Confirming either uninstalls the theme's
 * package or runs finishAfterRemoval directly, which deletes the files, broadcasts the change and
 * closes. The receiver runs the same cleanup when a matching package is removed, so an uninstall
 * ends in the same place.
 */
package com.zenlanor.elegant.theme;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.FirebaseTracker;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.adapter.ThemeGalleryAdapter;
import com.zenlanor.elegant.theme.detail.ThemeDetailHeadFragment;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.widget.BaseDetailsActivity;
import com.zenlanor.elegant.widget.ConfirmDialog;
import com.zenlanor.elegant.widget.DownLoadItemBottom;

import common.base.util.codec.FileNameEncoder;
import common.util.text.builder.LogMessageBuilder;

public class IosThemePreviewDetailActivity extends BaseDetailsActivity implements AdapterView.OnItemClickListener, ConfirmDialog.ConfirmListener {

	private ThemeGalleryAdapter detailAdapter;
	ConfirmDialog deleteDialog;
	private ThemeGalleryAdapter previewAdapter;
	private com.android.volley.toolbox.JsonObjectRequest netRequest;
	private ThemeDetailHeadFragment detailFragment;
	private PackageReceiver packageReceiver;
	private RelativeLayout bottomLayout;

	@Override
	public void onBackPressed() {
		// The fragment gets the first chance to handle Back; only when it returns false does the
		// activity handle it.
		if (detailFragment.handleBackPress()) {
			return;
		}
		super.onBackPressed();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// themeInfo comes from the intent extra read in setupContentViews; without it the screen
		// closes before any receiver is registered.
		if (themeInfo == null) {
			finish();
			return;
		}

		// finishAfterRemoval encodes the same URL as the key in its delete broadcast.
		downloadKey = FileNameEncoder.encode(themeInfo.url);
		this.titleBar.setBackgroundResource(R.color.theme_detail_bg_color);
		packageReceiver = new PackageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		// Package broadcasts carry package: URIs, so the filter needs this data scheme to match
		// them.
		filter.addDataScheme("package");
		registerReceiver(packageReceiver, filter);

		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		ThemeDetailHeadFragment fragment = new ThemeDetailHeadFragment();
		Bundle args = new Bundle();
		args.putParcelable("type_theme_info", themeInfo);
		fragment.setArguments(args);
		detailFragment = fragment;
		transaction.replace(R.id.base_container, fragment, "");
		// This commit does not throw if the activity state was already saved.
		transaction.commitAllowingStateLoss();

		FirebaseTracker.getInstance().track("tdp_show");

	}

	public void onDestroy() {
		super.onDestroy();
		if (detailAdapter != null) {
			detailAdapter.preloadPreviews();
			detailAdapter = null;
		}
		if (previewAdapter != null) {
			previewAdapter.preloadPreviews();
			previewAdapter = null;
		}
		if (netRequest != null) {
			netRequest.cancel();
			netRequest = null;
		}
		// packageReceiver is null when onCreate returned early, so unregistering only happens
		// after a registration.
		if (packageReceiver != null) {
			unregisterReceiver(packageReceiver);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int selected = parent.getSelectedItemPosition();
		// A tap on an item other than the current selection only restores the selection and stops.
		if (selected != position) {
			parent.setSelection(selected);
			return;
		}
		int viewId = parent.getId();
		if (viewId == R.id.theme_gallery) {
			throw null;
		}
	}

	protected void onPause() {
		super.onPause();
		// The dialog, if it was ever created, is dismissed whenever the screen pauses, so a
		// pending delete must be confirmed again.
		if (deleteDialog != null) {
			deleteDialog.dismiss();
		}
	}

	private class PackageReceiver extends BroadcastReceiver {
		PackageReceiver() {
		}

		public void onReceive(Context context, Intent intent) {
			Uri uri = intent.getData();
			if (uri == null) {
				return;
			}
			// For a package: URI the scheme-specific part is the package name.
			String packageName = uri.getSchemeSpecificPart();
			// Only the plain rowId package or the prefixed name tried in onOk triggers the cleanup.
			if (packageName != null && (packageName.equals(themeInfo.rowId) || packageName.equals(
					LogMessageBuilder.build("com.zenlanor.cma.clauncher.theme.v", themeInfo.rowId)))) {
				finishAfterRemoval();
			}
		}
	}

	@Override
	public Uri getObservedUri() {
		return WallpaperRequestManager.getInstance().getLauncherUri(this, false, 291);
	}

	@Override
	protected void onApplyClicked() {
		ThemeUtils.applyTheme(this, themeInfo);
	}

	@Override
	protected void onPreviewClicked() {
		// The dialog is created once and reused; with this activity as listener, OK leads to onOk
		// and Cancel to the empty onCancel.
		if (deleteDialog == null) {
			deleteDialog = new ConfirmDialog(this);
		}
		deleteDialog.setConfirmListener(this);
		deleteDialog.setTitle(R.string.dialog_delete_title);
		deleteDialog.setMessage(R.string.dialog_delete_message);
		deleteDialog.show();
	}

	@Override
	public void bindTitleBar() {
		super.bindTitleBar();
		findViewById(R.id.iv_download).setVisibility(View.GONE);
		ImageView backButton = (ImageView) findViewById(R.id.iv_btn_titlebar_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		this.titleText.setText(themeInfo.title);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_details_base);

	}

	@Override
	protected void setupContentViews() {
		this.themeInfo = (ThemeInfoModel) getIntent().getParcelableExtra("theme_info");
	}

	public View getPreviewView() {
		return this.titleBar;
	}

	public RelativeLayout getBottomLayout() {
		return bottomLayout;
	}

	/**
	 * Cleanup runs in this order: theme files, the download bubble for rowId, a bubble broadcast,
	 * a delete broadcast keyed by the encoded URL, then finish.
	 */
	public void finishAfterRemoval() {
		ThemeUtils.deleteThemeFiles(getApplicationContext(), themeInfo);
		AppUtils.removeDownloadBubble(getApplicationContext(), themeInfo.rowId);
		sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
		Intent intent = new Intent("com.zenlanor.elegant.delete");
		intent.putExtra("key", FileNameEncoder.encode(themeInfo.url));
		sendBroadcast(intent);
		finish();
	}

	@Override
	public void onStateChanged(boolean changed) {
		// For scores 2 and 5 the theme state is not reloaded.
		if (this.themeInfo.score == 2 || this.themeInfo.score == 5) {
			return;
		}
		loadThemeState();
	}


	@Override
	public void onOk() {
		if (DownLoadItemBottom.DownloadStatus.APPLY != this.bottomButton.getStatus()
				&& DownLoadItemBottom.DownloadStatus.DOWNLOADING != this.bottomButton.getStatus()) {
			// the status is read, but no state needs handling here
		}
		// The plain rowId is checked first and the prefixed name only if that is not installed, so
		// pkgPlus names whichever was checked last.
		String pkg = themeInfo.rowId;
		String pkgPlus = pkg;
		boolean isInstalled = ThemeUtils.isPackageInstalled(getApplicationContext(), pkg);
		if (!isInstalled) {
			pkgPlus = LogMessageBuilder.build("com.zenlanor.cma.clauncher.theme.v", pkgPlus);
			isInstalled = ThemeUtils.isPackageInstalled(getApplicationContext(), pkgPlus);
		}
		// With an installed package and an audioFormat of "DIY", uninstall starts and cleanup
		// waits for the removal broadcast; otherwise cleanup runs at once.
		if (isInstalled && TextUtils.equals(themeInfo.audioFormat, "DIY")) {
			ThemeUtils.uninstallPackage(this, pkgPlus);
		} else {
			finishAfterRemoval();
		}
	}

	@Override
	public void onCancel() {
	}

	@Override
	protected void setupBottomBar() {
		// empty implementation
	}
}
