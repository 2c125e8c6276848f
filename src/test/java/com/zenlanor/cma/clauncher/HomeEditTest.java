/*
 * Exercises home-screen editing on a Robolectric launcher by sending synthetic touch events to the
 * drag layer, then reading the favorites table through the content resolver. Each test starts from
 * a laid-out launcher. The press, drag and moveAndDrop helpers build a gesture from a long press
 * and eight interpolated moves; the pressed point and the gesture's down time live in fields
 * between calls. Positions are checked both on views and on database rows through row and dock.
 * Many tests call start again to prove that a change survives a fresh load.
 */
package com.zenlanor.cma.clauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Home screen editing: long-press, drag and drop on the desktop and the dock. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeEditTest {
    /**
     * Replaced by start() in tests that restart, so the helpers always look at the newest
     * instance.
     */
    private Launcher launcher;
    /**
     * Down time of the current gesture, set on ACTION_DOWN and reused for every later event so
     * that MOVE and UP belong to the same gesture.
     */
    private long downTime;

    @Before
    public void startHome() throws Exception {
        StartApp.installSampleApps();
        // Gives the sample phone activity an ACTION_DIAL filter before the launcher starts, so the
        // filter is in place when the first start reads the installed apps.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new android.content.ComponentName("com.example.phone", "com.example.phone.DialerActivity"),
                new android.content.IntentFilter(android.content.Intent.ACTION_DIAL));
        launcher = start();
    }

    /**
     * Starts a home activity, then measures and lays out its whole window at the display size so
     * views have real positions before touches are sent; tests call it again to see what a fresh
     * load reads back from the database.
     */
    private static Launcher start() throws Exception {
        Launcher l = (Launcher) StartApp.start(StartApp.homeActivity());
        View root = l.getWindow().getDecorView();
        android.util.DisplayMetrics dm = l.getResources().getDisplayMetrics();
        root.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, dm.widthPixels, dm.heightPixels);
        return l;
    }

    /**
     * Index -1 stands for the dock, so the dock is searched before pages 0 and up. Only direct
     * children of each layout are checked, so icons inside folders are not found; an unknown title
     * gives null.
     */
    private View icon(String label) {
        Workspace workspace = launcher.getWorkspace();
        for (int p = -1; p < workspace.getChildCount(); p++) {
            ViewGroup holder = (p < 0 ? launcher.getHotseat().getLayout() : (CellLayout) workspace.getChildAt(p)).getChildrenLayout();
            for (int i = 0; i < holder.getChildCount(); i++) {
                Object tag = holder.getChildAt(i).getTag();
                if (tag instanceof ShortcutInfo && label.equals(String.valueOf(((ShortcutInfo) tag).title))) {
                    return holder.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * Centre of v in drag-layer coordinates, the space touch() sends events in; integer division
     * rounds down, so left 100 and width 135 give x 167.
     */
    private int[] center(View v) {
        int[] loc = new int[2];
        launcher.getDragLayer().getLocationInDragLayer(v, loc);
        return new int[]{loc[0] + v.getWidth() / 2, loc[1] + v.getHeight() / 2};
    }

    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = t;
        }
        // Every event goes to the drag layer, not to the target view, so x and y must be
        // drag-layer coordinates such as those from center().
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(downTime, t, action, x, y, 0));
    }

    /**
     * Start point of the last press; moveAndDrop interpolates from it, so press must run first.
     */
    private int[] pressed;

    /** Presses v long: its drag starts. */
    private void press(View v) {
        pressed = center(v);
        touch(MotionEvent.ACTION_DOWN, pressed[0], pressed[1]);
        // Advancing the looper clock by 800 ms runs the delayed callbacks the DOWN posted,
        // including the long press that starts the drag.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    }

    /** Presses v long, moves the finger to the centre of target and lifts it. */
    private void drag(View v, View target) {
        press(v);
        int[] c = center(target);
        moveAndDrop(c[0], c[1]);
    }

    /** Presses v long, moves the finger to (x, y) in steps and lifts it. */
    private void drag(View v, int x, int y) {
        press(v);
        moveAndDrop(x, y);
    }

    private void moveAndDrop(int x, int y) {
        int[] c = pressed;
        // Eight equal steps from the pressed point; from x 100 to 500 the first MOVE is at 100 +
        // 400 * 1 / 8 = 150 and the last at 500, and integer division truncates each step.
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, c[0] + (x - c[0]) * i / 8, c[1] + (y - c[1]) * i / 8);
        }
        touch(MotionEvent.ACTION_UP, x, y);
        // Runs the work the drop posted before the caller asserts.
        StartApp.settle();
    }

    /**
     * Returns {container, screen, cellX, cellY} of the favorites row with the item's id, or null
     * once that row is deleted; the tests expect container -100 for the desktop and -101 for the
     * dock.
     */
    private int[] row(ItemInfo item) {
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI,
                new String[]{"container", "screen", "cellX", "cellY"}, "_id=?", new String[]{String.valueOf(item.id)}, null);
        try {
            return c.moveToFirst() ? new int[]{c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3)} : null;
        } finally {
            c.close();
        }
    }

    @Test
    public void anIconDraggedToAnEmptyCellStaysThereAfterARestart() throws Exception {
        View notes = icon("Notes");
        CellLayout page = launcher.getWorkspace().getCurrentLayout();
        int[] target = center(notes);
        // The drop point is the icon's centre moved by fixed pixel offsets; the assertion pins
        // where that lands: container -100, screen 0, cell (2,4).
        drag(notes, target[0] + 2 * 268, target[1] + 2 * 294);
        assertEquals("[-100, 0, 2, 4]", java.util.Arrays.toString(row((ItemInfo) notes.getTag())));
        // After a restart the icon must still be at (2,4), this time read from its layout params.
        launcher = start();
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon("Notes").getLayoutParams();
        assertEquals(2, lp.cellX);
        assertEquals(4, lp.cellY);
    }

    /**
     * Renders the current launcher's decor view tree as text through StartApp.dump.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        StartApp.dump(launcher.getWindow().getDecorView(), "", sb);
        return sb.toString();
    }

    /**
     * Searches depth-first, checking each parent before its children, and returns the first
     * TextView whose text equals text exactly, or null; the loop condition stops at views that are
     * not ViewGroups.
     */
    private static View viewWithText(View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Drags the app's icon onto the uninstall target and returns the dialog that asks. */
    private android.app.Dialog dropOnUninstall(String label) {
        press(icon(label));
        View uninstall = launcher.getDropTargetBar().getDeleteDropTarget();
        assertEquals("Uninstall", ((android.widget.TextView) uninstall.findViewById(R.id.drop_target_label)).getText().toString());
        int[] c = center(uninstall);
        moveAndDrop(c[0], c[1]);
        // The icon stays visible after the drop because removal waits for the dialog's answer.
        assertEquals(View.VISIBLE, icon(label).getVisibility());
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void anAppDroppedOnUninstallIsHandedToTheSystemAfterTheDialog() {
        android.app.Dialog dialog = dropOnUninstall("Notes");
        // button1 confirms: the launcher then starts ACTION_DELETE for the package, and its own
        // row stays in place.
        dialog.findViewById(R.id.button1).performClick();
        ShadowLooper.idleMainLooper();
        android.content.Intent started = org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_DELETE, started.getAction());
        assertEquals("com.example.notes", started.getData().getSchemeSpecificPart());
        assertNotNull(row((ItemInfo) icon("Notes").getTag()));
        // The dialog's cleaner offer: without a store app only a note shows.
        dialog = dropOnUninstall("Notes");
        // The cleaner entry is found by its text; with no store app installed, tapping it closes
        // the dialog and shows the error toast.
        viewWithText(dialog.getWindow().getDecorView(), launcher.getString(R.string.uninstall_get_cleaner)).performClick();
        assertTrue(!dialog.isShowing());
        assertEquals(launcher.getString(R.string.error_no_google_play), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDockIconDroppedOnUninstallStaysInTheDockWhenCancelled() {
        String before = dock();
        android.app.Dialog dialog = dropOnUninstall("Calendar");
        // button2 cancels; the dock's cells, titles and rows must equal the snapshot taken before
        // the drag.
        dialog.findViewById(R.id.button2).performClick();
        StartApp.settle();
        assertTrue(!dialog.isShowing());
        assertEquals(before, dock());
        assertEquals(View.VISIBLE, icon("Calendar").getVisibility());
    }

    @Test
    public void aShortcutDroppedOnRemoveLeavesTheDesktopAndTheDatabase() throws Exception {
        View notes = icon("Notes");
        ItemInfo item = (ItemInfo) notes.getTag();
        press(notes);
        View remove = launcher.getDropTargetBar().getHomeShortcutDropTarget();
        assertEquals(View.VISIBLE, remove.getVisibility());
        int[] c = center(remove);
        moveAndDrop(c[0], c[1]);
        // A null parent shows the view was detached, and a null row shows its database entry was
        // deleted.
        assertEquals(null, notes.getParent());
        assertEquals(null, row(item));
        launcher = start();
        assertEquals(null, icon("Notes"));
        // Phone must still load, so the missing Notes is not just a failed start.
        assertNotNull(icon("Phone"));
    }

    /** Drops Notes on Phone (cell 1,2 of the first page) and opens the folder they make. */
    private Folder openNewFolder() {
        drag(icon("Notes"), icon("Phone"));
        View folderView = launcher.getWorkspace().getCurrentLayout().getChildAtCell(1, 2);
        assertTrue(folderView instanceof FolderIcon);
        assertEquals(2, ((WorkspaceFolderInfo) folderView.getTag()).folderItems.size());
        Folder folder = openFolderAt12();
        assertNotNull(folder);
        return folder;
    }

    private View folderItem(Folder folder, String label) {
        // Only the folder's content grid is searched, and each child there is cast to
        // ShortcutInfo.
        ViewGroup holder = ((CellLayout) folder.findViewById(R.id.folder_content)).getChildrenLayout();
        for (int i = 0; i < holder.getChildCount(); i++) {
            if (label.equals(String.valueOf(((ShortcutInfo) holder.getChildAt(i).getTag()).title))) {
                return holder.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void anItemDraggedOutOfATwoItemFolderLeavesTheOtherInItsPlace() throws Exception {
        Folder folder = openNewFolder();
        // Kept before the drag so the folder's row can be looked up after the folder dissolves.
        ItemInfo folderInfo = (ItemInfo) launcher.getWorkspace().getCurrentLayout().getChildAtCell(1, 2).getTag();
        press(folderItem(folder, "Notes"));
        // Two moves to a point far from the folder; after settling, the open folder must already
        // be closed while the drag goes on.
        touch(MotionEvent.ACTION_MOVE, 900, 1290);
        touch(MotionEvent.ACTION_MOVE, 900, 1300);
        StartApp.settle();
        assertEquals(null, launcher.getOpenFolder());
        moveAndDrop(900, 1300);
        assertEquals(null, launcher.getOpenFolder());
        // With one item left, the folder's row is deleted and Phone takes the folder's cell (1,2),
        // which also holds after a restart.
        assertEquals(null, row(folderInfo));
        assertEquals("[-100, 0, 1, 2]", java.util.Arrays.toString(row((ItemInfo) icon("Phone").getTag())));
        launcher = start();
        assertNotNull(icon("Notes"));
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) icon("Phone").getLayoutParams();
        assertEquals(1, lp.cellX);
        assertEquals(2, lp.cellY);
    }

    /** The folder's items as titles in reading order. */
    private String folderOrder(Folder folder) {
        ViewGroup holder = ((CellLayout) folder.findViewById(R.id.folder_content)).getChildrenLayout();
        java.util.TreeMap<Integer, CharSequence> items = new java.util.TreeMap<Integer, CharSequence>();
        for (int i = 0; i < holder.getChildCount(); i++) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) holder.getChildAt(i).getLayoutParams();
            // The key cellY * 100 + cellX sorts by row, then by column; (2,0) gives 2 and (0,1)
            // gives 100, which holds while cellX stays below 100.
            items.put(lp.cellY * 100 + lp.cellX, ((ShortcutInfo) holder.getChildAt(i).getTag()).title);
        }
        return items.values().toString();
    }

    private Folder openFolderAt12() {
        launcher.getWorkspace().getCurrentLayout().getChildAtCell(1, 2).performClick();
        StartApp.settle();
        return launcher.getOpenFolder();
    }

    @Test
    public void anIconHeldOverAnotherInAFolderTakesItsCellAfterARestartToo() throws Exception {
        // Notes on Phone makes the folder at (1,2); Messages dropped on that folder joins it as
        // the third item.
        drag(icon("Notes"), icon("Phone"));
        drag(icon("Messages"), launcher.getWorkspace().getCurrentLayout().getChildAtCell(1, 2));
        Folder folder = openFolderAt12();
        assertEquals("[Phone, Notes, Messages]", folderOrder(folder));
        // Phone held over Messages' cell (the reorder waits 150 ms): the two others move up one.
        press(folderItem(folder, "Phone"));
        int[] to = center(folderItem(folder, "Messages"));
        // The first MOVE, 20 px to the left, gives a real motion before the finger reaches
        // Messages' centre.
        touch(MotionEvent.ACTION_MOVE, to[0] - 20, to[1]);
        touch(MotionEvent.ACTION_MOVE, to[0], to[1]);
        // 300 ms covers the 150 ms reorder delay, so Phone takes Messages' cell and the other two
        // move back one place.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(MotionEvent.ACTION_UP, to[0], to[1]);
        StartApp.settle();
        assertEquals("[Notes, Messages, Phone]", folderOrder(folder));
        launcher = start();
        assertEquals("[Notes, Messages, Phone]", folderOrder(openFolderAt12()));
    }

    @Test
    public void anIconDroppedOnAnotherMakesAFolderThatOpensAndIsRenamed() throws Exception {
        Folder folder = openNewFolder();
        // The open folder lies on the wallpaper's (blurred) copy.
        assertNotNull(folder.getChildAt(0).getBackground());
        android.widget.EditText name = (android.widget.EditText) folder.findViewById(R.id.folder_name);
        name.setText("Daily");
        // IME_ACTION_DONE commits the name; the restart shows it was saved with both items, and
        // Notes no longer stands on the desktop.
        name.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        StartApp.settle();
        launcher = start();
        WorkspaceFolderInfo info = (WorkspaceFolderInfo) launcher.getWorkspace().getCurrentLayout().getChildAtCell(1, 2).getTag();
        assertEquals("Daily", info.title.toString());
        assertEquals(2, info.folderItems.size());
        assertEquals(null, icon("Notes"));
    }

    /** The dock's items as cell:title:container/cellX of their rows. */
    private String dock() {
        ArrayList<String> labels = new ArrayList<String>();
        ViewGroup holder = launcher.getHotseat().getLayout().getChildrenLayout();
        for (int i = 0; i < holder.getChildCount(); i++) {
            ItemInfo info = (ItemInfo) holder.getChildAt(i).getTag();
            int[] row = row(info);
            CharSequence title = info instanceof ShortcutInfo ? ((ShortcutInfo) info).title : info.title;
            // Format is cellX:title:container/cellX, and the all-apps button's null title prints
            // as null; every dock child must have a row, or row[0] throws.
            labels.add(((CellLayout.LayoutParams) holder.getChildAt(i).getLayoutParams()).cellX + ":" + title + ":" + row[0] + "/" + row[2]);
        }
        // Sorted as strings, which matches cell order only while cell numbers are single digits.
        java.util.Collections.sort(labels);
        return labels.toString();
    }

    @Test
    public void anIconDraggedToTheDockJoinsItAndADockIconGoesBackToTheDesktop() throws Exception {
        // The dock is full (App Market, three apps and the all-apps button): Browser goes back to the desktop first.
        drag(icon("Browser"), 900, 1400);
        // Three apps, with the button at cell 3, so Browser has left the dock.
        assertEquals("[0:App Market:-101/0, 1:Calendar:-101/1, 2:Camera:-101/2, 3:null:-101/3]", dock());
        android.widget.TextView browser = (android.widget.TextView) icon("Browser");
        assertEquals("Browser", browser.getText().toString());
        assertEquals("[-100, 0, 3, 4]", java.util.Arrays.toString(row((ItemInfo) browser.getTag())));
        assertEquals(browser, launcher.getWorkspace().getCurrentLayout().getChildAtCell(3, 4));
        // Notes dropped between Calendar and Camera: the dock makes room.
        drag(icon("Notes"), 540, 1760);
        assertEquals("[0:App Market:-101/0, 1:Calendar:-101/1, 2:Notes:-101/2, 3:Camera:-101/3, 4:null:-101/4]", dock());
        launcher = start();
        assertEquals("[0:App Market:-101/0, 1:Calendar:-101/1, 2:Notes:-101/2, 3:Camera:-101/3, 4:null:-101/4]", dock());
    }

    @Test
    public void dockIconsReorderMakeRoomAndMakeAFolderWhenTheDockIsFull() throws Exception {
        // Browser moves to the last app cell; the all-apps button keeps the end.
        drag(icon("Browser"), 945, 1760);
        assertEquals("[0:App Market:-101/0, 1:Calendar:-101/1, 2:Camera:-101/2, 3:Browser:-101/3, 4:null:-101/4]", dock());
        // Full: an icon held over a dock icon makes a folder with it.
        press(icon("Maps"));
        // Two nearby moves over Calendar's cell, then a settle before UP, give the hover time to
        // become a folder instead of a reorder.
        touch(MotionEvent.ACTION_MOVE, 320, 1760);
        touch(MotionEvent.ACTION_MOVE, 330, 1764);
        StartApp.settle();
        touch(MotionEvent.ACTION_UP, 330, 1764);
        StartApp.settle();
        launcher = start();
        // Named after the category of the app dropped in (Maps: Travel).
        assertEquals("[0:App Market:-101/0, 1:Travel:-101/1, 2:Camera:-101/2, 3:Browser:-101/3, 4:null:-101/4]", dock());
        // Dock cell 1 now holds the folder with Calendar and Maps, and Maps is gone from the
        // desktop.
        WorkspaceFolderInfo folder = (WorkspaceFolderInfo) ((CustomHotseat) launcher.getHotseat().getLayout()).getChildAtCell(1).getTag();
        assertEquals("[ShortcutInfo(title=Calendar), ShortcutInfo(title=Maps)]", String.valueOf(folder.folderItems));
        assertEquals(null, icon("Maps"));
    }

    @Test
    public void aLongPressInAFolderShowsDeleteCornersThatRemoveTheItem() throws Exception {
        Folder folder = openNewFolder();
        View notes = folderItem(folder, "Notes");
        press(notes);
        // A press released without moving enters edit mode instead of dropping anywhere.
        touch(MotionEvent.ACTION_UP, pressed[0], pressed[1]);
        StartApp.settle();
        assertTrue(launcher.isEditMode());
        View phone = folderItem(folder, "Phone");
        ItemInfo phoneInfo = (ItemInfo) phone.getTag();
        // Aims 8 px inside Phone's top-left corner: with width 200 the centre is left + 100, and
        // subtracting 100 - 8 gives left + 8.
        int[] corner = center(phone);
        corner[0] -= phone.getWidth() / 2 - 8;
        corner[1] -= phone.getHeight() / 2 - 8;
        touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]);
        touch(MotionEvent.ACTION_UP, corner[0], corner[1]);
        StartApp.settle();
        // Phone's row is deleted and the folder closes.
        assertEquals(null, row(phoneInfo));
        assertEquals(null, launcher.getOpenFolder());
        // The one item left takes the folder's place.
        assertEquals("[-100, 0, 1, 2]", java.util.Arrays.toString(row((ItemInfo) notes.getTag())));
        assertEquals(notes.getTag(), launcher.getWorkspace().getCurrentLayout().getChildAtCell(1, 2).getTag());
    }

    @Test
    public void anIconHeldAtTheRightEdgeGoesToTheNextPage() throws Exception {
        View notes = icon("Notes");
        press(notes);
        // Moves at x 400, 625, 850 and 1075; the last one holds near the right edge.
        for (int x = 400; x <= 1075; x += 225) {
            touch(MotionEvent.ACTION_MOVE, x, 700);
        }
        // 600 ms lets the edge hold scroll the workspace on to page 1.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(1, launcher.getWorkspace().getNextPage());
        // The finger comes back into page 1 before the drop, so the icon lands on a cell there.
        touch(MotionEvent.ACTION_MOVE, 500, 700);
        StartApp.settle();
        touch(MotionEvent.ACTION_UP, 500, 700);
        StartApp.settle();
        // Page 1 must show in the item's screen, its row and the view tree; the icon's parent is
        // the page's children layout, whose parent is the page.
        assertEquals(1, ((ItemInfo) notes.getTag()).screen);
        assertEquals(1, row((ItemInfo) notes.getTag())[1]);
        assertEquals(notes.getParent().getParent(), launcher.getWorkspace().getChildAt(1));
    }

    @Test
    public void inEditModeThePlusOfAPageAddsAPageUntilBack() throws Exception {
        Workspace workspace = launcher.getWorkspace();
        int pages = workspace.getChildCount();
        press(icon("Notes"));
        touch(MotionEvent.ACTION_UP, pressed[0], pressed[1]);
        StartApp.settle();
        // addCellMode is a static field of Launcher, so it is read from the class and keeps its
        // value across launcher instances until it is cleared.
        assertTrue(Launcher.addCellMode);
        // This tap adds a page, which becomes current at index pages, the old page count.
        touch(MotionEvent.ACTION_DOWN, 540, 805);
        touch(MotionEvent.ACTION_UP, 540, 805);
        StartApp.settle();
        assertEquals(pages + 1, workspace.getChildCount());
        assertEquals(pages, workspace.getCurrentPage());
        // Back leaves the mode; the restart shows the added page was kept.
        launcher.onBackPressed();
        assertTrue(!Launcher.addCellMode);
        launcher = start();
        assertEquals(pages + 1, launcher.getWorkspace().getChildCount());
    }

    @Test
    public void theFolderMoreButtonAsksAndThenTurnsFolderSuggestionsOff() throws Exception {
        Folder folder = openNewFolder();
        folder.findViewById(R.id.folder_menu).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(com.zenlanor.cma.PreferencesManager.getInstance().isFolderAppsRecommend());
        // button1 confirms, and only then is the folder suggestions preference turned off.
        dialog.findViewById(R.id.button1).performClick();
        StartApp.settle();
        assertTrue(!dialog.isShowing());
        assertTrue(!com.zenlanor.cma.PreferencesManager.getInstance().isFolderAppsRecommend());
    }

    @Test
    public void aDroppedWidgetShowsHandlesThatResizeItByWholeCells() throws Exception {
        android.appwidget.AppWidgetProviderInfo info = new android.appwidget.AppWidgetProviderInfo();
        info.provider = new android.content.ComponentName("com.example.clock", "com.example.clock.ClockWidget");
        // Minimum and minimum-resize sizes of 40, with RESIZE_BOTH, allow resizing in both
        // directions.
        info.minWidth = info.minHeight = info.minResizeWidth = info.minResizeHeight = 40;
        info.resizeMode = android.appwidget.AppWidgetProviderInfo.RESIZE_BOTH;
        org.robolectric.shadows.ShadowAppWidgetManager widgets = org.robolectric.Shadows.shadowOf(
                android.appwidget.AppWidgetManager.getInstance(launcher));
        widgets.addInstalledProvider(info);
        widgets.setAllowedToBindAppWidgets(true);
        // Added with null extras; the assertions find it at cell (0,4) of the current page.
        launcher.addAppWidget(info.provider, null);
        StartApp.settle();
        CellLayout page = launcher.getWorkspace().getCurrentLayout();
        View widget = page.getChildAtCell(0, 4);
        assertTrue(widget instanceof LauncherAppWidgetHostView);
        press(widget);
        touch(MotionEvent.ACTION_UP, pressed[0], pressed[1]);
        StartApp.settle();
        // The resize frame is the last child of the drag layer.
        View frame = launcher.getDragLayer().getChildAt(launcher.getDragLayer().getChildCount() - 1);
        assertTrue(frame instanceof ResizableWidgetFrame);
        int[] right = center(frame);
        // Grabs 10 px inside the frame's right edge.
        right[0] += frame.getWidth() / 2 - 10;
        touch(MotionEvent.ACTION_DOWN, right[0], right[1]);
        // Dragging 270 px right in two steps widens the widget to two columns, while its left cell
        // stays 0 in the row too.
        touch(MotionEvent.ACTION_MOVE, right[0] + 150, right[1]);
        touch(MotionEvent.ACTION_MOVE, right[0] + 270, right[1]);
        touch(MotionEvent.ACTION_UP, right[0] + 270, right[1]);
        StartApp.settle();
        assertEquals(2, ((CellLayout.LayoutParams) widget.getLayoutParams()).cellHSpan);
        // Reads spanX and cellX from the first row with itemType 4.
        Cursor c = launcher.getContentResolver().query(FavoritesContract.CONTENT_URI, new String[]{"spanX", "cellX"},
                "itemType=4", null, null);
        assertTrue(c.moveToFirst());
        assertEquals(2, c.getInt(0));
        assertEquals(0, c.getInt(1));
        c.close();
        // Offered to the dock, which takes no widgets, it stays where it is.
        press(widget);
        // Drops the widget on the home shortcut target; it must stay visible at (0,4).
        int[] dock = center(launcher.getDropTargetBar().getHomeShortcutDropTarget());
        moveAndDrop(dock[0], dock[1]);
        assertEquals(View.VISIBLE, widget.getVisibility());
        assertEquals(widget, page.getChildAtCell(0, 4));
    }

    /** The call log with two new missed calls. */
    public static class MissedCalls extends android.content.ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * Every query gets a new two-row cursor, whatever its uri, projection or selection, so the
         * Phone icon's count below is 2.
         */
        @Override
        public Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"_id"});
            c.addRow(new Object[]{1});
            c.addRow(new Object[]{2});
            return c;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        /**
         * The write methods change nothing and report that nothing was done.
         */
        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads BubbleTextView's private msgCount by reflection; the view must be a BubbleTextView, or
     * getInt throws.
     */
    private static int badge(View icon) throws Exception {
        java.lang.reflect.Field count = BubbleTextView.class.getDeclaredField("msgCount");
        count.setAccessible(true);
        return count.getInt(icon);
    }

    @Test
    public void missedCallsShowOnThePhoneIconWhenTheLauncherComesBack() throws Exception {
        assertEquals(0, badge(icon("Phone")));
        // The permission and the provider under the call-log authority must both be in place
        // before onResume, which the test calls directly to refresh the counts.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CALL_LOG);
        android.content.pm.ProviderInfo calls = new android.content.pm.ProviderInfo();
        calls.authority = android.provider.CallLog.AUTHORITY;
        Robolectric.buildContentProvider(MissedCalls.class).create(calls);
        launcher.onResume();
        assertEquals(2, badge(icon("Phone")));
        assertEquals(0, badge(icon("Notes")));
    }

    @Test
    public void theWallpaperShortcutShowsADailyBadge() throws Exception {
        // Inserted straight into the database at desktop screen 0, cell (3,4), then loaded by a
        // restart.
        ShortcutInfo wallpapers = new ShortcutInfo();
        wallpapers.itemType = 1;
        wallpapers.title = "Wallpapers";
        wallpapers.code = "wallpaper";
        wallpapers.intent = new android.content.Intent().setClassName(launcher, "com.zenlanor.cma.beauty.center.WallpaperCmaActivity");
        LauncherModel.addItemToDatabase(launcher, wallpapers, ItemInfo.CONTAINER_DESKTOP, 0, 3, 4);
        launcher = start();
        int count = badge(icon("Wallpapers"));
        // The count is not fixed, so only the range 3 to 10 inclusive is checked.
        assertTrue(String.valueOf(count), count >= 3 && count <= 10);
        assertEquals(0, badge(icon("Notes")));
    }

    @Test
    public void anIconDroppedOnAddToDockMovesToTheDocksEnd() throws Exception {
        // A free cell in the full dock.
        drag(icon("Browser"), 900, 1400);
        // Kept so that Notes' former row can be checked after the drop.
        ItemInfo notes = (ItemInfo) icon("Notes").getTag();
        press(icon("Notes"));
        View addToDock = launcher.findViewById(R.id.info_target_app_shortcut);
        assertEquals("Add to dock", ((android.widget.TextView) addToDock.findViewById(R.id.drop_target_label)).getText().toString());
        int[] c = center(addToDock);
        moveAndDrop(c[0], c[1]);
        // The row under Notes' old id is gone, and the dock lists Notes at cell 4, after the
        // all-apps button, before and after a restart.
        assertEquals(null, row(notes));
        assertEquals("[0:App Market:-101/0, 1:Calendar:-101/1, 2:Camera:-101/2, 3:null:-101/3, 4:Notes:-101/4]", dock());
        launcher = start();
        assertEquals("[0:App Market:-101/0, 1:Calendar:-101/1, 2:Camera:-101/2, 3:null:-101/3, 4:Notes:-101/4]", dock());
    }

    @Test
    public void aTapInAFolderLaunchesNothingWhileTheSignatureCheckFails() {
        Folder folder = openNewFolder();
        // Under Robolectric the signature check fails, as asserted here.
        assertTrue(!com.zenlanor.cma.SystemUtils.isSignatureValid(launcher));
        while (org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity() != null) {
            // Screens the start opened (the rate-us guide) are not the tap's.
        }
        folderItem(folder, "Phone").performClick();
        // A null next activity shows the tap started nothing.
        assertEquals(null, org.robolectric.Shadows.shadowOf(launcher).getNextStartedActivity());
    }
}
