/*
 * Detail screen for one downloaded theme, built on BaseDetailsActivity. setupContentViews reads
 * the theme from the intent, and onCreate finishes the activity if none is present. Otherwise it
 * hosts a ThemeDetailFragment and registers a package-removed receiver. The apply button passes
 * the theme to ThemeUtils. The preview button opens a delete confirmation whose onOk either
 * uninstalls a matching installed DIY package or deletes the theme files directly. deleteTheme
 * sends broadcasts and finishes the activity, and the receiver calls it again when it sees the
 * theme's package removed.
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
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentTransaction;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.adapter.ThemeGalleryAdapter;
import com.zenlanor.elegant.theme.detail.ThemeDetailFragment;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.widget.BaseDetailsActivity;
import com.zenlanor.elegant.widget.ConfirmDialog;
import com.zenlanor.elegant.widget.DownLoadItemBottom;

import common.util.text.builder.LogMessageBuilder;

public class ThemePreviewDetailActivity extends BaseDetailsActivity implements AdapterView.OnItemClickListener, ConfirmDialog.ConfirmListener {

    /**
     * Set in onCreate; it gets the first chance to handle each back press.
     */
    private ThemeDetailFragment previewFragment;

    /**
     * Volley request that onDestroy cancels if it is set.
     */
    private com.android.volley.toolbox.JsonObjectRequest imageLoader;
    private ThemeGalleryAdapter listLoader;
    private ThemeGalleryAdapter detailLoader;
    /**
     * Stays null when onCreate returns early, and the null check in onDestroy relies on that to
     * avoid unregistering a receiver that was never registered.
     */
    private PackageRemovedReceiver packageReceiver;
    /**
     * Created on the first preview click and reused after that; it is dismissed whenever the
     * activity pauses.
     */
    ConfirmDialog deleteDialog;
    private RelativeLayout bottomLayout;

    @Override
    public void onBackPressed() {
        // When the fragment consumes the press, the activity stays open; only an unhandled press
        // reaches the default back behaviour.
        if (previewFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a theme there is nothing to show, so the screen closes before the receiver or
        // the fragment is set up.
        if (themeInfo == null) {
            finish();
            return;
        }
        // downloadKey is the encoded theme URL, the same form that deleteTheme sends as key in the
        // delete broadcast.
        downloadKey = common.base.util.codec.FileNameEncoder.encode(themeInfo.url);
        titleBar.setBackgroundResource(R.color.theme_detail_bg_color);
        packageReceiver = new PackageRemovedReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // ACTION_PACKAGE_REMOVED intents carry a package: URI, so the filter needs this data
        // scheme to match any of them.
        filter.addDataScheme("package");
        registerReceiver(packageReceiver, filter);

        FragmentTransaction transaction = getSupportFragmentManager()
        .beginTransaction();
        ThemeDetailFragment fragment = new ThemeDetailFragment();
        Bundle args = new Bundle();
        // The fragment receives request type 2, starts in loading state, and gets the theme to
        // display.
        args.putInt("requestType", 2);
        args.putBoolean("loading", true);
        args.putParcelable("type_theme_info", themeInfo);
        fragment.setArguments(args);
        previewFragment = fragment;
        // show the detail fragment in the base container
        transaction.replace(R.id.base_container, previewFragment, "");
        // commitAllowingStateLoss still commits when the activity state has already been saved, at
        // the cost of that change being lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Each helper is released at most once and then nulled, so a repeated onDestroy does no
        // further work on them.
        super.onDestroy();
        if (listLoader != null) {
            listLoader.preloadPreviews();
            listLoader = null;
        }

        if (detailLoader != null) {
            detailLoader.preloadPreviews();
            detailLoader = null;
        }

        if (imageLoader != null) {
            imageLoader.cancel();
            imageLoader = null;
        }
        if (packageReceiver != null) {
            unregisterReceiver(packageReceiver);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A click on any item other than the currently selected one only moves the gallery back to
        // the selected item.
        int selection = parent.getSelectedItemPosition();
        if (selection != position) {
            parent.setSelection(selection);
            return;
        }

        if (parent.getId() == R.id.theme_gallery) {
            throw new NullPointerException();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (deleteDialog != null) {
            deleteDialog.dismiss();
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

    /**
     * On this screen the preview button asks the user to confirm deletion; this activity is the
     * dialog's listener, so confirming runs onOk.
     */
    @Override
    protected void onPreviewClicked() {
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
        View ivDownload = findViewById(R.id.iv_download);
        // The base title bar's download icon is hidden on this screen.
        ivDownload.setVisibility(View.GONE);
        titleText.setText(themeInfo.title);
        // Looked up here after the base title bar is bound, and exposed through getBottomLayout.
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_details_base);
    }

    @Override
    protected void setupBottomBar() {
    }

    @Override
    protected void setupContentViews() {
        // themeInfo comes from the theme_info extra; a missing extra leaves it null, and onCreate
        // then ends the activity.
        themeInfo = getIntent().getParcelableExtra("theme_info");
    }

    public View getTitleView() {
        return titleBar;
    }

    public RelativeLayout getBottomLayout() {
        return bottomLayout;
    }

    /**
     * Removes the theme's files and download bubble, sends the BubbleTheme broadcast, then sends
     * the delete broadcast keyed by the encoded URL, and closes the screen.
     */
    public void deleteTheme() {
        ThemeUtils.deleteThemeFiles(getApplicationContext(), themeInfo);
        AppUtils.removeDownloadBubble(getApplicationContext(), themeInfo.rowId);
        sendBroadcast(new Intent("com.zenlanor.elegant.BubbleTheme"));
        Intent intent = new Intent("com.zenlanor.elegant.delete");
        intent.putExtra("key", common.base.util.codec.FileNameEncoder.encode(themeInfo.url));
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onStateChanged(boolean state) {
        // Scores 2 and 5 leave the state as it is; any other score reloads the theme state.
        if (themeInfo.score != 2 && themeInfo.score != 5) {
            loadThemeState();
        }
    }

    @Override
    public void onOk() {
        if (bottomButton.getStatus() == DownLoadItemBottom.DownloadStatus.APPLY || bottomButton.getStatus() == DownLoadItemBottom.DownloadStatus.DOWNLOADING) {
        }
        String rowId = themeInfo.rowId;
        // The package is looked up first by rowId alone, then by the launcher theme prefix joined
        // with rowId; rowId keeps whichever name was checked last.
        boolean installed = ThemeUtils.isPackageInstalled(getApplicationContext(), rowId);
        if (!installed) {
            rowId = LogMessageBuilder.build("com.zenlanor.cma.clauncher.theme.v", rowId);
            installed = ThemeUtils.isPackageInstalled(getApplicationContext(), rowId);
        }
        // Only an installed package whose audioFormat is DIY is uninstalled, and
        // PackageRemovedReceiver then calls deleteTheme once the removal arrives; in every other
        // case the files are deleted immediately.
        if (installed && TextUtils.equals(themeInfo.audioFormat, "DIY")) {
            ThemeUtils.uninstallPackage(this, rowId);
        } else {
            deleteTheme();
        }
    }

    @Override
    public void onCancel() {
    }

    /**
     * Active from onCreate to onDestroy; it links an uninstall started in onOk back to
     * deleteTheme.
     */
    private class PackageRemovedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            // An intent without data carries no package name, so it is ignored.
            if (data == null) return;
            String removePkg = data.getSchemeSpecificPart();
            // Only a removed package named rowId, or the id derived from the launcher theme
            // prefix and rowId, triggers deletion.
            if (removePkg != null && (removePkg.equals(themeInfo.rowId)
                    || removePkg.equals(LogMessageBuilder.build("com.zenlanor.cma.clauncher.theme.v", themeInfo.rowId)))) {
                deleteTheme();
            }
        }
    }

}
