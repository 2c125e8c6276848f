/*
 * Puts a carousel of theme subjects above the theme list that ThemeListFragment builds.
 * onListReady creates the pager, its dot row and a hidden header. onViewCreated then sends one
 * subject request, and the response fills the adapter with at most four subjects, draws one dot
 * per subject, shows the header and starts auto play. bannerRequest is non-null only while a
 * request is pending, so loadBanner never starts a second one. onResume and onPause restart and
 * stop auto play, and onDetach cancels a pending request.
 */
package com.zenlanor.elegant.theme.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.WallpaperRequestManager;
import com.zenlanor.elegant.model.SubjectInfoModel;
import com.zenlanor.elegant.theme.ThemeSubjectDtailActivity;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.widget.BannerPager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Picks" tab of the theme store: a carousel of theme subjects (topics) above a theme list. The
 * store has two of them: newInstance(291) lists the hottest themes, newInstance(564) the newest.
 * Tapping a carousel page opens that subject's themes.
 */
public class ThemePicksFragment extends ThemeListFragment implements BannerPager.OnBannerClickListener {

    /** The carousel shows the first subjects; BannerPager's auto play turns through four pages. */
    private static final int BANNER_COUNT = 4;

    /**
     * The carousel frame; it stays GONE until onBannerResponse has subjects to show.
     */
    private View bannerView;
    private BannerPager bannerPager;
    private LinearLayout bannerPoints;
    private BannerPager.ImagePagerAdapter<SubjectInfoModel> bannerAdapter;
    /**
     * Non-null only while the subject request is pending; loadBanner uses it to skip duplicate
     * requests.
     */
    private JsonObjectRequest bannerRequest;

