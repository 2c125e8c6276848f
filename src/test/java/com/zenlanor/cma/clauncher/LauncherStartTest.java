/*
 * Robolectric tests of the home screen: before each test a launcher is started with the sample
 * apps installed and its window is measured and laid out at full display size. The tests then
 * check the icons, the stored desktop rows, launching apps from icons, the entry activity's
 * redirect and page switching by dots, swipe and scrubber. The helpers collect the app icons from
 * the hotseat and every workspace page, and iconLabelled looks one up by its ShortcutInfo title.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * The start: the home screen with the installed apps as icons, the app-icon entry, the page dots
 * and launching an app from an icon (README, issue "Start").
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {
    /**
     * Set afresh by startHome before each test; desktopItemsAreStoredAndReadBackWithoutDuplicates
     * swaps it for a second instance so the helpers read that one.
     */
    private Launcher launcher;

    @Before
    public void startHome() throws Exception {
        // Must run before the launcher starts, or its loader finds no sample apps to place.
        StartApp.installSampleApps();
        launcher = (Launcher) StartApp.start(StartApp.homeActivity());
        View root = launcher.getWindow().getDecorView();
        android.util.DisplayMetrics dm = launcher.getResources().getDisplayMetrics();
        // Without an explicit measure and layout the views have zero size, so page widths, scroll
        // positions and swipe distances would all be 0.
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
    }

    /** Every icon of the desktop pages and the hotseat. */
    private ArrayList<BubbleTextView> icons(CellLayout layout) {
        ArrayList<BubbleTextView> result = new ArrayList<BubbleTextView>();
        ViewGroup holder = layout.getChildrenLayout();
        for (int i = 0; i < holder.getChildCount(); i++) {
            // Only views tagged with a ShortcutInfo count, so other children such as folder icons
            // are skipped and callers can cast the tag safely.
            if (holder.getChildAt(i) instanceof BubbleTextView && holder.getChildAt(i).getTag() instanceof ShortcutInfo) {
                result.add((BubbleTextView) holder.getChildAt(i));
            }
        }
        return result;
    }

    private ArrayList<BubbleTextView> allIcons() {
        // Hotseat icons come first, then each page's icons in child order.
        ArrayList<BubbleTextView> result = new ArrayList<BubbleTextView>(icons(launcher.getHotseat().getLayout()));
        Workspace workspace = launcher.getWorkspace();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            result.addAll(icons((CellLayout) workspace.getChildAt(i)));
        }
        return result;
    }

    private BubbleTextView iconLabelled(String label) {
        for (BubbleTextView icon : allIcons()) {
            // The first icon with an equal title wins; null is returned when none matches.
            if (label.equals(((ShortcutInfo) icon.getTag()).title.toString())) {
                return icon;
            }
        }
        return null;
    }

    @Test
    public void homeActivityIsTheLauncherWithEveryAppAsAnIcon() {
        assertEquals(Launcher.class.getName(), StartApp.homeActivity().getClassName());
        ArrayList<BubbleTextView> icons = allIcons();
        // the sample apps and the app's own entries: live wallpapers, emoji, themes, wallpapers, game centre
        assertEquals(StartApp.SAMPLE_APPS.length + 6, icons.size());
        for (String[] app : StartApp.SAMPLE_APPS) {
            assertNotNull(app[2], iconLabelled(app[2]));
        }
        assertEquals(4, icons(launcher.getHotseat().getLayout()).size());
    }

    @Test
    public void desktopItemsAreStoredAndReadBackWithoutDuplicates() throws Exception {
        // A second start loads the same stored rows; a loader that re-inserted them would push the
        // row count above 16.
        Launcher again = (Launcher) StartApp.start(StartApp.homeActivity());
        android.database.Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI,
                new String[]{"container", "screen", "cellX", "cellY"}, "itemType=0 AND container<0", null, null);
        assertEquals(StartApp.SAMPLE_APPS.length + 6, c.getCount());
        c.close();
        // The helpers count children only, so the second launcher needs no layout of its own.
        launcher = again;
        assertEquals(StartApp.SAMPLE_APPS.length + 6, allIcons().size());
    }

    @Test
    public void tappingAnIconStartsItsApp() {
        BubbleTextView desktopIcon = iconLabelled("Notes");
        desktopIcon.performClick();
        // getNextStartedActivity removes the intent it returns, so the next call sees only the
        // dock icon's launch.
        Intent started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.NotesActivity"), started.getComponent());

        // Whatever app sits first in the dock; the expected component comes from its own tag.
        BubbleTextView dockIcon = icons(launcher.getHotseat().getLayout()).get(0);
        dockIcon.performClick();
        started = Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(((ShortcutInfo) dockIcon.getTag()).intent.getComponent(), started.getComponent());
    }

    @Test
    public void appIconEntryGoesHomeAndFinishes() {
        Intent entry = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setComponent(new ComponentName(launcher, VirtualEntryActivity.class));
        // setup runs the lifecycle through resume, so the entry activity has already started the
        // home intent and finished.
        Activity activity = Robolectric.buildActivity(VirtualEntryActivity.class, entry).setup().get();
        Intent home = Shadows.shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertEquals(launcher.getPackageName(), home.getPackage());
        assertTrue(activity.isFinishing());
        // Confirms the home intent stays inside this package and reaches the launcher.
        ComponentName resolved = home.resolveActivity(launcher.getPackageManager());
        assertEquals(Launcher.class.getName(), resolved.getClassName());
    }

    @Test
    public void pageDotsFollowThePagesAndATapTurnsThePage() {
        Workspace workspace = launcher.getWorkspace();
        ScreenNumView dots = (ScreenNumView) launcher.findViewById(R.id.screen_num_view);
        // One dot per page; more than one page is needed so that dot index 1 exists.
        assertEquals(workspace.getPageCount(), dots.getChildCount());
        assertTrue(workspace.getPageCount() > 1);
        dots.getChildAt(1).performClick();
        // Lets the page scroll finish; page 1 then sits one workspace width to the right, so
        // scrollX equals getWidth().
        StartApp.settle();
        assertEquals(1, workspace.getCurrentPage());
        assertEquals(workspace.getWidth(), workspace.getScrollX());
    }

    @Test
    public void aSwipeMovesToTheNextPage() {
        Workspace workspace = launcher.getWorkspace();
        long t = SystemClock.uptimeMillis();
        float y = workspace.getHeight() / 2f;
        // Leftward drag from x=900: ten moves of 60 px, one every 10 ms, reach x=300 (600 px in
        // 100 ms), and the release at 120 ms flings to the next page.
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 900, y, 0));
        for (int i = 1; i <= 10; i++) {
            workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 900 - i * 60, y, 0));
        }
        workspace.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 300, y, 0));
        StartApp.settle();
        assertEquals(1, workspace.getCurrentPage());
    }

    @Test
    public void longPressOnADotShowsTheScrubberWhichSnapsToTheNearestPageOnRelease() {
        Workspace workspace = launcher.getWorkspace();
        ScreenNumView dots = (ScreenNumView) launcher.findViewById(R.id.screen_num_view);
        int pages = workspace.getPageCount();
        dots.getChildAt(0).performLongClick();
        // The long press appends the scrubber as the last child of the dots view.
        View bar = dots.getChildAt(dots.getChildCount() - 1);
        assertTrue(bar instanceof IndicatorScrollBar);
        IndicatorScrollBar scrubber = (IndicatorScrollBar) bar;
        // Dragged past the end, the scrubber stays on the last page.
        workspace.scrollTo(workspace.scrollRange + workspace.getWidth(), 0);
        long t = SystemClock.uptimeMillis();
        scrubber.handleTouch(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        StartApp.settle();
        assertEquals(pages - 1, workspace.getCurrentPage());
        // After release the dots view is back to one child per page, so the scrubber has been
        // removed.
        assertEquals(pages, dots.getChildCount());
    }
}
