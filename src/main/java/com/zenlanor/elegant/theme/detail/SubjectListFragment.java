/*
 * Lists theme subjects page by page and opens a subject's detail screen when one is tapped.
 * onCreateView adds spacer header and footer views, sets a SubjectAdapter and starts the first
 * load. buildUrl() pages with the last item's themeAreaId and weight as a cursor. onResponse()
 * parses the themeAreaList array with Gson into the adapter and sets refreshing from the page
 * size.
 */
package com.zenlanor.elegant.theme.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.SubjectInfoModel;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.theme.adapter.SubjectAdapter;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectListFragment extends ThemeListBaseFragment<SubjectInfoModel> implements AdapterView.OnItemClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // One 12dp spacer view serves as the header and another as the footer.
        View head = new View(getActivity());
        int padding = getResources().getDimensionPixelSize(R.dimen.size_12dp);
        head.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padding));
        View foot = new View(getActivity());
        foot.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padding));
        // The header shifts every row by one, which onItemClick undoes.
        listView.addHeaderView(head);
        listView.addFooterView(foot);
        listView.setOnItemClickListener(this);
        adapter = new SubjectAdapter(this.getActivity());
        listView.setAdapter(adapter);
        // The first page is requested as soon as the view is built.
        loadData();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so a tap on position 1 reads item 0. A null item ends the tap
        // without navigation.
        SubjectInfoModel item = (SubjectInfoModel) adapter.getItem(position - 1);
        if (item == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", item.name);
        bundle.putString("id", item.themeAreaId);
        bundle.putString("description", item.description);
        // The subject's name, id and description travel to the detail activity as extras.
        bundle.putInt("frgment_type", 64);
        Intent intent = new Intent(this.getActivity(), ThemeSubjectDtailActivity.class);
        intent.putExtras(bundle);
        // CLEAR_TOP: if that activity is already in the task, the activities above it are
        // finished.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Started through the host activity, so the result goes to the activity's
        // onActivityResult.
        this.getActivity().startActivityForResult(intent, 291);
    }

    @Override
    protected String buildUrl() {
        // On reload, or with no items yet, themeAreaId and weight stay "0" for the first page.
        // Otherwise the last item's pair marks where the next page starts.
        SubjectInfoModel lastItem = needReload.get() ? null : getLastItem();
        String themeAreaId = "0";
        String weight = "0";
        if (lastItem != null) {
            themeAreaId = lastItem.themeAreaId;
            weight = lastItem.weight;
        }
        FragmentActivity activity = getActivity();
        String content = country.language;
        String content2 = country.abb;
        Object content3 = ThemeUtils.getChannelId(activity);
        Object content5 = String.valueOf(30);
        Object[] args = new Object[] { content, content2, content3, themeAreaId, weight, content5 };
        // Arguments fill the placeholders in order; pageSize is fixed at 30.
        return new StringBuilder("http://themes.example/client/themearea/list.do?")
                .append(String.format("language=%s&country=%s&channelId=%s&themeAreaId=%s&weight=%s&pageSize=%s", args))
                .toString();
    }

    @Override
    protected void setContentVisible(boolean visible) {
        // Showing content hides the error layout.
        if (visible) {
            networkErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            return;
        }
        // On failure the error layout replaces the list only when no items are loaded, so a failed
        // load-more keeps the current list.
        if (adapter.isEmpty()) {
            networkErrorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        JSONObject optJSONObject = response.optJSONObject("data");
        if (null == optJSONObject) {
            refreshing = true;
            return;
        }
        // Code 103 evicts the cached JSON stored under the URL that buildUrl() returns at this
        // moment.
        if ("103".equalsIgnoreCase(optJSONObject.optString("code"))) {
            WallpaperRequestManager.getInstance().removeCachedJson(buildUrl());
            this.getActivity();
            return;
        } else {
            JSONArray jsThemeAreaList = optJSONObject.optJSONArray("themeAreaList");
            // A missing or empty array ends paging with the no-more-items toast.
            if (null == jsThemeAreaList || jsThemeAreaList.length() == 0) {
                WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.no_more_items_hint);
                refreshing = true;
                return;
            }

            List<SubjectInfoModel> result = null;
            try {
                // Malformed JSON is printed and the method returns without touching refreshing.
                result = WallpaperRequestManager.getInstance().getPendingRequests().
                        fromJson(jsThemeAreaList.toString(),
                                new com.google.gson.reflect.TypeToken<List<SubjectInfoModel>>() {
                                }.getType());
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
                return;
            }
            if (null == result || result.isEmpty()) {
                refreshing = true;
                return;
            }

            //列表刷新
            if (needReload.get() && adapter != null) {
                // On reload, the old items are dropped before the new page is set.
                adapter.getItems().clear();
            }

            // A short page ends paging: with pageSize 30, 12 results set refreshing to true and 30
            // leave it false.
            if (result.size() < pageSize) {
                refreshing = true;
            } else {
                refreshing = false;
            }

            adapter.setItems(result);
        }
    }

}
