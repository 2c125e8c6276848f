/*
 * Runs keyword searches against the theme search service and shows the results in one of two lists
 * that share the base fragment's adapter. search() locks out new searches, clears the items and
 * starts a page-1 request through loadData(); buildUrl() builds that query and every later one.
 * onResponse() or onErrorResponse() release the lock. Code 100 switches to the second list and its
 * header, code 200 on a fresh search hides the second list, and any other outcome records error
 * details. After the first scroll, the page number comes from the count of loaded items.
 */
package com.zenlanor.elegant.theme.detail;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.theme.search.ThemeSearchActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import ad.mobo.base.BaseUtil;
import com.android.volley.VolleyError;

/**
 * Search results fragment. A second list, headed by the no-match line, takes the base list's place
 * when nothing matched, and page numbers are derived from the number of items already loaded.
 */
public class SearchResultFragment extends ThemeListFragment {
    /**
     * Time of the last try-later toast, so repeated searches during a load show it at most once
     * per second.
     */
    private long                     lastToastTime = 0;
    /**
     * Built in onCreateView and shown only for code 100.
     */
    private ListView                 listView2;
    /**
     * While true, search() refuses a new keyword.
     */
    private final AtomicBoolean      loading2      = new AtomicBoolean();
    /**
     * Null until the first search; buildUrl() returns null until then.
     */
    private String                   keyword;
    /**
     * True from search() until the next scroll state change, forcing page 1 in buildUrl().
     */
    private final AtomicBoolean      firstPage     = new AtomicBoolean();

