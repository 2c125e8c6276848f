/*
 * Abstract base for network-backed theme lists. A subclass supplies buildUrl, setContentVisible
 * and the adapter. loadData shows the load-more layout and queues a Volley GET through
 * WallpaperRequestManager, passing the page count and a cache flag. The response callbacks hide
 * that layout and show either the content or the error layout. onResume reloads when the saved
 * CountryModel changes, and it signals this through needReload, which getPageCount reads and the
 * subclass clears after replacing its items. Scrolling slides the top search bar away or back by
 * direction, and reaching the list end while idle loads another page.
 */
package com.zenlanor.elegant.theme.detail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.JsonObjectRequest;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.theme.ThemeDetailListView;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.theme.adapter.BaseThemeAdapter;
import com.zenlanor.elegant.theme.search.ThemeSearchActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import ad.mobo.base.BaseUtil;
import com.nineoldandroids.animation.ObjectAnimator;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * T is the item type held by adapter. The subclass must assign adapter for paging, refresh and
 * appending to do anything.
 */
abstract public class ThemeListBaseFragment<T> extends Fragment
        implements AbsListView.OnScrollListener, View.OnClickListener, Response.Listener<JSONObject>, Response.ErrorListener {

    protected ThemeDetailListView listView;
    protected RelativeLayout contentLayout;
    protected LinearLayout loadMoreLayout;
    protected RelativeLayout networkErrorLayout;
    protected JsonObjectRequest currentRequest;
    /**
     * These three values are cached by onScroll so that onScrollStateChanged can tell whether the
     * last row is on screen.
     */
    protected int firstVisibleItem;
    protected int visibleItemCount;
    protected int totalItemCount;
    protected int page = 0;
    protected String pageUrl = null;
    protected boolean refreshing = false;
    /**
     * pageSize is used only by getPageCount, to turn an item count into a number of full pages.
     */
    protected int pageSize = 30;
    protected CountryModel country;
    /**
     * Set in onResume when the country changes. While it is set, getPageCount returns 0, and the
     * subclass clears it once the fresh items are in place.
     */
    protected final AtomicBoolean needReload = new AtomicBoolean();
    public BaseThemeAdapter<T> adapter;
    protected boolean loadingMore = false;

    @Override
    public void onClick(View v) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (v.getId() == R.id.refresh) {
            onRefresh();
        } else if (v.getId() == R.id.subject_bottom_name && activity instanceof ThemeSubjectDtailActivity ){
            ((ThemeSubjectDtailActivity) activity).openLocalThemes();
        } else if ((v.getId() == R.id.top_search_layout) || (v.getId() == R.id.top_search_bar)
                || (v.getId() == R.id.bar_search_edit_text)){
            Bundle bundle = new Bundle();
            bundle.putInt("frgment_type",
                    80);
            Intent in = new Intent(this.getActivity(),ThemeSearchActivity.class);
            in.putExtras(bundle);
            this.startActivityForResult(in, 291);
            EventLogger.flush();
        }
    }

    public LinearLayout topSearchBar;
    private EditText searchEditText;
    private int lastFirstVisibleItem;
    private int lastListTop;
    /**
     * Holds the bar's current state, so hideTopBar and showTopBar each start only on a change of
     * scroll direction.
     */
    boolean topBarHidden = false;
    /**
     * Gives the pixel top of the first visible child. It is negative once that row has scrolled
     * partly off screen, and 0 when there is no child.
     */
    private int getListScrollTop() {
        if (listView != null && listView.getChildAt(0) != null) {
            return listView.getChildAt(0).getTop();
        }
        return 0;
    }
    private void hideTopBar(){
        // Slides the bar up by its own height, and showTopBar reverses this. Before layout the
        // height is 0, so neither animation moves the bar.
        ObjectAnimator.ofFloat(topSearchBar, "translationY",
                new float[]{0.0F, -topSearchBar.getHeight()}).start();
    }
    private void showTopBar(){
        ObjectAnimator.ofFloat(topSearchBar, "translationY",
                new float[]{-topSearchBar.getHeight(), 0.0F}).start();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        country = WallpaperRequestManager.getInstance().getCountryModel(
                getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_base, null);
        topSearchBar = (LinearLayout) contentView.findViewById(R.id.top_search_bar);
        topSearchBar.setOnClickListener(this);
        searchEditText = (EditText) contentView.findViewById(R.id.bar_search_edit_text);
        // A non-focusable edit text takes no typing here, so a tap reaches onClick and opens the
        // search screen instead.
        searchEditText.setFocusable(false);
        searchEditText.setOnClickListener(this);
        listView = (ThemeDetailListView) contentView.findViewById(R.id.tab_content);
        listView.setOnScrollListener(this);
        listView.setNeedToStop(false);

        contentLayout = (RelativeLayout) contentView
                .findViewById(R.id.fragment_content);
        loadMoreLayout = (LinearLayout) contentView
                .findViewById(R.id.top_loadMore);
        networkErrorLayout = (RelativeLayout) contentView
                .findViewById(R.id.network_error_layout);
        contentView.findViewById(R.id.refresh).setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Volley does not deliver a response for a cancelled request, so neither callback runs
        // after the fragment is detached.
        if (currentRequest != null) {
            currentRequest.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        CountryModel countryModel = WallpaperRequestManager.getInstance()
                .getCountryModel(getActivity());
        // For example, a country picked in settings gives a different model, which sets
        // needReload; the reload then goes out with page count 0.
        if (countryModel != null && !countryModel.equals(country)) {
            country = countryModel;
            needReload.set(true);
        }
        if (needReload.get()) {
            loadData();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
        // Nothing moves when the bar is gone or the list is empty. The scroll values above are
        // still saved for the load-more check.
        if(topSearchBar == null || topSearchBar.getVisibility() == View.GONE
                || totalItemCount == 0) {
            return;
        }
        // When the first row is still the same, direction comes from its pixel top. A move from
        // -10 to -40 means the content moved up, so the bar hides.
        if(firstVisibleItem == lastFirstVisibleItem){
            int top = getListScrollTop();
            if(Math.abs(lastListTop - top) > 0){
                if(lastListTop > top
                        && !topBarHidden){
                    hideTopBar();
                    topBarHidden = true;

                }else if(lastListTop < top
                        && topBarHidden){
                    showTopBar();
                    topBarHidden = false;
                }
            }
            lastListTop = top;
        }else{
            // A higher first-row index means the user scrolled forward, so the bar hides; a lower
            // index shows it again.
            if(firstVisibleItem > lastFirstVisibleItem
                    && !topBarHidden){
                hideTopBar();
                topBarHidden = true;
            }else if(firstVisibleItem < lastFirstVisibleItem && topBarHidden){
                showTopBar();
                topBarHidden = false;
            }
            lastListTop = getListScrollTop();
            lastFirstVisibleItem = firstVisibleItem;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The manager's image cache is switched on only while flinging and off in every other
        // scroll state.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            WallpaperRequestManager.getInstance().setImageCacheEnabled(true);
        } else {
            WallpaperRequestManager.getInstance().setImageCacheEnabled(false);
        }

        // Continues only when the last row is visible. For example, first 25 plus 5 visible gives
        // 30, and with 30 items in total it goes on.
        if (firstVisibleItem + visibleItemCount < totalItemCount) {
            return;
        }

        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || refreshing) {
            return;
        }
        // loadData makes this layout visible, and both response callbacks hide it again, so a
        // visible layout means a request is already in flight and no second one is sent.
        if(loadMoreLayout != null && loadMoreLayout.getVisibility() != View.VISIBLE) {
            loadingMore = true;
            loadData();
        }
    }

    /**
     * The cast is unchecked and relies on the adapter holding T items. An empty or null item list
     * gives null.
     */
    protected T getLastItem() {
        List<?> items = adapter.getItems();
        if (items == null || items.size() < 1) {
            return null;
        }
        return (T) items.get(items.size() - 1);

    }

    /**
     * @return the number of full pages loaded, or 0 when there is no adapter or a reload is pending
     */
    public int getPageCount() {
        // This is integer division, so 65 items with pageSize 30 give 2 and 29 items give 0. A
        // null adapter or a pending reload also gives 0.
        return adapter == null || needReload.get() ? 0 : adapter.getItems()
                .size()
                / pageSize;
    }
    public void loadData() {
        setLoadMoreVisibility(View.VISIBLE);
        String url = buildUrl();
        // Without a network the user is told, but the request is still queued, with shouldCache
        // true.
        if (!ThemeUtils.isNetworkAvailable(getActivity())) {
            // No network connectivity, notify the user:
            WallpaperRequestManager.getInstance().showToast(getActivity(), R.string.theme_no_network);
        }
        // Method 0 is Volley's GET, and the fragment handles both the response and the error.
        currentRequest = new JsonObjectRequest(0, url, null, this, this);
        // shouldCache is true only when no network is available.
        boolean shouldCache = !ThemeUtils.isNetworkAvailable(getActivity());
        WallpaperRequestManager.getInstance().addToRequestQueue(getActivity(),
                currentRequest,
                getPageCount(), shouldCache);
    }

    public void onRefresh() {
        // The content is shown again, and data reloads only when the adapter exists and is empty.
        // Otherwise only the load-more layout is hidden.
        refreshing = false;
        setContentVisible(true);
        if (adapter != null && adapter.isEmpty()) {
            loadData();
        } else {
            setLoadMoreVisibility(View.GONE);
        }
    }

    abstract protected String buildUrl();

    abstract protected void setContentVisible(boolean visible);

    public void scrollToTop() {
        // The isAdded check skips fragments that are detached or not yet attached, whose list may
        // not exist.
        if (isAdded() && listView != null) {
            listView.setSelection(0);
        }
    }

    public void appendItems(ArrayList<T> theme) {
        if(adapter != null) {
            // Appending is left to the adapter's onDataLoaded. Without an adapter the items are
            // dropped.
            adapter.onDataLoaded(theme);
        }
    }

    public void setLoadMoreVisibility(int visible) {
        // loadMoreLayout is set in onCreateView, so this must only be called after the view
        // exists.
        loadMoreLayout.setVisibility(visible);
    }

    private HashMap<String, String> errorParams = new HashMap<String, String>();

    @Override
    public void onErrorResponse(VolleyError error) {
        // On error the spinner is hidden and the subclass shows its error layout. With a network
        // present, the Android version, network type and error message go into errorParams, which
        // is cleared first so each error starts from an empty map.
        setLoadMoreVisibility(View.GONE);
        setContentVisible(false);
        if (ThemeUtils.isNetworkAvailable(getActivity())) {
            errorParams.clear();
            errorParams.put("android_version", Build.VERSION.RELEASE);
            errorParams.put("network_mode", BaseUtil.getNetworkType(getActivity()));
            String errorMsg = error.getMessage();
            errorParams.put("error_info",
                    errorMsg);
            getActivity();
        }
    }
    @Override
    public void onResponse(JSONObject response) {
        // Subclasses call this first and then parse the response, so the spinner and content state
        // are reset even if parsing bails out.
        setLoadMoreVisibility(View.GONE);
        setContentVisible(true);
    }
}
