/*
 * Tests the theme hub and store under Robolectric, and provides the helpers that the other store
 * tests call: start() launches a manifest activity through StartApp, follow() builds whichever
 * activity a screen last asked for with that exact intent, and settle() runs StartApp.settle three
 * times. The tests cover the hub's three tabs, paging the latest tab from 30 to 33 themes, a
 * category opening its filtered list, a subject banner opening its themes, and a partial last row.
 * Each test needs serve() first, then start, then settle before it reads loaded data.
 */
package com.zenlanor.elegant.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.LocalActivity;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.ThemeWallpaperActivity;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;
import com.zenlanor.elegant.theme.detail.ThemeListFragment;
import com.zenlanor.elegant.theme.detail.ThemePicksFragment;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme store: the hub's tabs, the store tabs, paging, categories and subjects, with the store
 * stand-in serving the catalogue (stubs/data/store).
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeStoreTest {
    @Before
    public void serve() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
    }

    /** Starts a manifest activity as the system does. */
    static Activity start(Class<?> type) throws Exception {
        // The ComponentName is built from the application context and the class; StartApp.start
        // performs the launch.
        return StartApp.start(new ComponentName(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the activity that the screen asked for, with its intent, and lets it load. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        // getNextStartedActivity consumes the recorded intent, so two follows from one screen need
        // two starts; when nothing was started, the assertion message names the screen.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, intent);
        Class<T> type;
        try {
            // The unchecked cast means that a caller expecting the wrong type fails with a
            // ClassCastException where it assigns the result.
            type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // setup drives the activity through creation to resume, with the original intent, so it
        // reads the same extras the app passed.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    static void settle() {
        // Three rounds let work queued by an earlier round run as well; a single round can leave
        // follow-up loads pending.
        for (int i = 0; i < 3; i++) {
            StartApp.settle();
        }
    }

    static List<ThemeInfoModel> items(ThemeListBaseFragment<?> fragment) {
        // Copying the adapter's list keeps later loads from changing the list a test is reading;
        // the cast assumes the adapter holds ThemeInfoModel items.
        return new ArrayList<ThemeInfoModel>((List<ThemeInfoModel>) fragment.adapter.getItems());
    }

    /** The first view under root with the id (depth first), or null. */
    public static View find(View root, int id) {
        // Matches on view id only, so the first view with that id wins even when several cells
        // share it.
        return StartApp.find(root, v -> v.getId() == id);
    }

    @Test
    public void hubShowsThemeWallpaperAndLocalTabs() throws Exception {
        TabActivity hub = (TabActivity) start(ThemeWallpaperActivity.class);
        TabHost tabs = (TabHost) hub.findViewById(android.R.id.tabhost);
        // The hub opens on the "theme" tab with ThemeActivity; checking each radio button switches
        // the tab tag to wallpaper and then to local.
        assertEquals("theme", tabs.getCurrentTabTag());
        assertTrue(hub.getLocalActivityManager().getCurrentActivity() instanceof ThemeActivity);
        ((RadioButton) hub.findViewById(R.id.main_tab_wallpaper)).setChecked(true);
        assertEquals("wallpaper", tabs.getCurrentTabTag());
        ((RadioButton) hub.findViewById(R.id.main_tab_local)).setChecked(true);
        assertEquals("local", tabs.getCurrentTabTag());
        // the local tab pages through my themes and my wallpapers
        LocalActivity local = (LocalActivity) hub.getLocalActivityManager().getCurrentActivity();
        ViewPager pages = (ViewPager) local.findViewById(R.id.local_tab_pager);
        assertEquals(2, pages.getAdapter().getCount());
    }

    @Test
    public void latestTabPagesThroughTheCatalogue() throws Exception {
        ThemeActivity store = (ThemeActivity) start(ThemeActivity.class);
        settle();
        ((androidx.viewpager.widget.ViewPager) store.findViewById(R.id.tab_pager)).setCurrentItem(1);
        settle();
        ThemeListFragment latest = (ThemeListFragment) store.fragments[1];
        // The first page holds 30 themes.
        assertEquals(30, items(latest).size());
        assertEquals("Ocean Blue", items(latest).get(0).title);
        // the user reaches the end of the list: the next page follows the last theme
        ListView list = (ListView) latest.getView().findViewById(R.id.tab_content);
        // The arguments say the first visible item is 0, 10 items are visible and there are 10 in
        // total, so the last item counts as visible; the idle state that follows loads the next
        // page.
        latest.onScroll(list, 0, 10, 10);
        latest.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        // The next page adds 3 themes, giving 33, and the 33rd title starts with Velvet.
        assertEquals(33, items(latest).size());
        assertTrue(items(latest).get(32).title.startsWith("Velvet"));
    }

    @Test
    public void categoryOpensItsThemes() throws Exception {
        ThemeActivity store = (ThemeActivity) start(ThemeActivity.class);
        settle();
        ((androidx.viewpager.widget.ViewPager) store.findViewById(R.id.tab_pager)).setCurrentItem(2);
        settle();
        View categories = store.fragments[2].getView();
        // The categories view is laid out at 1080 by 1700 so that its cells exist for find and
        // click.
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1700, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 1700);
        View first = find(categories, R.id.category_layout_1);
        assertEquals("Nature", ((TextView) first.findViewById(R.id.category_name_1)).getText().toString());
        first.performClick();
        ThemeDetailsActivity category = follow(store);
        // The detail title shows the category's display name "Nature", while each theme's category
        // field holds the lowercase "nature"; five themes are listed.
        assertEquals("Nature", category.titleText.getText().toString());
        ThemeListFragment list = (ThemeListFragment) category.getSupportFragmentManager().getFragments().get(0);
        assertEquals(5, items(list).size());
        for (ThemeInfoModel theme : items(list)) {
            assertEquals("nature", theme.category);
        }
    }

    @Test
    public void subjectBannerOpensTheSubjectsThemes() throws Exception {
        ThemeActivity store = (ThemeActivity) start(ThemeActivity.class);
        settle();
        ThemePicksFragment picks = (ThemePicksFragment) store.fragments[0];
        // Calls the banner's click handler directly for banner 0; the subject "Calm Blue" then
        // lists its three themes in this order.
        picks.onBannerClick(0);
        ThemeSubjectDtailActivity subject = follow(store);
        assertEquals("Calm Blue", subject.titleText.getText().toString());
        ThemeListFragment list = (ThemeListFragment) subject.getSupportFragmentManager().getFragments().get(0);
        List<String> titles = new ArrayList<String>();
        for (ThemeInfoModel theme : items(list)) {
            titles.add(theme.title);
        }
        assertEquals(java.util.Arrays.asList("Ocean Blue", "Minimal White", "Forest Mist"), titles);
    }

    /** With a French SIM the newest list holds 34 themes, so the last row holds one theme; it is shown too. */
    @Test
    public void latestTabShowsTheThemeOfAPartialLastRow() throws Exception {
        // Setting the shadow TelephonyManager's SIM country to "fr" makes the store load the
        // French catalogue, which reaches 34 themes after one more page.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class))
                .setSimCountryIso("fr");
        ThemeActivity store = (ThemeActivity) start(ThemeActivity.class);
        settle();
        ((androidx.viewpager.widget.ViewPager) store.findViewById(R.id.tab_pager)).setCurrentItem(1);
        settle();
        ThemeListFragment latest = (ThemeListFragment) store.fragments[1];
        ListView list = (ListView) latest.getView().findViewById(R.id.tab_content);
        latest.onScroll(list, 0, 10, 10);
        latest.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        settle();
        assertEquals(34, items(latest).size());
        // A 20000-pixel height gives every row a view, including the last row, which holds one
        // theme.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        // isShown requires the view and all its ancestors to be visible, so a cell that is present
        // but hidden in the last row does not count.
        View last = StartApp.find(list, v -> v.getId() == R.id.theme_name && v.isShown()
                && "Velvet Dream".equals(((TextView) v).getText().toString()));
        assertNotNull("the 34th theme, Velvet Dream, has no cell", last);
    }
}