    // 搜索出错时收集的错误信息;
    private HashMap<String, String>  errorInfo     = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container,
                savedInstanceState);

        // The fragment is its scroll listener as well, so scrolling either list reaches
        // onScrollStateChanged.
        listView2 = (ListView) inflater.inflate(R.layout.fragment_top_tab, null);
        listView2.setOnScrollListener(this);

        View headerView = View.inflate(getActivity(), R.layout.fragment_search_header, null);
        // The header goes in before setAdapter, which older ListView versions require.
        listView2.addHeaderView(headerView);
        // Same adapter as the base list, so clearing items in search() empties both lists.
        listView2.setAdapter(adapter);

        contentLayout.addView(listView2);
        topSearchBar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll ends first-page mode, so later requests take their page from the item count.
        firstPage.set(false);
        super.onScrollStateChanged(view, scrollState);
    }

    @Override
    protected String buildUrl() {

        // 适配器为空时为0;
        int pageNum = 0;

        if(firstPage.get()){
            pageNum = 1;
        }else {
            // With firstPage false, the page follows the items loaded: 0 items gives 1, 30 gives
            // 2, and 45 gives 45 / 30 + 1 + 1 = 3. pageNum stays 0 only if the adapter is null.
            if (adapter != null) {
                int size = adapter.getItems().size();
                if (size % 30 > 0) {
                    pageNum = (size / 30) + 1 + 1;
                } else {
                    pageNum = (size / 30) + 1;
                }
            }
        }

        // Reached after the page math, so a call before any search still returns null.
        if (null == keyword) {
            return null;
        }
        FragmentActivity activity = getActivity();
        String language = country.language;
        String countryAbb = country.abb;
        String keywordstr = this.keyword;

        String density = String.valueOf(ThemeUtils.getDensity(activity));

        String channelId = ThemeUtils.getChannelId(activity);
        // pageSize and recommendSize are both 30, the same divisor the page math uses.
        String pageSize = String.valueOf(30);

        String limitSize = String.valueOf(30);

        // The keyword is URL-encoded as UTF-8; the one-argument fallback uses the platform's
        // default encoding.
        try {
            keywordstr = URLEncoder.encode(keywordstr, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            keywordstr = URLEncoder.encode(keywordstr);
        }

        StringBuffer sb = new StringBuffer();
        sb.append("http://themes.example/client/themesearch/search.do?");
        sb.append(String
                .format("pageSize=%s&density=%s&language=%s&country=%s&channelId=%s&page=%s&recommendSize=%s&k=%s",
                        pageSize, density, language, countryAbb, channelId,
                        pageNum, limitSize, keywordstr));

        // The lite launcher flag is appended only when a launcher is configured.
        if (WallpaperRequestManager.getInstance().isLauncherConfigured(activity)) {
            sb.append("&launcherType=lite");
        }
        return sb.toString();
    }

    public void search(String key) {

        // Both layouts stay hidden until a response chooses what to show.
        contentLayout.setVisibility(View.GONE);
        networkErrorLayout.setVisibility(View.GONE);

        // 加载过程中 防止用户又搜索更多的内容;
        if (loading2.get()) {
            // Example: toast at 0 ms, another search at 600 ms is dropped silently, one at 1200 ms
            // toasts again.
            long now = System.currentTimeMillis();
            if (now - lastToastTime > 1000) {
                WallpaperRequestManager.getInstance().showToast(getActivity(),
                        R.string.try_later);
                lastToastTime = now;
            }
            return;
        }
        // Cleared only in onErrorResponse and onResponse, so every request must end in one of them or
        // search stays locked.
        loading2.set(true);

        // firstPage forces page 1. Clearing the items makes the results start fresh. Resetting
        // loadingMore lets a 200 response take the normal branch.
        firstPage.set(true);
        keyword = key;
        if (!adapter.isEmpty()) {
            adapter.getItems().clear();
        }
        loadingMore = false;
        loadData();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The base class handles the error first; then the search lock is released.
        super.onErrorResponse(error);
        loading2.set(false);
    }

    @Override
    public void onResponse(JSONObject jsonObj) {
        // The lock is released first, so the early return below also frees search.
        loading2.set(false);

        final JSONObject jsonData = jsonObj.optJSONObject("data");
        // With no data object, it marks refreshing, shows the no-more-items toast and leaves the
        // layouts as search() hid them.
        if (null == jsonData) {
            refreshing = true;
            WallpaperRequestManager.getInstance().showToast(getActivity(),
                    R.string.no_more_items_hint);
            return;
        }
        // An absent code gives an empty string, which matches neither 100 nor 200.
        String codeStr = jsonData.optString("code");

        // 显示数据; before the branches below choose the list that shows the items.
        super.onResponse(jsonObj);

        boolean error = false;

        // Nothing matched: the suggestions show in the second list, under its no-match line.
        if ("100".equalsIgnoreCase(codeStr)) {
            contentLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            listView2.setVisibility(View.VISIBLE);
            if (getActivity() != null && getActivity() instanceof ThemeSearchActivity) {
                final ThemeSearchActivity searchActivity = (ThemeSearchActivity) getActivity();
                // The search button turns into Cancel, which finishes the search activity.
                searchActivity.getSearchButton().setText("Cancel");
                searchActivity.getSearchButton().setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (searchActivity != null) {
                                    searchActivity.finish();
                                }
                            }
                        });
            }
        }
        // 正常流程
        else if (!this.loadingMore && "200".equalsIgnoreCase(codeStr)) {
            // Code 200 is only treated as normal when this is not a load-more request. The matches
            // show alone.
            contentLayout.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
            if (getActivity() != null && getActivity() instanceof ThemeSearchActivity) {
                final ThemeSearchActivity searchActivity = (ThemeSearchActivity) getActivity();
                searchActivity.getSearchButton().setText("Cancel");
                searchActivity.getSearchButton().setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (searchActivity != null) {
                                    searchActivity.finish();
                                }
                            }
                        });
            }
            // 出错流程
        } else {
            // Any code other than 100 or 200, or a 200 while loading more, lands here.
            error = true;
        }

        // Details are recorded only when a network is available: Android release, network type and
        // the response code.
        if (error && ThemeUtils.isNetworkAvailable(getActivity())) {
            errorInfo.clear();
            errorInfo.put("android_version", Build.VERSION.RELEASE);
            errorInfo.put("network_mode", BaseUtil.getNetworkType(getActivity()));
            errorInfo.put("error_info", codeStr);
            getActivity();
        }
    }
}
