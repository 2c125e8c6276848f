/*
 * Shows a pull-to-refresh, paged list of emoji categories fed by an EmojiCategoryRequest, which
 * reports back through onRequestSuccess and onRequestFailure. Setup loads local entries first,
 * then fetches from the server only when a network is available. Request type 0 replaces the list
 * and clears the loading and fail views, while other types append a page. The refresh, retry and
 * load-more entry points, called by the listener classes, all drive the same request object.
 */
package com.midavik.emojis.ui.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.emoji.picker.adapter.CategoryAdapter;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;

import com.zenlanor.elegant.util.AppUtils;
import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.network.request.EmojiCategoryRequest;
import com.midavik.emojis.network.request.IRequestListener;
import com.norvenor.live.wallpapers.ui.LoadMoreRecyclerView;
import com.midavik.launcher.emojis.R;

import java.util.List;

public class EmojiFragment extends BaseFragment implements IRequestListener {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayout loadingView;
    private LinearLayout failView;
    private CategoryAdapter adapter;
    private EmojiCategoryRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content layout needs mounted external storage; otherwise a layout without these
        // views is inflated, and the matching check below skips all view wiring, leaving request
        // null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return inflater.inflate(R.layout.emoji_fragment_emoji, container, false);
        }
        return inflater.inflate(R.layout.fragment_no_sdcard, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        EventTracker.getInstance().track("emoji_page_show");
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            refreshLayout = findView(R.id.refresh_layout);
            refreshLayout.setColorSchemeResources(R.color.emoji_colorPrimary);
            refreshLayout.setOnRefreshListener(new RefreshListener(this));
            recyclerView = findView(R.id.recycler_view);
            loadingView = findView(R.id.ll_loading);
            failView = findView(R.id.ll_fail);
            findView(R.id.tv_reload).setOnClickListener(new RetryClickListener(this));
            adapter = new CategoryAdapter(getActivity());
            adapter.setOnItemClickListener(new CategoryClickListener(this));
            adapter.setOnItemClickListener(new MoreCategoryListener(this));
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
            // This fragment is passed in as the request's IRequestListener, and local entries are
            // set up before any server fetch.
            request = new EmojiCategoryRequest(getActivity(), this);
            request.initLocalEmojiList();
            // Without a network no fetch starts, and the fail view waits for a tap on the reload
            // text.
            if (AppUtils.isNetworkAvailable(getActivity())) {
                loadingView.setVisibility(View.VISIBLE);
                failView.setVisibility(View.GONE);
                request.requestDataFromServer();
            } else {
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onRefresh() {
        // A no-op while request is null, as happens when storage wasn't mounted.
        if (request != null) {
            request.onRefresh();
        }
    }

    @Override
    public void onRequestFailure(int requestType) {
        // 0 is the refresh request
        if (requestType == 0) {
            refreshLayout.setRefreshing(false);
            // The fail view replaces content only while the first load is still showing, so a
            // failed pull-to-refresh keeps the current list.
            if (loadingView.getVisibility() == View.VISIBLE) {
                loadingView.setVisibility(View.GONE);
                failView.setVisibility(View.VISIBLE);
            }
        } else {
            // A failed later page ends the load-more spinner; tapping the footer retries.
            recyclerView.setLoadError(true);
        }
    }

    @Override
    public void onRequestSuccess(int requestType, Object data) {
        // Unchecked cast: the request must deliver a List<CategoryBean> for every request type.
        List<CategoryBean> list = (List<CategoryBean>) data;
        // 0 replaces the list, any other type appends to it
        if (requestType == 0) {
            refreshLayout.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            failView.setVisibility(View.GONE);
            adapter.setItems(list);
            // Auto load-more is switched on only here, so paging begins after the first full list
            // arrives.
            recyclerView.setAutoLoadMoreEnable(true);
        } else {
            adapter.addItems(list);
        }
        // Runs for both types, so the recycler view is told the size of every page, including an
        // empty one.
        recyclerView.onDataLoaded(list.size(), 18);
    }

    public void loadMore() {
        if (request != null) {
            request.onLoadMore();
        }
    }

    public void retry() {
        // Showing the loading view first matters because onRequestFailure swaps in the fail view
        // only while loading is visible, so a retry that fails again as type 0 returns to the fail
        // view.
        loadingView.setVisibility(View.VISIBLE);
        failView.setVisibility(View.GONE);
        if (request != null) {
            request.onRefresh();
        }
    }
}
