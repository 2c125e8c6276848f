/*
 * Keeps an in-memory index of all-apps items by id, plus a separate index of folders, and mirrors
 * adds, deletes, moves and hide changes into the launcher's content provider. Index changes happen
 * on the calling thread, while most provider writes are posted to LauncherModel's worker handler;
 * addItem can also insert synchronously. The list getters set isBatching while they walk the
 * index, and any add or remove routed through queueBatchChange meanwhile waits in pendingAdds or
 * pendingRemoves until flushBatchChanges applies it. Every returned list is sorted with
 * LauncherModel.ITEM_COMPARATOR.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LauncherDbHelperForAllApp {

    /**
     * Holds apps and folders alike, keyed by item id; entries with itemType 1 are treated as
     * folders and cast to ShortcutFolderInfo.
     */
    private static final Map<Long, SortableApp> itemsById =
            new ConcurrentHashMap<Long, SortableApp>();

    /**
     * Folders only, kept by addItem and deleteItem; a plain HashMap, and batching never queues
     * changes to it.
     */
    private static final HashMap<Long, BaseItemInfo> foldersById =
            new HashMap<Long, BaseItemInfo>();

    /**
     * Set by the three list getters around their loops and read by queueBatchChange; it is static,
     * so every caller shares it.
     */
    static boolean isBatching;
    static ArrayList<SortableApp> pendingAdds = new ArrayList<SortableApp>();
    static ArrayList<SortableApp> pendingRemoves = new ArrayList<SortableApp>();

    // While the map is being iterated, changes are queued and applied later by flushBatchChanges().
    private static boolean queueBatchChange(SortableApp item, boolean add) {
        if (isBatching) {
            if (add) {
                pendingAdds.add(item);
            } else {
                pendingRemoves.add(item);
            }

        }
        // The result tells the caller whether the item was queued; false means the caller changes
        // itemsById itself. Example: during getAllItems, addItem gets true and skips its direct
        // put.
        return isBatching;
    }

    public static Map<Long, SortableApp> getItemsById() {
        return itemsById;
    }


    public static ArrayList<SortableApp> getVisibleItems() {
        // Leaves out folders that are empty, or become empty once hidden apps are removed, and
        // non-folder items that are hidden.
        ArrayList<SortableApp> results = new ArrayList<SortableApp>(itemsById.size());
        isBatching = true;
        for (SortableApp info : itemsById.values()) {
            if (info.itemType == 1) {
                ShortcutFolderInfo folder = (ShortcutFolderInfo) info;
                if (folder.contents.size() == 0) {
                    continue;
                }
                // Hidden apps are removed from the folder's own contents list, not only from the
                // result, under that list's lock.
                synchronized (folder.contents) {
                    Iterator<AppInfo> iterator = folder.contents.iterator();
                    while (iterator.hasNext()) {
                        AppInfo appInfo = iterator.next();
                        if (appInfo.hidden) {
                            iterator.remove();
                        }
                    }
                }
                // Example: a folder holding two apps, both hidden, loses both and is then left
                // out.
                if (folder.contents.size() == 0) {
                    continue;
                }
            } else {
                if (info.hidden) {
                    continue;
                }
            }
            results.add(info);
        }
        isBatching = false;
        // Queued changes reach the map here, after the result list was built, so items added
        // during the loop are missing from this result.
        flushBatchChanges();

        Collections.sort(results, LauncherModel.ITEM_COMPARATOR);
        return results;
    }

    public static ArrayList<SortableApp> getAllItems() {
        ArrayList<SortableApp> results = new ArrayList<SortableApp>(itemsById.size());
        isBatching = true;
        for (SortableApp info : itemsById.values()) {
            results.add(info);
        }
        isBatching = false;
        flushBatchChanges();

        Collections.sort(results, LauncherModel.ITEM_COMPARATOR);
        return results;
    }

    public static ArrayList<AppInfo> getShortcuts() {
        ArrayList<AppInfo> results = new ArrayList<AppInfo>(itemsById.size());
        isBatching = true;
        for (SortableApp info : itemsById.values()) {
            if (info.itemType != 1) {
                // A non-folder entry that is not an AppInfo throws ClassCastException, which the
                // empty catch drops, so that entry is left out.
                try {
                    results.add((AppInfo) info);
                } catch (Exception e) {
                }
            }
        }
        isBatching = false;
        flushBatchChanges();

        Collections.sort(results, LauncherModel.ITEM_COMPARATOR);
        return results;
    }

    public static HashMap<Long, BaseItemInfo> getFolders() {
        return foldersById;
    }

    /**
     * Scans foldersById only; returns 0 when there are no folders or no folder has an appIndex
     * above 0.
     */
    public static int getMaxFolderIndex() {
        int max = 0;
        for (BaseItemInfo item : foldersById.values()) {
            if (max < item.appIndex) {
                max = item.appIndex;
            }
        }
        return max;
    }

    private static void flushBatchChanges() {
        // Adds are applied before removes, so an item queued for both ends up absent. Each queue
        // is copied and cleared before its items are applied, and the while loop repeats if more
        // were queued meanwhile.
        ArrayList<SortableApp> currrent = pendingAdds;
        while (currrent.size() > 0) {
            ArrayList<SortableApp> items = (ArrayList<SortableApp>) currrent.clone();
            currrent.clear();
            for (int i = 0, size = items.size(); i < size; i++) {
                final SortableApp info = items.get(i);
                itemsById.put(info.id, info);
            }
        }

        currrent = pendingRemoves;
        while (currrent.size() > 0) {
            ArrayList<SortableApp> items = (ArrayList<SortableApp>) currrent.clone();
            currrent.clear();
            for (int i = 0, size = items.size(); i < size; i++) {
                final SortableApp info = items.get(i);
                itemsById.remove(info.id);
            }
        }
    }

    /**
     * Builds the row, assigns a fresh id from the provider, optionally indexes the item, then
     * inserts on the worker thread when async is true or right here otherwise. Hide and
     * classify-folder flags start at 0, and a null title is stored as an empty string.
     */
    public static void addItem(final Context context, final SortableApp item, boolean addToMap, boolean async) {
        final ContentValues values = new ContentValues();
        values.put("app_index", item.appIndex);
        values.put("title", item.title == null ? "" : item.title.toString());
        values.put("item_type", item.itemType);
        values.put("container", item.container);
        values.put("hide", 0);
        values.put("is_classify_folder", 0);

        // itemType 0 is treated as an app with a component; every other type stores folderType
        // instead.
        if (item.itemType == 0) {
            AppInfo appInfo = (AppInfo) item;
            ComponentName componentName = appInfo.componentName;
            values.put("package_name", componentName.getPackageName());
            values.put("class_name", componentName.getClassName());
            values.put("is_new_install", appInfo.isNewInstall ? 1 : 0);
        } else {
            values.put("folder_type", item.folderType);
        }

        // Any id the item already had is overwritten, and this happens before the duplicate check,
        // so that check tests the new id.
        item.id = ((LauncherApplication) context.getApplicationContext()).provider.generateNewItemId();
        values.put("_id", item.id);
        if (addToMap) {
            // On a duplicate id the method logs and returns early, so nothing is indexed or
            // inserted.
            if (itemsById.containsKey(item.id)) {
                Log.e("app", "Error: ItemInfo id (" + item.id + ") passed " +
                                "to addItemToDatabaseForAllApp already exists." +
                                item.toString(),
                        null);
                return;
            }
            if (!queueBatchChange(item, true)) {
                itemsById.put(item.id, item);
            }
            // Folders go into foldersById at once, even when the itemsById put was queued.
            if (item.itemType == 1) {
                foldersById.put(item.id, (BaseItemInfo) item);
            }
        }

        final ContentResolver resolver = context.getContentResolver();
        Runnable insertRuunable = new Runnable() {
            public void run() {
                resolver.insert(ProviderUris.contentUri, values);
            }
        };

        if (async) {
            LauncherModel.getWorkerHandler().post(insertRuunable);
        } else {
            insertRuunable.run();
        }
    }

    /**
     * Folders leave both indexes; other items leave itemsById only when their container is -200,
     * so items in any other container keep their entry. The provider delete is always posted to
     * the worker thread, and a failure there is only logged.
     */
    public static void deleteItem(final Context context, final SortableApp item) {
        final ContentResolver resolver = context.getContentResolver();
        final Uri uri = ProviderUris.itemUri(item.id, false);
        if (item.itemType == 1) {
            foldersById.remove(item.id);
            if (!queueBatchChange(item, false)) {
                itemsById.remove(item.id);
            }
        } else if (item.container == -200L && !queueBatchChange(item, false)) {
            itemsById.remove(item.id);
        }
        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    resolver.delete(uri, null, null);
                } catch (Exception e) {
                    Log.e("app", "deleteItemFromDatabaseForAllApp " + item.title + " error", e);
                }
            }
        };
        LauncherModel.getWorkerHandler().post(runnable);
    }

    /**
     * Deletes by id at once on the calling thread and leaves both indexes untouched; a failure is
     * logged.
     */
    static void deleteItemById(final Context context, final long id) {
        try {
            final Uri uri = ProviderUris.itemUri(id, false);
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            Log.e("app", "deleteItemFromDatabaseByidImmediately " + id + " error", e);
        }
    }

    /**
     * The container is changed on the item first, so updateItem's index logic sees the new value;
     * async is passed on as updateItem's queueItemChanges flag.
     */
    public static void moveItemToContainer(Context context, SortableApp item, long container,
                                           boolean async) {
        ContentValues values = new ContentValues();
        item.container = container;
        values.put("app_index", item.appIndex);
        values.put("container", item.container);
        updateItem(context, values, item, async);
    }

    /**
     * Passes false, so only the database row changes and the indexes stay as they are.
     */
    public static void markNewInstall(Context context, AppInfo info) {
        ContentValues values = new ContentValues();
        values.put("is_new_install", info.isNewInstall ? 1 : 0);
        updateItem(context, values, info, false);
    }

    /**
     * With queueItemChanges true, an item whose container is -200 is indexed if missing and an
     * item in any other container is dropped from itemsById. Example: moving an item into
     * container -200 with true re-indexes it. The provider update is always posted to the worker
     * thread.
     */
    static void updateItem(final Context context, final ContentValues values, final SortableApp item, final boolean queueItemChanges) {
        long itemId = item.id;
        final Uri uri = ProviderUris.itemUri(itemId, false);
        final ContentResolver resolver = context.getContentResolver();

        if (queueItemChanges) {
            if (item.container == -200L) {
                if (!itemsById.containsKey(itemId) &&
                        !queueBatchChange(item, true)) {
                    itemsById.put(itemId, item);
                }
            } else {
                if (!queueBatchChange(item, false)) {
                    itemsById.remove(itemId);
                }
            }
        }

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    resolver.update(uri, values, null, null);
                } catch (Exception e) {
                    Log.e("app", "updateItemInDatabaseHelperForAllApp " + item.title + " error", e);
                }
            }
        };
        LauncherModel.getWorkerHandler().post(runnable);
    }

    /**
     * Writes only app_index, one update per item, in list order on the worker thread; the first
     * failure is logged and the remaining updates are skipped.
     */
    public static void bulkMoveItemIndex(final Context context, final ArrayList<SortableApp> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        final ContentValues values = new ContentValues();
        final ContentResolver resolver = context.getContentResolver();

        Runnable runnable = new Runnable() {
            public void run() {
                try {
                    for (int i = 0; i < list.size(); i++) {
                        // One ContentValues is reused, so it is cleared before each row's index is
                        // put.
                        values.clear();
                        SortableApp item = list.get(i);
                        values.put("app_index", item.appIndex);
                        Uri uri = ProviderUris.itemUri(item.id, false);
                        resolver.update(uri, values, null, null);
                    }
                } catch (Exception e) {
                    Log.e("app", "bulkMoveItemIndexForAllApp error", e);
                }
            }
        };
        LauncherModel.getWorkerHandler().post(runnable);
    }


    /**
     * Sets hide on all listed ids with a single update whose where clause is built from the ids:
     * ids 5 and 9 give _id in(5,9). The list is read only when the worker runs, so later changes
     * by the caller still affect it.
     */
    public static void setItemsHidden(final Context context, final ArrayList<AppInfo> apps, final boolean hidden) {
        if (apps.size() == 0) {
            return;
        }
        final ContentValues values = new ContentValues();
        values.put("hide", hidden ? 1 : 0);

        Runnable runnable = new Runnable() {
            public void run() {
                StringBuilder where = new StringBuilder("_id");
                where.append(" in(");
                int size = apps.size();
                for (int i = 0; i < size; i++) {
                    where.append(apps.get(i).id);
                    if (i < size - 1) {
                        where.append(",");
                    }
                }
                where.append(")");
                context.getContentResolver().update(ProviderUris.itemsUri, values, where.toString(), null);
            }
        };
        LauncherModel.getWorkerHandler().post(runnable);
    }


    /**
     * Queries synchronously on the calling thread; a null cursor counts as no shortcut.
     */
    public static boolean hasShortcut(Context context, String packageName, String className) {
        ContentResolver resolver = context.getContentResolver();
        Cursor c = resolver.query(ProviderUris.contentUri, new String[]{"_id"},
                "package_name=? and class_name=?",
                new String[]{packageName, className}, null);
        if (c == null) {
            return false;
        }
        boolean result = c.getCount() != 0;
        try {
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * With items in memory, returns the appIndex of the last item after sorting by
     * ITEM_COMPARATOR, without incrementing it. With an empty index it falls back to the
     * provider's MAX(app_index), or to 300 when the cursor is null or has no row.
     */
    public static int getNextAppIndex(Context context) {
        ArrayList<SortableApp> mItemList = LauncherDbHelperForAllApp.getAllItems();
        int size = mItemList.size();
        if (size == 0) {
            int appIndex = 300;
            ContentResolver resolver = context.getContentResolver();
            Cursor c = resolver.query(ProviderUris.contentUri, new String[]{"MAX(app_index)"},
                    null, null, null);
            if (null != c) {
                if (c.moveToFirst()) {
                    appIndex = c.getInt(0);
                }
                try {
                    c.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return appIndex;
        } else {
            return mItemList.get(size - 1).appIndex;
        }
    }

}
