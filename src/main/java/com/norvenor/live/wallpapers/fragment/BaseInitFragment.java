/*
 * Defers a page fragment's data loading until its views are built and its page is selected, in
 * either order, and runs a reward flow that unlocks an item and opens a detail activity.
 * onActivityCreated and onPageSelected each move initState. Whichever of them runs second calls
 * loadData, but only if external storage is mounted, and then sets INITED so later calls do
 * nothing. Subclasses supply the views, the data load, the unlock step, and the bean and activity
 * class for the detail screen.
 */
package com.norvenor.live.wallpapers.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvenor.live.wallpapers.ads.AdSlot;
import com.norvenor.live.wallpapers.util.WallpaperPrefs;
import com.norvenor.live.wallpapers.util.analytics.EventTracker;

import java.util.Set;

import ad.mobo.base.loader.AdRequest;

public abstract class BaseInitFragment extends Fragment {

    // Loading starts only once both the view exists and the page has been selected.
    enum InitState { INITED, INIT_READY, INIT_UNREADY, INIT_IN_CREATED }

    Set<Integer> unlockedIds;

    AdSlot rewardAd;
    /**
     * Starts at INIT_UNREADY; the first of the two callbacks to run records its half by setting
     * INIT_READY or INIT_IN_CREATED.
     */
    private volatile InitState initState = InitState.INIT_UNREADY;
    boolean rewardEarned = false;
    /**
     * Adapter position of the clicked item, set by subclasses and sent with the detail intent;
     * stays -1 until then.
     */
    int position = -1;

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract Parcelable getDetailBean();

    protected abstract Class<?> getDetailClass();

    protected abstract void loadData();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews(savedInstanceState);
        if (initState == InitState.INITED) {
            return;
        }
        if (initState == InitState.INIT_IN_CREATED) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                loadData();
            }
            // Set even when storage is unmounted and nothing was loaded, so loading is not retried
            // on a later call.
            initState = InitState.INITED;

            EventTracker.getInstance().trackEvent("init_in_fragment_on_create");
        } else {
            initState = InitState.INIT_READY;
        }
    }

    /**
     * Returns null instead of throwing when the view does not exist yet or the lookup fails.
     */
    protected <T extends View> T findView(int id) {
        T view = null;
        try {
            view = getView().findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    protected abstract void unlockItem();

    AdRequest.AdEventListener rewardListener = new AdRequest.AdEventListener() {
        @Override
        public void onSuccess() {

        }

        @Override
        public void onFailed() {

        }

        @Override
        public void onEarn() {
            rewardEarned = true;
            WallpaperPrefs.getInstance().putBoolean("has_watched_reward", true);
            unlockItem();
        }

        @Override
        public void onClick() {

        }

        @Override
        public void onClose() {
            // Only a close that follows onEarn opens the detail screen. The flag is then cleared,
            // so a later close without a reward does nothing.
            if (rewardEarned) {
                startDetailActivity();
                rewardEarned = false;
            }
        }
    };

    void startDetailActivity() {
        Intent intent = new Intent(getContext(), getDetailClass());
        intent.putExtra("bean", getDetailBean());
        intent.putExtra("position", position);
        startActivityForResult(intent, 8);
    }

    public void onPageSelected() {
        if (initState == InitState.INITED) {
            return;
        }
        if (initState == InitState.INIT_READY) {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                loadData();
            }
            initState = InitState.INITED;

            EventTracker.getInstance().trackEvent("init_in_page_selected");
        } else {
            initState = InitState.INIT_IN_CREATED;
        }
    }

    /**
     * Records the page as already selected, so the next onActivityCreated loads at once.
     */
    public void prepareInit() {
        initState = InitState.INIT_IN_CREATED;
        EventTracker.getInstance().trackEvent("init_in_fragment_on_create");
    }
}
