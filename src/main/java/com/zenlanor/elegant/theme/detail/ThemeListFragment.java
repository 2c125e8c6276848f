/*
 * Fragment that pages theme lists from a theme-store web service and keeps each shown item's
 * download state in step with local records and download broadcasts. Its arguments choose the
 * request type and tab id. buildUrl adds paging, device and locale parameters, and onResponse
 * parses the themes array, copies local state onto matching items and hands the page to the
 * adapter. A receiver registered in onAttach and removed in onDetach maps download, running and
 * delete broadcasts to new item scores, updating both the adapter and the shared
 * WallpaperRequestManager.
 */
package com.zenlanor.elegant.theme.detail;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.theme.adapter.ThemeListAdapter;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import common.util.text.builder.LogMessageBuilder;

public class ThemeListFragment extends ThemeListBaseFragment<ThemeInfoModel> {

    /**
     * Created in onAttach just before registration, so it is null only if onAttach never ran.
     */
    protected StateReceiver receiver;
    /**
     * Selects the endpoint in buildUrl, where 1, 2, 4 and 5 each pick one and any other value
     * leaves the URL null; it is also passed to the adapter.
     */
    protected int requestType = 0;
    /**
     * Tab id sent as the type parameter for request types 4 and 5.
     */
    protected String id = null;
    /**
     * When true, onViewCreated loads the first page at once; otherwise loading waits for some
     * other call to loadData.
     */
    protected boolean canAutoLoad = false;

