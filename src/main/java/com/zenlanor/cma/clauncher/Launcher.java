package com.zenlanor.cma.clauncher;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.AlarmUtils;
import com.zenlanor.cma.ParticleManager;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.billing.BillingHelper;
import com.zenlanor.billing.PurchaseListener;
import com.zenlanor.cma.ads.InAppActivity;
import com.zenlanor.cma.allapp.bottom.AllAppBottomMenu;
import com.zenlanor.cma.allapp.bottom.BottomMenuView;
import com.zenlanor.cma.appsearch.ActivityAppsSearch;
import com.zenlanor.cma.clauncher.allapplist.AppListLayout;
import com.zenlanor.cma.cmawidget.service.ICmaWidgetService;
import com.zenlanor.cma.clauncher.menu.ControlCenterMenu;
import com.zenlanor.cma.remote.config.RemoteConfigService;
import com.zenlanor.cma.clauncher.screenmanager.ScreenManagerHost;
import com.zenlanor.cma.clauncher.screenmanager.ScreenManagerWorkspace;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutMenu;
import com.zenlanor.cma.clauncher.shortcutmenu.ShortcutMenuActions;
import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.toolbar.ToolbarNotifier;
import com.zenlanor.cma.welcomeActivity.Whatsnews;
import com.zenlanor.elegant.permission.PermissionHelper;
import com.zenlanor.elegant.theme.util.ThemePackageChecker;

import java.util.ArrayList;
import java.util.HashMap;

import app.ads.RemoveAdsManager;


/**
 * The home screen: the desktop pages, the page dots, the hotseat and the drop bar in one drag
 * layer; the app drawer above them. A tap on an icon starts its app.
 */
