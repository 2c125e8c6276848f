/*
 * One test that clears the cached categories, starts the launcher, finds the "Media" folder on the
 * third workspace page and waits until its recommendation adapter has items. It then checks the
 * first four titles, opens the folder and taps a grid item, expecting the started intent to carry
 * that item's download address.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A new user's category folders ask the recommendation server for apps of their type (the folder_recommend
 * switch is on); a tap on one opens its download address.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecommendFolderTest {

    @Test
    public void categoryFolderShowsRecommendedAppsAndDownloadsOne() throws Exception {
        Field loaded = FolderCategoryManager.class.getDeclaredField("sCategories");
        loaded.setAccessible(true);
        // Clears the static cache so the categories are loaded again during this launcher start.
        loaded.set(null, null);
        StartApp.installSampleApps();
        Launcher launcher = (Launcher) StartApp.start(StartApp.homeActivity());

        FolderIcon media = null;
        // Index 2 is the third workspace page.
        ViewGroup page = ((CellLayout) launcher.getWorkspace().getChildAt(2)).getChildrenLayout();
        for (int i = 0; i < page.getChildCount(); i++) {
            View child = page.getChildAt(i);
            // If several folders are titled "Media" the last one wins; if none is, media stays
            // null and the cast below throws.
            if (child instanceof FolderIcon && "Media".equals(String.valueOf(((ItemInfo) child.getTag()).title))) {
                media = (FolderIcon) child;
            }
        }
        FolderExtend folder = (FolderExtend) media.mFolder;
        // Settles up to ten times, about a second each, and stops as soon as the adapter has any
        // items.
        for (int i = 0; i < 10 && folder.getAdapter().getCount() == 0; i++) {
            StartApp.settle();
        }
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < folder.getAdapter().getCount(); i++) {
            titles.add(folder.getAdapter().getItem(i).getTitle());
        }
        assertEquals(Arrays.asList("Tune Player", "Clip Studio", "Radio Now", "Pod Shelf"), titles.subList(0, 4));

        // Opened, a tap on one opens its download address.
        media.performClick();
        StartApp.settle();
        // Discards whatever the folder's opening started, so the next call returns only the tap's
        // intent.
        Shadows.shadowOf(launcher).getNextStartedActivity();
        android.widget.GridView grid = (android.widget.GridView) folder.findViewById(R.id.folder_recommend_grid);
        // Clicks position 1 with id 1, the second item in the grid.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        StartApp.settle();
        Intent opened = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals("http://api.vendor-one.example/client/v2/files/102.apk", opened.getDataString());
    }
}
