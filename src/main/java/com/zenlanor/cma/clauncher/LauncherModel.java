/*
 * Builds the launcher's data in two parts: the drawer's apps, joined with their rows in the drawer
 * table, and the desktop and hotseat items read from the favorites table. startLoader posts one
 * job to the static worker thread. That job loads the apps before the desktop, because a new
 * user's desktop is filled from the app list. It then copies both lists and posts a single bind to
 * the main thread through the weakly held Callbacks. The static write methods change the item's
 * fields at once; inserts reach the provider on the calling thread, while updates and deletes
 * queue on the same worker in posting order.
 */
package com.zenlanor.cma.clauncher;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.zenlanor.cma.cleanmemory.CleanMemoryWidgetInfo;
import com.zenlanor.cma.diytheme.DiyThemeInfo;
import com.zenlanor.cma.flashlight.FlashLightWidgetInfo;
import com.zenlanor.cma.wheelwidget.WheelWidgetInfo;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the installed apps and the desktop items, keeps them, and hands them to the Launcher on its
 * thread. Every database write runs on one worker thread.
 */
public class LauncherModel {
    private static final String TAG = "Launcher.Model";
    /** Items a new user finds in the hotseat. */
    private static final int DEFAULT_HOTSEAT_ITEMS = 4;

    /**
     * One thread is shared by every model and started when the class loads; its Handler runs
     * posted jobs one at a time in posting order, so loads and queued writes on it never overlap.
     */
    private static final HandlerThread workerThread = new HandlerThread("launcher-loader", Process.THREAD_PRIORITY_BACKGROUND);
    private static final Handler worker;

    static {
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
    }

    /**
     * Built once with the default locale at class load, so titles keep that locale's ordering
     * afterwards.
     */
    private static final Collator collator = Collator.getInstance();

    /** Orders apps by title. */
    public static final Comparator<AppInfo> APP_COMPARATOR = new Comparator<AppInfo>() {
        @Override
        public int compare(AppInfo a, AppInfo b) {
            // Null titles compare as empty strings; equal titles fall back to the component name,
            // and stay equal when either component is null.
            int result = compareTitles(a.title == null ? "" : a.title.toString(), b.title == null ? "" : b.title.toString());
            if (result == 0 && a.componentName != null && b.componentName != null) {
                result = a.componentName.compareTo(b.componentName);
            }
            return result;
        }
    };

    /** Orders drawer entries by their index. */
    public static final Comparator<SortableApp> ITEM_COMPARATOR = new Comparator<SortableApp>() {
        @Override
        public int compare(SortableApp a, SortableApp b) {
            // Compares explicitly instead of subtracting, so indexes far apart cannot overflow
            // into the wrong sign.
            return a.appIndex < b.appIndex ? -1 : (a.appIndex == b.appIndex ? 0 : 1);
        }
    };

    /** The apps the model knows. */
    public static class AllAppsList {
        public ArrayList<AppInfo> data = new ArrayList<AppInfo>();
    }

    /** What the Launcher does with the loaded items. */
    public interface Callbacks extends BindCallbacks {
        void onFolderCategoriesBound();

        /** The desktop and hotseat are about to be bound again. */
        void startBinding();

        /** The installed apps. */
        void bindAllApplications(ArrayList<AppInfo> apps);

        void finishBindingItems();
    }

    /** Adds items[start, end) to the desktop, hotseat or their folders. */
    public interface BindCallbacks {
        void bindItems(ArrayList items, int start, int end);
    }

    public final AllAppsList allAppsList = new AllAppsList();
    /** Drawer folders that stay in the database even while empty. */
    public final ArrayList<BaseItemInfo> pinnedFolders = new ArrayList<BaseItemInfo>();
    private final LauncherApplication app;
    private final IconCache iconCache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held weakly so the model does not keep a closed Launcher alive; a bind that finds it cleared
     * does nothing.
     */
    private WeakReference<Callbacks> callbacks;
    /**
     * Cleared and filled only on the worker; the main thread sees only the copy taken in
     * startLoader.
     */
    private final ArrayList<ItemInfo> workspaceItems = new ArrayList<ItemInfo>();
    /** Set when the desktop was filled for a new user, until its category folders are made. */
    private volatile boolean firstRun;

