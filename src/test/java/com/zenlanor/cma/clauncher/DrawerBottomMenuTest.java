/*
 * Opens the drawer over the sample apps and drives its bottom menu with touch events on the
 * launcher's window: a swipe up on an icon shows the menu, and a tap at a button's centre triggers
 * that button. The steps run in order, and each depends on the drawer state the previous one left.
 * Sort by newest is checked with Notes given a later install time, classify is checked in the
 * provider table and on the first page, search must start the search menu activity, and the fourth
 * button must hide the desktop content. Back then closes the drawer, and a tap on the dock widget
 * must open it again.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.allappwidget.AllAppsWidgetLayout;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The drawer's bottom bar, shown by a swipe up over the pages: sort, classify and search.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawerBottomMenuTest {
    private Launcher launcher;

    /**
     * Sends only a down and an up with no moves; the up lands at toY, so a toY different from y
     * makes a swipe and an equal one makes a tap.
     */
    private static void touch(View root, float x, float y, float toY) {
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, toY, 0));
        StartApp.settle();
    }

    /** Touches the middle of a view through the launcher's window. */
    private void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Centre in window coordinates, with down and up at the same point.
        touch(launcher.getWindow().getDecorView(), at[0] + view.getWidth() / 2, at[1] + view.getHeight() / 2,
                at[1] + view.getHeight() / 2);
    }

    /** Swipes up on an app icon of the drawer, then touches the button where it shows. */
    private View showMenuAndTap(int buttonId) {
        StartApp.settle();
        View root = launcher.getWindow().getDecorView();
        int[] at = new int[2];
        // The swipe has to start on an icon; child 4 of the first drawer page is used.
        View icon = ((PagedViewCellLayout) launcher.appsCustomizeContent.getChildAt(0)).getChildrenLayout().getChildAt(4);
        icon.getLocationInWindow(at);
        // Ends 400 pixels above the start.
        touch(root, at[0] + icon.getWidth() / 2, at[1] + icon.getHeight() / 2, at[1] - 400);
        View menu = launcher.findViewById(R.id.all_app_bottom_menu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Full alpha shows that the menu has finished appearing before its button is tapped.
        assertEquals(1f, menu.getAlpha(), 0f);
        tap(menu.findViewById(buttonId));
        return menu;
    }

    private static void pick(Dialog dialog, int position) {
        ListView list = (ListView) StartApp.find(dialog.getWindow().getDecorView(), ListView.class);
        // Measured and laid out within 800 by 1200 so the list has child rows; performItemClick is
        // given the child at the position.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        list.performItemClick(list.getChildAt(position), position, position);
        StartApp.settle();
    }

    @Test
    public void sortClassifyAndSearch() throws Exception {
        StartApp.installSampleApps();
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.example.notes").firstInstallTime = 2000;
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        launcher.onClickAllAppsButton(null);

        View menu = showMenuAndTap(R.id.all_app_sort);
        assertEquals(View.GONE, menu.getVisibility());
        // Position 2 in the sort dialog must be the mode stored as SortModes.sortModes[2].
        pick(ShadowDialog.getLatestDialog(), 2); // Newest installed first
        assertEquals(SortModes.sortModes[2], PreferencesManager.getInstance().getAllAppSort(null));
        ViewGroup first = ((PagedViewCellLayout) launcher.appsCustomizeContent.getChildAt(0)).getChildrenLayout();
        assertEquals("Notes", ((ItemInfo) first.getChildAt(0).getTag()).title.toString());

        // Classify: the drawer table gets a folder per category that has apps.
        showMenuAndTap(R.id.all_app_options);
        pick(ShadowDialog.getLatestDialog(), 0);
        // Rows with item_type 1 are read as folders, in app_index order.
        Cursor c = launcher.getContentResolver().query(ProviderUris.contentUri, new String[]{"title"},
                "item_type=1", null, "app_index");
        ArrayList<String> folders = new ArrayList<String>();
        while (c.moveToNext()) {
            folders.add(c.getString(0));
        }
        c.close();
        assertEquals(Arrays.asList("Media", "Photo", "Travel", "Business"), folders);
        assertEquals(4, LauncherDbHelperForAllApp.getFolders().size());
        // The drawer shows the folders first; Business opens with Calendar and Mail.
        ViewGroup page = ((PagedViewCellLayout) launcher.appsCustomizeContent.getChildAt(0)).getChildrenLayout();
        // Four folders followed by eleven apps on the first page.
        assertEquals(4 + 11, page.getChildCount());
        // Business is index 3, the fourth folder, matching its place in the table.
        FolderIcon business = (FolderIcon) page.getChildAt(3);
        assertEquals("Business", ((ItemInfo) business.getTag()).title.toString());
        business.performClick();
        StartApp.settle();
        Folder open = launcher.getOpenFolder();
        // Two items: Calendar and Mail.
        assertEquals(2, open.getItemCount());
        launcher.onBackPressed();
        StartApp.settle();

        showMenuAndTap(R.id.all_app_search);
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertTrue(started.getComponent().getClassName().equals(SearchMenu.class.getName()));

        // The fourth button hides the menu and the desktop layer under the drawer.
        assertEquals(View.GONE, showMenuAndTap(R.id.all_app_recent_task).getVisibility());
        // The desktop content becomes INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, launcher.workspace.getContent().getVisibility());

        // Back closes the drawer; the folder opened in it left the dock answering touches.
        launcher.onBackPressed();
        StartApp.settle();
        // The drawer opening again proves the dock still answers touches after the folder was
        // opened and the drawer closed.
        tap(StartApp.find(launcher.getHotseat(), AllAppsWidgetLayout.class));
        assertTrue(launcher.isAllAppsVisible());
    }
}
