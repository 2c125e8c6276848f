/*
 * Shows video wallpapers in a grid and loads them page by page, using the orderNum of the last
 * loaded item as the cursor. onCreateView links the grid to adapter2 over videoList, registers the
 * scroll and click listeners, and starts the first loadData. onScroll records the scroll direction
 * in canLoadMore. onScrollStateChanged then calls loadData when the last cell is fully on screen,
 * the user is scrolling down, no load is running and more than a second has passed. onResponse
 * appends each parsed page and sets the inherited refreshing flag once a short or empty page
 * arrives, which blocks further loads. A tap launches the video's app if it is installed, and
 * otherwise opens a preview.
 */
package com.zenlanor.elegant.wallpaper.banner;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.reflect.TypeToken;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.VideoWallpaperModel;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.wallpaper.VideoWallpaperPreviewActivity;
import com.zenlanor.elegant.wallpaper.adapter.VideoWallpaperAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoWallpaperFragment extends ThemeListBaseFragment implements AdapterView.OnItemClickListener {

    private VideoWallpaperAdapter adapter2;
    /**
     * Passed to the request manager as the page number; it is increased only after a non-empty
     * page is added.
     */
    private int page2 = 1; // 视频的下载页数
    private GridView gridView;
    private View loadMoreView;
    private View errorLayout;
    private List<VideoWallpaperModel> videoList;
    /**
     * Time of the last load-more request, used for the one-second throttle.
     */
    private long lastLoadTime;
    private int screenHeight;
    /**
     * Set by onScroll: true after a downward scroll, false after an upward one.
     */
    private boolean canLoadMore;
    private boolean scrollingDown;
    /**
     * First visible position and its child's top from the previous onScroll call, used to detect
     * the scroll direction.
     */
    private int lastFirstVisibleItem2;
    private int lastTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_video_wallpaper_tab, container, false);
        loadMoreView = root.findViewById(R.id.top_loadMore);
        // A visible load-more view is read as "request in flight" by onScrollStateChanged.
        loadMoreView.setVisibility(View.VISIBLE);
        errorLayout = root.findViewById(R.id.network_error_layout);
        errorLayout.findViewById(R.id.refresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        videoList = new ArrayList<VideoWallpaperModel>();
        adapter2 = new VideoWallpaperAdapter(getActivity(), videoList);
        gridView = (GridView) root.findViewById(R.id.tab_content);
        gridView.setAdapter(adapter2);
        gridView.setOnScrollListener(this);
        gridView.setOnItemClickListener(this);
        screenHeight = AppUtils.getScreenHeight(getActivity());
        loadData();
        return root;
    }

    /**
     * Returns 0 when the grid is missing or has no children yet.
     */
    private int getFirstChildTop() {
        if (gridView == null || gridView.getChildAt(0) == null) {
            return 0;
        }
        return gridView.getChildAt(0).getTop();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        VideoWallpaperModel t = adapter2.getItem(position);
        String packageName = t.getPackageName();
        // If no launch intent exists or starting the app throws, the catch opens the preview
        // instead.
        if (AppUtils.isPackageInstalled(getActivity(), packageName)) {
            // 已安装则直接启动该应用
            Context context = getActivity();
            try {
                Intent intent = new Intent();
                PackageManager pm = context.getPackageManager();
                intent = pm.getLaunchIntentForPackage(packageName);
                context.startActivity(intent);
            } catch (Exception e) {
                VideoWallpaperPreviewActivity.launch(getContext(), t);
            }
        } else {
            VideoWallpaperPreviewActivity.launch(getContext(), t);
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // An empty grid gives no direction information.
        if (totalItemCount == 0)
            return;

        if (firstVisibleItem == lastFirstVisibleItem2) {
            final int top = getFirstChildTop();
            // 首个可见条目未变，根据其 top 的变化判断滑动方向
            if (lastTop > top && !scrollingDown) {
                scrollingDown = true;
                canLoadMore = true;
            } else if (lastTop < top && scrollingDown) {
                scrollingDown = false;
                canLoadMore = false;
            }
            lastTop = top;
        } else {
            // 首个可见条目位置发生变化，大于上一个就认为是向下滑动，否则就是向上滑动
            if (firstVisibleItem > lastFirstVisibleItem2 && !scrollingDown) {
                scrollingDown = true;
                canLoadMore = true;
            } else if (firstVisibleItem < lastFirstVisibleItem2 && scrollingDown) {
                scrollingDown = false;
                canLoadMore = false;
            }
            lastTop = getFirstChildTop();
            lastFirstVisibleItem2 = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Works only when the adapter's last position is on screen; its view is the last child.
        if (view.getLastVisiblePosition() == view.getCount() - 1) {// 滚动到底部
            View v = view.getChildAt(view.getChildCount() - 1);
            int[] location = new int[2];
            v.getLocationOnScreen(location);// 获取在整个屏幕内的绝对坐标
            int y = location[1];
            // 判断是否到了最后一项
            if (y < (screenHeight - v.getHeight()) && canLoadMore && !refreshing) {
                if (System.currentTimeMillis() - lastLoadTime > 1000) {// 防止频繁发送请求
                    boolean loadingMore = loadMoreView.getVisibility() != View.VISIBLE;
                    // A visible load-more view means a request is already running.
                    if (!loadingMore) {
                        return;
                    }
                    if (refreshing) {
                        return;
                    }
                    loadMoreView.setVisibility(View.VISIBLE);
                    loadData();
                    // The timestamp is taken after dispatch, so the next load must wait at least
                    // 1000 ms.
                    lastLoadTime = System.currentTimeMillis();
                }
            }
        }
    }

    @Override
    protected void setContentVisible(boolean visible) {
        // With nothing loaded, the error view follows the flag; once items exist it stays hidden,
        // so a failed page never covers the grid. The load-more view is hidden in every case.
        if (null == adapter2 || 0 == adapter2.getCount()) {
            if (visible) {
                errorLayout.setVisibility(View.GONE);
                loadMoreView.setVisibility(View.GONE);
            } else {
                errorLayout.setVisibility(View.VISIBLE);
                loadMoreView.setVisibility(View.GONE);
            }
        } else {
            errorLayout.setVisibility(View.GONE);
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String buildUrl() {
        // Cursor is the orderNum of the last loaded item, or 0 before the first page.
        int orderNum = adapter2.getCount() == 0 ? 0 : adapter2.getItem(adapter2
                .getCount() - 1).getOrderNum();
        return new StringBuilder("http://content.example/client/theme/newest/hottestByType.do?pageSize=")
                .append(pageSize)
                .append("&density=480&language=en&country=US&channelId=10011&type=125&orderNum=")
                .append(orderNum)
                .toString();
    }

    @Override
    public void loadData() {
        // Showing the load-more view here marks the load as in flight for onScrollStateChanged.
        errorLayout.setVisibility(View.GONE);
        loadMoreView.setVisibility(View.VISIBLE);

        // 0: GET
        JsonObjectRequest request = new JsonObjectRequest(
                0, buildUrl(), null, this, this);

        // The cache flag is set only while no network is available.
        boolean shouldCache = !ThemeUtils.isNetworkAvailable(getActivity());
        WallpaperRequestManager.getInstance().addToRequestQueue(getActivity(), request,
                page2, shouldCache);
    }

    @Override
    public void onRefresh() {
        // Acts only while the grid is empty. It clears refreshing so the end-of-data flag no
        // longer blocks loading.
        if (null == adapter2 || 0 == adapter2.getCount()) {
            refreshing = false;
            setContentVisible(true);
            loadData();
        }

    }

    @Override
    public void onResponse(JSONObject json) {
        super.onResponse(json);
        JSONObject dataObject = json.optJSONObject("data");
        if (null == dataObject) {
            return;
        }
        JSONArray arrayItems = dataObject.optJSONArray("themes");

        if (null != arrayItems && 0 != arrayItems.length()) {
            List<VideoWallpaperModel> list = null;
            try {
                // Parses the themes array with the request manager's Gson-style parser; a syntax
                // error is printed and the page dropped.
                list = (List<VideoWallpaperModel>) WallpaperRequestManager.getInstance().getPendingRequests()
                        .fromJson(arrayItems.toString(),
                                new TypeToken<List<VideoWallpaperModel>>() {
                                }
                                        .getType());
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
                return;
            }
            // An empty parse marks the end of data, which stops onScrollStateChanged from loading
            // more.
            if (null == list || list.isEmpty()) {
                refreshing = true;
                WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
            } else {
                videoList.addAll(list);
                adapter2.notifyDataSetChanged();
                // A page shorter than pageSize is treated as the last. Example: pageSize 20 and 12
                // items set refreshing.
                if (list.size() < pageSize) {
                    refreshing = true;
                } else {
                    refreshing = false;
                }
                page2++;
                loadMoreView.setVisibility(View.GONE);
            }

        } else {
            // A missing or empty themes array also ends paging.
            refreshing = true;
            loadMoreView.setVisibility(View.GONE);
        }

    }

    @Override
    public void setLoadMoreVisibility(int visibility) {
        loadMoreView.setVisibility(visibility);
    }

}
