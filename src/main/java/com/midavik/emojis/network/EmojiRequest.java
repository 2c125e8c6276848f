package com.midavik.emojis.network;

import com.midavik.emojis.network.entity.CategoryBean;
import com.midavik.emojis.network.entity.ListResponse;
import com.midavik.emojis.network.entity.WallpaperBean;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * The emoji server API. Every call takes packageName and versionCode; see the callers for the
 * other parameters.
 */
public interface EmojiRequest {

    /**
     * The pictures of the day, grouped by category (w_type, limit, limit_c).
     */
    @GET("client/emoji/today/list.json")
    Call<ListResponse<CategoryBean>> listTodayEmoji(@QueryMap HashMap<String, String> params);

    /**
     * One page of categories with their first pictures (w_type, pageSize, 1-based page, limit).
     */
    @GET("client/emoji/category/list.json")
    Call<ListResponse<CategoryBean>> listCategorySummary(@QueryMap HashMap<String, String> params);

    /**
     * One page of the pictures of one category (cate_id, pageSize, 1-based page).
     */
    @GET("client/emoji/wallpaper/list.json")
    Call<ListResponse<WallpaperBean>> listCategoryWallpaper(@QueryMap HashMap<String, String> params);
}