    LauncherModel(LauncherApplication app, IconCache iconCache) {
        this.app = app;
        this.iconCache = iconCache;
    }

    public void initialize(Callbacks callbacks) {
        // Must be set before the bind of a load reaches the main thread, or that load's lists are
        // dropped.
        this.callbacks = new WeakReference<Callbacks>(callbacks);
    }

    public static Handler getWorkerHandler() {
        return worker;
    }

    /** Columns of a desktop page. */
    public static int getColumnCount() {
        // getRowColumn gives the columns first and the rows second.
        return WorkspaceUtils.getRowColumn(LauncherApplication.getInstance())[0];
    }

    /** Rows of a desktop page. */
    public static int getRowCount() {
        return WorkspaceUtils.getRowColumn(LauncherApplication.getInstance())[1];
    }

    /** Cells of the hotseat when its layout names none. */
    public static int getDefaultCellCountX() {
        return 5;
    }

    public static int getDefaultCellCountY() {
        return 1;
    }

    public static int compareTitles(String a, String b) {
        return collator.compare(a, b);
    }

    /**
     * Loads on the worker thread and binds on the main thread: the apps when loadApps, the desktop
     * when loadWorkspace. A desktop without items (a first start, or resetWorkspace) is filled with
     * the apps.
     */
    public void startLoader(final Context context, final boolean isLaunching, final boolean loadApps,
            final boolean loadWorkspace, final boolean resetWorkspace) {
        worker.post(new Runnable() {
            @Override
            public void run() {
                // Apps also load whenever the list is empty, even with loadApps false, because
                // placeDefaultItems fills a new desktop from that list.
                if (loadApps || allAppsList.data.isEmpty()) {
                    loadAllApps(context);
                }
                if (loadWorkspace) {
                    if (resetWorkspace) {
                        // Deleting every favorites row makes hasItems false, so loadWorkspace
                        // writes the default desktop again.
                        context.getContentResolver().delete(FavoritesContract.CONTENT_URI, null, null);
                    }
                    loadWorkspace(context);
                }
                // Copies are taken on the worker so the main thread binds lists that a later load
                // cannot change under it.
                final ArrayList<AppInfo> apps = new ArrayList<AppInfo>(allAppsList.data);
                final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>(workspaceItems);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is bound if initialize was never called or the Launcher has been
                        // collected.
                        Callbacks cb = callbacks == null ? null : callbacks.get();
                        if (cb == null) {
                            return;
                        }
                        // Apps are bound on every load; the desktop only when loadWorkspace is
                        // set, as startBinding, one range covering all items, then
                        // finishBindingItems.
                        cb.bindAllApplications(apps);
                        if (loadWorkspace) {
                            cb.startBinding();
                            cb.bindItems(items, 0, items.size());
                            cb.finishBindingItems();
                            if (firstRun) {
                                // A new user's desktop also gets one folder per app category.
                                firstRun = false;
                                FolderCategoryManager categories = new FolderCategoryManager();
                                categories.buildCategories(context, apps, true);
                                // firstRun was cleared first, so the category folders are built
                                // for only one bind.
                                categories.bindCategoryFolders(context, new RunnableQueue(), cb);
                            }
                        }
                    }
                });
            }
        });
    }

    private void loadAllApps(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        // Each activity in the launcher category is one entry, so an app with several such
        // activities appears once per activity.
        List<ResolveInfo> infos = pm.queryIntentActivities(main, 0);
        ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
        for (ResolveInfo info : infos) {
            // The launcher's own entry activity is left out of the list.
            if (com.zenlanor.cma.LauncherConfig.ENTRY_CLASS_NAME.equals(info.activityInfo.name)) {
                continue;
            }
            AppInfo app = new AppInfo(info, iconCache.getTitle(info));
            // Icons are fetched from the cache here on the worker, so binding never has to look
            // them up.
            app.iconBitmap = iconCache.getIcon(app.intent);
            apps.add(app);
        }
        // Sorted by title before the drawer join, so new apps without a row are indexed in title
        // order unless AppSorter reorders them.
        Collections.sort(apps, APP_COMPARATOR);
        loadDrawerItems(context, apps);
        // Swapped in under the same lock that placeDefaultItems copies under.
        synchronized (allAppsList) {
            allAppsList.data = apps;
        }
    }

    /**
     * Joins the apps to their rows of the drawer table (id, order, hidden flag, drawer folder) and
     * fills LauncherDbHelperForAllApp's index. Apps without a row get one: on a first start in the
     * order of AppSorter, later at the end. Rows of apps that are gone are deleted.
     */
    private void loadDrawerItems(Context context, ArrayList<AppInfo> apps) {
        // These are shared maps owned by LauncherDbHelperForAllApp, emptied and rebuilt on each
        // load.
        Map<Long, SortableApp> items = LauncherDbHelperForAllApp.getItemsById();
        HashMap<Long, BaseItemInfo> folders = LauncherDbHelperForAllApp.getFolders();
        items.clear();
        folders.clear();
        HashMap<String, AppInfo> byComponent = new HashMap<String, AppInfo>();
        for (AppInfo app : apps) {
            // The key is package/class; a later app with the same key replaces the earlier one in
            // the map.
            byComponent.put(app.getPackageName() + "/" + app.getClassName(), app);
        }
        ArrayList<AppInfo> inFolders = new ArrayList<AppInfo>();
        int nextIndex = 0;
        // Rows come in app_index order, so folders and apps are met in drawer order.
        Cursor c = context.getContentResolver().query(ProviderUris.contentUri, new String[]{"_id", "app_index", "title",
                "item_type", "container", "hide", "is_classify_folder", "package_name", "class_name", "is_new_install",
                "folder_type"}, null, null, "app_index");
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    SortableApp item;
                    // Rows of item_type 1 become drawer folders carrying their title, classify
                    // flag and folder type.
                    if (c.getInt(3) == 1) {
                        ShortcutFolderInfo folder = new ShortcutFolderInfo();
                        folder.title = c.getString(2);
                        folder.isDirty = c.getInt(6) == 1;
                        folder.folderType = c.getString(10);
                        folders.put(c.getLong(0), folder);
                        item = folder;
                    } else {
                        // Removing each match leaves byComponent holding only the apps that have
                        // no row yet.
                        AppInfo app = byComponent.remove(c.getString(7) + "/" + c.getString(8));
                        if (app == null) {
                            // A row whose app is no longer installed is deleted from the table as
                            // soon as it is met.
                            LauncherDbHelperForAllApp.deleteItemById(context, c.getLong(0));
                            continue;
                        }
                        app.hidden = c.getInt(5) == 1;
                        app.isNewInstall = c.getInt(9) == 1;
                        item = app;
                    }
                    item.id = c.getLong(0);
                    item.appIndex = c.getInt(1);
                    item.container = c.getLong(4);
                    // Tracks one past the highest index seen: with indexes 0, 1 and 5 it ends at
                    // 6.
                    nextIndex = Math.max(nextIndex, item.appIndex + 1);
                    // A positive container is a folder's id; such apps wait until every row is
                    // read, since their folder row may come later in index order.
                    if (item.container > 0 && item instanceof AppInfo) {
                        inFolders.add((AppInfo) item);
                    } else {
                        items.put(item.id, item);
                    }
                }
            } finally {
                c.close();
            }
        }
        for (AppInfo app : inFolders) {
            ShortcutFolderInfo folder = (ShortcutFolderInfo) folders.get(app.container);
            if (folder != null) {
                folder.contents.add(app);
            } else {
                // An app whose folder row is gone returns to the drawer only in memory; its row
                // keeps the old container.
                app.container = ItemInfo.CONTAINER_DRAWER;
                items.put(app.id, app);
            }
        }
        ArrayList<SortableApp> added = new ArrayList<SortableApp>();
        for (AppInfo app : apps) {
            // The apps still held in byComponent are the ones without a row; walking apps keeps
            // them in title order.
            if (byComponent.containsValue(app)) {
                added.add(app);
            }
        }
        // No surviving drawer row means a first start, so AppSorter sets the order of all apps;
        // otherwise new apps go at the end.
        if (items.isEmpty()) {
            new AppSorter(context, getRowCount(), getColumnCount()).sortApps(added);
        }
        for (SortableApp item : added) {
            // Indexes continue after the highest existing one: with nextIndex 6, two new apps get
            // 6 and 7.
            item.appIndex = nextIndex++;
            item.container = ItemInfo.CONTAINER_DRAWER;
            LauncherDbHelperForAllApp.addItem(context, item, true, false);
        }
    }

    private void loadWorkspace(Context context) {
        ContentResolver resolver = context.getContentResolver();
        // Rebuilt from scratch on each load, so rows removed from the table vanish from the next
        // bind.
        workspaceItems.clear();
        // An empty table means a new user or a reset: the default items are written first and then
        // read back below like any other rows.
        if (!hasItems(resolver)) {
            firstRun = true;
            placeDefaultItems(context);
        }
        HashMap<Long, WorkspaceFolderInfo> folders = new HashMap<Long, WorkspaceFolderInfo>();
        ArrayList<ShortcutInfo> inFolders = new ArrayList<ShortcutInfo>();
        // Sorted by container, then screen, row and column, so items reach the Launcher in that
        // order.
        Cursor c = resolver.query(FavoritesContract.CONTENT_URI, new String[]{"_id", "itemType", "container", "screen",
                "cellX", "cellY", "spanX", "spanY", "title", "intent", "code", "typeId", "folderType", "flags"},
                null, null, "container, screen, cellY, cellX");
        if (c == null) {
            return;
        }
        try {
            while (c.moveToNext()) {
                int itemType = c.getInt(1);
                ItemInfo item;
                // Rows of type 2 become desktop folders, whose contents are attached after the
                // cursor is read.
                if (itemType == 2) {
                    WorkspaceFolderInfo folder = new WorkspaceFolderInfo();
                    folder.title = c.getString(8);
                    item = folder;
                } else if (itemType == 0 || itemType == 1) {
                    ShortcutInfo shortcut = new ShortcutInfo();
                    shortcut.itemType = itemType;
                    shortcut.title = c.getString(8);
                    shortcut.code = c.getString(10);
                    try {
                        // A null intent column gives a null intent, which the next check skips; an
                        // unparseable intent is skipped here. Neither row is deleted.
                        shortcut.intent = c.isNull(9) ? null : Intent.parseUri(c.getString(9), 0);
                    } catch (URISyntaxException e) {
                        Log.w(TAG, "Bad intent of item " + c.getLong(0));
                        continue;
                    }
                    // Shortcuts whose app is no longer installed are skipped but stay in the
                    // table.
                    if (shortcut.intent == null || !isInstalled(context, shortcut)) {
                        continue;
                    }
                    item = shortcut;
                } else if (itemType == 5) {
                    try {
                        // Rows of type 5 name a class in the intent column, built with its
                        // no-argument constructor; any failure skips the row.
                        item = (ItemInfo) Class.forName(c.getString(9)).newInstance();
                    } catch (Exception e) {
                        Log.w(TAG, "Bad widget of item " + c.getLong(0));
                        continue;
                    }
                } else {
                    // Rows of any other type stay in the table but are not loaded.
                    continue;
                }
                item.id = c.getLong(0);
                item.container = c.getLong(2);
                item.screen = c.getInt(3);
                item.cellX = c.getInt(4);
                item.cellY = c.getInt(5);
                item.spanX = c.getInt(6);
                item.spanY = c.getInt(7);
                item.typeId = c.getString(11);
                item.folderType = c.getString(12);
                item.flags = c.getInt(13);
                // Folders and AbstractItemInfo items go to the top level whatever their container;
                // only other items with a positive container are taken as folder contents.
                if (item instanceof WorkspaceFolderInfo) {
                    folders.put(item.id, (WorkspaceFolderInfo) item);
                    workspaceItems.add(item);
                } else if (item instanceof AbstractItemInfo) {
                    workspaceItems.add(item);
                } else if (item.container > 0) {
                    inFolders.add((ShortcutInfo) item);
                } else {
                    if (item instanceof ShortcutInfo) {
                        ((ShortcutInfo) item).loadIcon(iconCache);
                    }
                    workspaceItems.add(item);
                }
            }
        } finally {
            c.close();
        }
        // Contents are attached after the whole cursor is read, because a folder's row need not
        // come before the rows it contains.
        for (ShortcutInfo shortcut : inFolders) {
            WorkspaceFolderInfo folder = folders.get(shortcut.container);
            // Contents whose folder is missing are dropped, and their icons are never loaded.
            if (folder != null) {
                shortcut.loadIcon(iconCache);
                folder.folderItems.add(shortcut);
            }
        }
    }

    private static boolean hasItems(ContentResolver resolver) {
        Cursor c = resolver.query(FavoritesContract.CONTENT_URI, new String[]{"_id"}, null, null, null);
        if (c == null) {
            return false;
        }
        try {
            // Any row counts, whatever its type, so a table holding only rows that loadWorkspace
            // skips still counts as used.
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    private static boolean isInstalled(Context context, ShortcutInfo shortcut) {
        // Only type 0 items that name a component are checked; type 1 items and implicit intents
        // are always kept.
        if (shortcut.itemType != 0 || shortcut.intent.getComponent() == null) {
            return true;
        }
        // An item counts as uninstalled when the PackageManager resolves no activity for its
        // intent.
        return context.getPackageManager().resolveActivity(shortcut.intent, 0) != null;
    }

    /** A new user's desktop: the first apps in the hotseat, the others page by page. */
    private void placeDefaultItems(Context context) {
        ArrayList<AppInfo> apps;
        synchronized (allAppsList) {
            // The app list is copied under the lock, so a concurrent swap of the list cannot
            // change it mid-loop.
            apps = new ArrayList<AppInfo>(allAppsList.data);
        }
        int columns = getColumnCount();
        int rows = getRowCount();
        int index = 0;
        for (int i = 0; i < apps.size(); i++) {
            ShortcutInfo shortcut = apps.get(i).toShortcutInfo();
            // The first four apps take hotseat cells 0 to 3 on screen 0, leaving cell 4 for the
            // all-apps button.
            if (i < DEFAULT_HOTSEAT_ITEMS) {
                // Written without notifying observers, since loadWorkspace reads these rows back
                // straight away.
                addItemToDatabase(context, shortcut, ItemInfo.CONTAINER_HOTSEAT, 0, i, 0, false);
            } else {
                // Desktop cells fill row by row, then page by page: with 4 columns and 5 rows,
                // index 23 lands on screen 1 at cellX 3, cellY 0. Columns times rows must be
                // positive, or this division throws.
                int screen = index / (columns * rows);
                int cell = index % (columns * rows);
                addItemToDatabase(context, shortcut, ItemInfo.CONTAINER_DESKTOP, screen, cell % columns, cell / columns, false);
                index++;
            }
        }
        // The dock's all-apps button opens the drawer.
        addItemToDatabase(context, new com.zenlanor.cma.allappwidget.AllAppWidgetInfo(), ItemInfo.CONTAINER_HOTSEAT, 0,
                DEFAULT_HOTSEAT_ITEMS, 0, false);
        // The launcher's own desktop buttons follow the apps: the wallpaper wheel, the DIY theme, the flashlight
        // and the memory cleaner.
        for (ItemInfo own : new ItemInfo[]{new WheelWidgetInfo(), new DiyThemeInfo(), new FlashLightWidgetInfo(),
                new CleanMemoryWidgetInfo()}) {
            // The four buttons continue from the next free desktop index after the last app.
            int cell = index % (columns * rows);
            addItemToDatabase(context, own, ItemInfo.CONTAINER_DESKTOP, index / (columns * rows), cell % columns, cell / columns, false);
            index++;
        }
    }

    // ------------------------------------------------------------------ database writes

    /** Gives item a new id and writes it as a row of container at screen, cell (cellX, cellY). */
    public static void addItemToDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        // This form notifies observers of the new row.
        addItemToDatabase(context, item, container, screen, cellX, cellY, true);
    }

    /** With notify false no observer hears of the new row. */
    public static void addItemToDatabase(Context context, ItemInfo item, long container, int screen, int cellX,
            int cellY, boolean notify) {
        // The position fields are set before writeToValues so that the row carries them.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        LauncherApplication app = (LauncherApplication) context.getApplicationContext();
        // The id is generated after the values are written, so it is added to them separately; the
        // provider must already be set, or this call throws.
        item.id = app.getLauncherProvider().generateNewItemId();
        values.put("_id", item.id);
        // The insert runs at once on the calling thread rather than being queued on the worker.
        context.getContentResolver().insert(notify ? FavoritesContract.CONTENT_URI
                : Uri.parse("content://" + LauncherProvider.AUTHORITY + "/" + FavoritesContract.TABLE + "?notify=false"), values);
    }

    /** Moves an item that has a row, or adds it when it has none yet. */
    public static void addOrMoveItemInDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        // NO_ID marks an item that has never been written to the table.
        if (item.id == ItemInfo.NO_ID) {
            addItemToDatabase(context, item, container, screen, cellX, cellY);
        } else {
            moveItemInDatabase(context, item, container, screen, cellX, cellY);
        }
    }

    public static void moveItemInDatabase(Context context, ItemInfo item, long container, int screen, int cellX, int cellY) {
        // The in-memory fields change at once, while the row is updated later on the worker.
        item.container = container;
        item.screen = screen;
        item.cellX = cellX;
        item.cellY = cellY;
        ContentValues values = new ContentValues();
        // Only the four position columns are written; the other columns of the row keep their
        // values.
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        updateRow(context, item.id, values);
    }

    /** Writes the new cell and span of a resized item. */
    public static void updateItemLocation(Context context, ItemInfo item, int cellX, int cellY, int spanX, int spanY) {
        item.cellX = cellX;
        item.cellY = cellY;
        item.spanX = spanX;
        item.spanY = spanY;
        ContentValues values = new ContentValues();
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        updateRow(context, item.id, values);
    }

    /** Writes every column of an item again. */
    public static void updateItemInDatabase(Context context, ItemInfo item) {
        ContentValues values = new ContentValues();
        item.writeToValues(values);
        updateRow(context, item.id, values);
    }

    private static void updateRow(Context context, final long id, final ContentValues values) {
        final ContentResolver resolver = context.getContentResolver();
        // Queued on the worker, so updates land in posting order and after any load already
        // running there.
        worker.post(new Runnable() {
            @Override
            public void run() {
                resolver.update(FavoritesContract.itemUri(id, true), values, null, null);
            }
        });
    }

    /** Deletes an item's row; a folder takes its contents with it. */
    public static void deleteItemFromDatabase(Context context, final ItemInfo item) {
        final ContentResolver resolver = context.getContentResolver();
        worker.post(new Runnable() {
            @Override
            public void run() {
                resolver.delete(FavoritesContract.itemUri(item.id, true), null, null);
                if (item instanceof WorkspaceFolderInfo) {
                    // Rows whose container is the folder's id are its contents, and they are
                    // deleted along with it.
                    resolver.delete(FavoritesContract.CONTENT_URI, "container=?", new String[]{String.valueOf(item.id)});
                }
            }
        });
    }
}
