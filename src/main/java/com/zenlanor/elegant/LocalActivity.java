/*
 * Shows locally stored themes and wallpapers as swipeable pages in a ViewPager, with a
 * TabPageIndicator naming the pages. Each page is the decor view of a child activity started
 * through a LocalActivityManager. The theme page exists only when
 * ThemeWallpaperActivity.themeEnabled is true, which that activity sets in its own onCreate. Since
 * the flag is static and starts false, creating this activity first leaves only the wallpaper
 * page. The lifecycle overrides forward pause, resume and destroy to the child activities.
 */
package com.zenlanor.elegant;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenlanor.elegant.theme.MyThemes;
import com.zenlanor.elegant.util.DepthPageTransformer;
import com.zenlanor.elegant.wallpaper.WallPaperNativeActivity;
import com.zenlanor.elegant.widget.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class LocalActivity extends FragmentActivity {

    private ViewPager viewPager;
    private TabPageIndicator tabIndicator;
    private LocalActivityManager activityManager;
    /**
     * Title string ids, filled under the same condition and in the same order as the views list in
     * onCreate, so index i names page i.
     */
    public ArrayList<Integer> titleResIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local);

        // The manager hosts the child activities, and dispatchCreate hands it the saved state
        // before any child is started below.
        activityManager = new LocalActivityManager(this, true);
        activityManager.dispatchCreate(savedInstanceState);

        if (ThemeWallpaperActivity.themeEnabled) {
            titleResIds.add(R.string.app_name);
        }
        titleResIds.add(R.string.wallpaper);

        viewPager = (ViewPager) findViewById(R.id.local_tab_pager);
        tabIndicator = (TabPageIndicator) findViewById(R.id.local_tab_indicator);

        ArrayList<View> views = new ArrayList<>();

        if (ThemeWallpaperActivity.themeEnabled) {
            Intent themeIntent = new Intent(LocalActivity.this, MyThemes.class);
            // startActivity with the id "theme" creates the child activity and its window. Only
            // the decor view is kept, as the page content.
            views.add(
                    activityManager.startActivity("theme",
                            themeIntent).getDecorView());
        }
        
        Intent wallpapersIntent = new Intent(LocalActivity.this, WallPaperNativeActivity.class);
        views.add(
                activityManager.startActivity("wallPaper",
                        wallpapersIntent).getDecorView());

        viewPager.setAdapter(new LocalPagerAdapter(views));
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        // A limit equal to the page count keeps every page attached, so swiping never makes the
        // adapter remove a child activity's view.
        viewPager.setOffscreenPageLimit(views.size());
        tabIndicator.setBackgroundResource(R.drawable.local_title_bg);
        tabIndicator.setTitleColorSelector(R.color.tabPageIndicator_color);
        // Walks the views list, not titleResIds. Both lists hold one or two entries together, one
        // when the theme page is off and two when it is on.
        for (int i = 0; i < views.size(); i++) {
            tabIndicator.addTitle(getString(titleResIds.get(i)));
        }
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityManager.dispatchDestroy(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityManager.dispatchPause(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityManager.dispatchResume();
    }

    /**
     * Pages are the prebuilt views themselves: each view serves as its own key object, which is
     * why isViewFromObject compares by identity.
     */
    public class LocalPagerAdapter extends PagerAdapter {
        private List<View> views;

        public LocalPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added for this position.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position), 0);
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
