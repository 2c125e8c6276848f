package com.zenlanor.elegant.theme.detail;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenlanor.billing.BillingHelper;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.ThemePreviewDetailActivity;
import com.zenlanor.elegant.theme.adapter.ThemeGalleryAdapter;
import com.zenlanor.elegant.widget.ThemeGallery;

import java.text.DecimalFormat;

import ad.mobo.base.BaseUtil;
import ad.mobo.base.model.CacheKey;
import ad.mobo.base.view.NativeControllerLayout;

/**
 * Theme detail inside ThemePreviewDetailActivity: a head with the theme's preview gallery, name,
 * author and size (tapping the centred preview shows the previews full screen), a native ad row for
 * users without the no-ads purchase, and below them the theme list that the arguments ask for
 * ("requestType", "loading" as for ThemeListFragment; the theme itself under "type_theme_info").
 */
public class ThemeDetailFragment extends ThemeListFragment implements AdapterView.OnItemClickListener {

    private ThemeInfoModel themeInfo;
    private RelativeLayout headLayout;
    private ThemeGallery themeGallery;
    private ThemeGallery fullScreenGallery;
    private ThemeGalleryAdapter fullScreenAdapter;
    private FrameLayout adContainer;
    private NativeControllerLayout adView;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle args = getArguments();
        if (args != null) {
            themeInfo = (ThemeInfoModel) args.getParcelable("type_theme_info");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The detail screen has its own title bar; the store's search bar is not shown here.
        topSearchBar.setVisibility(View.GONE);
        return contentView;
    }

    /**
     * No blank space for the search bar: the head starts at the top.
     */
    @Override
    protected boolean needsTopPadding(ListView listView) {
        return true;
    }

    @Override
    protected void onListReady(View contentView, ListView listView) {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.theme_detail_head_view, listView, false);
        headLayout = (RelativeLayout) headView.findViewById(R.id.theme_head_layout);
        themeGallery = (ThemeGallery) headView.findViewById(R.id.theme_gallery);
        fullScreenGallery = (ThemeGallery) headView.findViewById(R.id.full_screen_gallery);
        if (themeInfo != null) {
            themeGallery.setAdapter(new ThemeGalleryAdapter(getActivity(), themeInfo, false));
            themeGallery.setSpacing(64);
            themeGallery.setOnItemClickListener(this);
            themeGallery.setSelection(0);
            fullScreenGallery.setDefaultDrawing(true);
            fullScreenGallery.setOnItemClickListener(this);

            TextView themeName = (TextView) headView.findViewById(R.id.theme_name);
            themeName.setText(themeInfo.title);
            TextView themeAuthor = (TextView) headView.findViewById(R.id.theme_author);
            if (TextUtils.isEmpty(themeInfo.author)) {
                themeAuthor.setText(R.string.default_author);
            } else {
                themeAuthor.setText(themeInfo.author);
            }
            TextView themeSize = (TextView) headView.findViewById(R.id.theme_size);
            themeSize.setText(formatSize(themeInfo.size));
        }
        listView.addHeaderView(headView, null, false);

        // The ad row stays hidden until an ad arrives.
        adContainer = new FrameLayout(getActivity());
        adContainer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        adView = new NativeControllerLayout(getActivity());
        BaseUtil.setupLayout(adView, R.layout.mediation_native_ad_normal_layout, false);
        adContainer.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        adContainer.setVisibility(View.GONE);
        listView.addHeaderView(adContainer, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Users who bought "no ads" get no ad row; everybody else gets one native ad.
        new BillingHelper(getActivity(), "YOUR_LICENSE_PUBLIC_KEY")
                .checkPurchase("xs_launcher_no_ads", new ThemeAdLoader(this));
    }

    /**
     * Shows the loaded native ad in the ad row; ignored once the fragment has left its activity.
     */
    void onNativeAdLoaded(CacheKey cacheKey) {
        if (!isAdded() || adView == null || cacheKey == null) {
            return;
        }
        adView.setNativeResoponseInfo(cacheKey);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * "(3.2MB)" for a size of 3355443 bytes; null for no size.
     */
    private static String formatSize(String size) {
        if (size == null || size.length() == 0) {
            return null;
        }
        try {
            double bytes = Double.parseDouble(size);
            return "(" + new DecimalFormat("#0.0").format(bytes / 1024.0 / 1024.0) + "MB)";
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only a tap on the item that is already centred switches between the views.
        int selectedPosition = parent.getSelectedItemPosition();
        if (selectedPosition != position) {
            parent.setSelection(selectedPosition);
            return;
        }
        if (parent.getId() == R.id.full_screen_gallery) {
            exitFullScreen();
        } else if (parent.getId() == R.id.theme_gallery) {
            enterFullScreen();
        }
    }

    private void enterFullScreen() {
        FragmentActivity activity = getActivity();
        if (activity == null || themeInfo == null) {
            return;
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        themeGallery.setEnabled(false);
        fullScreenGallery.setEnabled(true);
        setHostBarsVisible(View.GONE);
        headLayout.setVisibility(View.GONE);
        ViewGroup.LayoutParams layoutParams = fullScreenGallery.getLayoutParams();
        layoutParams.height = dm.heightPixels;
        fullScreenGallery.setLayoutParams(layoutParams);
        fullScreenGallery.setVisibility(View.VISIBLE);
        if (fullScreenAdapter == null || fullScreenAdapter.isEmpty()) {
            fullScreenAdapter = new ThemeGalleryAdapter(activity, themeInfo, true);
            fullScreenGallery.setAdapter(fullScreenAdapter);
            fullScreenGallery.setSelection(themeGallery.getSelectedItemPosition());
        }
        listView.setSelection(0);
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void exitFullScreen() {
        FragmentActivity activity = getActivity();
        themeGallery.setEnabled(true);
        fullScreenGallery.setEnabled(false);
        if (activity != null) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // The views come back once the window has left full screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fullScreenGallery != null) {
                    fullScreenGallery.setVisibility(View.GONE);
                }
                if (headLayout != null) {
                    headLayout.setVisibility(View.VISIBLE);
                }
                setHostBarsVisible(View.VISIBLE);
            }
        }, 50);
        themeGallery.setSelection(fullScreenGallery.getSelectedItemPosition());
        fullScreenAdapter = null;
    }

    private void setHostBarsVisible(int visibility) {
        if (getActivity() instanceof ThemePreviewDetailActivity) {
            ThemePreviewDetailActivity host = (ThemePreviewDetailActivity) getActivity();
            if (host.getTitleView() != null) {
                host.getTitleView().setVisibility(visibility);
            }
            if (host.getBottomLayout() != null) {
                host.getBottomLayout().setVisibility(visibility);
            }
        }
    }

    /**
     * Back first leaves the full-screen previews; returns true when it did.
     */
    public boolean handleBackPressed() {
        if (fullScreenGallery != null && fullScreenGallery.getVisibility() == View.VISIBLE
                && fullScreenAdapter != null) {
            exitFullScreen();
            return true;
        }
        return false;
    }
}