    /**
     * Registration happens at attach time, so state broadcasts reach the fragment even before its
     * view exists.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        receiver = new StateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zenlanor.elegant.running");
        filter.addAction("com.zenlanor.elegant.download");
        filter.addAction("com.zenlanor.elegant.delete");
        filter.setPriority(Integer.MAX_VALUE);
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before 33 there is no not-exported flag: the app's own signature permission keeps
            // other apps' broadcasts out.
            getActivity().registerReceiver(receiver, filter,
                    getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        // Without arguments the defaults stay: request type 0, no id and no auto load, which makes
        // buildUrl produce a null URL.
        if (args != null && !args.isEmpty()) {
            requestType = args.getInt("requestType");
            id = args.getString("id");
            canAutoLoad = args.getBoolean("loading");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        ListView listView = this.listView;
        // When needsTopPadding returns false, which is the default, a 48 dp empty header view is
        // added at the top of the list.
        if (!needsTopPadding(listView)) {
            View space = new View(getActivity());
            int paddingHeight = getResources().getDimensionPixelSize(R.dimen.size_48dp);
            space.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, paddingHeight));
            listView.addHeaderView(space);
        }
        // This subclass hook runs before the scroll listener and adapter are set.
        onListReady(contentView, this.listView);
        this.listView.setOnScrollListener(this);
        adapter = new ThemeListAdapter(getActivity(), requestType);
        this.listView.setAdapter(adapter);
        // Inside the theme details screen the search bar is hidden.
        if (getActivity() != null && getActivity() instanceof ThemeDetailsActivity) {
            topSearchBar.setVisibility(View.GONE);
        }
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the activity it was registered on in onAttach.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    protected void onListReady(View contentView, ListView listView) {
    }

    protected boolean needsTopPadding(ListView listView) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (canAutoLoad) {
            loadData();
        }
    }

    @Override
    protected String buildUrl() {
        Context context = null;
        switch (requestType) {
            case 1:
                context = this.getActivity();
                break;
            case 2:
                context = this.getActivity();
                break;
            case 4:
                context = this.getActivity();
                break;
        }

        final FragmentActivity activity = this.getActivity();
        ThemeInfoModel lastItem = null;
        // On a reload no orderNum is sent, so the list starts over; otherwise the last shown
        // item's orderNum is sent as the position to continue from.
        if (!needReload.get()) {
            lastItem = getLastItem();
        }

        int category = requestType;
        String tabid = id;
        CountryModel countryModel = this.country;
        String language = countryModel.language;
        String country = countryModel.abb;
        String channel_id = ThemeUtils.getChannelId(activity);
        int dpi = ThemeUtils.getDensity(activity);
        int page_size = 30;

        String url = null;
        StringBuffer params = new StringBuffer();
        // For example, density 480, language en, country US and channel c1 give
        // pageSize=30&density=480&language=en&country=US&channelId=c1.
        params.append(String.format("pageSize=%s&density=%s&language=%s&country=%s&channelId=%s", String.valueOf(page_size), String.valueOf(dpi), language, country, channel_id));

        if (lastItem != null) {
            params.append(LogMessageBuilder.of("&orderNum=").append(lastItem.orderNum).toString());
        }
        // Adds launcherType=lite when the manager reports the launcher as configured for this
        // activity.
        if (WallpaperRequestManager.getInstance().isLauncherConfigured(activity)) {
            params.append("&launcherType=lite");
        }
        switch (category) {
            case 1:
                url = LogMessageBuilder.of("http://api.theme-store.example/client/theme/newest/lastest.do?")
                        .append(params.toString()).toString();
                break;
            case 2:
                url = LogMessageBuilder.of("http://api.theme-store.example/client/theme/newest/hottest.do?")
                        .append(params.toString()).toString();
                break;
            case 4:
                // Types 4 and 5 use the same by-type endpoint and append the tab id; a null id
                // makes the parameter read type=null.
                url = "http://api.theme-store.example/client/theme/newest/lastestByType.do?" + params.append("&type=" + tabid).toString();
                break;
            case 5:
                url = "http://api.theme-store.example/client/theme/newest/lastestByType.do?" + params.append("&type=" + tabid).toString();
                break;
        }
        // pageUrl is kept so onResponse can pass the request URL to ThemeUtils.parseArray.
        pageUrl = url;
        return pageUrl;
    }

    @Override
    protected void setContentVisible(boolean refreshing) {
        // When refreshing is true the list is shown; when false, the network error view replaces
        // the list only if the adapter holds nothing, and otherwise the views are left as they
        // are.
        if (refreshing) {
            networkErrorLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else if (adapter.isEmpty()) {
            String text = "updateView false:" + this;
            networkErrorLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);
        StringBuffer errorCode = new StringBuffer();
        // parseArray fills errorCode with any error code and returns the themes array, or null
        // when there is none.
        final JSONArray items = ThemeUtils.parseArray(response, pageUrl, "themes", errorCode);
        // Error code 103 goes to the error state without touching items or refreshing.
        if (TextUtils.equals(errorCode.toString(), "103")) {
            this.getActivity();
            setContentVisible(false);
            return;
        }
        if (items != null) {
            try {
                // The manager's getPendingRequests() object serves as the JSON parser here;
                // malformed JSON is caught below and leaves the items and refreshing unchanged.
                List<ThemeInfoModel> newItems = WallpaperRequestManager.getInstance().getPendingRequests().fromJson(items.toString(),
                        new com.google.gson.reflect.TypeToken<List<ThemeInfoModel>>() {
                        }.getType());
                if (newItems != null && !newItems.isEmpty()) {
                    for (ThemeInfoModel themeInfo : newItems) {
                        // Items with a package name use it as their rowId, the key under which an
                        // installed theme package is found.
                        if (!TextUtils.isEmpty(themeInfo.packageName)) {
                            themeInfo.rowId = themeInfo.packageName;
                        }
                    }

                    // A pending reload drops the old items before the new page is set and clears
                    // the flag. It scrolls to the top 100 ms later, giving the list time to take
                    // the new items, and isAdded guards against the fragment having left
                    // meanwhile.
                    if (needReload.get()) {
                        adapter.getItems().clear();
                        needReload.set(false);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (isAdded() && ThemeListFragment.this.listView != null) {
                                    ThemeListFragment.this.listView.setSelection(0);
                                }
                            }
                        }, 100);
                    }

                    // Local theme records from the manager supply the score, url and format that
                    // the server page lacks.
                    copyLocalStates(newItems,
                            WallpaperRequestManager.getInstance().getThemeInfos(getActivity(), false));

                    // A page shorter than pageSize sets refreshing to true, as an empty page or a
                    // missing array does; for example, 12 items against a pageSize of 30 sets it,
                    // and 30 items clears it.
                    if (newItems.size() < pageSize) {
                        refreshing = true;
                    } else {
                        refreshing = false;
                    }

                    adapter.setItems(newItems);
                } else {
                    refreshing = true;
                    WallpaperRequestManager.getInstance().showToast(this.getActivity(), R.string.no_more_items_hint);
                }
            } catch (com.google.gson.JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else {
            refreshing = true;
            WallpaperRequestManager.getInstance().showToast(this.getActivity(), R.string.no_more_items_hint);
        }
    }

    /**
     * Updates the shown themes from the given local theme records (download state, file, format)
     * and redraws the list.
     */
    public void applyDownloadStates(List<ThemeInfoModel> localItems) {
        // Returns without change before onCreateView has built the adapter.
        if (adapter == null || adapter.getItems() == null) {
            return;
        }
        copyLocalStates(adapter.getItems(), localItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * Copies score, url and audio format from the matching local record onto each new item, with
     * DIY audio also keeping the local url in extraInfo. Matching goes through indexOf and so
     * through ThemeInfoModel's equals, and a null local list leaves the items unchanged.
     */
    private void copyLocalStates(List<ThemeInfoModel> newItems, List<ThemeInfoModel> oldItems) {
        if (oldItems == null) {
            return;
        }

        for (ThemeInfoModel themeInfo : newItems) {
            int oldIndex = oldItems.indexOf(themeInfo);
            if (oldIndex != -1) {
                ThemeInfoModel old = oldItems.get(oldIndex);
                themeInfo.score = old.score;
                themeInfo.url = old.url;

                themeInfo.audioFormat = old.audioFormat;
                if (TextUtils.equals(themeInfo.audioFormat, "DIY")) {
                    themeInfo.extraInfo = old.url;
                }
            }
        }
    }

    /**
     * Applies download and running state broadcasts, and delete broadcasts, to the matching list
     * item.
     */
    private class StateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Download and running broadcasts carry a key and a state; a missing state reads as
            // -1, which handleState ignores.
            String key = intent.getStringExtra("key");
            if (TextUtils.equals(intent.getAction(), "com.zenlanor.elegant.download")) {
                int state = intent.getIntExtra("state", -1);
                handleState(state, key);
            } else if (TextUtils.equals(intent.getAction(), "com.zenlanor.elegant.running")) {
                int state = intent.getIntExtra("state", -1);
                handleState(state, key);
            } else if (TextUtils.equals(intent.getAction(), "com.zenlanor.elegant.delete")) {
                // A delete carries no state extra, so it is passed on as code 600.
                handleState(600, key);
            }
        }

        /**
         * itemId is the encoded URL key that DownloadManager uses, so entries are found by
         * encoding each entry's url the same way, and only the first match is changed.
         */
        private void applyState(String itemId, int score, int state) {
            if (adapter == null) {
                return;
            }
            List<ThemeInfoModel> infos = adapter.getItems();
            if (infos == null) {
                return;
            }
            boolean success = false;
            for (ThemeInfoModel entry : infos) {
                if (!TextUtils.equals(common.base.util.codec.FileNameEncoder.encode(entry.url), itemId)) {
                    continue;
                }
                success = true;
                entry.score = score;
                WallpaperRequestManager.getInstance().updateThemeInfo(score, state, entry);
                adapter.notifyDataSetChanged();
                break;
            }
            // When items are shown but none matches, the key is handed to removeThemeByPackage; an
            // empty list skips this.
            if (!infos.isEmpty() && !success) {
                WallpaperRequestManager.getInstance().removeThemeByPackage(itemId);
            }
        }

        // Maps a broadcast state to the item's new state and the manager's update code.
        private void handleState(int state, String key) {
            // For example, TaskHandler broadcasts state 4 when a theme finishes, giving score 2
            // and update code 6. State 2 gives 3 and 5, a delete gives 0 and 7, and any other
            // state changes nothing.
            switch (state) {
                case 2:
                    applyState(key, 3, 5);
                    break;
                case 4:
                    applyState(key, 2, 6);
                    break;
                case 600:
                    applyState(key, 0, 7);
                    break;
            }
        }
    }
}
