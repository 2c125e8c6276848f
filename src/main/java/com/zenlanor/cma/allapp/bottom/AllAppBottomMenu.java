/*
 * Bottom bar of the all-apps screen that slides itself out of view before it acts on a tapped
 * button: onClick records the view and calls animateMenu(true), and the end of that hide calls
 * dispatchClick. The buttons open a sort-mode chooser, an options dialog holding an
 * ActionMenuView, or the search activity, or hide the workspace content. The options dialog
 * reports back through onSelectFirst, which runs ClassifyAndSaveTask, and onSelectSecond, which
 * runs SaveAppListTask. Each task empties the all-app provider table and rewrites it: folders
 * first, whose new row ids become the container of their apps, then loose apps. It then notifies
 * the provider, and on the UI thread it reloads the model.
 */
package com.zenlanor.cma.allapp.bottom;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.clauncher.BaseItemInfo;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.LauncherModel;
import com.zenlanor.cma.clauncher.LauncherDbHelperForAllApp;
import com.zenlanor.cma.clauncher.ProviderUris;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.SortModes;
import com.zenlanor.cma.clauncher.ShortcutFolderInfo;
import com.zenlanor.cma.clauncher.SortableApp;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.elegant.analytics.EventLogger;
import anim.compat.view.ViewAnimUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements ActionMenuView.ActionCallback so the view inside the options dialog can report its
 * first or second choice and a close request back here.
 */
