/*
 * Shows one recommendation banner as a full-size image and turns a tap into navigation based on
 * the banner's type. newInstance sets the info and image size directly on the fragment rather than
 * through arguments. After recreation, only the info comes back, through the bundle written in
 * onSaveInstanceState and read in onCreate, and the image size falls back to 0. onClick picks a
 * theme preview, a subject screen, a download or a browser, then flushes the event log. openTarget
 * and openUrl are the shared fallbacks.
 */
package com.zenlanor.elegant.appmarket;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.custom.RecyclingImageView;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.model.RecommendInfo;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.util.BrowserIntents;

public class RecommendFragment extends Fragment implements View.OnClickListener {
	private RecommendInfo recommendInfo;
	private int imageWidth = 0;
	private int imageHeight = 0;

	public static RecommendFragment newInstance(RecommendInfo info, int imageWidth, int imageHeight) {
		RecommendFragment fragment = new RecommendFragment();
		fragment.recommendInfo = info;
		fragment.imageWidth = imageWidth;
		fragment.imageHeight = imageHeight;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		RecyclingImageView imageView = new RecyclingImageView(getActivity());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.MATCH_PARENT));
		imageView.setImageResource(R.drawable.common_icon_pic_loading);
		// Without info the placeholder stays and taps do nothing.
		if (null != recommendInfo) {
			imageView.setOnClickListener(this);
			WallpaperRequestManager.getInstance().loadImage(recommendInfo, imageView, R.drawable.common_icon_pic_loading, 0, imageHeight, imageWidth);
		}
		return imageView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the info saved by onSaveInstanceState when the system recreates the fragment.
		if (null != savedInstanceState && savedInstanceState.containsKey("RecommentFragment:mInfo")) {
			recommendInfo = (RecommendInfo) savedInstanceState.getSerializable("RecommentFragment:mInfo");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("RecommentFragment:mInfo", recommendInfo);
	}

	@Override
	public void onClick(View v) {

		if (recommendInfo == null) {
			return;
		}
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		switch (recommendInfo.type) {
			case 1:
				// no navigation for this type, only the click is logged
				break;
			case 2:
				openTarget(activity);
				break;
			case 3:
				// theme detail: the theme id follows "id=" in the url
				String themeId = "";
				// Only the text between the first and second "id=" is used, so ".../detail?id=42"
				// gives "42". With nothing after "id=", navigation is skipped.
				String[] result = recommendInfo.url.split("id=");
				if (result.length < 2) {
					break;
				}
				themeId = result[1];
				// A theme found in the local store opens its preview; otherwise openTarget handles
				// the url.
				ThemeInfoModel item = ElegantDataStore.findTheme(activity, themeId);
				if (item == null) {
					openTarget(activity);
				} else {
					Bundle bundle = new Bundle();
					bundle.putParcelable("theme_info", item);
					bundle.putString("title", item.title);
					Intent intent = new Intent(activity, ThemePreviewDetailActivity.class);
					intent.putExtras(bundle);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Both detail screens are started for a result with request code 291.
					activity.startActivityForResult(intent, 291);
					String title = recommendInfo.title;
				}
				break;
			case 4:
				// topic: opens the subject detail screen
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", recommendInfo.title);
				// The subject screen takes the banner url as its id.
				bundle.putString("id", recommendInfo.url);
				bundle.putString("description", recommendInfo.description);
				bundle.putInt("frgment_type", 64);
				intent.setClass(activity, ThemeSubjectDtailActivity.class);
				intent.putExtras(bundle);
				activity.startActivityForResult(intent, 291);
				String title = recommendInfo.title;
				break;
			// Unknown types open the url in a browser.
			default:
				openUrl(activity);
				break;
		}
		// Runs after any branch, including type 1 and a type 3 url with no id.
		String msg = String.format("click_position_%s", recommendInfo.getPosition());
		EventLogger.flush();
	}

	private void openUrl(FragmentActivity activity) {
		// A failure building or starting the browser intent, such as no app to handle it, is
		// printed and swallowed.
		try {
			startActivity(BrowserIntents.createBrowserIntent(activity, recommendInfo.url));
			String url = recommendInfo.url;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles only http or https urls. A url without "id=" opens in a browser. Otherwise the text
	 * after "id=" is checked as a package name, and only a package that isn't installed triggers a
	 * download of the url.
	 */
	private void openTarget(FragmentActivity activity) {

		if (!URLUtil.isNetworkUrl(recommendInfo.url)) {
			return;
		}
		if (!recommendInfo.url.contains("id=")) {
			openUrl(activity);
			return;
		}
		String themeId = "";
		String[] result = recommendInfo.url.split("id=");
		if (result.length < 2) {
			return;
		}
		themeId = result[1];
		boolean installed = ThemeUtils.isPackageInstalled(activity, result[1]);
		if (installed) {
			String packageName = themeId;
		} else {
			ThemeUtils.startDownload(activity, recommendInfo.url);
			String url = recommendInfo.url;
		}
	}
}
