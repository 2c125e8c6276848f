/*
 * Robolectric tests of the wallpaper store screen against the stub server. Each test starts the
 * server and installs the sample apps, opens WallPaperMainActivity through StartApp, and runs
 * queued work with settle before it reads the tab fragments' adapter items. The tests check the
 * new and hot lists, their pictures and the turning banner, that the lists follow the device's
 * country, and that a category opens a ThemeDetailsActivity listing its wallpapers.
 */
package com.zenlanor.elegant.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.ThemeDetailsActivity;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** The wallpaper store tabs (new, hot, categories) with the store stand-in's wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    /**
     * Runs before every test, so each test sees the stub server up and the sample apps installed
     * before the store opens.
     */
    @Before
    public void serve() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
    }

    /**
     * Shared with WallpaperVideoTest; the store is returned only after settle has run the work its
     * start queued.
     */
    static WallPaperMainActivity openStore() throws Exception {
        WallPaperMainActivity store = (WallPaperMainActivity) StartApp.start(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), WallPaperMainActivity.class));
        settle();
        return store;
    }

    static void settle() {
        // Three rounds, so work that one round posts still runs before the caller reads the
        // screen.
        for (int i = 0; i < 3; i++) {
            StartApp.settle();
        }
    }

    @SuppressWarnings("unchecked")
    static List<WallPaperUnit> items(ThemeListBaseFragment<?> fragment) {
        // The cast is unchecked; the tests only read WallPaperUnit fields such as name from these
        // items.
        return (List<WallPaperUnit>) fragment.adapter.getItems();
    }

    @Test
    public void newAndHotTabsListTheWallpapers() throws Exception {
        WallPaperMainActivity store = openStore();
        assertEquals(14, items(store.fragments[0]).size());
        assertEquals("Sea Cliff", items(store.fragments[0]).get(0).name);
        // the list shows each wallpaper's small picture
        View list = store.fragments[0].getView().findViewById(R.id.tab_content);
        // An exact 1080 by 1700 measure and layout makes the list create its item views, which
        // find needs; the settle after it lets their pictures load.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1700, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1700);
        settle();
        ImageView first = (ImageView) com.zenlanor.elegant.theme.ThemeStoreTest.find(list, R.id.left_picks_item_image2);
        // The expected colour is the low 24 bits of the w01 path's hashCode with full alpha, so
        // this pixel ties the first picture to that wallpaper's file.
        assertEquals(0xff000000 | ("/files/wallpaper/w01/".hashCode() & 0xffffff),
                ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(5, 5));
        // the banner over the list shows the page's last two wallpapers and turns by itself
        ViewPager banner = (ViewPager) store.fragments[0].getView().findViewById(R.id.wallpaper_banner_pager);
        assertEquals(2, banner.getAdapter().getCount());
        int page = banner.getCurrentItem();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // With two pages, two seconds of main-looper time must move the banner to the other page:
        // from 0 to 1, or from 1 to 0.
        assertEquals(1 - page, banner.getCurrentItem());
        ((ViewPager) store.findViewById(R.id.tab_pager)).setCurrentItem(1);
        settle();
        assertEquals("Kitten Nap", items(store.fragments[1]).get(0).name);
    }

    /** The wallpaper lists carry the device's country: in France its own wallpaper is the newest. */
    @Test
    @Config(qualifiers = "+fr-rFR")
    public void listsFollowTheDevicesCountry() throws Exception {
        assertEquals("Eiffel Dusk", items(openStore().fragments[0]).get(0).name);
    }

    @Test
    public void categoryOpensItsWallpapers() throws Exception {
        WallPaperMainActivity store = openStore();
        // the last tab, after the video tab that the switch server's themestore_live adds
        int last = store.fragments.length - 1;
        ((ViewPager) store.findViewById(R.id.tab_pager)).setCurrentItem(last);
        settle();
        View categories = store.fragments[last].getView();
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1700, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 1700);
        // Clicking the first category's image starts a new screen; follow hands back that screen
        // as the ThemeDetailsActivity checked below.
        View first = com.zenlanor.elegant.theme.ThemeStoreTest.find(categories, R.id.left_image);
        first.performClick();
        ThemeDetailsActivity category = com.zenlanor.elegant.theme.ThemeStoreTest.follow(store);
        // The category screen's first fragment holds its list: three wallpapers, with Sea Cliff
        // first.
        ThemeListBaseFragment<?> list = (ThemeListBaseFragment<?>) category.getSupportFragmentManager().getFragments().get(0);
        assertEquals(3, items(list).size());
        assertEquals("Sea Cliff", items(list).get(0).name);
    }
}
