/*
 * Builds the wallpaper tab screen: a ViewPager holding the 3D, lighting and 4K pages, plus a tab
 * strip tied to it. While its view exists, the fragment registers itself with LivepaperMgr so the
 * static showAddToPhoneHint can reach the live instance. setupRewardedAd creates an ActionSheet
 * whose callbacks forward to listeners held in weak-reference fields. showAddToPhoneHint fills
 * those fields and then shows the sheet, so setupRewardedAd must run first; until it does, the
 * hint returns false. Both a finished rewarded load and a back press on the sheet show the stored
 * AdSlot in the fragment's activity.
 */
package com.norvenor.live.wallpapers.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import ad.mobo.base.loader.AdRequest;
import com.norvenor.live.wallpapers.LivepaperMgr;
import com.norvenor.live.wallpapers.R;
import com.norvenor.live.wallpapers.ads.AdSlot;
import com.norvenor.live.wallpapers.billing.BillingHelper;
import com.norvenor.live.wallpapers.gallery.TabPagerAdapter;
import com.norvenor.live.wallpapers.ui.ActionSheet;
import com.norvenor.live.wallpapers.ui.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher 壁纸Tab
 */

public class WallpaperFragment extends Fragment {
    TabLayout tabLayout;
    ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    //当前tab页面
    private int currentTab = 1;

    //全屏激励视频
    private ActionSheet rewardedAd;

