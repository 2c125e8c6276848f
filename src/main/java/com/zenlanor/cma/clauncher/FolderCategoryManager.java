/*
 * Sorts installed apps into predefined category folders, then writes those folders to the launcher
 * database and binds them to the UI. The category definitions from FolderLoader are cached in a
 * static array that every instance shares. buildCategories fills the per-instance buckets only on
 * the call that first loads that cache. bindCategoryFolders must follow it on the same instance:
 * it consumes the buckets once, queues one bind task per non-empty folder, requests folder type
 * data, and then queues onFolderCategoriesBound, which it posts on every call.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.text.TextUtils;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.allapp.bottom.AppFolder;
import com.zenlanor.cma.allapp.bottom.AppGroup;
import com.zenlanor.cma.allapp.bottom.FolderLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

public class FolderCategoryManager {
    
    /**
     * Loaded once by buildCategories and never reset here; findCategory returns null until it is
     * set.
     */
    private static AppFolder[] sCategories;
    
    private static int sCategoryCount;
    
    /**
     * Set on the first binding pass, so a second bindCategoryFolders call does not write the
     * folders to the database again.
     */
    boolean loaded;
    
    AppGroup[] categoryBuckets;
    
    /**
     * Returns the first category, in loader order, whose component map has the package as a key or
     * one of whose extra patterns matches it. Patterns are compiled on each call, and matches()
     * needs the whole name to match, so pattern "a" does not match package "a.b".
     */
    public static AppFolder findCategory(String pkg) {
        AppFolder[] categories = sCategories;
        if (categories == null || TextUtils.isEmpty(pkg)) {
            return null;
        }

        for (AppFolder category : categories) {
            if (category.componentMap.get(pkg) != null) {
                return category;
            } else {
                for (String reg : category.extraPackages) {
                    if (Pattern.compile(reg).matcher(pkg).matches()) {
                        return category;
                    }
                }
            }
        }
        return null;
    }
    
    public void buildCategories(Context context, ArrayList<AppInfo> apps, boolean shouldBuildBucket) {
        // Only the first call does any work; after that, later calls leave categoryBuckets
        // untouched, even on a new instance.
        if (sCategories == null) {
            sCategories = FolderLoader.loadFolders(context);
            // With shouldBuildBucket false, the categories are cached but no buckets are built,
            // and since the cache is now set, no later call builds them either.
            if (!shouldBuildBucket) {
                return;
            }
            // Each bucket has the same index as its category and takes its title, with the
            // category id as sortKey.
            AppGroup[] categoryBuckets = new AppGroup[sCategories.length];
            for (int i=0, length=categoryBuckets.length; i<length; i++) {
                categoryBuckets[i] = new AppGroup();
                categoryBuckets[i].title = sCategories[i].title;
                categoryBuckets[i].sortKey = sCategories[i].id;
            }
            
            // 按包名或正则把应用归入第一个匹配的分类
            for (int index = 0; index < apps.size(); index++) {
                AppInfo app = apps.get(index);

                // Categories are tried in order and the first match breaks out, so an app lands in
                // at most one bucket; apps that match nothing are left out.
                for (int i = 0; i < sCategories.length; i ++) {
                    AppFolder category = sCategories[i];
                    
                    // A category whose id is a suffix of "folder_tools" is skipped here, so its
                    // bucket stays empty and is never bound.
                    if (!"folder_tools".endsWith(category.id)) {
                        String pkg = app.getPackageName();
                        if (category.componentMap.get(pkg) != null) {
                            categoryBuckets[i].items.add(app);
                            break;
                        } else {
                            boolean matchFile = false;
                            Iterator<String> iterator = category.extraPackages.iterator();
                            while (iterator.hasNext()) {
                                if (Pattern.compile(iterator.next()).matcher(pkg).matches()) {
                                    matchFile = true;
                                    break;
                                }
                            }
                            if (matchFile) {
                                categoryBuckets[i].items.add(app);
                                break;
                            } else if (TextUtils.equals(category.id, "folder_personalization")) {
                                if (SystemUtils.isExcludedPackage(app.getPackageName(), app.getClassName())) {
                                    categoryBuckets[i].items.add(app);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            
            this.categoryBuckets = categoryBuckets;
        }
    }
    
    public void bindCategoryFolders(final Context context, RunnableQueue runnableQueue, 
            final LauncherModel.Callbacks callbacks) {
        final AppGroup[] categoryBuckets = this.categoryBuckets;
        // Runs once per instance and only after buckets exist; otherwise only the completion
        // callback below is posted.
        if (categoryBuckets != null && !loaded) {
            
            loaded = true;
            
            if(categoryBuckets != null){
                sCategoryCount = categoryBuckets.length;
                
                final ArrayList<ItemInfo> allItems = new ArrayList<ItemInfo>(sCategoryCount);
                
                int bindIndex = 0;
                int startX = 0;
                int startY = 3;
                for (int index = 0; index < sCategoryCount; index++) {
                    
                    AppGroup cat = categoryBuckets[index];
                    String title = cat.title;
                    if (cat.items.size() == 0) {
                        continue;
                    }
                    WorkspaceFolderInfo fi = new WorkspaceFolderInfo();
                    fi.title = title;
                    fi.typeId = cat.sortKey;
                    fi.folderType = cat.sortKey;
                    fi.autoCreated = true;
                    fi.flags = -1025;
                    // 计算文件夹的位置，每行放 4 个，满一行换到下一行
                    int c, r;
                    // Four folders per row, starting at row 3, and empty categories take no cell.
                    // The first six non-empty categories get cells (0,3), (1,3), (2,3), (3,3),
                    // (0,4) and (1,4).
                    if (startX == 4) {
                        startY ++;
                        startX = 0;
                    }
                    c  = startX;
                    r  = startY;
                    startX++;
                    if (c == 0 && startX == 0) {
                        startX++;
                    }
                    
                    // fi.id is read only after this call, both as the key in Launcher.sFolders and
                    // as the container id for the folder's shortcuts.
                    LauncherModel.addItemToDatabase(context, fi, -100L
                            , 2, c, r, false);

                    Launcher.sFolders.put(fi.id, fi);
                    for (AppInfo app : cat.items) {
                        // Each app becomes a shortcut whose icon is cleared, is added to the
                        // folder, and is saved with the folder's id as its container.
                        ShortcutInfo shortcut = app.toShortcutInfo();
                        shortcut.icon = null;
                        fi.onAdded(shortcut);
                        LauncherModel.addItemToDatabase(context, shortcut,
                                fi.id, 0, -1, -1);
                    }
                    
                    allItems.add(fi);

                    // Each task gets the shared allItems list, which later iterations keep adding
                    // to, along with this folder's index among the folders created so far.
                    runnableQueue.post(new BindRangeTask(this, callbacks, allItems, bindIndex));
                    bindIndex++;
                }
                
                // Buckets are emptied once every folder is written, so their app lists are not
                // held.
                for (AppGroup cat : categoryBuckets) {
                    cat.items.clear();
                }
                
                //获取文件夹类型
                FolderTypeLoader folderTypeLoader = new FolderTypeLoader(context);
                // Type ids are gathered in folder creation order, one per created folder, and sent
                // to FolderTypeLoader as a single URL request.
                String[] url = new String[allItems.size()];
                for(int i=0; i<allItems.size(); i++){
                    ItemInfo item = allItems.get(i);
                    url[i] = item.typeId;
                }
                folderTypeLoader.fetchFolderTypes(folderTypeLoader.buildFolderTypeUrl(url));
            }
            
            // Clearing the buckets, together with loaded, makes the binding one-shot.
            this.categoryBuckets = null;
        }
        
        // Posted on every call, including when nothing was bound, after any bind tasks queued
        // above.
        runnableQueue.post(new Runnable() {
            @Override
            public void run() {
                
                if (callbacks != null) {
                    callbacks.onFolderCategoriesBound();
                }
            }
        });
    }
}