public class Launcher extends Activity implements View.OnClickListener, View.OnLongClickListener,
        LauncherModel.Callbacks, ScreenManagerHost {
    private static final String TAG = "Launcher";
    private static final int DIALOG_REFRESH = 3;
    private static final int DIALOG_APPLY_THEME = 5;
    private static final int DIALOG_LOAD_APPS = 6;
    private static final int REQUEST_APP_SEARCH = 7;

    private static Launcher instance;
    /** Desktop folders by id. */
    public static HashMap<Long, WorkspaceFolderInfo> sFolders = new HashMap<Long, WorkspaceFolderInfo>();
    /** While set, the desktop shows the "+" page to add pages. */
    public static boolean addCellMode;
    public static int defaultScreen;
    /** A theme changed the wallpaper. */
    public static boolean wallpaperApplied;
    public static ICmaWidgetService widgetService;

    public Workspace workspace;
    /** The desktop content that hides while the drawer shows. */
    public View workspaceView;
    public AppsCustomizePagedView appsCustomizeContent;
    /** The drawer in its vertical mode: the alphabetical list with the index bar. */
    public AppListLayout appListLayout;
    private View drawerHeader;
    private PrivacyView privacyView;
    private PopupWindow sortModeMenu;
    public ControlCenterMenu controlCenterMenu;
    /** The long-press menu of the desktop while it shows. */
    public ShortcutMenu shortcutMenu;
    /** The page manager while it shows. */
    public ScreenManagerWorkspace screenManager;
    /** The left screen (clock and weather), made when first shown. */
    public View leftScreen;
    public final PopMenuHolder popMenuHolder = new PopMenuHolder();
    public final Handler handler = new Handler();
    public RemoveAdsManager interstitialAd;
    public Dialog alertDialog;
    public Dialog uninstallDialog;
    public View tipsView;
    public ThemeLoadTask themeLoadTask;
    public ArrayList<String> themeList;
    public Runnable pendingRunnable;
    public String pendingPackage;
    public boolean resumed;
    public boolean dialogShowing;
    public boolean isAddingItem;
    public boolean launchedFromRecommend;
    public boolean ignoreNextResume;
    public boolean pendingResize;
    public boolean widgetBound;

    private LauncherApplication app;
    private LauncherModel model;
    private IconCache iconCache;
    private DragController dragController;
    private DragLayer dragLayer;
    private ViewGroup rootLayout;
    private Hotseat hotseat;
    private ScreenNumView screenNumView;
    private DropTargetBar dropTargetBar;
    private LayoutScroller layoutScroller;
    private AllAppBottomMenu bottomMenu;
    private OverlayView overlay;
    private LauncherAppWidgetHost appWidgetHost;
    private CmaWidgetHost cmaWidgetHost;
    private boolean editMode;
    private boolean stateFlag;
    private boolean workspaceLocked;
    private boolean interactionEnabled = true;
    private boolean allAppsVisible;
    private boolean allAppsEnabled = true;
    private long desktopAdInterval;
    private long lastDesktopAdTime;

    /** Holds the long-press popup of an icon while it shows. */
    public static class PopMenuHolder {
        PopupWindow popMenu;

        public PopupWindow getmPopMenu() {
            return popMenu;
        }
    }

    public static Launcher getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        app = (LauncherApplication) getApplication();
        model = app.model;
        iconCache = app.iconCache;
        model.initialize(this);
        WorkspaceUtils.autoAdjustColumns(this);
        dragController = new DragController(this);
        layoutScroller = new LayoutScroller(this);
        appWidgetHost = new LauncherAppWidgetHost(this, 1024);
        cmaWidgetHost = new CmaWidgetHost(this);
        setContentView(R.layout.launcher);
        setupViews();
        rememberDefaultApp("dial", new Intent(Intent.ACTION_DIAL));
        rememberDefaultApp("mms", new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")));
        controlCenterMenu = new ControlCenterMenu(this);
        if (com.zenlanor.cma.PreferencesManager.getInstance().isShowCutout()) {
            com.zenlanor.cma.clauncher.menu.cutout.CutoutHelper.getInstance(this).show();
        }
        model.startLoader(this, true, true, true, false);
        // The desktop interstitial, loaded unless the no-ads purchase is owned; each close loads the next.
        interstitialAd = new RemoveAdsManager(this, "desktop_interstitial", "YOUR_ADMOB_AD_UNIT_ID",
                "YOUR_FACEBOOK_PLACEMENT_ID", "desktop_interstitial");
        interstitialAd.setListener(new LauncherStateListener(this));
        interstitialAd.checkPurchase();
        lastDesktopAdTime = SystemClock.elapsedRealtime();
        RemoteConfigService.getInstance().requestConfig();
        AlarmUtils.scheduleUpgradeAlarm(this);
        PreferencesManager prefs = PreferencesManager.getInstance();
        if (prefs.isLiveWallpaper()) {
            prepareParticleWallpaper();
            ParticleManager.getInstance().start(prefs.getLiveName());
        }
        ToolbarNotifier.registerToolbarReceiver(this, this);
        if (!getLauncherPreferences().getBoolean("whats_new_shown", false)) {
            getLauncherPreferences().edit().putBoolean("whats_new_shown", true).apply();
            startActivity(new Intent(this, Whatsnews.class));
        }
    }

    private void setupViews() {
        rootLayout = (ViewGroup) findViewById(R.id.launcher_root);
        dragLayer = (DragLayer) findViewById(R.id.drag_layer);
        dragLayer.setup(this, dragController);
        workspaceView = findViewById(R.id.desktop);
        workspace = (Workspace) findViewById(R.id.workspace);
        hotseat = (Hotseat) findViewById(R.id.hotseat);
        hotseat.setup(this);
        workspace.launcher = this;
        workspace.hotseat = hotseat;
        workspace.ensurePages(ad.mobo.base.BaseUtil.getScreenCount(this));
        screenNumView = (ScreenNumView) findViewById(R.id.screen_num_view);
        workspace.setPageIndicator(screenNumView);
        workspace.setOnLongClickListener(this);
        dropTargetBar = (DropTargetBar) findViewById(R.id.drop_target_bar);
        dropTargetBar.setup(this, dragController);
        appsCustomizeContent = (AppsCustomizePagedView) findViewById(R.id.apps_customize_pane);
        appListLayout = (AppListLayout) findViewById(R.id.all_app_list);
        drawerHeader = findViewById(R.id.drawer_header);
        findViewById(R.id.drawer_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startAppSearch();
            }
        });
        findViewById(R.id.drawer_hidden_apps).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Private apps are a paid part, as in settings: owned, they open; not owned, the offer (1005).
                new BillingHelper(Launcher.this, "YOUR_BILLING_PUBLIC_KEY").purchase("xs_launcher_no_ads", new PurchaseListener() {
                    @Override
                    public void onPurchaseRequired() {
                        showPrivacyView();
                    }

                    @Override
                    public void onPurchaseStarted() {
                        startActivity(new Intent(Launcher.this, InAppActivity.class).putExtra("inapp_buy", 1005));
                    }
                });
            }
        });
        dragController.setScrollTargetAndViews(workspace, dragLayer, workspace);
        dragController.addDropTarget(workspace);
        dragController.addDropTarget(dropTargetBar.getDeleteDropTarget());
        dragController.addDropTarget(dropTargetBar.getHomeShortcutDropTarget());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        dragController.setWindowToken(getWindow().getDecorView().getWindowToken());
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        if (controlCenterMenu != null) {
            controlCenterMenu.onResume();
        }
        ParticleManager.getInstance().resume();
        if (ignoreNextResume) {
            ignoreNextResume = false;
            return;
        }
        handler.post(new LauncherResumeRunnable(this));
        // The desktop interstitial shows at most once per interval of the remote config (never while it is 0),
        // the first an interval after the start.
        long now = SystemClock.elapsedRealtime();
        if (interstitialAd != null && desktopAdInterval > 0 && now - lastDesktopAdTime >= desktopAdInterval
                && interstitialAd.canShowAd()) {
            lastDesktopAdTime = now;
        }
        updateBadges();
    }

    /**
     * Stores the launch component of the app that handles intent under key ("dial", "mms"), so
     * that its icons show the unread count of that key.
     */
    private void rememberDefaultApp(String key, Intent intent) {
        com.zenlanor.cma.shortcuts.ShortcutConfig config = com.zenlanor.cma.shortcuts.ShortcutConfig.INSTANCE;
        android.content.pm.ResolveInfo handler = getPackageManager().resolveActivity(intent, 0);
        if (config.loadShortcut(key) != null || handler == null || handler.activityInfo == null) {
            return;
        }
        Intent launch = getPackageManager().getLaunchIntentForPackage(handler.activityInfo.packageName);
        if (launch != null && launch.getComponent() != null) {
            config.saveShortcut(key, launch.getComponent().getPackageName(), launch.getComponent().getClassName());
        }
    }

    /** The unread counts (missed calls, messages) of the desktop and dock icons are read again. */
    void updateBadges() {
        for (int i = 0; workspace != null && i <= workspace.getChildCount(); i++) {
            CellLayout layout = i < workspace.getChildCount() ? (CellLayout) workspace.getChildAt(i) : hotseat.getLayout();
            ViewGroup holder = layout.getChildrenLayout();
            for (int j = 0; j < holder.getChildCount(); j++) {
                View child = holder.getChildAt(j);
                if (child.getTag() instanceof ItemInfo) {
                    ad.mobo.base.BaseUtil.updateMsgCount(child, (ItemInfo) child.getTag());
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        ParticleManager.getInstance().pause();
        dragController.cancelDrag();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            setEditMode(false);
            closeOpenFolder(false);
            closeAppDrawer(false);
            dismissOverlay(false);
            closeDesktopMenus();
            if (workspace != null && hasWindowFocus()) {
                workspace.snapToPage(workspace.getDefaultScreen());
            }
        }
        handleIntent(intent);
    }

    @Override
    public void onBackPressed() {
        if (closeDesktopMenus()) {
            return;
        }
        if (privacyView != null && privacyView.getVisibility() == View.VISIBLE) {
            privacyView.setVisibility(View.GONE);
        } else if (getOpenFolder() != null) {
            closeOpenFolder(true);
        } else if (editMode) {
            setEditMode(false);
        } else if (allAppsVisible) {
            closeAppDrawer(true);
        } else if (overlay != null) {
            dismissOverlay(true);
        } else if (controlCenterMenu != null && controlCenterMenu.isShowing()) {
            controlCenterMenu.hide(true, -1);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (controlCenterMenu != null) {
            controlCenterMenu.release();
        }
        if (instance == this) {
            instance = null;
        }
    }

    // ------------------------------------------------------------------ accessors

    public Workspace getWorkspace() {
        return workspace;
    }

    public DragLayer getDragLayer() {
        return dragLayer;
    }

    public DragController getDragController() {
        return dragController;
    }

    public Hotseat getHotseat() {
        return hotseat;
    }

    /** The hotseat, which is the dock. */
    public Hotseat getDock() {
        return hotseat;
    }

    /** The dock bar view that hosts the dock widgets. */
    public View getDockbar() {
        return hotseat;
    }

    public ViewGroup getRootLayout() {
        return rootLayout;
    }

    /** Closes an open folder when a dragged item rests outside it. */
    public LayoutScroller getLayoutScroller() {
        return layoutScroller;
    }

    public DropTargetBar getDropTargetBar() {
        return dropTargetBar;
    }

    public LauncherModel getModel() {
        return model;
    }

    public IconCache getIconCache() {
        return iconCache;
    }

    public LauncherAppWidgetHost getAppWidgetHost() {
        return appWidgetHost;
    }

    public CmaWidgetHost getCmaWidgetHost() {
        return cmaWidgetHost;
    }

    public SharedPreferences getLauncherPreferences() {
        return getSharedPreferences("launcher.preferences", Context.MODE_PRIVATE);
    }

    /** The folder that is open on the drag layer, if any. */
    public Folder getOpenFolder() {
        if (dragLayer == null) {
            return null;
        }
        for (int i = dragLayer.getChildCount() - 1; i >= 0; i--) {
            View child = dragLayer.getChildAt(i);
            if (child instanceof Folder) {
                return (Folder) child;
            }
        }
        return null;
    }

    public OverlayView getOverlay() {
        return overlay;
    }

    /** OverlayView registers itself here when it shows. */
    void setOverlay(OverlayView overlay) {
        this.overlay = overlay;
    }

    public void dismissOverlay(boolean animate) {
        if (overlay != null) {
            OverlayView view = overlay;
            overlay = null;
            view.dismiss(animate);
        }
    }

    /** Height of the navigation bar that covers the bottom of the window, or 0. */
    public int getBottomInset() {
        return SystemUtils.hasNavigationBar(this) ? SystemUtils.getNavigationBarHeight(this) : 0;
    }

    /** Settings screen of the launcher (the "setting" shortcut). */
    public Intent getSettingsIntent() {
        return new Intent(this, DesktopSettings.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public CellLayout getCellLayout(long container, int screen) {
        if (container == ItemInfo.CONTAINER_HOTSEAT) {
            return hotseat.getLayout();
        }
        return (CellLayout) workspace.getChildAt(screen);
    }

    /** Spans an AppWidget of the given provider needs. */
    public int[] getSpanForWidget(ComponentName provider, int minWidth, int minHeight, int[] spanXY) {
        return CellLayout.sizeToSpans(getResources(), minWidth, minHeight, spanXY);
    }

    // ------------------------------------------------------------------ binding

    @Override
    public void startBinding() {
        sFolders.clear();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ((CellLayout) workspace.getChildAt(i)).removeAllViewsInLayout();
        }
        hotseat.removeAllChildren();
    }

    @Override
    public void bindItems(ArrayList items, int start, int end) {
        for (int i = start; i < end && i < items.size(); i++) {
            ItemInfo item = (ItemInfo) items.get(i);
            View view;
            if (item instanceof ShortcutInfo) {
                view = createShortcut(R.layout.cma_application, (ViewGroup) workspace.getChildAt(Math.max(item.screen, 0)),
                        (ShortcutInfo) item);
            } else if (item instanceof WorkspaceFolderInfo) {
                WorkspaceFolderInfo folder = (WorkspaceFolderInfo) item;
                sFolders.put(folder.id, folder);
                view = FolderIcon.createFolderIcon(R.layout.cma_workspace_foldericon, this, null, folder);
            } else if (item instanceof AbstractItemInfo) {
                view = createItemView((AbstractItemInfo) item);
            } else {
                continue;
            }
            workspace.addInScreen(view, item.container, item.screen, item.cellX, item.cellY, item.spanX, item.spanY, false);
        }
        workspace.requestLayout();
    }

    @Override
    public void finishBindingItems() {
        hotseat.relayoutChildren();
        workspace.refreshScreens();
        workspace.setCurrentPage(workspace.getDefaultScreen());
        if (PreferencesManager.getInstance().isSettingMenuGuideShown()) {
            handler.postDelayed(new WorkspaceLauncherCheckTask(workspace), 1000);
        }
    }

    @Override
    public void bindAllApplications(ArrayList<AppInfo> apps) {
        // The installed theme apps; a theme intent is applied once this list exists.
        ArrayList<String> themes = new ArrayList<String>();
        for (AppInfo app : apps) {
            if (ThemePackageChecker.isInstalledTheme(this, app.getPackageName())) {
                themes.add(app.getPackageName());
            }
        }
        themeList = themes;
        if (appsCustomizeContent != null) {
            appsCustomizeContent.setApps(apps);
        }
        if (appListLayout != null) {
            ArrayList<AppInfo> visible = new ArrayList<AppInfo>();
            for (AppInfo app : apps) {
                if (!app.hidden) {
                    visible.add(app);
                }
            }
            appListLayout.onAppListLoaded(visible);
        }
    }

    @Override
    public void onFolderCategoriesBound() {
        workspace.refreshScreens();
    }

    /** Reloads the desktop from the database. */
    public void startLoaders() {
        model.startLoader(this, false, false, true, false);
    }

    public void refreshWorkspace() {
        model.startLoader(this, false, true, true, false);
    }

    /** Lays the hotseat out again; with reload its items are read again too. */
    public void refreshHotseat(boolean reload, boolean animate) {
        if (reload) {
            startLoaders();
        } else {
            hotseat.relayoutChildren();
        }
    }

    /** The view of a shortcut, styled for the layout it goes to. */
    public View createShortcut(int layoutResId, ViewGroup parent, ShortcutInfo info) {
        BubbleTextView favorite = (BubbleTextView) LayoutInflater.from(this).inflate(layoutResId, parent, false);
        favorite.applyItemInfo(info, iconCache);
        favorite.setOnClickListener(this);
        ad.mobo.base.BaseUtil.updateMsgCount(favorite, info);
        return favorite;
    }

    /** A drag view that shows the item's icon. */
    public DragRegionView createDragView(ItemInfo info) {
        Bitmap icon = null;
        if (info instanceof ShortcutInfo) {
            icon = ((ShortcutInfo) info).loadIcon(iconCache);
        } else if (info instanceof AppInfo) {
            icon = ((AppInfo) info).iconBitmap;
        }
        if (icon == null) {
            icon = iconCache.getDefaultIcon();
        }
        return new DragRegionView(this, icon, icon.getWidth() / 2, icon.getHeight() / 2, 0, 0, icon.getWidth(), icon.getHeight());
    }

    // ------------------------------------------------------------------ clicks and launching

    @Override
    public void onClick(View v) {
        if (!interactionEnabled || v.getWindowToken() == null) {
            return;
        }
        Object tag = v.getTag();
        if (v instanceof CellLayout) {
            closeDesktopMenus();
        } else if (tag instanceof ShortcutInfo) {
            ShortcutInfo info = (ShortcutInfo) tag;
            if ("setting".equals(info.code)) {
                startActivitySafely(getSettingsIntent(), info);
                return;
            }
            Intent intent = info.intent;
            if (intent == null) {
                return;
            }
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
            if (startActivitySafely(intent, info)) {
                updateAppUsage(info.getPackageName(), -1, true);
            }
        } else if (tag instanceof AppInfo) {
            AppInfo info = (AppInfo) tag;
            if (startActivitySafely(info.intent, info)) {
                updateAppUsage(info.getPackageName(), -1, true);
            }
        } else if (v instanceof FolderIcon) {
            Folder folder = ((FolderIcon) v).mFolder;
            if (folder != null && !folder.isOpen) {
                closeOpenFolder(false);
                // The animated open also makes the folder a drop target.
                folder.animateOpen(true);
                onFolderOpened();
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (isWorkspaceLocked() || dragController.isDragging()) {
            return false;
        }
        if (v.getTag() instanceof ItemInfo && v.getParent() instanceof CellLayoutChildHolder) {
            setEditMode(true);
            if (v.getParent() == hotseat.getLayout().getChildrenLayout()) {
                // Its cell in the dock is the open gap while it is dragged.
                hotseat.setPendingMove(v);
            }
            workspace.startDrag(v, workspace, true);
            return true;
        }
        if (v instanceof CellLayout && v.getParent() == workspace && screenManager == null) {
            showShortcutMenu();
            return true;
        }
        return false;
    }

    /** The desktop's long-press menu: widgets, touch effects and live wallpapers. */
    public void showShortcutMenu() {
        if (shortcutMenu == null || !shortcutMenu.isShowing()) {
            shortcutMenu = new ShortcutMenu(this, new ShortcutMenuActions(this));
            shortcutMenu.show(true);
        }
    }

    /** Closes the long-press menu and the page manager; true when one was open. */
    public boolean closeDesktopMenus() {
        boolean closed = false;
        if (shortcutMenu != null && shortcutMenu.isShowing()) {
            shortcutMenu.hide(true);
            closed = true;
        }
        if (screenManager != null) {
            release();
            closed = true;
        }
        if (leftScreen != null && leftScreen.getVisibility() == View.VISIBLE) {
            leftScreen.setVisibility(View.GONE);
            closed = true;
        }
        return closed;
    }

    /** The left screen, which a swipe right on the first page brings in. */
    public void showLeftScreen() {
        if (leftScreen == null) {
            leftScreen = getLayoutInflater().inflate(R.layout.left_screen, dragLayer, false);
            leftScreen.setOnTouchListener(new com.zenlanor.cma.clauncher.leftscreen.LeftScreenSwipe(this));
            dragLayer.addView(leftScreen);
        }
        leftScreen.setVisibility(View.VISIBLE);
        leftScreen.startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, android.R.anim.slide_in_left));
    }

    /** The page manager (a pinch on the desktop): the pages as thumbnails to open, add, remove or move. */
    public void showScreenManager() {
        if (screenManager != null || workspace.getChildCount() == 0) {
            return;
        }
        if (shortcutMenu != null) {
            shortcutMenu.hide(false);
        }
        screenManager = (ScreenManagerWorkspace) getLayoutInflater().inflate(R.layout.screenmanager, dragLayer, false);
        dragLayer.addView(screenManager);
        screenManager.attach(dragController, workspace);
        screenManager.setup(this);
        dragController.addDropTarget(screenManager);
        screenManager.populate(workspace.getCurrentPage());
    }

    /** Closes the page manager on the page it chose. */
    @Override
    public void release() {
        if (screenManager == null) {
            return;
        }
        ScreenManagerWorkspace manager = screenManager;
        screenManager = null;
        dragController.removeDropTarget(manager);
        manager.release();
        dragLayer.removeView(manager);
        workspace.snapToPage(workspace.getCurrentPage());
    }

    public boolean startActivitySafely(Intent intent) {
        return startActivitySafely(intent, null);
    }

    /** Starts intent; tag is the item it came from. False when nothing could be started. */
    public boolean startActivitySafely(Intent intent, Object tag) {
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Unable to launch. tag=" + tag + " intent=" + intent, e);
        } catch (SecurityException e) {
            Toast.makeText(this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
            Log.e(TAG, "Launcher does not have the permission to launch " + intent, e);
        }
        return false;
    }

    /** Starts intent and, when it returns, runs callback. */
    public void startActivityWithCallback(Intent intent, Runnable callback) {
        if (startActivitySafely(intent) && callback != null) {
            pendingRunnable = callback;
        }
    }

    /** Starts intent for a feature, noting which feature opened it. */
    public void startActivityFromSource(Intent intent, String source) {
        intent.putExtra("from_source", source);
        startActivitySafely(intent, source);
    }

    /** Starts a package's own launch activity. */
    public void launchPackage(String packageName, int source, boolean fromRecommend) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        launchedFromRecommend = fromRecommend;
        if (intent != null && startActivitySafely(intent, packageName)) {
            updateAppUsage(packageName, source, true);
        }
    }

    public void launchComponent(ComponentName component, View source) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component);
        startActivitySafely(intent, component);
    }

    /** Counts how often an app is opened, for the drawer's "frequent" order. */
    public void updateAppUsage(String packageName, int source, boolean launched) {
        if (TextUtils.isEmpty(packageName) || !launched) {
            return;
        }
        SharedPreferences prefs = getSharedPreferences("app_usage", Context.MODE_PRIVATE);
        prefs.edit().putInt(packageName, prefs.getInt(packageName, 0) + 1)
                .putLong(packageName + "_time", System.currentTimeMillis()).apply();
    }

    // ------------------------------------------------------------------ items

    /** Puts a shortcut of app on the first free cell of the desktop. */
    public void addAppShortcut(Intent intent, AppInfo app) {
        ShortcutInfo shortcut = app.toShortcutInfo();
        if (intent != null) {
            shortcut.intent = new Intent(intent);
        }
        int[] cell = new int[2];
        for (int screen = 0; screen < workspace.getChildCount(); screen++) {
            CellLayout layout = (CellLayout) workspace.getChildAt(screen);
            if (layout.findVacantCell(cell, 1, 1)) {
                View view = createShortcut(R.layout.cma_application, layout, shortcut);
                LauncherModel.addItemToDatabase(this, shortcut, ItemInfo.CONTAINER_DESKTOP, screen, cell[0], cell[1]);
                workspace.addInScreen(view, ItemInfo.CONTAINER_DESKTOP, screen, cell[0], cell[1], 1, 1);
                return;
            }
        }
        Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
    }

    /** Adds the activity component dropped at screen, targetCell. */
    public void addItem(ComponentName component, long container, int screen, int[] targetCell, Object extra) {
        ShortcutInfo shortcut = new ShortcutInfo();
        shortcut.intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setComponent(component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            shortcut.title = getPackageManager().getActivityInfo(component, 0).loadLabel(getPackageManager());
        } catch (Exception e) {
            shortcut.title = component.getShortClassName();
        }
        View view = createShortcut(R.layout.cma_application, null, shortcut);
        LauncherModel.addItemToDatabase(this, shortcut, ItemInfo.CONTAINER_DESKTOP, screen, targetCell[0], targetCell[1]);
        workspace.addInScreen(view, ItemInfo.CONTAINER_DESKTOP, screen, targetCell[0], targetCell[1], 1, 1);
    }

    /** Adds a named component (an AppWidget provider) dropped at screen, targetCell. */
    public void addItem(NamedComponentItem item, long container, int screen, int[] targetCell, Object extra) {
        addItem(item.component, container, screen, targetCell, extra);
    }

    /** Adds an AppWidget of provider from the widget menu. */
    public void addAppWidget(ComponentName provider, View source) {
        int appWidgetId = appWidgetHost.allocateAppWidgetId();
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        if (!manager.bindAppWidgetIdIfAllowed(appWidgetId, provider)) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_BIND);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_PROVIDER, provider);
            startActivitySafely(intent);
            return;
        }
        AppWidgetProviderInfo info = manager.getAppWidgetInfo(appWidgetId);
        int[] spans = getSpanForWidget(provider, info.minWidth, info.minHeight, null);
        LauncherAppWidgetInfo item = new LauncherAppWidgetInfo(appWidgetId);
        item.spanX = spans[0];
        item.spanY = spans[1];
        int[] cell = new int[2];
        CellLayout layout = workspace.getCurrentLayout();
        if (!layout.findVacantCell(cell, spans[0], spans[1])) {
            appWidgetHost.deleteAppWidgetId(appWidgetId);
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return;
        }
        LauncherAppWidgetHostView view = (LauncherAppWidgetHostView) appWidgetHost.createView(this, appWidgetId, info);
        view.setTag(item);
        LauncherModel.addItemToDatabase(this, item, ItemInfo.CONTAINER_DESKTOP, workspace.getCurrentPage(), cell[0], cell[1]);
        workspace.addInScreen(view, ItemInfo.CONTAINER_DESKTOP, workspace.getCurrentPage(), cell[0], cell[1], spans[0], spans[1]);
    }

    /** Puts one of the launcher's own widgets (an AbstractItemInfo class) on the current page. */
    public void addItemByClass(String className, View source) {
        AbstractItemInfo item;
        try {
            item = (AbstractItemInfo) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log.e(TAG, "No widget " + className, e);
            return;
        }
        int screen = workspace.getCurrentPage();
        int[] cell = new int[2];
        if (!workspace.getCurrentLayout().findVacantCell(cell, item.getSpanX(), item.getSpanY())) {
            Toast.makeText(this, R.string.out_of_space, Toast.LENGTH_SHORT).show();
            return;
        }
        LauncherModel.addItemToDatabase(this, item, ItemInfo.CONTAINER_DESKTOP, screen, cell[0], cell[1]);
        workspace.addInScreen(createItemView(item), ItemInfo.CONTAINER_DESKTOP, screen, cell[0], cell[1],
                item.getSpanX(), item.getSpanY());
        closeDesktopMenus();
    }

    /** The view of one of the launcher's own widgets: its layout in a widget host. */
    public View createItemView(AbstractItemInfo item) {
        CmaWidgetHostView host = new CmaWidgetHostView(this);
        LayoutInflater.from(this).inflate(item.getContainerId(), host, true);
        host.setTag(item);
        host.setOnLongClickListener(this);
        if (host.getChildAt(0) instanceof DockbarHost) {
            ((DockbarHost) host.getChildAt(0)).updateDockbar();
        }
        return host;
    }

    /** A folder icon made by the hotseat or the folders joins the desktop's folders. */
    public void addFolderIcon(FolderIcon folderIcon) {
        Object tag = folderIcon.getTag();
        if (tag instanceof WorkspaceFolderInfo) {
            sFolders.put(((WorkspaceFolderInfo) tag).id, (WorkspaceFolderInfo) tag);
        }
    }

    /** Makes a folder at cell (cellX, cellY) of layout and returns its icon. */
    public FolderIcon createFolder(CustomHotseat layout, long container, int screen, int cellX, int cellY,
            String title, String typeId) {
        WorkspaceFolderInfo folderInfo = new WorkspaceFolderInfo();
        folderInfo.title = title;
        folderInfo.typeId = typeId;
        LauncherModel.addItemToDatabase(this, folderInfo, container, screen, cellX, cellY);
        sFolders.put(folderInfo.id, folderInfo);
        FolderIcon icon = FolderIcon.createFolderIcon(R.layout.cma_workspace_foldericon, this, layout, folderInfo);
        workspace.addInScreen(icon, container, screen, cellX, cellY, 1, 1);
        return icon;
    }

    /** Asks the system to uninstall an app. */
    public void deleteApp(AppInfo app) {
        confirmUninstall(app.getPackageName(), app.title, app);
    }

    /** Uninstalls the app of a shortcut. */
    public void deleteShortcut(ShortcutInfo info) {
        confirmUninstall(info.getPackageName(), info.title, info);
    }

    /**
     * The uninstall dialog: its OK hands the package to the system's uninstaller, its extra
     * button offers the cleaner app (MarketOpenClickListener).
     */
    private void confirmUninstall(final String packageName, CharSequence title, final Object tag) {
        if (packageName == null) {
            return;
        }
        TextView cleaner = new TextView(this);
        cleaner.setText(R.string.uninstall_get_cleaner);
        cleaner.setGravity(android.view.Gravity.CENTER);
        cleaner.setPadding(0, SystemUtils.dpToPx(12), 0, SystemUtils.dpToPx(12));
        cleaner.setOnClickListener(new MarketOpenClickListener(this));
        uninstallDialog = new com.zenlanor.cma.CustomAlertDialog.Builder(this)
                .setTitle(getString(R.string.uninstall_dialog_title, title))
                .setView(cleaner)
                .setPositiveButton(R.string.uninstall_dialog_ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivitySafely(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", packageName, null)), tag);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
        uninstallDialog.show();
    }

    /** Takes a shortcut off the desktop and out of the database. */
    public void removeShortcut(ShortcutInfo info) {
        View view = findItemView(info);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        LauncherModel.deleteItemFromDatabase(this, info);
    }

    public void removeAppWidget(LauncherAppWidgetInfo info) {
        View view = findItemView(info);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** A folder left the desktop (it collapsed or was cleared); open, it closes. */
    public void removeFolder(BaseItemInfo info) {
        sFolders.remove(info.id);
        Folder open = getOpenFolder();
        if (open != null && open.getInfo() == info) {
            closeOpenFolder(true);
        }
        View view = findItemView(info);
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** The view whose tag is item, on the desktop or in the hotseat. */
    private View findItemView(ItemInfo item) {
        ArrayList<CellLayout> layouts = new ArrayList<CellLayout>();
        for (int i = 0; i < workspace.getChildCount(); i++) {
            layouts.add((CellLayout) workspace.getChildAt(i));
        }
        layouts.add(hotseat.getLayout());
        for (CellLayout layout : layouts) {
            CellLayoutChildHolder holder = layout.getChildrenLayout();
            for (int i = 0; i < holder.getChildCount(); i++) {
                if (holder.getChildAt(i).getTag() == item) {
                    return holder.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** An app was hidden (visible false) or shown again: its desktop shortcuts follow. */
    public void updateAppVisibility(AppInfo app, boolean hidden) {
        app.hidden = hidden;
        refreshWorkspace();
    }

    /** An item moved in or out of a folder; with save its row is written again. */
    public void notifyItemMoved(ItemInfo item, boolean save) {
        if (save && item.id != ItemInfo.NO_ID) {
            LauncherModel.updateItemInDatabase(this, item);
        }
    }

    // ------------------------------------------------------------------ folders and panels

    public void closeFolder(Folder folder) {
        if (folder != null) {
            folder.animateClose(true);
        }
    }

    public void closeOpenFolder(boolean animate) {
        Folder folder = getOpenFolder();
        if (folder != null) {
            folder.animateClose(animate);
        }
    }

    public void onFolderOpened() {
        setWorkspaceEnabled(false);
    }

    public void onFolderClosed() {
        setWorkspaceEnabled(true);
    }

    /** The drawer's own bottom menu, shown when the drawer is swiped up. */
    public AllAppBottomMenu getBottomMenu() {
        if (bottomMenu == null) {
            bottomMenu = (AllAppBottomMenu) findViewById(R.id.all_app_bottom_menu);
        }
        if (bottomMenu != null && allAppsVisible) {
            bottomMenu.setContentView(appsCustomizeContent);
            bottomMenu.findViewById(R.id.all_app_options).setVisibility(View.VISIBLE);
            // Shown as its hide animation starts: in place, opaque, the drawer raised by its height.
            bottomMenu.setTranslationY(0);
            bottomMenu.setAlpha(1);
            appsCustomizeContent.setTranslationY(-getResources().getDimensionPixelSize(R.dimen.all_apps_menu_height));
            bottomMenu.setVisibility(View.VISIBLE);
        }
        return bottomMenu;
    }

    public boolean isAllAppsVisible() {
        return allAppsVisible;
    }

    public void setAllAppsVisible(boolean visible) {
        allAppsVisible = visible;
        boolean vertical = PreferencesManager.getInstance().isAllAppModeVertical();
        if (appsCustomizeContent != null) {
            appsCustomizeContent.setVisibility(visible && !vertical ? View.VISIBLE : View.GONE);
        }
        if (appListLayout != null) {
            appListLayout.setVisibility(visible && vertical ? View.VISIBLE : View.GONE);
        }
        if (drawerHeader != null) {
            drawerHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!visible && getBottomMenu() != null) {
            bottomMenu.setVisibility(View.GONE);
            if (appsCustomizeContent != null) {
                appsCustomizeContent.setTranslationY(0);
            }
            if (getDockbar() != null) {
                getDockbar().setVisibility(View.VISIBLE);
            }
        }
        if (workspaceView != null) {
            workspaceView.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void setAllAppsEnabled(boolean enabled) {
        allAppsEnabled = enabled;
    }

    /** The all-apps widget of the dock opens the drawer. */
    public void onClickAllAppsButton(View v) {
        if (allAppsEnabled) {
            setAllAppsVisible(true);
        }
    }

    public void showWorkspace(boolean animate) {
        closeAppDrawer(animate);
    }

    public void closeAppDrawer(boolean animate) {
        if (allAppsVisible) {
            setAllAppsVisible(false);
        }
    }

    /** The search box of the drawer closes: its keyboard goes away. */
    public void closeSearchBar(boolean animate) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** App search over the drawer's apps; an app it hands back ("+") goes on the desktop. */
    public void startAppSearch() {
        ActivityAppsSearch.allApps = new ArrayList<AppInfo>(model.allAppsList.data);
        startActivityForResult(new Intent(this, ActivityAppsSearch.class), REQUEST_APP_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_APP_SEARCH && resultCode == RESULT_OK && data != null) {
            for (AppInfo app : model.allAppsList.data) {
                if (app.componentName.equals(data.getComponent())) {
                    addAppShortcut(null, app);
                    return;
                }
            }
        }
    }

    /** The hidden apps, behind their PIN (a new one is set on the first open). */
    public void showPrivacyView() {
        if (privacyView == null) {
            privacyView = (PrivacyView) LayoutInflater.from(this).inflate(R.layout.privacy_view, rootLayout, false);
            privacyView.setPrivacyCallback(new LauncherAppsChangeListener(this));
            rootLayout.addView(privacyView);
        }
        privacyView.setVisibility(View.VISIBLE);
        privacyView.setMode(2004);
    }

    public PrivacyView getPrivacyView() {
        return privacyView;
    }

    /** The drawer's mode menu (BottomMenuView): the pages in default order or the list. */
    void showSortModeMenu() {
        final BottomMenuView menu = new BottomMenuView(this, new BottomMenuView.MenuCallback() {
            @Override
            public void onSortDefault() {
                PreferencesManager.getInstance().setAllAppModeVertical(false);
                setAllAppsVisible(true);
            }

            @Override
            public void onSortCustom() {
                PreferencesManager.getInstance().setAllAppModeVertical(true);
                setAllAppsVisible(true);
            }

            @Override
            public void onClose() {
                if (sortModeMenu != null) {
                    sortModeMenu.dismiss();
                    sortModeMenu = null;
                }
            }
        });
        sortModeMenu = new PopupWindow(menu, menu.getMenuWidth(), menu.getMenuHeight(), true);
        sortModeMenu.showAtLocation(rootLayout, android.view.Gravity.BOTTOM | android.view.Gravity.RIGHT, 0,
                getBottomInset() + getResources().getDimensionPixelSize(R.dimen.all_apps_menu_height));
    }

    PopupWindow getSortModeMenu() {
        return sortModeMenu;
    }

    /** Shows apps (a hidden-app list) in the drawer under title. */
    public void setApps(AppInfo[] apps, CharSequence title) {
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        for (AppInfo app : apps) {
            list.add(app);
        }
        appsCustomizeContent.setApps(list);
        setTitle(title);
    }

    /** A drag left a folder (or a drawer folder's drag ended): the drawer shows its pending changes. */
    public void resetDrawerDrag() {
        if (appsCustomizeContent != null) {
            appsCustomizeContent.applyPendingChanges();
        }
    }

    /** The app list finished loading: its progress dialog goes away. */
    public void onAppListReady() {
        removeDialog(DIALOG_LOAD_APPS);
    }

    /** Hides the given views while the recent-tasks layer shows. */
    public void hideViews(View[] views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    /** Lets the view scroll the pages when a dragged item rests at its sides. */
    public void checkDragScroll(View view) {
        if (view instanceof DragScrollTarget) {
            dragController.setScrollTarget((DragScrollTarget) view);
        }
    }

    /** Closes the pop menus of the desktop. */
    public void dismissPopups() {
        if (popMenuHolder.popMenu != null) {
            popMenuHolder.popMenu.dismiss();
            popMenuHolder.popMenu = null;
        }
        dismissOverlay(false);
    }

    public void snapToPage(int page, int duration) {
        workspace.snapToPage(page, duration);
    }

    // ------------------------------------------------------------------ states

    public boolean isEditMode() {
        return editMode;
    }

    /** In edit mode the pages show the "+" that adds a page (AddCellLayout). */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        addCellMode = editMode;
        for (int i = 0; workspace != null && i < workspace.getChildCount(); i++) {
            workspace.getChildAt(i).invalidate();
        }
    }

    public boolean isWorkspaceLocked() {
        return workspaceLocked;
    }

    public void setWorkspaceEnabled(boolean enabled) {
        workspaceLocked = !enabled;
    }

    public void setInteractionEnabled(boolean enabled) {
        interactionEnabled = enabled;
    }

    public boolean isStateFlagSet() {
        return stateFlag;
    }

    public void setStateFlag(boolean stateFlag) {
        this.stateFlag = stateFlag;
    }

    /** The hotseat takes items while it has room. */
    public boolean hotSeatEnabled() {
        return hotseat != null && hotseat.getLayout().getChildrenLayout().getChildCount() < LauncherModel.getDefaultCellCountX();
    }

    public boolean canDropFromFolder() {
        return !workspaceLocked;
    }

    /** The drop bar marks that a target under the pointer is active. */
    public void setDragHighlight(boolean highlight) {
        dragLayer.clearHighlight();
    }

    public void onAnimateStart() {
        setInteractionEnabled(false);
    }

    public void onTransitionEnd() {
        setInteractionEnabled(true);
    }

    public void finishTransition() {
        setInteractionEnabled(true);
    }

    public void onResumeDone() {
        if (pendingRunnable != null) {
            Runnable r = pendingRunnable;
            pendingRunnable = null;
            r.run();
        }
    }

    /** The private apps were opened with their PIN: the drawer shows them. */
    public void onPrivacyEntered() {
        setAllAppsVisible(true);
    }

    /** Runs the action that waits for the user's tap (pendingRunnable). */
    public void runLauncherAction() {
        if (pendingRunnable != null) {
            Runnable r = pendingRunnable;
            pendingRunnable = null;
            r.run();
        }
    }

    // ------------------------------------------------------------------ dock widgets, wallpaper, ads

    /** A dock widget's label takes the theme's text colour. */
    public void bindDockbarView(TextView label, boolean inHotseat) {
        if (label == null) {
            return;
        }
        int color = ThemeManager.getInstance().getCurrentResource().getTextColor();
        if (color != -1) {
            label.setTextColor(color);
        }
        label.setVisibility(inHotseat ? View.GONE : View.VISIBLE);
    }

    /** The memory cleaner widget tells how much it freed. */
    public void showCleanedSize(String size) {
        Toast.makeText(this, size, Toast.LENGTH_SHORT).show();
    }

    public void startCleanAnimation() {
        Hotseat.animateOtherChildren(hotseat, workspace.getCurrentLayout(), -1, -1);
    }

    public void resetWallpaper() {
        wallpaperApplied = false;
        workspace.invalidate();
    }

    public void startWaveWallpaper() {
        workspace.onWallpaperSensorMoveChanged();
    }

    /** The particle scene of the live wallpapers goes behind the desktop. */
    public void prepareParticleWallpaper() {
        ParticleManager.getInstance().attachTo(this, (ViewGroup) findViewById(R.id.live_wallpaper_container));
    }

    public void setDesktopAdInterval(long interval) {
        desktopAdInterval = interval;
    }

    /** No more ads after the no-ads purchase. */
    public void onAdsRemoved() {
        interstitialAd = null;
    }

    public void onPurchaseSuccess() {
        onAdsRemoved();
    }

    /** Shows or hides the toolbar notification from the settings. */
    public void setToolbarShown(boolean shown) {
        getSharedPreferences("launcher.preferences", Context.MODE_PRIVATE).edit().putBoolean("toolbar_shown", shown).apply();
    }

    /** The intent the toolbar notification opens: the home screen. */
    public Intent createToolbarIntent() {
        return new Intent(this, Launcher.class).setAction(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /** The rate-us guide: asked once; "Rate us" opens the store page. */
    void showGradeGuide() {
        com.zenlanor.cma.PreferencesManager.getInstance().setShowGradeGuide(false);
        new com.zenlanor.cma.CustomAlertDialog.Builder(this).setTitle(R.string.grade_guide_title)
                .setMessage(R.string.grade_guide_message)
                .setPositiveButton(R.string.pref_user_grade, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        dialog.dismiss();
                        startActivitySafely(new Intent(Launcher.this, com.zenlanor.cma.RateUsActivity.class));
                    }
                })
                .setNegativeButton(R.string.sys_cancel, null).show();
    }

    // ------------------------------------------------------------------ themes

    /** Tells the widgets that the theme changed. */
    public void broadcastThemeChangeEvent() {
        sendBroadcast(new Intent("action_theme_changed").setPackage(getPackageName()));
    }

    /** Intents that reach the running launcher: a theme package to apply. */
    public void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String themePackage = intent.getStringExtra("ThemePackage");
        if (!TextUtils.isEmpty(themePackage)) {
            handleThemeIntent(this, intent);
        }
    }

    /** Asks the storage permission that a theme intent needs; ThemeIntentDialogHandler applies the theme once granted. */
    void handleThemeIntent(Context context, Intent intent) {
        PermissionHelper.requestStorage(context, new ThemeIntentDialogHandler(this, intent, new Runnable[1], context));
    }

    /** Applies the theme of a package in the background. */
    void applyThemePackage(String themePackage, String onlyId) {
        if (themeLoadTask != null) {
            return;
        }
        themeLoadTask = new ThemeLoadTask(this, app, false, themePackage, onlyId, null, null);
        themeLoadTask.execute();
    }

    /** Before a theme is applied the icons stop taking clicks. */
    void onThemeApplyStarted() {
        setInteractionEnabled(false);
    }

    void onThemeApplied() {
        setInteractionEnabled(true);
        broadcastThemeChangeEvent();
    }

    /** Every view that shows the theme loads its icons again. */
    void applyThemeToViews(ThemeApplyTask task, ThemeApplyCallback.ThemeApplyInfo info, Object extra, boolean animate) {
        for (int i = 0; i < workspace.getChildCount(); i++) {
            ((CellLayout) workspace.getChildAt(i)).getChildrenLayout().loadIconAsync(task, info);
        }
        hotseat.loadIconAsync(task, info);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DIALOG_REFRESH:
            case DIALOG_APPLY_THEME:
            case DIALOG_LOAD_APPS:
                ProgressDialog dialog = new ProgressDialog(this);
                dialog.setMessage(getString(id == DIALOG_APPLY_THEME ? R.string.theme_applying : R.string.loading));
                dialog.setCancelable(false);
                return dialog;
            default:
                return super.onCreateDialog(id);
        }
    }

    /** The live wallpaper's particles follow the finger across the desktop. */
    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent ev) {
        ParticleManager.getInstance().onTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && allAppsVisible) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                showSortModeMenu();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** The running launcher as the activity that ad requests need; null when it is not running. */
    public static Activity getActivity() {
        return getInstance();
    }

    /** Offers to switch the charging screen on (ChargeHelper, on power connect); remembers when. */
    public void showChargeGuide() {
        if (isFinishing()) {
            return;
        }
        new com.zenlanor.cma.charge.GuideAlertDialog(this, R.style.ChargeTheme).show();
        com.zenlanor.cma.PreferencesManager.getInstance().recordChargeGuideTime();
    }
    // ------------------------------------------------------------------ used by other parts
}