    /**
     * Only 564 maps to the newest list; 291 and any other value give requestType 2, the hottest
     * list.
     */
    public static ThemePicksFragment newInstance(int picksType) {
        ThemePicksFragment fragment = new ThemePicksFragment();
        Bundle args = new Bundle();
        // requestType 2 is the hottest list, 1 the newest.
        args.putInt("requestType", picksType == 564 ? 1 : 2);
        args.putBoolean("loading", true);
        args.putString("id", "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onListReady(View contentView, ListView listView) {
        FragmentActivity activity = getActivity();
        int width = AppUtils.getScreenWidth(activity);
        FrameLayout header = new FrameLayout(activity);

        bannerPager = new BannerPager(activity);
        bannerPager.setId(R.id.subject_viewpager);
        bannerPager.setContext(activity);
        bannerPager.setClickListener(this);
        bannerAdapter = new BannerPager.ImagePagerAdapter<SubjectInfoModel>(activity);
        bannerPager.setAdapter(bannerAdapter);
        header.addView(bannerPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        bannerPoints = new LinearLayout(activity);
        bannerPoints.setOrientation(LinearLayout.HORIZONTAL);
        FrameLayout.LayoutParams pointsParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        pointsParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.size_8dp);
        header.addView(bannerPoints, pointsParams);
        // The listener is an inner class of this pager and is handed the dot row that
        // onBannerResponse fills.
        bannerPager.setOnPageChangeListener(bannerPager.new PageChangeListener(bannerPoints));

        bannerView = header;
        bannerView.setVisibility(View.GONE);
        // Wrapped so the hidden carousel takes no room in the list.
        LinearLayout holder = new LinearLayout(activity);
        holder.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // The carousel is 5:2, e.g. 1080 x 432 px.
        holder.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width * 2 / 5));
        listView.addHeaderView(holder, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadBanner();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // A refresh asks for subjects only when none are shown yet; a filled carousel is left as
        // it is.
        if (bannerAdapter != null && bannerAdapter.getCount() == 0) {
            loadBanner();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Auto play runs only with two or more pages; stopping first restarts the run that onPause
        // stopped.
        if (bannerAdapter != null && bannerAdapter.getCount() > 1) {
            bannerPager.stopAutoPlay();
            bannerPager.startAutoPlay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerPager != null) {
            bannerPager.stopAutoPlay();
        }
    }

    @Override
    public void onDetach() {
        // Cancelled so the listeners do not run for a fragment that has left its activity;
        // clearing the field lets a new request start later.
        if (bannerRequest != null) {
            bannerRequest.cancel();
            bannerRequest = null;
        }
        super.onDetach();
    }

    /**
     * Asks for the first page of subjects (themearea/list.do, as SubjectListFragment does).
     */
    private void loadBanner() {
        FragmentActivity activity = getActivity();
        // country comes from ThemeListFragment and supplies language and country for the URL; a
        // pending request also blocks a new one.
        if (activity == null || country == null || bannerRequest != null) {
            return;
        }
        // pageSize is BANNER_COUNT, so the server is asked for four subjects; themeAreaId and
        // weight are sent as "0".
        String url = "http://themes.example/client/themearea/list.do?"
                + String.format("language=%s&country=%s&channelId=%s&themeAreaId=%s&weight=%s&pageSize=%s",
                country.language, country.abb, ThemeUtils.getChannelId(activity), "0", "0",
                String.valueOf(BANNER_COUNT));
        bannerRequest = new JsonObjectRequest(0, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Cleared before handling, so a later refresh or view creation can request again.
                bannerRequest = null;
                onBannerResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Without subjects the carousel stays hidden; the theme list is not affected.
                bannerRequest = null;
            }
        });
        // The last argument is true when ThemeUtils reports no network.
        WallpaperRequestManager.getInstance().addToRequestQueue(activity, bannerRequest, 0,
                !ThemeUtils.isNetworkAvailable(activity));
    }

    private void onBannerResponse(JSONObject response) {
        // The response can arrive after the fragment was removed; getResources and getActivity
        // would then fail.
        if (!isAdded() || response == null) {
            return;
        }
        JSONObject data = response.optJSONObject("data");
        // The subjects are expected under data.themeAreaList; a missing or empty array leaves the
        // carousel hidden.
        JSONArray array = data == null ? null : data.optJSONArray("themeAreaList");
        if (array == null || array.length() == 0) {
            return;
        }
        List<SubjectInfoModel> subjects;
        try {
            // Malformed JSON makes Gson throw a RuntimeException, which is caught so the carousel
            // just stays hidden.
            subjects = new Gson().fromJson(array.toString(), new TypeToken<List<SubjectInfoModel>>() {
            }.getType());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }
        if (subjects == null || subjects.isEmpty()) {
            return;
        }
        // Six subjects, for example, are cut to the first four; subList is a view of the parsed
        // list.
        if (subjects.size() > BANNER_COUNT) {
            subjects = subjects.subList(0, BANNER_COUNT);
        }
        bannerAdapter.setItems(subjects);
        bannerPoints.removeAllViews();
        // Each dot is a square two gaps wide with one gap on either side; the first starts white,
        // the rest gray.
        int gap = getResources().getDimensionPixelSize(R.dimen.size_4dp);
        for (int i = 0; i < subjects.size(); i++) {
            ImageView point = new ImageView(getActivity());
            point.setBackgroundResource(i == 0 ? R.drawable.banner_point_white : R.drawable.banner_point_gray);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gap * 2, gap * 2);
            params.leftMargin = gap;
            params.rightMargin = gap;
            bannerPoints.addView(point, params);
        }
        bannerPager.setCurrentItem(0);
        bannerView.setVisibility(View.VISIBLE);
        // A single subject is shown without auto play.
        if (subjects.size() > 1) {
            bannerPager.stopAutoPlay();
            bannerPager.startAutoPlay();
        }
    }

    /**
     * Opens the themes of the subject on the tapped carousel page.
     */
    @Override
    public void onBannerClick(int position) {
        FragmentActivity activity = getActivity();
        // Rejects positions outside the adapter, such as a tap before the subjects have loaded.
        if (activity == null || position < 0 || position >= bannerAdapter.getCount()) {
            return;
        }
        SubjectInfoModel item = bannerAdapter.getItems().get(position);
        Bundle bundle = new Bundle();
        bundle.putString("title", item.name);
        bundle.putString("id", item.themeAreaId);
        bundle.putString("description", item.description);
        bundle.putInt("frgment_type", 64);
        Intent intent = new Intent(activity, ThemeSubjectDtailActivity.class);
        intent.putExtras(bundle);
        // Started through the activity, so the result for request code 291 goes to the activity's
        // onActivityResult, not this fragment's.
        activity.startActivityForResult(intent, 291);
    }
}
