/*
 * Pages through the wallpapers of one category id from the server. The page counter starts at 1
 * and is sent as it is, and it moves forward only after a non-empty page arrives. Refresh resets
 * it to 1. A failure reports the current page to the listener without changing the counter, so the
 * next load-more retries the same page.
 */
package com.midavik.emojis.network.request;

import android.content.Context;

import com.zenlanor.elegant.util.AppUtils;
import com.midavik.emojis.network.ListCallback;
import com.midavik.emojis.network.RetrofitNetwork;
import com.midavik.emojis.network.entity.WallpaperBean;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class EmojiListRequest implements IDataRequest {

    private Context mContext;
    private int mCategoryId;
    /**
     * One-based and sent to the server unchanged, unlike the zero-based counter in
     * EmojiCategoryRequest.
     */
    private int mPageIndex = 1;
    private IRequestListener<List<WallpaperBean>> mListener;

    public EmojiListRequest(Context c, int categoryId, IRequestListener<List<WallpaperBean>> listener) {
        mContext = c;
        mCategoryId = categoryId;
        mListener = listener;
    }

    /**
     * A null list becomes empty before the listener sees it. The listener receives the index of
     * the page just loaded, before the increment.
     */
    private void onRequestSuccess(List<WallpaperBean> list) {
        if (list == null) {
            list = Collections.emptyList();
        }

        if (mListener != null) {
            mListener.onRequestSuccess(mPageIndex, list);
        }

        if (list != null && !list.isEmpty()) {
            mPageIndex++;
        }
    }

    @Override
    public void onLoadMore() {
        requestDataFromServer();
    }

    @Override
    public void onRefresh() {
        // Refresh only resets the counter; items already shown are left to the listener.
        mPageIndex = 1;

        requestDataFromServer();
    }

    @Override
    public void requestDataFromServer() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("packageName", mContext.getPackageName());
        params.put("versionCode", AppUtils.getVersionCode(mContext));
        params.put("pageSize", Integer.toString(100));
        params.put("page", Integer.toString(mPageIndex));
        // Restricts the result to the category this request was built for.
        params.put("cate_id", Integer.toString(mCategoryId));
        RetrofitNetwork.INSTANCE.getRequest().listCategoryWallpaper(params)
                .enqueue(new ListCallback<WallpaperBean>() {

                    @Override
                    public void onResponse(List<WallpaperBean> list) {
                        onRequestSuccess(list);
                    }

                    @Override
                    public void onFailure(Throwable error, boolean isNetworkAvailable) {
                        if (mListener != null) {
                            mListener.onRequestFailure(mPageIndex);
                        }
                    }
                });
    }
}