public class AllAppBottomMenu extends LinearLayout implements View.OnClickListener,
        ActionMenuView.ActionCallback {
    Launcher launcher;
    Resources resources;
    View allAppsButton;
    View iconStyleButton;
    /**
     * Button tapped most recently; kept until the hide ends and then consumed once by
     * dispatchClick.
     */
    View clickedView;
    View optionsButton;
    View contentView;
    View searchButton;
    /**
     * Set while the hide animation runs; onClick and animateMenu both return early while it is
     * true, so taps during a hide are dropped rather than queued.
     */
    boolean animating;
    public boolean menuShown;
    /**
     * Sort chooser dialog, kept so dismissDialogs can close it.
     */
    Dialog iconDialog;
    /**
     * Options dialog, kept so onClose and dismissDialogs can close it.
     */
    Dialog optionsDialog;

    public AllAppBottomMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast requires this view to be inflated with a Launcher as its context; any other
        // context throws ClassCastException here.
        launcher = (Launcher) context;
        resources = getResources();
    }

    /**
     * Runs the action for the view recorded by onClick, and is called only once the menu has
     * finished hiding. Each click is dispatched once. Null does nothing.
     */
    private void dispatchClick() {
        if (clickedView != null) {
            final int clickedId = clickedView.getId();
            // Cleared here, so a later hide of the menu does not run the same action again.
            clickedView = null;
            switch (clickedId) {
            // Hides the workspace content layer through the launcher and returns without opening
            // any dialog.
            case R.id.all_app_recent_task: {
                EventLogger.flush();
                final View detectorLayer = launcher.workspace.getContent();
                launcher.hideViews(new View[] { detectorLayer });
                return;
            }
            case R.id.all_app_sort:
                EventLogger.flush();
                PreferencesManager preferences = PreferencesManager
                        .getInstance();
                String[] modes = SortModes.sortModes;
                String all_app_sort = preferences.getAllAppSort(null);
                // Stays -1 when the stored mode equals none of SortModes.sortModes, which leaves
                // no entry checked; if the stored mode equals modes[2], the loop stops with 2.
                int selectedItem = -1;
                for (int i = 0; i < modes.length; i++) {
                    if (modes[i].equals(all_app_sort)) {
                        selectedItem = i;
                        break;
                    }
                }

                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                        getContext());
                builder.setTitle(R.string.all_apps_sort_setting);
                // selectedItem indexes SortModes.sortModes but checks an entry of this array
                // resource, so both must list the modes in the same order for the right entry to
                // be checked.
                builder.setSingleChoiceItems(R.array.all_app_sort_settings,
                        selectedItem, new MenuItemClickListener(this,
                                preferences));

                builder.setNegativeButton(R.string.btn_cancel, null);
                iconDialog = builder.create();
                iconDialog
                        .setOnDismissListener(new FolderMenuDismissListener(
                                this));
                iconDialog.show();
                break;
            case R.id.all_app_options:
                EventLogger.flush();
                builder = new CustomAlertDialog.Builder(getContext());
                builder.setTitle(R.string.all_apps_options);
                // This menu is passed as the callback, so choices in the view arrive at
                // onSelectFirst, onSelectSecond and onClose.
                ActionMenuView actionView = new ActionMenuView(getContext(),
                        this);
                builder.setView(actionView);
                builder.setNegativeButton(R.string.btn_cancel,
                        new DialogConfirmListener(this));
                // builder.show() creates and shows the dialog in one step; the dismiss listener is
                // attached after it is already on screen.
                optionsDialog = builder.show();
                optionsDialog.setOnDismissListener(new MenuDismissListener(
                        this));
                break;

            case R.id.all_app_search:
                EventLogger.flush();
                Intent intent = new Intent(getContext(), SearchMenu.class);
                Activity activity = (Activity) getContext();
                activity.startActivity(intent);
                // Zero for both animation resources suppresses the activity transition.
                activity.overridePendingTransition(0, 0);
            default:
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (animating) {
            return;
        }
        // The action does not run here; it waits until the menu has finished hiding.
        clickedView = v;
        animateMenu(true);
    }

    /**
     * Call-back from the ActionMenu
     */
    @Override
    public void onClose() {
        // Null until the options dialog has been opened once.
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
    }

    @Override
    protected void onFinishInflate() {
        allAppsButton = findViewById(R.id.all_app_recent_task);
        iconStyleButton = findViewById(R.id.all_app_sort);
        optionsButton = findViewById(R.id.all_app_options);
        // GONE removes the options button from the layout, although it still gets a click listener
        // below.
        optionsButton.setVisibility(GONE);
        searchButton = findViewById(R.id.all_app_search);
        allAppsButton.setOnClickListener(this);
        iconStyleButton.setOnClickListener(this);
        optionsButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
    }

    /**
     * animateMenu translates this view together with the menu, so it should be set before the
     * first hide.
     */
    public void setContentView(View contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onSelectSecond() {
        // executeOnExecutor exists only from API 11; there it runs the task on the thread pool
        // instead of the default serial executor, while older platforms fall back to execute().
        if (SdkVersion.isApi11OrLater()) {
            // The single null parameter is ignored by doInBackground.
            new SaveAppListTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });
        } else {
            new SaveAppListTask().execute(new Object[] { null });
        }
    }

    @Override
    public void onSelectFirst() {
        if (SdkVersion.isApi11OrLater()) {
            new ClassifyAndSaveTask().executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new Object[] { null });
        } else {
            new ClassifyAndSaveTask().execute(new Object[] { null });
        }

    }

    /**
     * Classify all apps according to the classify rules we defined, then save
     * the result to all apps database
     * 
     */
    class ClassifyAndSaveTask extends AsyncTask<Object, AppDataBundle, Object> {

        @Override
        protected Object doInBackground(Object... params) {
            Launcher context = launcher;
            // foldersOfApp is a parallel array: index i holds the group collecting apps for
            // folders[i]. sortKey carries the folder id, later stored as folder_type, and selected
            // true is stored as is_classify_folder 1.
            AppFolder[] folders = FolderLoader.loadFolders(context);
            AppGroup[] foldersOfApp = new AppGroup[folders.length];
            for (int i = 0; i < folders.length; i++) {
                foldersOfApp[i] = new AppGroup();
                foldersOfApp[i].title = folders[i].title;
                foldersOfApp[i].sortKey = folders[i].id;
                foldersOfApp[i].selected = true;
            }
            ArrayList<com.zenlanor.cma.clauncher.AppInfo> mAppInfos;
            // Capacity matches the model's app list, the largest number of loose apps expected.
            mAppInfos = new ArrayList<com.zenlanor.cma.clauncher.AppInfo>(
                    context.getModel().allAppsList.data.size());

            ArrayList<AppGroup> mUserAppFolders;
            mUserAppFolders = new ArrayList<AppGroup>(10);

            Map<Long, SortableApp> itemsById = LauncherDbHelperForAllApp
                    .getItemsById();
            // Items from the all-app database split into loose apps (AppInfo) and folders (every
            // other BaseItemInfo).
            for (SortableApp item : itemsById.values()) {
                if (item instanceof com.zenlanor.cma.clauncher.AppInfo) {
                    mAppInfos.add((com.zenlanor.cma.clauncher.AppInfo) item);
                } else if (item instanceof BaseItemInfo) {
                    BaseItemInfo itemInfo = (BaseItemInfo) item;
                    AppGroup app = new AppGroup();
                    CharSequence title = itemInfo.title;
                    app.title = title == null ? "" : title.toString();
                    // isDirty marks a folder made by classification; it is written back as
                    // is_classify_folder.
                    app.selected = itemInfo.isDirty;
                    // The folder's stored position, used when the user folders are ordered by
                    // ComparatorByOrder below.
                    app.order = itemInfo.appIndex;

                    // put those apps who has a folder with them into the
                    // folder.
                    ShortcutFolderInfo folder = (ShortcutFolderInfo) itemInfo;
                    // The cast above assumes every non-AppInfo BaseItemInfo is a
                    // ShortcutFolderInfo; another subtype throws ClassCastException. Hidden apps
                    // whose container equals this folder's id are appended to folder.contents
                    // itself before being copied into the group.
                    ArrayList<com.zenlanor.cma.clauncher.AppInfo> applications = folder.contents;
                    ArrayList<com.zenlanor.cma.clauncher.AppInfo> applists = context
                            .getModel().allAppsList.data;
                    for (int i = 0, j = applists.size(); i < j; i++) {
                        com.zenlanor.cma.clauncher.AppInfo application = applists
                                .get(i);
                        if (application.hidden
                                && application.container == folder.id) {
                            applications.add(application);

                        }
                    }
                    app.items.addAll(applications);
                    Collections.sort(app.items, LauncherModel.APP_COMPARATOR);
                    mUserAppFolders.add(app);
                }
            }
            if (!mUserAppFolders.isEmpty()) {
                mUserAppFolders.trimToSize();
                // Sorting and trimming are skipped when the user has no folders.
                Collections.sort(mUserAppFolders, new ComparatorByOrder());
            }

            // put the apps classification by their package name to different
            // folders
            for (int i = 0; i < folders.length; i++) {
                // first search by package name
                for (int j = mAppInfos.size() - 1; j >= 0; j--) {
                    // j runs backwards so that mAppInfos.remove(j) only shifts entries already
                    // visited. For apps [a, b, c], removing c at index 2 leaves a and b at 0 and
                    // 1, both still to be checked.
                    com.zenlanor.cma.clauncher.AppInfo application = mAppInfos.get(j);
                    ArrayList<String> packageName = folders[i].packageNames;
                    if (!packageName.isEmpty()) {
                        for (String name : packageName) {
                            if (name.equalsIgnoreCase(application
                                    .getPackageName())) {
                                // Once placed, an app leaves mAppInfos, so it ends up in at most
                                // one group, and a folder earlier in the array wins over later
                                // ones listing the same package.
                                foldersOfApp[i].items.add(application);
                                mAppInfos.remove(j);
                                break;
                            }
                        }
                    }
                }
            }
            // then search by package name patterns
            for (int i = 0; i < folders.length; i++) {
                // Runs only over apps no exact package name claimed, so an exact name always takes
                // precedence over any pattern.
                for (int j = mAppInfos.size() - 1; j >= 0; j--) {
                    com.zenlanor.cma.clauncher.AppInfo application = mAppInfos
                            .get(j);
                    boolean isFound = false;
                    for (String regEx : folders[i].extraPackages) {
                        // Each pattern is compiled again for every app; matches() needs the whole
                        // package name to match, so com\.foo\..* matches com.foo.bar but not
                        // org.com.foo.bar.
                        Pattern pattern = Pattern.compile(regEx);
                        Matcher match = pattern.matcher(application
                                .getPackageName());
                        isFound = match.matches();
                        if (isFound) {
                            foldersOfApp[i].items.add(application);
                            mAppInfos.remove(j);
                            break;
                        }
                    }
                }
            }

            // merge classification folders into user folders with the same
            // title
            for (int i = 0, j = mUserAppFolders.size(); i < j; i++) {
                // A classification group whose title equals a user folder's title, ignoring case,
                // is added to that user folder and set to null. For example, user folder "games"
                // absorbs group "Games". The null check stops a merged group from being merged
                // again or saved separately.
                for (int k = 0; k < folders.length; k++) {
                    if (foldersOfApp[k] != null
                            && mUserAppFolders.get(i).title
                                    .equalsIgnoreCase(foldersOfApp[k].title)) {
                        mUserAppFolders.get(i).items
                                .addAll(foldersOfApp[k].items);
                        foldersOfApp[k] = null;
                    }
                }
            }

            // Capacity covers every user folder plus every classification group.
            ArrayList<AppGroup> allAppFolders = new ArrayList<AppGroup>(
                    mUserAppFolders.size() + folders.length);
            // add user's app folder
            if (!mUserAppFolders.isEmpty()) {
                for (AppGroup userApp : mUserAppFolders) {
                    allAppFolders.add(userApp);
                }
            }
            // add the remaining classification folders that have apps
            for (int i = 0; i < folders.length; i++) {
                // Remaining groups come after the user folders, so user folders get the lower
                // app_index values; groups that collected no app are dropped.
                if (foldersOfApp[i] != null) {
                    if (!foldersOfApp[i].items.isEmpty()) {
                        allAppFolders.add(foldersOfApp[i]);
                    }
                }
            }

            // sort apps
            Collections.sort(mAppInfos, LauncherModel.APP_COMPARATOR);
            allAppFolders.trimToSize();
            // Folders and the still-unclassified apps, sorted by the launcher's app comparator,
            // are bundled for saving.
            AppDataBundle appData = new AppDataBundle(allAppFolders, mAppInfos);
            // save to the app classification database
            ContentResolver resolver = launcher.getContentResolver();
            Uri uri = ProviderUris.contentUri;
            // A null selection deletes every row, so the table is rebuilt from scratch.
            resolver.delete(uri, null, null);
            // save all folders to database
            int allAppIndex = 0;
            ArrayList<AppGroup> allFolders = appData.folders;
            // Folders are inserted one at a time, not in bulk, because each insert's row id is
            // needed as the container of that folder's apps; it is kept in lastUpdated.
            for (int i = 0, m = allFolders.size(); i < m; i++) {
                AppGroup folder = allFolders.get(i);
                // skip empty folder
                if (folder.items.isEmpty()) {
                    continue;
                }
                ContentValues values = new ContentValues();
                // Top-level rows use container -200 in both tasks, while apps inside a folder use
                // that folder's row id.
                values.put("container", -200);
                // allAppIndex runs on from folders into loose apps. With 3 saved folders they take
                // 0 to 2 and the first loose app gets 3; skipped empty folders use no index.
                values.put("app_index", allAppIndex++);
                values.put("title", folder.title);
                values.put("folder_type", folder.sortKey);
                // item_type 1 marks a folder row; app rows use 0.
                values.put("item_type", 1);
                values.put("hide", 0);
                values.put("is_classify_folder", folder.selected ? 1 : 0);

                Uri result = resolver.insert(uri, values);
                // parseId reads the numeric last path segment of the Uri the provider returned for
                // the new row.
                long id = ContentUris.parseId(result);
                folder.lastUpdated = id;
            }
            // save apps to database
            ArrayList<com.zenlanor.cma.clauncher.AppInfo> applist = appData.apps;
            // Sized exactly to the list, so every slot is filled before bulkInsert.
            ContentValues[] allAppDatas = new ContentValues[applist.size()];
            int i = 0;
            for (com.zenlanor.cma.clauncher.AppInfo appInfo : applist) {
                ContentValues values = new ContentValues();
                values.put("container", -200);
                values.put("app_index", allAppIndex++);
                values.put("package_name", appInfo.getPackageName());
                values.put("class_name", appInfo.getClassName());
                // With a null title the column is simply not set.
                if (appInfo.title != null) {
                    values.put("title", appInfo.title.toString());
                }

                values.put("item_type", 0);
                values.put("hide", appInfo.hidden ? 1 : 0);
                values.put("is_new_install", appInfo.isNewInstall ? 1 : 0);

                allAppDatas[i++] = values;
            }
            resolver.bulkInsert(uri, allAppDatas);

            // save apps has their own folder
            for (i = 0; i < allFolders.size(); i++) {
                // Reuses i from the loop above. Folders skipped as empty were never inserted, and
                // they produce an empty batch here.
                AppGroup folder = allFolders.get(i);
                ArrayList<com.zenlanor.cma.clauncher.AppInfo> apps = folder.items;
                ContentValues[] folderApps = new ContentValues[apps.size()];
                for (int j = 0; j < apps.size(); j++) {
                    com.zenlanor.cma.clauncher.AppInfo appInfo = apps.get(j);
                    ContentValues values = new ContentValues();

                    // Members point at their folder's new row, and their app_index restarts at 0
                    // within each folder.
                    values.put("container", folder.lastUpdated);
                    values.put("app_index", j);
                    values.put("package_name", appInfo.getPackageName());
                    values.put("class_name", appInfo.getClassName());
                    if (appInfo.title != null) {
                        values.put("title", appInfo.title.toString());
                    }
                    values.put("item_type", 0);
                    values.put("hide", appInfo.hidden ? 1 : 0);
                    values.put("is_new_install", appInfo.isNewInstall ? 1 : 0);
                    folderApps[j] = values;
                }
                resolver.bulkInsert(uri, folderApps);
            }

            ((LauncherApplication) launcher.getApplicationContext())
                    .getLauncherProvider().notifyChanges();

            // The bundle is passed to onPostExecute, which does not read it.
            return appData;
        }

        /**
         * Runs on the UI thread once the table has been rewritten and the provider notified, so
         * the reload sees the new rows.
         */
        @Override
        protected void onPostExecute(Object result) {
            // reload all apps
            launcher.getModel().startLoader(launcher, false, true, true, false);
        }

        /**
         * Runs on the UI thread before doInBackground, resetting the workspace scroll and
         * preparing the apps content for the update.
         */
        @Override
        protected void onPreExecute() {
            launcher.workspace.resetScroll();
            launcher.appsCustomizeContent.prepareUpdate();
        }
    }

    /**
     * Save the current database to the all app database.
     * 
     */
    class SaveAppListTask extends AsyncTask<Object, AppListStore, Object> {
        @Override
        protected void onPreExecute() {
            launcher.workspace.resetScroll();
            launcher.appsCustomizeContent.prepareUpdate();
        }

        @Override
        protected Object doInBackground(Object... arg0) {
            Launcher context = launcher;
            Map<Long, SortableApp> items = LauncherDbHelperForAllApp
                    .getItemsById();
            // shortcuts collects apps saved at the top level; apps collects the user folder
            // groups.
            AppListStore storeData = new AppListStore();
            ArrayList<com.zenlanor.cma.clauncher.AppInfo> shortcuts = storeData.shortcuts;
            ArrayList<AppGroup> folders = storeData.apps;

            for (SortableApp item : items.values()) {
                if (item instanceof com.zenlanor.cma.clauncher.AppInfo) {
                    shortcuts.add((com.zenlanor.cma.clauncher.AppInfo) item);
                } else if (item instanceof BaseItemInfo) {
                    BaseItemInfo itemInfo = (BaseItemInfo) item;
                    // apps of a classify folder are moved to the top level
                    if (itemInfo.isDirty) {
                        // A classify folder is dissolved: its contents, plus the hidden apps
                        // assigned to it, join the top-level list, and continue skips creating a
                        // group for it. The ShortcutFolderInfo cast has the same assumption as in
                        // ClassifyAndSaveTask.
                        ShortcutFolderInfo folder = (ShortcutFolderInfo) itemInfo;
                        ArrayList<com.zenlanor.cma.clauncher.AppInfo> applications = folder.contents;
                        ArrayList<com.zenlanor.cma.clauncher.AppInfo> applists = context
                                .getModel().allAppsList.data;
                        for (int i = 0, j = applists.size(); i < j; i++) {
                            com.zenlanor.cma.clauncher.AppInfo application = applists
                                    .get(i);
                            if (application.hidden
                                    && application.container == folder.id) {
                                applications.add(application);
                            }
                        }
                        for (int i = 0; i < applications.size(); i++) {
                            shortcuts.add(applications.get(i));
                        }
                        continue;
                    }
                    // Only user folders remain as groups; selected false writes them with
                    // is_classify_folder 0.
                    AppGroup app = new AppGroup();
                    CharSequence title = itemInfo.title;
                    app.title = title == null ? "" : title.toString();
                    app.selected = false;
                    folders.add(app);

                    // put those apps who has a folder with them into the
                    // folder.
                    ShortcutFolderInfo folder = (ShortcutFolderInfo) itemInfo;
                    ArrayList<com.zenlanor.cma.clauncher.AppInfo> applications = folder.contents;
                    ArrayList<com.zenlanor.cma.clauncher.AppInfo> applists = context
                            .getModel().allAppsList.data;
                    for (int i = 0, j = applists.size(); i < j; i++) {
                        com.zenlanor.cma.clauncher.AppInfo application = applists
                                .get(i);
                        if (application.hidden
                                && application.container == folder.id) {
                            // As in ClassifyAndSaveTask, hidden apps of this folder are appended
                            // to folder.contents itself.
                            applications.add(application);
                        }
                    }
                    for (int i = 0, j = applications.size(); i < j; i++) {
                        com.zenlanor.cma.clauncher.AppInfo application = applications
                                .get(i);
                        app.items.add(application);
                    }
                }
            }
            if (!folders.isEmpty()) {
                folders.trimToSize();
            }
            shortcuts.trimToSize();
            final Comparator<com.zenlanor.cma.clauncher.AppInfo> comparator = LauncherModel.APP_COMPARATOR;

            // sort alphabetical order
            Collator collator = Collator.getInstance();
            // Folder groups are ordered by CollatorComparator with the default locale's Collator;
            // loose apps by the launcher's app comparator.
            Collections.sort(storeData.apps, new CollatorComparator(storeData,
                    collator));
            // sort shortcuts
            Collections.sort(storeData.shortcuts, comparator);

            // save to the app database
            ContentResolver resolver = launcher.getContentResolver();
            Uri uri = ProviderUris.contentUri;
            // Every row is deleted before the rewrite, as in ClassifyAndSaveTask.
            resolver.delete(uri, null, null);
            // save all folders to database
            int allAppIndex = 0;
            // Folders take the first indices and loose apps continue from the last one. Unlike in
            // ClassifyAndSaveTask, folder rows get no folder_type.
            ArrayList<AppGroup> allFolders = storeData.apps;
            for (int i = 0, m = allFolders.size(); i < m; i++) {
                AppGroup folder = allFolders.get(i);
                // skip empty folder
                if (folder.items.isEmpty()) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("app_index", allAppIndex++);
                values.put("title", folder.title);
                values.put("item_type", 1);
                values.put("container", -200);
                values.put("hide", 0);
                values.put("is_classify_folder", folder.selected ? 1 : 0);

                Uri result = resolver.insert(uri, values);
                // The new folder's row id becomes the container of its members below.
                long id = ContentUris.parseId(result);
                folder.lastUpdated = id;
            }

            // save apps has their own folder
            for (int i = 0; i < allFolders.size(); i++) {
                // Empty folders were not inserted and yield an empty batch here.
                AppGroup folder = allFolders.get(i);
                ArrayList<com.zenlanor.cma.clauncher.AppInfo> apps = folder.items;
                ContentValues[] folderApps = new ContentValues[apps.size()];
                for (int j = 0; j < apps.size(); j++) {
                    com.zenlanor.cma.clauncher.AppInfo appInfo = apps.get(j);
                    ContentValues values = new ContentValues();
                    values.put("app_index", j);
                    values.put("package_name", appInfo.getPackageName());
                    values.put("class_name", appInfo.getClassName());
                    if (appInfo.title != null) {
                        values.put("title", appInfo.title.toString());
                    }
                    values.put("item_type", 0);
                    values.put("container", folder.lastUpdated);
                    values.put("hide", appInfo.hidden ? 1 : 0);
                    values.put("is_new_install", appInfo.isNewInstall ? 1 : 0);
                    folderApps[j] = values;
                }
                resolver.bulkInsert(uri, folderApps);
            }

            // save apps who hasn't folder to database
            ArrayList<com.zenlanor.cma.clauncher.AppInfo> applist = storeData.shortcuts;
            // Loose apps are written last, continuing allAppIndex after the saved folders.
            ContentValues[] allAppDatas = new ContentValues[applist.size()];
            int i = 0;
            for (com.zenlanor.cma.clauncher.AppInfo appInfo : applist) {
                ContentValues values = new ContentValues();
                values.put("app_index", allAppIndex++);
                values.put("package_name", appInfo.getPackageName());
                values.put("class_name", appInfo.getClassName());
                if (appInfo.title != null) {
                    values.put("title", appInfo.title.toString());
                }
                values.put("item_type", 0);
                values.put("container", -200);
                values.put("hide", appInfo.hidden ? 1 : 0);
                values.put("is_new_install", appInfo.isNewInstall ? 1 : 0);
                allAppDatas[i++] = values;
            }
            resolver.bulkInsert(uri, allAppDatas);

            ((LauncherApplication) launcher.getApplicationContext())
                    .getLauncherProvider().notifyChanges();

            // Returned for onPostExecute, which ignores it and only reloads.
            return storeData;
        }

        @Override
        protected void onPostExecute(Object result) {
            // reload all apps
            launcher.getModel().startLoader(launcher, false, true, true, false);
        }
    }

    /**
     * Closes whichever of the two dialogs has been created.
     */
    public void dismissDialogs() {
        if (optionsDialog != null) {
            optionsDialog.dismiss();
        }
        if (iconDialog != null) {
            iconDialog.dismiss();
        }
    }

    /**
     * Hides the menu. With out true it slides down over 300 ms while the content view moves by the
     * same distance; with out false it hides at once. Both paths end by dispatching the pending
     * click.
     */
    public void animateMenu(boolean out) {
        if (animating) {
            return;
        }
        // When the view is not shown, nothing runs and any pending clickedView stays undispatched.
        if (!isShown()) {
            return;
        }
        final int size = resources
                .getDimensionPixelSize(R.dimen.all_apps_menu_height);
        if (out) {
            animating = true;
            // Animates from the menu height down to 0.
            AnimatorCompat anim = AnimatorCompat.ofInt(new int[] { size, 0 });
            anim.setDuration(300);
            anim.attachListener(new AnimatorCompat.UpdateListener() {

                @Override
                public void onUpdate(AnimatorCompat updatedAnim) {
                    // With size 120 and y 60, the content view is moved up 60, the menu down 60
                    // and alpha is 0.5. At y 0 the content is back at 0 and the menu is fully down
                    // and transparent.
                    int y = (Integer) updatedAnim.getAnimatedValue();

                    ViewAnimUtil.setTranslationY(contentView, -y);
                    ViewAnimUtil.setTranslationY(AllAppBottomMenu.this, size - y);
                    ViewAnimUtil.setAlpha(AllAppBottomMenu.this, (float) y / size);

                }
            });
            anim.attachListener(new EmptyAnimatorWrapperListener() {
                @Override
                public void onStart(AnimatorWrapper wrapper) {
                    // Starts a 300 ms snap of the current workspace page, matching the hide's
                    // duration.
                    launcher.snapToPage(launcher.workspace.currentPage, 300);
                }

                @Override
                public void onEnd(AnimatorWrapper wrapper) {
                    // The menu is gone and animating is cleared before dispatchClick, so whatever
                    // the action opens finds the menu hidden, and later taps are accepted again.
                    setVisibility(View.GONE);
                    launcher.appsCustomizeContent.setPosition(0);
                    animating = false;
                    dispatchClick();
                    clearAnimation();
                }

                @Override
                public void onCancel(AnimatorWrapper wrapper) {
                    // On cancel only clearAnimation runs: animating keeps its value and the
                    // pending click is not dispatched.
                    clearAnimation();
                }
            });
            anim.start();
            EventLogger.flush();

        } else {
            // Immediate path: the content view goes straight back to 0 and the page snaps with
            // zero duration, followed by the same end steps as onEnd.
            ViewAnimUtil.setTranslationY(contentView, 0.0F);
            launcher.snapToPage(launcher.workspace.currentPage, 0);
            setVisibility(View.GONE);
            launcher.appsCustomizeContent.setPosition(0);
            animating = false;
            dispatchClick();
            clearAnimation();
        }
    }
}
