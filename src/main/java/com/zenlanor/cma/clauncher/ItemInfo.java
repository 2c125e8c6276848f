package com.zenlanor.cma.clauncher;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * One item of the launcher: a row of the favorites table (desktop, hotseat, folder contents) or of
 * the drawer table. container -100 is the desktop, -101 the hotseat, -200 the drawer's top level, a
 * positive value the id of the folder that holds the item.
 */
public class ItemInfo {
    public static final long NO_ID = -1;
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;
    public static final long CONTAINER_DRAWER = -200;

    public long id = NO_ID;
    public int itemType;
    public long container = NO_ID;
    public int screen = -1;
    public int cellX = -1;
    public int cellY = -1;
    public int spanX = 1;
    public int spanY = 1;
    public CharSequence title;
    public String typeId;
    public String folderType;
    public String category;
    public String itemKey;
    /** 1 when the item comes from the app drawer. */
    public int sourceType;
    public int origin;
    public int appIndex;
    public int flags;
    /** How a folder shows: 1 when it opens as a panel that covers the drag layer. */
    public int displayMode;
    public boolean isPlaceholder;
    public boolean fromOpenFolder;
    public boolean opened;
    public boolean hidden;
    public boolean autoCreated;

    public ItemInfo() {
    }

    ItemInfo(ItemInfo info) {
        id = info.id;
        itemType = info.itemType;
        container = info.container;
        screen = info.screen;
        cellX = info.cellX;
        cellY = info.cellY;
        spanX = info.spanX;
        spanY = info.spanY;
        title = info.title;
        typeId = info.typeId;
        folderType = info.folderType;
        category = info.category;
        sourceType = info.sourceType;
        appIndex = info.appIndex;
        flags = info.flags;
        hidden = info.hidden;
    }

    /**
     * Writes the columns every favorites row has. Subclasses add theirs and call this first.
     */
    void writeToValues(ContentValues values) {
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("screen", screen);
        values.put("cellX", cellX);
        values.put("cellY", cellY);
        values.put("spanX", spanX);
        values.put("spanY", spanY);
        if (typeId != null) {
            values.put("typeId", typeId);
        }
        if (folderType != null) {
            values.put("folderType", folderType);
        }
        values.put("flags", flags);
    }

    static void writeBitmap(ContentValues values, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            values.put("icon", out.toByteArray());
        } catch (IOException e) {
            Log.w("Launcher", "Could not write icon");
        }
    }

    /** Drops whatever listens to this item; items without listeners have nothing to drop. */
    void clearListeners() {
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(id=" + id + " type=" + itemType + " container=" + container
                + " screen=" + screen + " cellX=" + cellX + " cellY=" + cellY + ")";
    }
}
