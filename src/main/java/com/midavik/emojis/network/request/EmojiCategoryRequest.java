/*
 * Loads emoji categories page by page, first from the server and, after a first-page failure, from
 * the AppCache category list. Each server round starts with a call for today's items, which are
 * gathered into one synthetic "today" category; the category page request follows from that call's
 * callbacks. On page 0 the today bean is put first in the list. Server results are merged into the
 * cache and then passed to the listener. mPageIndex is shared by every path: it is sent to the
 * server as page + 1, used as the cache page, and reported to the listener, and it moves forward
 * only when a non-empty list arrives.
 */
package com.midavik.emojis.network.request;

import android.content.Context;

import com.zenlanor.elegant.util.AppUtils;
import com.midavik.emojis.network.ListCallback;
import com.midavik.emojis.network.RetrofitNetwork;
import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.network.entity.WallpaperBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lib.emoji.base.data.AppCache;
import lib.emoji.base.data.LocalCategoryLoader;

public class EmojiCategoryRequest implements IDataRequest {

    /**
     * Used for the package name, the version code and the bundled category loader.
     */
    private Context mContext;
    /**
     * Zero-based page counter, so page 0 goes to the server as "1" and selects cache items 0 to
     * 17.
     */
    private int mPageIndex = 0;
    private IRequestListener<List<CategoryBean>> mListener;
    /**
     * Set only when a first-page server failure is answered from the cache, and cleared only by
     * onRefresh; while it is set, load-more reads from the cache instead of the server.
     */
    private boolean isLoadFromLocal = false;

    public EmojiCategoryRequest(Context c, IRequestListener<List<CategoryBean>> listener) {
        mContext = c;
        mListener = listener;
    }

    /**
     * A null list becomes an empty list, so the listener never receives null. The listener gets
     * the index of the page just delivered, and the index is incremented afterwards.
     */
    private void onRequestSuccess(List<CategoryBean> list) {
        if (list == null) {
            list = Collections.emptyList();
        }

        if (mListener != null) {
            mListener.onRequestSuccess(mPageIndex, list);
        }

        // An empty page leaves the index unchanged, so the next load-more asks for the same page
        // again.
        if (list != null && !list.isEmpty()) {
            mPageIndex++;
        }
    }

    /**
     * Beans already in the cache (matched by indexOf, so by equals) are replaced in place, and new
     * ones are inserted at the front. Several new beans therefore end up in reverse order: merging
     * new [A, B] into cache [X] gives [B, A, X]. Nothing is merged until the cache has been
     * seeded, for example by initLocalEmojiList.
     */
    private void saveDataToLocal(List<CategoryBean> list) {
        if (list != null && !list.isEmpty()) {
            List<CategoryBean> cateList = AppCache.getInstance().getCategoryCache();
            if (cateList == null || cateList.isEmpty()) {
                return;
            }

            for (CategoryBean bean : list) {
                int index = cateList.indexOf(bean);
                if (index > -1) {
                    cateList.set(index, bean);
                } else {
                    cateList.add(0, bean);
                }
            }

            AppCache.getInstance().setCategoryCache(cateList);
        }
    }

    /**
     * Seeds the cache from LocalCategoryLoader only when it is null or empty, so a cache that is
     * already filled is kept as it is.
     */
    public void initLocalEmojiList() {
        List<CategoryBean> cache = AppCache.getInstance().getCategoryCache();
        if (cache != null && !cache.isEmpty()) {
            return;
        }

        List<CategoryBean> list = LocalCategoryLoader.loadCategories(mContext);
        if (list != null && !list.isEmpty()) {
            AppCache.getInstance().setCategoryCache(list);
        }
    }

    /**
     * Slices the cache into pages of 18. With 40 cached beans, page 2 is start 36 and end 54,
     * clamped to 40, which returns 4 beans; page 3 starts at 54, which is at or past 40, so it
     * returns an empty list.
     */
    public List<CategoryBean> loadDataFromLocal(int pageIndex) {
        List<CategoryBean> cache = AppCache.getInstance().getCategoryCache();
        if (cache == null || cache.isEmpty()) {
            return Collections.emptyList();
        } else {
            final int every_page_num = 18;
            int start = pageIndex * every_page_num;
            if (start >= cache.size()) {
                return Collections.emptyList();
            }

            int end = start + every_page_num;
            if (end > cache.size()) {
                end = cache.size();
            }

            // subList returns a view backed by the cached list, not a copy.
            return cache.subList(start, end);
        }
    }