    /**
     * Filled by showAddToPhoneHint and read by the sheet's callbacks; because they are weak, every
     * callback checks both the reference and get() for null before forwarding.
     */
    private WeakReference<AdSlot> actionHandlerRef;
    private WeakReference<AdRequest.AdEventListener> adListenerRef;
    private WeakReference<ActionSheet.ActionListener> dismissListenerRef;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_wallpaper, container, false);
        tabLayout = contentView.findViewById(R.id.tabLayout);
        viewPager = contentView.findViewById(R.id.viewpager);
        // Pages, adapter, page listener and billing setup are built only when there is no adapter
        // yet or it has no pages, so recreating the view does not rebuild them.
        if (pagerAdapter == null || pagerAdapter.getCount() <= 0) {
            List<Fragment> fragments = new ArrayList<>();
            ThreeDFragment threeDFragment = new ThreeDFragment();
            Bundle args = new Bundle();
            // Every page gets the same is_vip_user flag, false, in its own arguments bundle.
            args.putBoolean("is_vip_user", false);
            threeDFragment.setArguments(args);
            fragments.add(threeDFragment);
            LightingFragment lightingFragment = new LightingFragment();
            Bundle lightingFragmentArgs = new Bundle();
            lightingFragmentArgs.putBoolean("is_vip_user", false);
            lightingFragment.setArguments(lightingFragmentArgs);
            fragments.add(lightingFragment);
            FourKFragment fourKFragment = new FourKFragment();
            Bundle fourKFragmentArgs = new Bundle();
            fourKFragmentArgs.putBoolean("is_vip_user", false);
            fourKFragment.setArguments(fourKFragmentArgs);
            fragments.add(fourKFragment);
            ((BaseInitFragment) fragments.get(0)).prepareInit();
            //添加页面数据
            final String[] tagNames = getResources().getStringArray(R.array.tab_titles);
            pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, tagNames);
            viewPager.setAdapter(pagerAdapter);
            // The limit equals the page count (3), so all pages stay alive once created instead of
            // being destroyed when swiped away.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.setOnPageChangeListener(new ViewPagerListener(this, fragments));
            tabLayout.setupWithViewPager(viewPager);
            // currentTab is 1 (the second page) by default and 0 when the fragment comes from
            // newInstance.
            viewPager.setCurrentItem(currentTab);
            new BillingHelper(getActivity(), "YOUR_BASE64_PUBLIC_KEY").addProduct("xs_launcher_no_ads", new BillingCallback(this));
        }
        // Registration makes this instance visible to showAddToPhoneHint; onDestroyView removes
        // it, so the hint only works while the view exists.
        LivepaperMgr.getInstance().setWallpaperFragment(this);
        return contentView;
    }

    @Override
    public void onDestroyView() {
        LivepaperMgr.getInstance().removeWallpaperFragment();
        super.onDestroyView();
    }

    //展示确认激励广告
    public static boolean showAddToPhoneHint(Activity activity, AdSlot handler, AdRequest.AdEventListener adListener, ActionSheet.ActionListener dismissDialogListener) {
        // Returns false if no fragment is registered, if the caller's activity is not the one
        // hosting it, or if setupRewardedAd has not created the sheet yet.
        WallpaperFragment wallpaperFragment = LivepaperMgr.getInstance().getWallpaperFragment();
        if (wallpaperFragment != null && activity == wallpaperFragment.getActivity()) {
            if (null == wallpaperFragment.rewardedAd) {
                return false;
            }
            // Each call overwrites the previous references, so only the latest caller receives ad,
            // load, back-press and download callbacks.
            wallpaperFragment.actionHandlerRef = new WeakReference<>(handler);
            wallpaperFragment.adListenerRef = new WeakReference<>(adListener);
            wallpaperFragment.dismissListenerRef = new WeakReference<>(dismissDialogListener);
            wallpaperFragment.rewardedAd.setMessage(activity.getString(R.string.add_this_wallpaper_to_phone));
            wallpaperFragment.rewardedAd.show();
            return true;
        }
        return false;
    }


    /**
     * Unlike the default constructor path, which opens the second tab, this starts on the first
     * tab.
     */
    public static WallpaperFragment newInstance() {
        WallpaperFragment fragment = new WallpaperFragment();
        fragment.currentTab = 0;
        return fragment;
    }

    /**
     * 创建激励广告
     */
    public void setupRewardedAd() {
        // Must be called before showAddToPhoneHint can succeed; calling it again replaces the
        // sheet and all of its listeners.
        rewardedAd = new ActionSheet(getActivity(), R.string.gms_rewarded_id, null);
        // Each of the five ad events goes to the listener stored by the last showAddToPhoneHint
        // call; if that listener is gone or was never set, the event is dropped.
        rewardedAd.setAdListener(new AdRequest.AdEventListener() {

            @Override
            public void onSuccess() {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onSuccess();
                }
            }

            @Override
            public void onFailed() {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onFailed();
                }
            }

            @Override
            public void onEarn() {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onEarn();
                }
            }

            @Override
            public void onClose() {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onClose();
                }
            }

            @Override
            public void onClick() {
                if (adListenerRef != null && adListenerRef.get() != null) {
                    adListenerRef.get().onClick();
                }
            }
        });
        // When the rewarded ad loads, the stored AdSlot is shown in the current activity; this is
        // skipped if the fragment is detached and getActivity() is null.
        rewardedAd.setRewardedLoadListener(new ActionSheet.RewardedAdLoadListener() {
            @Override
            public void onLoad() {
                if (null != actionHandlerRef && null != actionHandlerRef.get() && getActivity() != null) {
                    actionHandlerRef.get().show(getActivity());
                }
            }
        });
        // A back press on the sheet does the same as a finished load: it shows the stored AdSlot
        // if it and the activity still exist.
        rewardedAd.setBackPressListener(new ActionSheet.BackPressListener() {
            @Override
            public void onBackPressed() {
                if (null != actionHandlerRef && null != actionHandlerRef.get() && getActivity() != null) {
                    actionHandlerRef.get().show(getActivity());
                }
            }
        });
        // Only the download action is forwarded, to the listener passed as dismissDialogListener.
        rewardedAd.setActionListener(new ActionSheet.ActionListener() {
            @Override
            public void onDownload() {
                if (null != dismissListenerRef && null != dismissListenerRef.get()) {
                    dismissListenerRef.get().onDownload();
                }
            }
        });
    }
}
