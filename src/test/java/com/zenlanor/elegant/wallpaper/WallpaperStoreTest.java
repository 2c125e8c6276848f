package com.zenlanor.elegant.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.elegant.R;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.detail.ThemeListBaseFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The wallpaper store tabs (new, hot, categories) with the store stand-in's wallpapers. */
@RunWith(RobolectricTestRunner.class)
public class WallpaperStoreTest {
    @Before
    public void serve() throws Exception {
        stubserver.StubServer.start();
        StartApp.installSampleApps();
    }

    static WallPaperMainActivity openStore() throws Exception {
        WallPaperMainActivity store = (WallPaperMainActivity) StartApp.start(
                new android.content.ComponentName(RuntimeEnvironment.getApplication(), WallPaperMainActivity.class));
        settle();
        return store;
    }

    static void settle() {
        for (int i = 0; i < 3; i++) {
            StartApp.settle();
        }
    }

    @SuppressWarnings("unchecked")
    static List<WallPaperUnit> items(ThemeListBaseFragment<?> fragment) {
        return (List<WallPaperUnit>) fragment.adapter.getItems();
    }

    @Test
    public void newAndHotTabsListTheWallpapers() throws Exception {
        WallPaperMainActivity store = openStore();
        assertEquals(14, items(store.fragments[0]).size());
        assertEquals("Sea Cliff", items(store.fragments[0]).get(0).name);
        ((ViewPager) store.findViewById(R.id.tab_pager)).setCurrentItem(1);
        settle();
        assertEquals("Kitten Nap", items(store.fragments[1]).get(0).name);
    }
}