    @Override
    public void onLoadMore() {
        if (isLoadFromLocal) {
            List<CategoryBean> list = loadDataFromLocal(mPageIndex);
            onRequestSuccess(list);
        } else {
            requestDataFromServer();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always goes back to the server from page 0, even after a switch to cache mode.
        mPageIndex = 0;
        isLoadFromLocal = false;

        requestDataFromServer();
    }

    @Override
    public void requestDataFromServer() {
        // The category request is never sent directly; it is chained from the today request's
        // success and failure callbacks.
        requestTodayEmoji();
    }

    public void requestEmojiCategory(final CategoryBean todayEmoji) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("packageName", mContext.getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(mContext));
        params.put("w_type", "emoji");
        params.put("pageSize", Integer.toString(100));
        // The server page is one-based, so the zero-based index is shifted by one.
        params.put("page", Integer.toString(mPageIndex + 1));
        params.put("limit", Integer.toString(8));

        RetrofitNetwork.INSTANCE.getRequest().listCategorySummary(params)
                .enqueue(new ListCallback<CategoryBean>() {

                    @Override
                    public void onResponse(List<CategoryBean> list) {
                        // The today bean goes first on the first page and into the cache merge.
                        // This needs a mutable list.
                        if (todayEmoji != null && mPageIndex == 0) {
                            list.add(0, todayEmoji);
                        }

                        // The merge runs before onRequestSuccess, which advances mPageIndex after
                        // the listener has seen the list.
                        saveDataToLocal(list);
                        onRequestSuccess(list);
                    }

                    @Override
                    public void onFailure(Throwable error, boolean isNetworkAvailable) {
                        // A failure on the first page can fall back to the cache. Failures on
                        // later pages are reported to the listener.
                        if (mPageIndex == 0) {
                            List<CategoryBean> list = null;
                            // The cache is consulted only when the callback reports the network as
                            // available; otherwise the list stays null and a failure is reported.
                            if (isNetworkAvailable) {
                                list = loadDataFromLocal(mPageIndex);
                            }

                            if (list == null || list.isEmpty()) {
                                if (mListener != null) {
                                    mListener.onRequestFailure(mPageIndex);
                                }
                            } else {
                                // Switching to cache mode here makes the following load-more calls
                                // read cache page 1, 2 and so on, because onRequestSuccess
                                // advances the index from 0.
                                isLoadFromLocal = true;
                                onRequestSuccess(list);
                            }
                        } else if (mListener != null) {
                            mListener.onRequestFailure(mPageIndex);
                        }
                    }
                });
    }

    /**
     * Every outcome leads on to requestEmojiCategory: a failure, an empty reply or replies with no
     * items pass null, so the category list loads even without today's items.
     */
    public void requestTodayEmoji() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("packageName", mContext.getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(mContext));
        params.put("w_type", "emoji");
        params.put("limit", Integer.toString(1));
        params.put("limit_c", Integer.toString(4));
        RetrofitNetwork.INSTANCE.getRequest().listTodayEmoji(params)
                .enqueue(new ListCallback<CategoryBean>() {

                    @Override
                    public void onResponse(List<CategoryBean> list) {
                        if (list == null || list.isEmpty()) {
                            requestEmojiCategory(null);
                            return;
                        }

                        // 获取所有wallpaper数据，如果没有，直接过滤掉，直接请求分类
                        List<WallpaperBean> items = new ArrayList<WallpaperBean>();
                        for (CategoryBean bean : list) {
                            List<WallpaperBean> item = bean.getItems();
                            if (item == null) {
                                continue;
                            }
                            for (WallpaperBean wb : item) {
                                // Each wallpaper is stamped with its source category's id and
                                // name, because they are all moved into one combined today bean.
                                wb.setCate_id(bean.getCate_id());
                                wb.setCate_name(bean.getCate_name());
                            }
                            // bean.getItems() is the same list that was just stamped, so the added
                            // wallpapers carry the copied category fields.
                            items.addAll(bean.getItems());
                        }

                        if (items.isEmpty()) {
                            requestEmojiCategory(null);
                        } else {
                            // The synthetic bean is marked only by w_type "today"; no cate_id or
                            // name is set on it.
                            CategoryBean todayBean = new CategoryBean();
                            todayBean.setW_type("today");
                            todayBean.setItems(items);

                            requestEmojiCategory(todayBean);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, boolean isNetworkAvailable) {
                        requestEmojiCategory(null);
                    }
                });
    }
}
