/*
 * Robolectric tests of the page manager that a two-finger pinch on the workspace opens. Setup
 * installs sample apps, starts the launcher, and lays the window out at 1080x1920. It then records
 * the page count, replays a synthetic pinch, and lays out again so the manager's thumbnails get
 * real sizes. The tests find thumbnails through cell() and check the workspace together with the
 * stored screen count and default screen after clicks and a drag.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.StartApp;
import com.zenlanor.cma.clauncher.Workspace;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import ad.mobo.base.BaseUtil;

/** The screen manager that a pinch on the desktop opens: open, add, remove and move pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenManagerTest {
    private Launcher launcher;
    private Workspace workspace;
    /**
     * Page count before any action. Every expected count is relative to it, so the tests hold for
     * any starting number of pages.
     */
    private int pages;

    @Before
    public void pinchTheDesktop() throws Exception {
        StartApp.installSampleApps();
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        layout();
        workspace = launcher.getWorkspace();
        pages = workspace.getChildCount();
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Eleven steps move each finger 35 px per step toward the other on both axes. At step 0
        // the fingers sit at (100,400) and (980,1300); at step 10 they sit at (450,750) and
        // (630,950). The horizontal gap shrinks from 880 to 180 px and the vertical gap from 900
        // to 200.
        for (int step = 0; step <= 10; step++) {
            at[0].x = 100 + step * 35;
            at[0].y = 400 + step * 35;
            at[1].x = 980 - step * 35;
            at[1].y = 1300 - step * 35;
            // The first step is a pointer-down with index 1 shifted into the action's
            // pointer-index bits, so the second finger joins the one put down just before. Every
            // later step is a move that reports both pointers.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            if (step == 0) {
                // This single-finger down reports a pointer count of 1, so only the first entries
                // of props and at are used.
                workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
            }
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        // The release mirrors the press in reverse. Pointer 1 goes up first, with both pointers
        // still reported, then the final up reports one pointer.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 220,
                MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 1, props, at, 0, 0, 1, 1, 0, 0, 0, 0));
        StartApp.settle();
        assertNotNull(launcher.screenManager);
        // Laid out a second time because the manager appears after the first pass. Without this
        // its thumbnails have no size for centre() to use.
        layout();
    }

    private void layout() {
        View root = launcher.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The cell of the manager that stands for page index, or the add button for index == pages. */
    private View cell(int index) {
        // The thumbnails sit in the CellLayout's children holder, not directly in the manager
        // view.
        ViewGroup holder = ((CellLayout) launcher.screenManager.findViewById(R.id.thumb_cell_layout)).getChildrenLayout();
        for (int i = 0; i < holder.getChildCount(); i++) {
            View child = holder.getChildAt(i);
            // The add button matches only index -1. Any other child matches when its view id
            // equals the index, so page thumbnails carry their page index as their id. Null comes
            // back when nothing matches.
            if (child instanceof AddButton ? index == -1 : child.getId() == index) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void addThenRemoveAPageAndTapOneToGoThere() {
        assertNotNull(cell(pages - 1));
        // A click on the add-button cell must grow both the workspace and the stored screen count
        // by one.
        cell(-1).performClick();
        assertEquals(pages + 1, workspace.getChildCount());
        assertEquals(pages + 1, BaseUtil.getScreenCount(launcher));

        // The new page sits at index pages. Clicking its thumb_add_button view brings both counts
        // back down, so on a page thumbnail that view removes the page.
        cell(pages).findViewById(R.id.thumb_add_button).performClick();
        StartApp.settle();
        assertEquals(pages, workspace.getChildCount());
        assertEquals(pages, BaseUtil.getScreenCount(launcher));

        // Tapping a page thumbnail clears launcher.screenManager and shows that page.
        cell(1).performClick();
        assertNull(launcher.screenManager);
        assertEquals(1, workspace.getCurrentPage());
    }

    @Test
    public void homeButtonSetsTheDefaultPage() {
        cell(2).findViewById(R.id.thumb_home_button).performClick();
        StartApp.settle();
        assertEquals(2, workspace.getDefaultScreen());
        assertEquals(2, BaseUtil.getDefaultScreen(launcher));
    }

    @Test
    public void removingTheHomePageMakesAnExistingPageHome() {
        // Adds a page at index pages, makes it home, then removes it. The default must fall back
        // to index pages - 1, both in the workspace and in the stored value.
        cell(-1).performClick();
        cell(pages).findViewById(R.id.thumb_home_button).performClick();
        StartApp.settle();
        assertEquals(pages, BaseUtil.getDefaultScreen(launcher));

        cell(pages).findViewById(R.id.thumb_add_button).performClick();
        StartApp.settle();
        assertEquals(pages, workspace.getChildCount());
        assertEquals(pages - 1, workspace.getDefaultScreen());
        assertEquals(pages - 1, BaseUtil.getDefaultScreen(launcher));
    }

    @Test
    public void draggingTheFirstPageToTheThirdCellMovesItThere() {
        View first = workspace.getChildAt(0);
        int[] from = centre(cell(0));
        int[] to = centre(cell(2));
        // Held on the first thumbnail until the drag starts, moved right of the third one's centre, let go.
        View root = launcher.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // Settling right after the down lets a long-press fire before any move. The first move is
        // stamped 1000 ms after the down.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        StartApp.settle();
        for (int i = 1; i <= 10; i++) {
            // Ten moves run x linearly from the first centre to 60 px right of the third centre,
            // keeping y at the third centre's height. For example, i = 5 lands halfway between the
            // two x values.
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE,
                    from[0] + (to[0] + 60 - from[0]) * i / 10, to[1], 0));
        }
        StartApp.settle();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 2500, MotionEvent.ACTION_UP, to[0] + 60, to[1], 0));
        StartApp.settle();
        // assertSame requires the very view that was page 0 to be at index 2 now, not an equal
        // one.
        assertSame(first, workspace.getChildAt(2));
    }

    private int[] centre(View v) {
        int[] loc = new int[2];
        // The location is taken in drag-layer coordinates and fed straight to the decor view. Half
        // the width and half the height are added to reach the centre.
        launcher.getDragLayer().getLocationInDragLayer(v, loc);
        return new int[]{loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }
}
