/*
 * Shows a grid of wallpapers that are fetched from a server as JSON, one page at a time. onCreate
 * binds the adapter to the shared wallPapers list and requests the first page. onScroll works out
 * the scroll direction and sets canLoadMore. onScrollStateChanged then requests the next page once
 * the last item sits near the bottom of the screen. onResponse parses, sorts and appends each
 * page, then advances pageIndex and lastPaperId so the next buildListUrl call asks for the
 * following items; an empty page sets noMoreData, which stops further loads.
 */
package com.zenlanor.elegant.wallpaper;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.BaseActivity;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.wallpaper.adapter.WallPaperStickyAdapter;
import com.zenlanor.elegant.widget.stickygridheaders.StickyGridHeadersGridView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;


public class IosWallPaperMainActivity extends BaseActivity implements
        AbsListView.OnScrollListener, Response.Listener, Response.ErrorListener {

	private int pageIndex = 1;
	/**
	 * paperId of the last entry in the most recently received page, sent as the paperId parameter;
	 * "0" for the first request.
	 */
	private String lastPaperId = "0";
	private boolean noMoreData = false;
	private ArrayList<WallPaperUnit> wallPapers = new ArrayList<WallPaperUnit>();
	private WallPaperStickyAdapter adapter;
	private StickyGridHeadersGridView gridView;
	private int screenHeight;
	private LinearLayout loadMoreView;
	/**
	 * True only while the latest detected scroll direction is downward; onScrollStateChanged needs
	 * it before loading more.
	 */
	private boolean canLoadMore;
	/**
	 * Time in milliseconds of the last load-more request, used to drop new requests made within
	 * 1000 ms of it.
	 */
	private long lastLoadTime;
	
	/**
	 * The previous onScroll values, compared with the new ones to infer the scroll direction.
	 */
	private int firstVisibleItem;
	private int lastChildTop;
	private boolean isScrollingDown;//是否向下滚动

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallpaper);

		TextView tv_titlebar = (TextView) findViewById(R.id.tv_titlebar);
		tv_titlebar.setText(R.string.title_wallpaper);

		final ImageView btnback = (ImageView) findViewById(R.id.iv_btn_titlebar_back);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		gridView = (StickyGridHeadersGridView) findViewById(R.id.listView);
		gridView.setAreHeadersSticky(false);
		loadMoreView = (LinearLayout) findViewById(R.id.layout_loadMore);
		loadMoreView.setVisibility(View.VISIBLE);

		adapter = new WallPaperStickyAdapter(IosWallPaperMainActivity.this,
		        wallPapers);
		gridView.setAdapter(adapter);
		gridView.setOnScrollListener(this);

		screenHeight = AppUtils.getScreenHeight(this);
		requestPage(buildListUrl(), pageIndex);

	}

	/**
	 * Reads lastPaperId when called, so it must be rebuilt for every page after onResponse has
	 * updated that field.
	 */
	private String buildListUrl() {
		StringBuffer url = new StringBuffer(
		        "http://wallpaper-server.example/client/newwallpaper/lastestByType.do?");
		url.append("&packageName=" + getPackageName());
		url.append("&language=" + Locale.getDefault().getLanguage());
		url.append("&country=" + Locale.getDefault().getCountry());
		url.append("&type=119");
		url.append("&pageSize=30");// 30
		url.append("&paperId=" + lastPaperId);
		return url.toString();
	}

	/**
	 * Direction flags change only when the direction flips, because each branch also checks the
	 * current isScrollingDown value.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
	        int visibleItemCount, int totalItemCount) {
		if(totalItemCount == 0){
			return;
		}
		// Same first row as last time: if the first child's top decreased (e.g. from 0 to -40),
		// the content moved up, meaning a downward scroll.
		if (firstVisibleItem == this.firstVisibleItem) {
			int childTop = getFirstChildTop();
			if (lastChildTop > childTop && isScrollingDown == false) {
				isScrollingDown = true;
				canLoadMore = true;
			} else if (lastChildTop < childTop && isScrollingDown == true) {
				isScrollingDown = false;
				canLoadMore = false;
			}
			// Stored on every event so the next comparison uses consecutive samples.
			lastChildTop = childTop;
		} else {
			if (firstVisibleItem > this.firstVisibleItem
			        && isScrollingDown == false) {
				isScrollingDown = true;
				canLoadMore = true;
			} else if (firstVisibleItem < this.firstVisibleItem
			        && isScrollingDown == true) {
				isScrollingDown = false;
				canLoadMore = false;
			}
			// Resampled after a row change because the old offset belonged to a different child
			// view.
			lastChildTop = getFirstChildTop();
			this.firstVisibleItem = firstVisibleItem;
		}

	}

	/**
	 * Returns 0 when the grid has no attached children.
	 */
	private int getFirstChildTop() {
		if (gridView == null || gridView.getChildAt(0) == null) {
			return 0;
		}
		return gridView.getChildAt(0).getTop();
	}

	/**
	 * Runs only on scroll-state changes. A load fires when the last adapter item is visible and
	 * its top is more than its height plus 100 px above the screen bottom. For example, with
	 * screenHeight 1920 and a 300 px item, the top must be above 1520.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
			View lastVisibleItemView = view.getChildAt(view.getChildCount() - 1);
			int[] loc = new int[2];
			lastVisibleItemView.getLocationOnScreen(loc);
			// 最后一行可见了
			if (loc[1] < screenHeight - lastVisibleItemView.getHeight() - 100
			        && canLoadMore && !noMoreData) {
				if(System.currentTimeMillis() - lastLoadTime > 1000){
					loadMoreView.setVisibility(View.VISIBLE);
					requestPage(buildListUrl(), pageIndex);
					lastLoadTime = System.currentTimeMillis();
				}

			}
		}
	}

	/**
	 * Expects a body of the form data.paperList. If data is missing, nothing changes; on a Gson
	 * parse error the loading view stays visible and pageIndex is not advanced.
	 */
	@Override
	public void onResponse(Object response) {
		JSONObject jsResp = (JSONObject) response;
		JSONObject jsData = jsResp.optJSONObject("data");
		if (jsData != null) {
			JSONArray jsWalls = jsData.optJSONArray("paperList");
			if (jsWalls != null && jsWalls.length() != 0) {
				try {
					List<WallPaperUnit> _entrys = (List<WallPaperUnit>) WallpaperRequestManager
					        .getInstance()
					        .getPendingRequests()
					        .fromJson(jsWalls.toString(),
					                new WallPaperMainLoader(this)
					                        .getType());
					// Only the new page is sorted before appending, and lastPaperId is taken from
					// its last entry after that sort.
					Collections.sort(_entrys,
							new WallPaperUnitComparator(this));
					wallPapers.addAll(_entrys);
					adapter.notifyDataSetChanged();
					pageIndex++;
					lastPaperId = _entrys.get(_entrys.size() - 1).paperId;
					loadMoreView.setVisibility(View.GONE);
					
				} catch (com.google.gson.JsonSyntaxException e) {
					e.printStackTrace();
				}

			} else {
				// An empty or absent paperList marks the end, so onScrollStateChanged stops
				// requesting.
				noMoreData = true;
				loadMoreView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Method 0 is Volley's GET, and this activity receives both success and error callbacks. The
	 * request is flagged for background handling when no network is available.
	 */
	private void requestPage(String url, int pageIndex) {
		JsonObjectRequest request = new JsonObjectRequest(0, url, null, this,
		        IosWallPaperMainActivity.this);
		boolean taskInBackground = !ThemeUtils.isNetworkAvailable(this);
		WallpaperRequestManager.getInstance().addToRequestQueue(this, request,
		        pageIndex, taskInBackground);
	}

	/**
	 * Errors are only printed: there is no retry, and the loading view is left as it was.
	 */
	@Override
	public void onErrorResponse(VolleyError responseError) {
		System.out.println("Pick header Json volley error: " + responseError);

	}
}
