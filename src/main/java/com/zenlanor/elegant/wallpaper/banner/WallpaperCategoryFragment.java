/*
 * Lists wallpaper categories on top of the base fragment's listView, adapter, load-more layout and
 * error layout. onCreateView attaches a WallPaperCategoryAdapter and hides the search bar.
 * loadData posts a request whose query carries the language and country of the request manager's
 * CountryModel. onResponse then passes the parsed "typeList" array to adapter.setItems. The
 * inherited refreshing flag marks the end of data and blocks further loads, and a network error
 * shows the error layout only while nothing is loaded.
 */
package com.zenlanor.elegant.wallpaper.banner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.reflect.TypeToken;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.model.WallPaperCategoryModel;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.wallpaper.adapter.WallPaperCategoryAdapter;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;


/**
 * 壁纸分类的列表 Fragment
 */
public class WallpaperCategoryFragment extends ThemeListBaseFragment<WallPaperCategoryModel> implements Response.Listener<JSONObject>, Response.ErrorListener,
    View.OnClickListener {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = super.onCreateView(inflater, container, savedInstanceState);
    adapter = new WallPaperCategoryAdapter(getActivity());
    listView.setOnScrollListener(this);
    listView.setAdapter(adapter);
    topSearchBar.setVisibility(View.GONE);
    return contentView;
  }
  
  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // Paging runs only after at least 30 categories are loaded, and then on every scroll that
    // comes to rest, whatever the position.
    if (adapter.getItems().size() < 30) {
      return;
    }
    if (scrollState != SCROLL_STATE_IDLE) {
      return;
    }
    if (refreshing) {
      return;
    }
    // A visible load-more layout means a request is already running.
    if (null != loadMoreLayout && loadMoreLayout.getVisibility() != View.VISIBLE) {
      // 没显示才请求，显示了证明正在加载
      loadingMore = true;
      loadData();
    }
  }

  @Override
  protected String buildUrl() {
    FragmentActivity context = getActivity();
    // The country model gives the language and country codes sent with the request.
    CountryModel countryModel = WallpaperRequestManager.getInstance().getCountryModel(context);
    StringBuffer buf = new StringBuffer();
    buf.append("&language=" + countryModel.language);
    buf.append("&country=" + countryModel.abb);
    return "http://content.example/client/newwallpaper/typelist.do?" + buf.toString();
  }

  @Override
  public void loadData() {
    // Without an SD card there is no request: a toast shows and the load-more layout is hidden.
    if (!ThemeUtils.isSdCardAvailable()) {
      WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.SdCard_Notexisting);
      setLoadMoreVisibility(View.GONE);
      return;
    }
    // Six categories count as one page. Example: 14 loaded items give page 2; a null adapter gives
    // 0.
    int page = (adapter == null ? 0 : adapter.getItems().size() / 6);
    setLoadMoreVisibility(View.VISIBLE);

    String url = buildUrl();
    if (url == null) {
      return;
    }

    // 1: POST
    JsonObjectRequest request = new JsonObjectRequest(
        1, url, null, this, this);
    // The cache flag is set only while no network is available.
    boolean shouldCache = !ThemeUtils.isNetworkAvailable(getActivity());
    WallpaperRequestManager.getInstance().addToRequestQueue(getActivity(), request, page, shouldCache);
  }
  @Override
  public void onErrorResponse(VolleyError error) {
    WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.theme_no_network);
    setLoadMoreVisibility(View.GONE);
    // The error layout replaces the list only when nothing has loaded yet.
    if (adapter.getCount() == 0) {
      setContentVisible(false);
    }
  }

  @Override
  public void onResponse(JSONObject json) {
    super.onResponse(json);
    JSONObject returnObject = json.optJSONObject("data");
    // A missing data object is taken as the end of data, so refreshing blocks later loads.
    if (null == returnObject) {
      // 没有服务器数据了，没有数据说明已经加载完了
      WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
      refreshing = true;
      return;
    }
    JSONArray arrayItems = returnObject.optJSONArray("typeList");
    // An empty array only shows a toast and leaves refreshing as it was.
    if (null == arrayItems || 0 == arrayItems.length()) {
      WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
      return;
    }
    List<WallPaperCategoryModel> list;
    try {
      list = (List<WallPaperCategoryModel>) WallpaperRequestManager.getInstance().getPendingRequests()
            .fromJson(arrayItems.toString(),
                new TypeToken<List<WallPaperCategoryModel>>() {
                }.getType());
    } catch (com.google.gson.JsonSyntaxException e) {
      e.printStackTrace();
      return;
    }

    if (null == list || list.isEmpty()) {
      // 服务器给的数据是空的
      return;
    }
    adapter.setItems(list);

    // A page shorter than pageSize marks the last page; a full page allows more loads.
    if (list.size() < pageSize) {
      refreshing = true;
    } else {
      refreshing = false;
    }
  }
  
  @Override
  protected void setContentVisible(boolean visible) {
    // The error layout and the list are shown one at a time.
    if (visible) {
      networkErrorLayout.setVisibility(View.GONE);
      listView.setVisibility(View.VISIBLE);
    } else {
      networkErrorLayout.setVisibility(View.VISIBLE);
      listView.setVisibility(View.GONE);
    }
  }
}
