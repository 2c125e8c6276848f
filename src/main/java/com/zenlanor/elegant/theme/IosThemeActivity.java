/*
 * Shows a grid of themes fetched from a remote endpoint. onCreate lets the base setup run and then
 * swaps in its own layout. It builds a query URL from page size, screen density, locale, channel
 * id and a type value, and queues a POST JSON request through the request manager.
 * HeaderResponseListener parses the themes array, sorts it, appends it to the adapter's list and
 * hides the loading indicator. A response whose data code is "103" instead removes the cached
 * entry for that URL and shows nothing.
 */
package com.zenlanor.elegant.theme;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.adapter.ThemeGridAdapter;
import com.zenlanor.elegant.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;


public class IosThemeActivity extends BaseActivity {
	private StickyGridHeadersGridView gridView;
	private LinearLayout loadMoreLayout;
	private ThemeGridAdapter themeAdapter;
	private List<ThemeInfoModel> themes = new ArrayList<ThemeInfoModel>();
	private String requestUrl;
	private JsonObjectRequest themeRequest;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This replaces the layout set by BaseActivity.onCreate, so the title and back views below
		// are looked up in activity_theme.
		setContentView(R.layout.activity_theme);
		// header start
		TextView titleBar = (TextView) findViewById(R.id.tv_titlebar);
		titleBar.setText(R.string.title_launcher);
		ImageView backButton = (ImageView) findViewById(R.id.iv_btn_titlebar_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		gridView = (StickyGridHeadersGridView) findViewById(R.id.listView);
		gridView.setAreHeadersSticky(false);
		loadMoreLayout = (LinearLayout) findViewById(R.id.layout_loadMore);

		// The adapter is built on the same themes list that the response listener appends to, so
		// notifyDataSetChanged is enough to show new items.
		themeAdapter = new ThemeGridAdapter(this, this.themes);
		themeAdapter.setMode(0);
		gridView.setAdapter(themeAdapter);

		StringBuffer sb = new StringBuffer();
		sb.append("http://api-launcher.example/client/theme/newest/lastestByType.do?");
		sb.append("&pageSize=").append(30);
		sb.append("&density=" + ThemeUtils.getDensity(this));
		sb.append("&language=" + Locale.getDefault().getLanguage());
		sb.append("&country=" + Locale.getDefault().getCountry());
		sb.append("&channelId=" + ThemeUtils.getChannelId(this));
		sb.append("&type=" + "118");

		requestUrl = sb.toString();
		themeRequest = new JsonObjectRequest(com.android.volley.Request.Method.POST, requestUrl, null,
				new HeaderResponseListener(), new HeaderErrorListener());
		loadMoreLayout.setVisibility(View.VISIBLE);
		// shouldCache is false on the first launch and true on later ones, and it is handed to the
		// manager along with the request.
		boolean shouldCache = ThemeUtils.isFirstLaunch(this) ? false : true;
		WallpaperRequestManager.getInstance().addToRequestQueue(this, themeRequest, 0, shouldCache);
	}

	private class HeaderErrorListener implements Response.ErrorListener{

		@Override
		public void onErrorResponse(VolleyError error) {
			// Only logs the error; no view state changes on failure.
			System.out.println("Pick header Json volley error: " + error);
		}
	}

	class HeaderResponseListener implements Response.Listener {
		HeaderResponseListener() {
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onResponse(Object response) {
			JSONObject responseObject = (JSONObject) response;
			JSONObject dataJsonObject = responseObject.optJSONObject("data");
			if (dataJsonObject == null) {
				return;
			}
			// For a "103" code nothing is shown, and the disk cache entry stored under requestUrl
			// is removed so it is not reused for this URL.
			if ("103".equalsIgnoreCase(dataJsonObject.optString("code"))) {
				if (requestUrl == null) {
					return;
				}
				RequestQueue cache = WallpaperRequestManager.getInstance().getJsonCache(IosThemeActivity.this);
				if (cache != null) {
					// The cast assumes the queue's cache is a DiskBasedCache, whose remove takes
					// the cache key, which here is the request URL.
					Cache responseCache = cache.getCache();
					((DiskBasedCache) responseCache).remove(requestUrl);
				}
				return;
			}
			JSONArray themesObject = dataJsonObject.optJSONArray("themes");
			if (themesObject == null) {
				return;
			}
			try {
				List<ThemeInfoModel> theme = (List<ThemeInfoModel>) WallpaperRequestManager.getInstance().getPendingRequests()
						.fromJson(themesObject.toString(), new ThemeInfoListCallback(this).getType());
				// Sorting happens before addAll, so each batch is ordered by ThemeInfoComparator
				// within itself but is placed after any items already in the list.
				Collections.sort(theme, new ThemeInfoComparator(this));
				IosThemeActivity.this.themes.addAll(theme);
				themeAdapter.notifyDataSetChanged();
				loadMoreLayout.setVisibility(View.GONE);
			} catch (com.google.gson.JsonSyntaxException e) {
				e.printStackTrace();
			}
		}
	}
}
