/*
 * Category tab built on ThemeListBaseFragment. The base class inflates the shared layout and runs
 * the request, and this subclass adds spacer rows and a CategoryAdapter. buildUrl turns the
 * current country and channel into the typelist query. onResponse parses "typeList" into
 * CategoryItemModel objects for the adapter. When the base class has flagged a reload after a
 * country change, the old items are cleared first. Scroll-state handling is overridden, so this
 * list never pages.
 */
package com.zenlanor.elegant.theme.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.CategoryItemModel;
import com.zenlanor.elegant.theme.adapter.CategoryAdapter;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.reflect.TypeToken;

public class ThemeCategoryListFragment extends ThemeListBaseFragment< CategoryItemModel >
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    						 Bundle savedInstanceState) {
        // The super call must come first: it inflates fragment_base and assigns listView,
        // networkErrorLayout and loadMoreLayout, which the following lines use.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // add animation:
        listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.left_push_in_layout));

        ListView lv = listView;
        View headView = new View(getActivity());
        int headSize = getResources().getDimensionPixelSize(R.dimen.size_12dp);
        // One LayoutParams object serves both the blank header and footer rows: full width, and as
        // tall as the size_12dp dimension in pixels. Both rows are added before setAdapter, which
        // older ListView versions require.
        AbsListView.LayoutParams headLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, headSize);
        headView.setLayoutParams(headLayoutParams);
        lv.addHeaderView(headView);

        View botView = new View(getActivity());
        botView.setLayoutParams(headLayoutParams);
        lv.addFooterView(botView);

        this.adapter = new CategoryAdapter(getActivity());
        listView.setAdapter(this.adapter);
        return contentView;
    }

    @Override
    protected String buildUrl() {
  	  FragmentActivity activity = getActivity();
    	  String language = country.language;
    	  String abb = country.abb;
    	  String channelId = ThemeUtils.getChannelId(activity);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("http://api-launcher.example/client/theme/newest/typelist.do?");
        stringBuffer.append(String.format("language=%s&country=%s&channelId=%s", language,
                abb, channelId));
        // For example, with language "en", country abb "US" and channel "c1", the query is
        // language=en&country=US&channelId=c1, plus &launcherType=lite only when the launcher
        // check passes.
        if (WallpaperRequestManager.getInstance().isLauncherConfigured(
                activity)) {
            stringBuffer.append("&launcherType=lite");
        }
        return stringBuffer.toString();
    }

    @Override
    protected void setContentVisible(boolean visible) {
        if(visible) {
            networkErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // The super call hides the load-more layout and shows the list before any parsing, so the
        // spinner goes away even when the data turns out unusable.
        super.onResponse(response);
        JSONObject data = response.optJSONObject("data");
        if (data == null) {
            return;
        }
        String code = data.optString("code");
        // On this code, the cached JSON is removed under the same key buildUrl gives now, so it
        // must still match the URL of the request. Nothing is shown for this response.
        if ("103".equalsIgnoreCase(code)) {
            // remove the cached response:
            WallpaperRequestManager.getInstance().removeCachedJson(
                    buildUrl());
            getActivity();
            return;
        }
        JSONArray typeObject = data.optJSONArray("typeList");
        // A missing or empty typeList only shows a toast, and the items already in the adapter
        // stay.
        if (typeObject == null || typeObject.length() == 0) {
            WallpaperRequestManager.getInstance().showToast(getActivity(),
                    R.string.no_more_items_hint);
        } else {
            try {
                List<CategoryItemModel> themeList = (List<CategoryItemModel>) WallpaperRequestManager.getInstance()
                        .getPendingRequests().fromJson(
                        typeObject.toString(), new TypeToken<List<CategoryItemModel>>() {
                        }.getType());
                if (themeList != null && !themeList.isEmpty()) {
                    // needReload is set by the base onResume when the country changes. Clearing
                    // here drops the previous country's categories before the new ones are set.
                    // Resetting the flag lets getPageCount count items again.
                    if (needReload.get()) {
                        adapter.getItems().clear();
                        needReload.set(false);
                    }
                    this.adapter.setItems(themeList);
                }
            } catch(com.google.gson.JsonSyntaxException e) {
                // Malformed JSON is only logged, and the adapter keeps its current items.
                e.printStackTrace();
            }
        }
    }

    /**
     * The base onScroll still runs, so the top search bar still hides and shows while the list
     * scrolls.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // disables the base class's scroll handling and loading more for the category list
    }
}
