/*
 * Holds one launchable shortcut: its intent, title, download and version details and its icon, and
 * moves them to and from a provider row. writeToValues fills a ContentValues row whose icon
 * columns depend on iconFromDb, usingDefaultIcon and itemType, while loadIconFromDb reads the row
 * for this id back and sets the same flags. loadIcon and loadIconFromDb both cache their result in
 * icon, so later calls to loadIcon return it without going back to the IconCache.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import java.net.URISyntaxException;

public class ShortcutInfo extends ItemInfo {
    public String code;
    public Bitmap customBitmap;
    public String downloadDesc;
    public String downloadUrl;
    /**
     * Cached icon; it stays null until loadIcon, loadIconFromDb or the AppInfo constructor sets
     * it.
     */
    Bitmap icon;
    Intent.ShortcutIconResource iconResource;
    /**
     * True when the row's icon came from a stored bitmap or a resolved resource; writeToValues
     * then stores iconType 1.
     */
    boolean iconFromDb;
    public Intent intent;
    /**
     * Defaults are the strings "false" and "null", not Java null, so writeToValues always puts a
     * non-null value in these columns unless a caller clears them.
     */
    public String googlePlay = "false";
    public String appId = "null";
    public int size;
    public String version;
    public boolean checked;
    public CharSequence title;
    boolean usingDefaultIcon;

    public ShortcutInfo() {
        itemType = 1;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ShortcutInfo)) {
            return false;
        }
        ShortcutInfo other = (ShortcutInfo) o;
        // Components are compared only when both intents exist and the other has a component;
        // otherwise this is true and the id alone decides. For example, two shortcuts with id 5
        // where the other has no intent are equal.
        boolean componentsMatch = other.intent != null && this.intent != null && other.intent.getComponent() != null ? other.intent.getComponent()
                .equals(this.intent.getComponent()) : true;
        if (other.id == this.id && componentsMatch) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Equality can rest on id alone, so the hash uses only the id.
        return (int) (this.id ^ (this.id >>> 32));
    }

    @Override
    public String toString() {
        return "ShortcutInfo(title=" + (this.title == null ? "" : this.title.toString()) + ")";
    }

    public Bitmap loadIcon(IconCache iconCache) {
        // Looks the icon up once; later calls reuse it even if the cache changes.
        if (this.icon == null) {
            this.icon = iconCache.getIcon(this.intent);
            this.usingDefaultIcon = iconCache.isDefaultIcon(this.icon);
        }
        return this.icon;
    }

    public String getPackageName() {
        if (this.intent == null) {
            return null;
        }
        ComponentName component = this.intent.getComponent();
        if (component == null) {
            return null;
        }
        return component.getPackageName();
    }

    public ShortcutInfo(AppInfo appInfo) {
        super(appInfo);
        // Keeps a String copy of the title, or "" when the app has none.
        this.title = appInfo.title == null ? "" : appInfo.title.toString();
        if (appInfo.intent != null) {
            this.intent = new Intent(appInfo.intent);
            // setFlags replaces every flag copied from the app's intent with NEW_TASK alone.
            this.intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.intent.setPackage(appInfo.getPackageName());
        }
        this.iconFromDb = false;
        this.container = 0;
        // Shares the app's bitmap object rather than building a new one.
        this.icon = appInfo.iconBitmap;
    }

    final void setActivity(ComponentName className, int launchFlags) {
        this.intent = new Intent("android.intent.action.MAIN");
        this.intent.addCategory("android.intent.category.LAUNCHER");
        this.intent.setComponent(className);
        this.intent.setFlags(launchFlags);
        // Item type 0 makes writeToValues skip the icon bitmap unless a custom bitmap is set.
        this.itemType = 0;
    }

    @Override
    void writeToValues(ContentValues values) {
        super.writeToValues(values);
        values.put("title", this.title != null ? this.title.toString() : null);
        values.put("intent", this.intent != null ? this.intent.toUri(0) : null);
        if (!TextUtils.isEmpty(this.code)) {
            values.put("code", this.code);
        }
        values.put("downloadDesc", this.downloadDesc);
        if (this.intent != null) {
            values.put("intent", this.intent.toUri(0));
        }
        values.put("googlePlay", this.googlePlay);
        values.put("size", Integer.valueOf(this.size));
        values.put("version", this.version);
        values.put("appId", this.appId);
        if (this.iconFromDb) {
            values.put("iconType", Integer.valueOf(1));
            // A usable custom bitmap takes priority; a recycled one falls back to icon, which is
            // written only for types other than 0.
            if (this.customBitmap != null && !this.customBitmap.isRecycled()) {
                ItemInfo.writeBitmap(values, this.customBitmap);
            } else if (this.itemType != 0) {
                ItemInfo.writeBitmap(values, this.icon);
            }
        } else {
            // A default icon is not stored, so a later load can build it again from the cache.
            if (!this.usingDefaultIcon && this.itemType != 0) {
                ItemInfo.writeBitmap(values, this.icon);
            }
            values.put("iconType", Integer.valueOf(0));
            if (this.iconResource != null) {
                values.put("iconPackage", this.iconResource.packageName);
                values.put("iconResource", this.iconResource.resourceName);
            }
        }
    }

    public void loadIconFromDb(Context context, IconCache iconCache) {
        if (context == null) {
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = FavoritesContract.CONTENT_URI;
        // Column order matters: the switch below reads iconType at 0, the blob at 1, package and
        // resource names at 2 and 3, and the intent URI at 4.
        String[] strArr = new String[5];
        strArr[0] = "iconType";
        strArr[1] = "icon";
        strArr[2] = "iconPackage";
        strArr[3] = "iconResource";
        strArr[4] = "intent";
        Cursor c = resolver.query(uri, strArr, "_id=?", new String[] {
            String.valueOf(this.id)
        }, null);
        if (c == null) {
            return;
        }
        // An empty result leaves icon and both flags unchanged.
        if (c.getCount() < 1) {
            try {
                c.close();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return;
        }
        try {
        c.moveToFirst();
        Bitmap icon;
        // Icon type 0 points to a resource of another package, 1 to a bitmap stored in the row
        switch (c.getInt(0)) {
            case 0:
                String packageName = c.getString(2);
                String resourceName = c.getString(3);
                final PackageManager packageManager = context.getPackageManager();
                this.iconFromDb = false;
                Intent intent = null;
                try {
                    intent = Intent.parseUri(c.getString(4), 0);
                } catch (URISyntaxException e2) {
                }
                ComponentName componentName = null;
                if (intent != null) {
                    componentName = intent.getComponent();
                    if (componentName != null) {
                        componentName.getClassName();
                    }
                }
                icon = null;
                try {
                    Resources resources = packageManager.getResourcesForApplication(packageName);
                    if (resources != null) {
                        // The last argument to createIcon is 2 only for the one package named
                        // here, 1 for any other package.
                        icon = IconUtilities.createIcon(iconCache.getResourceDrawable(resources, resources.getIdentifier(resourceName, null, null)),
                                context, !"com.melbetor.xs.launcher.ios12.theme".equalsIgnoreCase(packageName) ? 1 : 2);
                    }
                    // Set whenever the package's resources were found, even if the icon built from
                    // them is null.
                    this.iconFromDb = true;
                } catch (Exception e) {
                }
                // Falls back first to the stored blob and then to the default icon, so icon is
                // never left null in this case.
                if (icon == null) {
                    icon = decodeIconBlob(c, 1, context);
                }
                if (icon == null) {
                    icon = createDefaultIcon(iconCache, context);
                    this.usingDefaultIcon = true;
                    break;
                }
                break;
            case 1:
                Bitmap createIconFromBitmap = decodeIconBlob(c, 1, context);
                if (createIconFromBitmap == null) {
                    createIconFromBitmap = createDefaultIcon(iconCache, context);
                    // An undecodable blob counts as not coming from the database, so writeToValues
                    // will not store iconType 1 for it.
                    this.iconFromDb = false;
                    this.usingDefaultIcon = true;
                } else {
                    this.iconFromDb = true;
                }
                icon = createIconFromBitmap;
                break;
            // Any other iconType value gets the default icon.
            default:
                icon = createDefaultIcon(iconCache, context);
                this.usingDefaultIcon = true;
                this.iconFromDb = false;
                break;
        }
        this.icon = icon;
        } finally {
            // The finally closes the cursor on every path after the empty check, including when a
            // read throws.
            try {
                c.close();
            } catch (Exception e32) {
                e32.printStackTrace();
            }
        }
    }

    Bitmap decodeIconBlob(Cursor c, int columnIndex, Context context) {
        // A null or undecodable blob ends in an exception inside the try, so the caller gets null
        // and can fall back.
        byte[] data = c.getBlob(columnIndex);
        try {
            return IconUtilities.createIcon(BitmapFactory.decodeByteArray(data, 0, data.length), context, 1);
        } catch (Exception e) {
            return null;
        }
    }

    public Bitmap createDefaultIcon(IconCache iconCache, Context context) {
        // Builds the cache's default drawable into an icon at the same scale argument, 1, that
        // decodeIconBlob uses.
        Drawable icon = iconCache.getDefaultDrawable();
        return Bitmap.createBitmap(IconUtilities.createIcon(icon, context, 1));
    }
}
