package com.zenlanor.cma.clauncher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.common.LaunchRecorder;
import com.zenlanor.cma.common.Rotate3dAnimation;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.download.DownloadManager;

import ad.mobo.base.BaseUtil;
import anim.compat.view.ViewAnimUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Acts as the drag source for icons lifted out of the folder, the drop target for icons dragged
 * within it, the click handler for its icons, the listener for changes to its BaseItemInfo, and
 * the handler for the title editor's actions and focus.
 */
public class Folder extends RelativeLayout implements DragSource, OnClickListener, OnLongClickListener, DropTarget, BaseItemInfo.ItemListener,
        TextView.OnEditorActionListener, View.OnFocusChangeListener {

    /**
     * Loaded once, by the first constructor that finds it null, and then shared by every Folder
     * instance.
     */
    private static String folderHintText;
    /**
     * Title stored when the edit box is left empty; bindFolderName compares the stored title with
     * it to decide whether to show an empty box.
     */
    public static String defaultFolderName;

    // 编辑框的上边距
    private int topEditPadding;

    // 图标列数
    protected int columnCount;
    // 图标行数
    protected int rowCount;
    // 动画持续时间
    private int animationDuration;
    /**
     * Pixel padding from resources; prepareScrollToRow subtracts it from the scroll target, and
     * getDropRegion extends the drop area downward by half of it.
     */
    private int dimPadding;
    /**
     * Used for the drag scrim when a wallpaper background was captured; scrimColorLight is used
     * when none was.
     */
    protected int scrimColor;
    protected int scrimColorLight;
    /**
     * True on API 11 and later; captureBackground returns without doing anything when this is
     * false.
     */
    protected boolean supportsAnimatedBackground;

    /**
     * Grid that holds the icons; it is sized by setUpCountCell to columnCount columns and as many
     * rows as the item count needs.
     */
    protected CellLayout contentLayout;
    protected DragScrollView scrollView;
    /**
     * View that the open and close animations scale and translate between the folder icon and the
     * centred folder.
     */
    private RelativeLayout contentContainer;
    /**
     * Icon added invisible because its item was flagged checked or revealPending; showHiddenView
     * makes it visible and clears the reference, so at most one icon is tracked.
     */
    private View hiddenView;

    Button actionButton;
    FolderEditText folderNameEdit;
    /**
     * Cast to ShortcutFolderInfo when sourceType is 1 and to WorkspaceFolderInfo otherwise.
     */
    protected BaseItemInfo folderInfo;

    protected DragController dragController;

    /**
     * Created only for workspace folders in addToDragLayer, and removed together with dragScrim in
     * animateViewIn.
     */
    protected View backgroundView;
    protected Resources resources;
    protected Drawable folderBackground;
    /**
     * New scrim view added on each open and removed from the DragLayer on each close.
     */
    protected View dragScrim;

    FolderIcon folderIcon;

    private final IconCache iconCache;

    boolean pendingFlag;
    PendingRunnable pendingRunnable;

    /**
     * placeholderView and hasPlaceholder are set when addShortcutIcon adds a placeholder item;
     * getItemCount treats a lone placeholder as an empty folder.
     */
    private View placeholderView;
    private boolean hasPlaceholder;

    /**
     * Reset to 0 by cancelPendingRunnable.
     */
    private int pendingPosition;

    /**
     * Pixel offset set by prepareScrollToRow; scrollToPendingPosition scrolls there once and
     * resets it to 0.
     */
    private int scrollTargetY;
    // 打开动画起始缩放比例
    private float startScale;
    /**
     * Translation from the centred folder grid to the centre of the folder icon, computed in
     * animateOpen and reused by animateClose to shrink back onto the icon.
     */
    private float offsetX, offsetY;

    // 正在被拖动
    private boolean isDragging = false;

    /**
     * Set once the empty folder has been handed off for deletion, so deleteIfEmpty and
     * onDropCompleted delete it only once.
     */
    private boolean isDeleting;

    /**
     * Set when a drag ended while hoverScrollTimer was running; it stops onClosed from collapsing
     * the folder and is cleared at the end of onClosed.
     */
    private boolean pendingDragRelease = false;

    /**
     * Set by markPendingEdit during a drag; while it is set, a successful drop does not call
     * replaceWithSingleItem.
     */
    private boolean isWaitingForFocus = false;

    // 正在编辑名字
    private boolean isEditingName = false;

    InputMethodManager inputMethodManager;

    /**
     * View behind the open folder (the apps view for drawer folders, the workspace's parent
     * otherwise); it is shrunk and faded out on open and restored by animateViewIn on close.
     */
    protected View originalParent;
    /**
     * When true, getItemViews rebuilds itemViewsCache from the grid; every method that changes
     * cells sets it.
     */
    protected boolean layoutDirty = false;

    /**
     * Set after a dragged item has been put back by hand, so that the onItemAdded callback
     * triggered by folderInfo.onAdded does not add a second view; it is cleared in clearDragState
     * and at the end of onDropCompleted.
     */
    boolean ignoreDrop = false;
    /**
     * Jiggle animators of the icons in edit mode; startJiggle cancels and replaces them, and
     * animateClose cancels the running ones.
     */
    private List<ObjectAnimator> rotationAnimators = new ArrayList<ObjectAnimator>();

    /**
     * The item and view lifted out by onLongClick; the view is removed from the grid until it is
     * dropped back or the drag state is cleared.
     */
    private ItemInfo dragItem;
    private View dragView;

    /**
     * dragTargetCell is the grid cell nearest to the drag point, recomputed by onDragOver;
     * dragOverCell is the cell for which the reorder timer was last armed.
     */
    private int[] dragTargetCell = new int[2];
    private int[] dragOverCell = new int[2];
    /**
     * Starts as the dragged item's original cell; reorderHandler moves it to each cell it empties,
     * so it always names the current empty slot, which is where onDrop puts the item back.
     */
    private int[] dragStartCell = new int[2];

    /**
     * reorderAnimator runs reorderHandler 150 ms after the target cell changes; hoverScrollTimer
     * runs the empty handler for 500 ms after leaving the folder, and its running state tells
     * onDropCompleted that the drop came soon after the exit.
     */
    private DelayedCallbackTimer reorderAnimator = new DelayedCallbackTimer();
    private DelayedCallbackTimer hoverScrollTimer = new DelayedCallbackTimer();
    public GestureDetector gestureDetector;

    private final LayoutInflater inflater;
    boolean hasReordered = false;

    protected Launcher launcher;

    private SelectAppList selectAppList;
    /**
     * Reused buffer for the folder icon's position in the DragLayer during animateOpen.
     */
    private final int[] folderLocation = new int[2];
    /**
     * Set when items were removed while animating or the drag state was cleared; onClosed then
     * repacks the grid and clears it.
     */
    private boolean needsRecount = false;

    /**
     * Returned as is by getItemViews, so every caller shares one list that is rebuilt in place.
     */
    public ArrayList<View> itemViewsCache = new ArrayList<View>();

    /**
     * Set to true at the start of the open and close animations and back to false when each one
     * ends; onItemRemoved defers repacking while it is true.
     */
    public boolean isOpen;

    protected Context context;

    /**
     * Requires the context to be a Launcher and its application context to be a
     * LauncherApplication, because both are cast.
     */
    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAlwaysDrawnWithCacheEnabled(false);
        this.context = context;
        inflater = LayoutInflater.from(context);
        iconCache = ((LauncherApplication) context.getApplicationContext()).iconCache;
        this.gestureDetector = new GestureDetector(context, new FolderTapListener());
        resources = getResources();
        // Must run before anything reads columnCount or rowCount.
        initDimensions();
        isOpen = false;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        animationDuration = resources.getInteger(R.integer.config_folderAnimDuration);

        dimPadding = resources.getDimensionPixelSize(R.dimen.folder_title_os_layout_padding);
        scrimColor = Color.parseColor("#61000000");
        scrimColorLight = Color.parseColor("#44000000");

        // The shared static strings are loaded only when still null.
        if (defaultFolderName == null) {
            defaultFolderName = resources.getString(R.string.folder_name);
        }
        if (folderHintText == null) {
            folderHintText = resources.getString(R.string.folder_hint_text);
        }

        launcher = (Launcher) context;
        setFocusableInTouchMode(true);
        supportsAnimatedBackground = SdkVersion.isApi11OrLater();

    }

    /**
     * Height of the title row plus its top padding; animateOpen places this above the grid when it
     * centres the folder vertically.
     */
    private int getTopEditHeight() {
        return resources.getDimensionPixelSize(R.dimen.folder_edittext_layout_height) + topEditPadding;
    }

    /**
     * The argument is an item count, and the grid gets columnCount columns and the ceiling of
     * count divided by columnCount rows: with 3 columns, 7 items give 7 % 3 = 1, so 7 / 3 + 1 = 3
     * rows; 6 items give 2 rows; 0 items give 0 rows.
     */
    private void setUpCountCell(int requiredHeight) {
        int leftoverHeight = requiredHeight % columnCount;
        if (leftoverHeight != 0) {
            requiredHeight = requiredHeight / columnCount + 1;
        } else {
            requiredHeight = requiredHeight / columnCount;
        }
        contentLayout.setGridSize(columnCount, requiredHeight);
    }

    /**
     * Takes the views in reading order, resizes the grid for count items, empties it and re-adds
     * each view into the next free cell, so the icons end up packed with no gaps.
     */
    private void setupContentDimensions(int count) {
        ArrayList<View> list = getItemsInReadingOrder();

        setUpCountCell(count);

        int[] vacant = new int[2];
        if (list == null) {
            list = getItemsInReadingOrder();
        }
        contentLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View v = list.get(i);
            // After removeAllViews the free cells are taken row by row from (0,0); with 3 columns
            // the fifth view lands at (1,1).
            contentLayout.claimNextVacantCell(vacant, 1, 1);
            ItemInfo item = (ItemInfo) v.getTag();
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
            lp.cellX = vacant[0];
            lp.cellY = vacant[1];

            // The database is written only when a view's cell changed, and placeholders are never
            // written; drawer apps go through moveItemToContainer, other items through
            // moveItemInDatabase with screen 0.
            if (item.cellX != vacant[0] || item.cellY != vacant[1]) {
                item.cellX = vacant[0];
                item.cellY = vacant[1];

                if (!item.isPlaceholder) {
                    if (item.sourceType == 1) {
                        AppInfo app = (AppInfo) item;
                        LauncherDbHelperForAllApp.moveItemToContainer(launcher, app, folderInfo.id, false);
                    } else {
                        LauncherModel.moveItemInDatabase(launcher, item, folderInfo.id, 0, item.cellX, item.cellY);
                    }
                }
            }

            // The item id, cast to int, is passed as the child id.
            contentLayout.addToCell(v, -1, (int) item.id, lp, true);
        }

        layoutDirty = true;
        folderIcon.invalidate();
    }

    private void setupContentForNumItems(int count) {
        setupContentDimensions(count);
    }

    /**
     * Applies only to workspace folders holding at most one item: it removes the folder icon from
     * its cell layout, unregisters it as a drop target, deletes the folder record and, if one item
     * is left, saves that item at the folder's cell and puts a new shortcut view for it there.
     * With no items left the folder just disappears.
     */
    private void replaceWithSingleItem() {
        if (folderInfo.sourceType == 1) {
            return;
        }
        if (getItemCount() > 1) {
            return;
        }
        ItemInfo finalItem = null;
        if (getItemCount() == 1) {
            finalItem = ((WorkspaceFolderInfo) folderInfo).folderItems.get(0);
        }
        CellLayout cl = launcher.getCellLayout(folderInfo.container, folderInfo.screen);
        if (cl != null) {
            // Does nothing when the icon is no longer a child of that layout, so a second call
            // after removal has no effect.
            if (cl.getChildrenLayout().indexOfChild(folderIcon) >= 0) {
                final CellLayout cellLayout = cl;

                if (SdkVersion.isApi11OrLater()) {
                    // Flips the icon 0 to 90 degrees about its horizontal centre for 200 ms; the
                    // icon is removed only when the flip ends, so it stays visible while turning.
                    Animation flip = new Rotate3dAnimation(0, 90, folderIcon.getMeasuredWidth() / 2.0f, 0, 0, false);

                    flip.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // Hotseat layouts drop the icon with removeViewInLayout, other cell
                            // layouts with removeView.
                            if (cellLayout instanceof CustomHotseat) {
                                cellLayout.removeViewInLayout(folderIcon);
                            } else {
                                cellLayout.removeView(folderIcon);
                            }
                        }
                    });
                    flip.setDuration(200);
                    folderIcon.startAnimation(flip);
                } else {
                    if (cellLayout instanceof CustomHotseat) {
                        cellLayout.removeViewInLayout(folderIcon);
                    } else {
                        cellLayout.removeView(folderIcon);
                    }
                }
                if (folderIcon instanceof DropTarget) {
                    dragController.removeDropTarget((DropTarget) folderIcon);
                }

                launcher.removeFolder(folderInfo);
                if (this instanceof FolderExtend) {
                    folderInfo.opened = false;
                }

                // The remaining item takes over the folder's container, screen and cell in the
                // database before the folder row is deleted.
                if (finalItem != null) {
                    LauncherModel.moveItemInDatabase(launcher, finalItem, folderInfo.container, folderInfo.screen, folderInfo.cellX, folderInfo.cellY);
                }
                LauncherModel.deleteItemFromDatabase(launcher, folderInfo);
                contentLayout.removeAllViews();
                layoutDirty = true;

                // 用剩下的一个图标替代文件夹
                if (finalItem != null) {
                    // The new view is created with the cell layout as parent and placed in the
                    // folder's cell with the folder's span.
                    View sourceView = launcher.createShortcut(R.layout.application, cellLayout, (ShortcutInfo) finalItem);
                    BaseUtil.updateMsgCount(sourceView, finalItem);
                    launcher.getWorkspace().addInScreen(sourceView, folderInfo.container, folderInfo.screen, folderInfo.cellX, folderInfo.cellY, folderInfo.spanX, folderInfo.spanY);
                    BaseUtil.launchAppFromItem(launcher, finalItem);
                }
            }
        }
    }

    // 清空EditText
    private void clearTextFields() {
        folderNameEdit.setHint("");
        folderNameEdit.setText("");
        // Also blanks the label of every TextView child; refreshTitles restores the labels and the
        // hint when the open animation ends.
        ViewGroup parent = contentLayout.getChildrenLayout();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                TextView textView = (TextView) child;
                textView.setText("");
            }
        }
    }

    /**
     * Both lookups read the child at index count - 1, and all four focus directions of the title
     * box point to it; with no items the index is -1, getChildAt returns null and the focus ids
     * stay unchanged.
     */
    private void updateNextFocusIds() {
        int lastItem = getItemCount() - 1;
        View firstChild = contentLayout.getChildrenLayout().getChildAt(lastItem);
        lastItem = getItemCount() - 1;
        View lastChild = contentLayout.getChildrenLayout().getChildAt(lastItem);
        if (firstChild != null) {
            folderNameEdit.setNextFocusDownId(firstChild.getId());
            folderNameEdit.setNextFocusRightId(firstChild.getId());
            folderNameEdit.setNextFocusLeftId(firstChild.getId());
            folderNameEdit.setNextFocusUpId(firstChild.getId());
        }
    }

    /**
     * BubbleTextView children are read as ShortcutInfo and every other child as AppInfo; a null or
     * empty title becomes an empty label.
     */
    private void refreshTitles() {
        folderNameEdit.setHint(folderHintText);
        bindFolderName();
        ViewGroup parent = contentLayout.getChildrenLayout();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);

            String title = "";
            if (child instanceof BubbleTextView) {
                final ShortcutInfo item = (ShortcutInfo) child.getTag();
                CharSequence itemTitle = item.title;
                if (!TextUtils.isEmpty(itemTitle)) {
                    title = itemTitle.toString();
                }
            } else {
                final AppInfo item = (AppInfo) child.getTag();
                CharSequence itemTitle = item.title;
                if (!TextUtils.isEmpty(itemTitle)) {
                    title = itemTitle.toString();
                }
            }
            ((TextView) child).setText(title);
        }
    }

    public View getEditTextRegion() {
        return folderNameEdit;
    }

    public CellLayout getFolderCellLayout() {
        return contentLayout;
    }

    BaseItemInfo getInfo() {
        return folderInfo;
    }

    /**
     * Counts the grid's children, but a placeholder that is the only child counts as zero: a
     * drawer folder holding only its placeholder gives 0, while a placeholder plus two apps gives
     * 3.
     */
    public int getItemCount() {
        int actualItems = contentLayout.getChildrenLayout().getChildCount();
        if (actualItems == 1 && hasPlaceholder) {
            return 0;
        }
        return actualItems;
    }

    public ArrayList<View> getItemsInReadingOrder() {
        return getItemViews(true);
    }

    /**
     * Returns the height of rowCount rows when the grid has more rows than that, otherwise -1,
     * which updateScrollHeight turns into wrap_content; with 3 columns and 10 items the grid has 4
     * rows, so the height of 3 rows is returned and the rest scrolls.
     */
    public int getScrollViewMaxHeight() {
        int rowHeight = 0;
        if (contentLayout.getCountY() > rowCount) {
            rowHeight = contentLayout.getHeightForRows(rowCount);
        } else {
            rowHeight = -1;
        }
        return rowHeight;
    }

    @Override
    public void onClick(final View v) {
        // Returns without action when SystemUtils.isSignatureValid reports false.
        if (!SystemUtils.isSignatureValid(context))
            return;
        Object tag = v.getTag();
        // A drawer folder launches the app's intent with the icon's on-screen bounds, unless its
        // shortcutInfo carries the "moreapp" code.
        if (folderInfo.sourceType == 1) {
            AppInfo appInfo = (AppInfo) tag;
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            final ShortcutInfo editorInfo = appInfo.shortcutInfo;
            if (editorInfo == null || !TextUtils.equals(editorInfo.code, "moreapp")) {
                appInfo.intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));
                launcher.startActivitySafely(appInfo.intent, appInfo);
                launcher.appsCustomizeContent.onAppIconClicked(v, appInfo);
            }

        } else {
            final ShortcutInfo shortcutInfo = (ShortcutInfo) tag;
            // In edit mode, clicks on workspace folder icons do nothing.
            if (launcher.isEditMode())
                return;
            if (folderInfo != null && "tool".equals(folderInfo.category)) {
                if (!TextUtils.isEmpty(shortcutInfo.code)) {
                    if ("calendar".equals(shortcutInfo.code)) {
                        getContext();
                    } else if ("clock".equals(shortcutInfo.code)) {
                        getContext();
                    } else if ("calculator".equals(shortcutInfo.code)) {
                        getContext();
                    }
                } else {
                    ComponentName currentCN = shortcutInfo.intent.getComponent();
                    if (currentCN != null) {
                        final String componentName = currentCN.getClassName();
                        if ("com.android.providers.downloads.ui.DownloadList".equals(componentName)) {
                            getContext();
                        } else if ("com.sec.android.app.voicerecorder.VoiceRecorderMainActivity".equals(componentName)) {
                            getContext();
                        }
                    }

                }
            }
            // An item with no intent whose title matches the quick_enter_moreapp string is tagged
            // "moreapp", so the code check below returns before the null intent is used.
            if (shortcutInfo.intent == null && TextUtils.equals(shortcutInfo.title, getResources().getString(R.string.quick_enter_moreapp))) {
                shortcutInfo.code = "moreapp";
            }
            // The "setting" code opens the launcher's settings intent, and "moreapp" flushes the
            // event logger; both return before the general launch path.
            if (!TextUtils.isEmpty(shortcutInfo.code)) {
                if ("setting".equals(shortcutInfo.code)) {
                    getContext();
                    Intent settings = launcher.getSettingsIntent();
                    launcher.startActivitySafely(settings, shortcutInfo);
                    return;
                } else if ("moreapp".equals(shortcutInfo.code)) {
                    String.format("click_%s", SystemUtils.nullToString(folderInfo.itemKey));
                    EventLogger.flush();
                    return;
                }
            }
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            // Source bounds are the icon's on-screen rectangle, so the launched activity can
            // animate from the icon.
            shortcutInfo.intent.setSourceBounds(new Rect(pos[0], pos[1], pos[0] + v.getWidth(), pos[1] + v.getHeight()));

            final ComponentName currentCN = shortcutInfo.intent.getComponent();
            String className = null;
            if (currentCN != null) {
                className = currentCN.getClassName();
            }
            // Recommended downloads with googlePlay equal to "true" open the recommend_app extra
            // as a URI in a new task; otherwise the click is ignored while that app is
            // downloading, and the intent is given the title, description, size, category, icon
            // and id before launch.
            if ("com.zenlanor.cma.recommend.RecommendDownloadActivity".equals(className)) {
                launcher.launchedFromRecommend = true;
                Intent intent = shortcutInfo.intent;
                final String recommend_app = intent.getStringExtra("recommend_app");
                if ("true".equals(shortcutInfo.googlePlay)) {
                    Uri uri = Uri.parse(recommend_app);
                    Intent in = new Intent(Intent.ACTION_VIEW, uri);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launcher.startActivitySafely(in, shortcutInfo);
                } else {
                    if (recommend_app != null && DownloadManager.isDownloading(recommend_app)) {
                        return;
                    }
                    intent.putExtra("app_title", shortcutInfo.title);
                    intent.putExtra("app_desc", shortcutInfo.downloadDesc);
                    intent.putExtra("app_size", shortcutInfo.size);
                    intent.putExtra("app_category", shortcutInfo.category);

                    // The icon is compressed to PNG at quality 100; with no icon the byte array is
                    // empty but is still attached.
                    ByteArrayOutputStream outSt = new ByteArrayOutputStream();
                    if (shortcutInfo.icon != null) {
                        shortcutInfo.icon.compress(Bitmap.CompressFormat.PNG, 100, outSt);
                    }
                    byte[] byteArray = outSt.toByteArray();
                    if (byteArray != null) {
                        Bundle b = new Bundle();
                        b.putSerializable("app_icon", byteArray);
                        intent.putExtras(b);
                    }
                    intent.putExtra("view_id", shortcutInfo.id);

                    launcher.startActivitySafely(intent, shortcutInfo);

                    shortcutInfo.title.toString();
                }
            } else {
                // The recommend-app activity gets the same extras plus app_id and is then started
                // by the common launch path below.
                if ("com.zenlanor.cma.recommend.RecommendAppActivity".equals(className)) {
                    launcher.launchedFromRecommend = true;
                    Intent intent = shortcutInfo.intent;
                    intent.getStringExtra("recommend_app");
                    intent.putExtra("app_title", shortcutInfo.title);
                    intent.putExtra("app_desc", shortcutInfo.downloadDesc);
                    intent.putExtra("app_size", shortcutInfo.size);
                    intent.putExtra("app_category", shortcutInfo.category);
                    intent.putExtra("app_id", shortcutInfo.appId);

                    ByteArrayOutputStream outSt = new ByteArrayOutputStream();
                    if (shortcutInfo.icon != null) {
                        shortcutInfo.icon.compress(Bitmap.CompressFormat.PNG, 100, outSt);
                    }
                    byte[] byteArray = outSt.toByteArray();
                    if (byteArray != null) {
                        Bundle b = new Bundle();
                        b.putSerializable("app_icon", byteArray);
                        intent.putExtras(b);
                    }
                    intent.putExtra("view_id", shortcutInfo.id);
                } else {
                    launcher.launchedFromRecommend = false;
                }
                // Launches only outside edit mode, then records the launch and updates the
                // package's usage.
                if (!this.launcher.isEditMode()) {
                    launcher.startActivitySafely(shortcutInfo.intent, shortcutInfo);
                }
                LaunchRecorder.record(currentCN);
                if (currentCN != null) {
                    launcher.updateAppUsage(currentCN.getPackageName(), -1, true);
                }
            }

        }
    }

    /**
     * Only IME_ACTION_DONE is handled; other actions return false so the editor's default handling
     * applies.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Close the input method when the user is done editing the
            // textview
            hideKeyboardAndCommit();
            return true;
        }
        return false;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The grid starts at 0 by 0 cells until bindFolderInfo sizes it.
        contentLayout = (CellLayout) findViewById(R.id.folder_content);
        contentLayout.setGridSize(0, 0);
        contentLayout.setFolder(this);
        if (SdkVersion.isApi15OrLater()) {
            // On API 15 and later, touch splitting is turned off on the grid's children container,
            // so a multi-finger touch is not split across several icons.
            contentLayout.getChildrenLayout().setMotionEventSplittingEnabled(false);
        }
        contentContainer = (RelativeLayout) findViewById(R.id.user_folder_top);

        scrollView = (DragScrollView) findViewById(R.id.scroller);
        scrollView.setFolder(this);
        folderNameEdit = (FolderEditText) findViewById(R.id.folder_name);
        folderNameEdit.setEditCallBack(new FolderEditText.EditCallback() {
        });

        folderNameEdit.setOnFocusChangeListener(this);
        topEditPadding = resources.getDimensionPixelSize(R.dimen.folder_title_padding);
        folderNameEdit.setOnEditorActionListener(this);
        folderNameEdit.setSelectAllOnFocus(true);
        // Adds no-suggestion and capitalise-words flags to the title box's existing input type.
        int cap_sens = folderNameEdit.getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
        folderNameEdit.setInputType(cap_sens);

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == folderNameEdit && hasFocus)
            onFolderNameFocused();
    }

    /**
     * Starts dragging an icon out of the folder: a trending lock shows a toast instead, non-icon
     * tags are consumed, and the folder enters edit mode with jiggling icons before the touch-mode
     * check.
     */
    @Override
    public boolean onLongClick(View v) {

        if (TrendingManager.getInstance().isLongPressLock()) {
            ToastUtils.show(getContext(), R.string.shelds_already_opened, Toast.LENGTH_SHORT);
            return true;
        }
        Object tag = v.getTag();

        // 只有图标可以拖动
        if (!(tag instanceof ShortcutInfo) && !(tag instanceof AppInfo)) {
            return true;
        }

        startJiggle(getFolderCellLayout());
        launcher.setEditMode(true);
        Workspace workspace = launcher.getWorkspace();
        workspace.post(new WorkspaceUpdateRunnable(workspace));

        final ItemInfo item = (ItemInfo) tag;

        if (!v.isInTouchMode()) {
            return false;
        }

        // Drawer folders also start the apps view's drag and redraw every child.
        if (folderInfo.sourceType == 1) {
            launcher.appsCustomizeContent.startDrag(v);
            ViewGroup parent = contentLayout.getChildrenLayout();
            int count = parent.getChildCount();
            for (int i = 0; i < count; i++) {
                View child = parent.getChildAt(i);
                child.invalidate();
            }
        }
        launcher.getWorkspace().prepareDragFor(v);
        launcher.getWorkspace().startDrag(v, this, false);
        TextView currentTV = (TextView) v;
        Drawable currentDrawable = currentTV.getCompoundDrawables()[1];
        // dragItem is set before folderInfo.onRemoved runs, so onItemRemoved recognises the item
        // as the dragged one and returns early instead of looking for its view.
        dragItem = item;
        dragStartCell[0] = item.cellX;
        dragStartCell[1] = item.cellY;
        dragView = v;
        scrollView.enableScroll();
        // Clears the reorder flag and any placeholder before the dragged view leaves the grid.
        resetAfterDrag();
        contentLayout.removeView(dragView);
        folderInfo.onRemoved(dragItem);

        isDragging = true;
        isWaitingForFocus = false;
        return true;
    }

    public void setDragController(DragController dragController) {
        this.dragController = dragController;
    }

    void setFolderIcon(FolderIcon icon) {
        folderIcon = icon;
    }

    /**
     * Resets FolderIcon's static state, then inflates the folder layout with no parent;
     * addToDragLayer attaches it later.
     */
    static Folder createFolder(Context context) {
        FolderIcon.resetStaticState();
        return (Folder) LayoutInflater.from(context).inflate(R.layout.user_folder, null);
    }

    public void onFolderNameFocused() {
        folderNameEdit.setHint("");
        isEditingName = true;
    }

    /**
     * An empty title box stores defaultFolderName, otherwise the typed text; the title is then
     * saved, focus moves to the folder and the selection collapses to the start.
     */
    public void commitFolderName(boolean replaceHint) {
        folderNameEdit.setHint(folderHintText);
        Editable editText = folderNameEdit.getText();
        if (!TextUtils.isEmpty(editText)) {
            folderInfo.setTitle(editText);
        } else {
            folderInfo.setTitle(defaultFolderName);
        }
        LauncherModel.updateItemInDatabase(launcher, folderInfo);
        requestFocus();
        Selection.setSelection(folderNameEdit.getText(), 0, 0);
        isEditingName = false;

    }

    /**
     * Forgets the dragged item and view and sets needsRecount so the grid is repacked when the
     * folder closes.
     */
    public void clearDragState() {
        scrollView.setBackgroundDrawable(null);
        if (folderInfo.sourceType == 1)
            launcher.resetDrawerDrag();
        cancelPendingRunnable();
        dragItem = null;
        dragView = null;
        ignoreDrop = false;
        needsRecount = true;
    }

    /**
     * Fetches the wallpaper drawable from WallpaperBlurHelper; animateOpen uses it as the
     * background and picks the darker scrim when it is not null.
     */
    protected void captureBackground() {
        if (!supportsAnimatedBackground) {
            return;
        }
        folderBackground = WallpaperBlurHelper.getWallpaperDrawable(launcher);
    }

    public void hideKeyboardAndCommit() {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
        commitFolderName(true);
    }

    /**
     * Sets the grid to 3 columns and 3 visible rows before scrolling.
     */
    protected void initDimensions() {
        columnCount = 3;
        rowCount = 3;
        int density = LauncherApplication.densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
            case DisplayMetrics.DENSITY_MEDIUM: {
                rowCount = 3;
                break;
            }
        }
    }

    public boolean isNameEditing() {
        return isEditingName;
    }

    /**
     * Uses a fixed scroller height when the grid has more rows than fit, otherwise wrap_content.
     */
    protected void updateScrollHeight() {
        ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
        int dockHeight = getScrollViewMaxHeight();
        if (dockHeight > 0) {
            lp.height = dockHeight;
        } else
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /**
     * Only marks the pending edit while an icon is being dragged.
     */
    public void markPendingEdit() {
        if (isDragging)
            isWaitingForFocus = true;
    }

    /**
     * A custom title is shown as text; a null or default title shows an empty box with its hint on
     * API 11 and later, and the hint string as text on older versions.
     */
    protected void bindFolderName() {
        CharSequence customTitle = folderInfo.title;
        if (customTitle != null && !defaultFolderName.contentEquals(customTitle)) {
            folderNameEdit.setText(folderInfo.title);
        } else {
            if (SdkVersion.isApi11OrLater()) {
                folderNameEdit.setText("");
            } else {
                folderNameEdit.setText(folderHintText);
            }
        }
    }

    /**
     * Detaches the folder from the DragLayer and the drag controller, stops scrolling, drops the
     * placeholder and returns focus to the folder icon.
     */
    protected void onClosed() {
        removeFromDragLayer();
        dragController.setFolderDropListener((FolderDropCallback) null);
        dragController.removeDropTarget(this);
        scrollView.stopAutoScroll();
        cancelPendingRunnable();
        removePlaceholder();
        clearFocus();
        folderIcon.requestFocus();
        // Repacks once when removals or drag resets were deferred during the open.
        if (needsRecount) {
            setupContentForNumItems(getItemCount());
            needsRecount = false;
        }
        // A folder with one item or none collapses, unless a drag is still under way or a drag
        // ended while hoverScrollTimer was running.
        if (getItemCount() <= 1) {
            if (!isDragging && !pendingDragRelease) {
                replaceWithSingleItem();
            }
        }
        pendingDragRelease = false;
        launcher.appsCustomizeContent.applyPendingChanges();
    }

    public void refreshContents() {
        setupContentDimensions(getItemCount());
        folderIcon.invalidate();
    }

    void onDragEnded() {
        cancelPendingRunnable();
    }

    /**
     * Clears the reorder flag and the placeholder, and resets FolderIcon's static state.
     */
    void resetAfterDrag() {
        hasReordered = false;
        removePlaceholder();
        FolderIcon.resetStaticState();
    }

    /**
     * Does nothing unless a pending runnable exists; otherwise it removes the callback, clears the
     * DragLayer highlight and turns off the drag-border tip.
     */
    protected void cancelPendingRunnable() {
        if (pendingRunnable != null) {
            removeCallbacks(pendingRunnable);
            launcher.getDragLayer().clearHighlight();
            pendingPosition = 0;
            PreferencesManager.getInstance().setDragBorderTip(false);
        }
    }

    /**
     * Acts only when a placeholder view exists and is flagged; the grid is repacked after removing
     * it.
     */
    protected void removePlaceholder() {
        if (placeholderView == null)
            return;
        if (!hasPlaceholder)
            return;
        layoutDirty = true;
        contentLayout.removeView(placeholderView);
        placeholderView = null;
        hasPlaceholder = false;
        setupContentForNumItems(getItemCount());
    }

    /**
     * Acts only when no drag is under way, no deletion has started and the folder is empty; pinned
     * folders keep their database row, and true tells the caller not to schedule a refresh.
     */
    protected boolean deleteIfEmpty() {
        if (!isDragging && !isDeleting && getItemCount() == 0) {
            // 删除Folder
            if (!launcher.getModel().pinnedFolders.contains(folderInfo)) {
                LauncherDbHelperForAllApp.deleteItem(launcher, folderInfo);
            }
            isDeleting = true;
            launcher.appsCustomizeContent.lockClicks();
            launcher.appsCustomizeContent.placeIcon(folderIcon);
            return true;
        }
        return false;
    }

    protected void removeFromDragLayer() {
        DragLayer parent = (DragLayer) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }

    /**
     * Returns true only when an app list was showing; it restores the grid and title and releases
     * the list.
     */
    public boolean dismissSelectAppList() {
        if (selectAppList != null) {
            requestFocus();
            contentLayout.setVisibility(View.VISIBLE);
            folderNameEdit.setVisibility(View.VISIBLE);
            removeView(selectAppList);
            selectAppList.release();
            selectAppList.removeAllViews();
            selectAppList = null;
            return true;
        }
        return false;
    }

    /**
     * Posts the scroll with zero delay, so it runs in a later message-loop pass rather than during
     * the current call.
     */
    public void scrollToPendingPosition() {
        if (this.scrollTargetY > 0) {
            long delay = 0;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.scrollTo(0, scrollTargetY);
                    scrollTargetY = 0;
                }
            }, delay);
        }

    }

    /**
     * With uninstall true (openFolder passes it on API 11 and later) the folder zooms out of its
     * icon; otherwise it appears at once and the background is changed directly.
     */
    public void animateOpen(boolean uninstall) {
        if (folderInfo.sourceType == 1)
            originalParent = launcher.appsCustomizeContent;
        else
            originalParent = (View) launcher.getWorkspace().getParent();
        showHiddenView(false);

        isOpen = true;
        folderIcon.invalidate();

        DragLayer dragLayer = launcher.getDragLayer();
        // 添加view到DragLayer
        addToDragLayer(dragLayer);

        // Sizes the scroller before the sizes below are measured.
        updateScrollHeight();
        if (uninstall) {
            // The grid's desired width, and its height capped at rowCount rows so that the zoom
            // matches the visible part.
            int width = contentLayout.getDesiredWidth();
            int height = 0;
            if (contentLayout.getCountY() > rowCount) {
                height = contentLayout.getHeightForRows(rowCount);
            } else {
                height = contentLayout.getDesiredHeight();
            }
            // 从文件夹图标的位置展开
            View hotseat = (View) folderIcon.getParent().getParent();
            float hotseatTranslation = ViewAnimUtil.getTranslationY(hotseat);
            float scale = hotseat.getScaleX();
            // Scale at which the folder's width equals the icon's scaled preview width; a 60 px
            // preview at scale 1 with a 600 px wide folder gives 0.1, and scale then becomes the
            // scaled height, 450 × 0.1 = 45.
            startScale = (folderIcon.getScaledItemsWidth() * scale) / width;
            scale = height * startScale;

            dragLayer.getLocationInDragLayer(folderIcon.getBackGroundImageView(), folderLocation);

            folderLocation[1] = (int) (folderLocation[1] + hotseatTranslation);
            int centerX = (int) (folderIcon.getBackGroundImageView().getMeasuredWidth() * hotseat.getScaleX());
            centerX = centerX / 2 + folderLocation[0];
            // Vertical centre of the icon's preview: its top, plus the preview padding, plus half
            // the scaled height.
            int centerY = folderLocation[1] + folderIcon.mPreviewPaddingY - 0 + (int) (scale / 2);

            int editHeight = getTopEditHeight();
            int folderLeftMargin = (dragLayer.getWidth() - width) / 2;
            int folderHeightWithoutPaddings = dragLayer.getHeight() - getPaddingBottom() - getPaddingTop();
            int totalHeight = editHeight + height;
            // The title row and grid are centred as one block and the grid starts below the title;
            // with 1000 px of usable height, a 100 px title and a 450 px grid, the top is (1000 -
            // 550) / 2 + 100 = 325.
            int folderTopMargin = (folderHeightWithoutPaddings - totalHeight) / 2 + editHeight;

            // The offsets move the grid's centre onto the icon's centre; with a 1080 px wide layer
            // and a 600 px wide grid the left margin is 240, so an icon centre at x = 200 gives
            // 200 - 240 - 300 = -340.
            offsetX = centerX - folderLeftMargin - width / 2;
            offsetY = centerY - folderTopMargin - height / 2;

            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startScale, 1);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startScale, 1);
            PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("translationX", offsetX, 0);
            PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("translationY", offsetY, 0);
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(contentContainer, scaleXHolder, scaleYHolder, xHolder, yHolder);
            oa.setDuration(animationDuration);
            oa.setInterpolator(new AccelerateDecelerateInterpolator());

            // When the zoom ends, labels return, edit mode restarts the jiggle, and with more than
            // the 9 icons that fill 3 by 3 cells the grid scrolls down 300 px after 1 s and back
            // after 1.5 s as a hint that it scrolls.
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isOpen = false;
                    refreshTitles();

                    final int itemCounts = getItemCount();
                    if (launcher.isEditMode()) {
                        startJiggle(getFolderCellLayout());
                    }
                    // 图标多于9个时滚动一下以提示可以滑动
                    if (itemCounts > 9) {
                        postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (getItemCount() > 9)
                                    scrollView.scrollWithAnimation(0, 300);
                            }
                        }, 1000);
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Scrolls by the negative of the current offsets, which brings the
                                // view back to the top-left.
                                scrollView.scrollWithAnimation(0 - scrollView.getScrollX(), 0 - scrollView.getScrollY());
                            }
                        }, 1500);

                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Labels are blanked at the start and restored at the end, so the text is not
                    // drawn while it is scaled.
                    captureBackground();
                    clearTextFields();
                    folderIcon.invalidate();
                    // The scroll view is registered as the drag controller's folder drop callback,
                    // so it has to implement FolderDropCallback.
                    dragController.setFolderDropListener((FolderDropCallback) scrollView);

                    if (folderBackground != null) {
                        if (backgroundView != null) {
                            backgroundView.setBackgroundDrawable(folderBackground);
                        }
                        dragScrim.setBackgroundColor(scrimColor);
                    } else {
                        dragScrim.setBackgroundColor(scrimColorLight);
                    }
                    scrollToPendingPosition();
                }
            });
            oa.start();
        } else {
            // The path without animation shows the folder fully opaque at once.
            ViewAnimUtil.setAlpha(this, 1.0f);
            captureBackground();
            clearTextFields();
            folderIcon.invalidate();
            dragController.setFolderDropListener((FolderDropCallback) scrollView);

            if (uninstall) {
                PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.82f);
                PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.82f);
                ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(originalParent, scaleXHolder, scaleYHolder);
                oa.setDuration(animationDuration - 100);
                oa.addListener(new AnimatorCloseListener(this));

                ObjectAnimator backOposite = ObjectAnimator.ofFloat(originalParent, "alpha", 1.0f, 0.0f);
                backOposite.setDuration(animationDuration - 100);
                backOposite.setInterpolator(new AccelerateInterpolator());

                AnimatorSet set = new AnimatorSet();
                set.playTogether(oa, backOposite);
                set.start();

            } else {
                // The view behind the folder is shrunk to 0.82 and hidden without animation;
                // animateViewIn restores it.
                ViewAnimUtil.setScaleX(originalParent, 0.82f);
                ViewAnimUtil.setScaleY(originalParent, 0.82f);
                ViewAnimUtil.setAlpha(originalParent, 0.0f);

                if (folderBackground != null) {
                    if (backgroundView != null) {
                        backgroundView.setBackgroundDrawable(folderBackground);
                    }
                    dragScrim.setBackgroundColor(scrimColor);
                } else {
                    dragScrim.setBackgroundColor(scrimColorLight);
                }
            }
            scrollToPendingPosition();
            isOpen = false;
            refreshTitles();
        }

    }

    /**
     * Drawer folders accept any item; workspace folders accept only item types 0 and 1.
     */
    @Override
    public boolean acceptDrop(DragObject dragObject) {
        final ItemInfo item = (ItemInfo) dragObject.dragInfo;
        final int itemType = item.itemType;
        return folderInfo.sourceType == 1 || itemType == 0 || itemType == 1;
    }

    /**
     * Shows the hidden icon only if it is still attached, optionally fading it in over 350 ms; the
     * reference is cleared in either case.
     */
    public void showHiddenView(boolean stats) {
        if (hiddenView != null) {
            if (hiddenView.getParent() != null) {
                hiddenView.setVisibility(View.VISIBLE);
                if (stats) {
                    SystemUtils.animateFade(launcher, hiddenView, true, 350);
                }
            }
            hiddenView = null;
        }
    }

    @Override
    public void onReleased() {
        updateNextFocusIds();
    }

    /**
     * Apps are forced to a span of 1 by 1; when the dropped item is the one lifted from this
     * folder, its view goes back into the current empty slot.
     */
    @Override
    public void onDrop(DragObject d) {
        final ItemInfo item;
        if (d.dragInfo instanceof AppInfo) {
            item = (AppInfo) d.dragInfo;
            item.spanX = 1;
            item.spanY = 1;
        } else {
            item = (ShortcutInfo) d.dragInfo;
        }
        if (item == dragItem) {
            scrollView.stopAutoScroll();
            ItemInfo info = (ItemInfo) dragView.getTag();
            final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragView.getLayoutParams();
            info.cellX = lp.cellX = dragStartCell[0];
            info.cellY = lp.cellY = dragStartCell[1];
            contentLayout.addToCell(dragView, -1, (int) item.id, lp, true);
            // The drag view animates into place only if it was drawn and the target row is
            // scrolled into view; otherwise the view just becomes visible.
            if (d.dragView.hasDrawn() && isScrolledToRow(lp.cellY)) {
                launcher.getDragLayer().animateViewIntoPosition(d.dragView, dragView, -1, new Runnable() {
                    @Override
                    public void run() {
                        launcher.appsCustomizeContent.applyPendingChanges();
                        animateJiggleToLayout(lp);
                    }
                });
            } else {
                dragView.setVisibility(VISIBLE);
            }
            layoutDirty = true;

            setupContentDimensions(getItemCount());
            // Keeps onItemAdded, called through folderInfo.onAdded below, from adding a second
            // view for the item.
            ignoreDrop = true;

        }
        folderInfo.onAdded(item);
    }

    /**
     * Drawer contents are sorted with ITEM_COMPARATOR first. The grid is sized before the icons
     * are added, so stored cells are in range, and sized again afterwards to pack them.
     */
    void bindFolderInfo(BaseItemInfo info) {
        folderInfo = info;
        if (info.sourceType == 1) {
            ShortcutFolderInfo appFolderInfo = (ShortcutFolderInfo) info;
            ArrayList<AppInfo> items = appFolderInfo.contents;
            Collections.sort(items, LauncherModel.ITEM_COMPARATOR);
            setupContentForNumItems(items.size());
            for (int i = 0; i < items.size(); i++) {
                addShortcutIcon(items.get(i));
            }
            setupContentForNumItems(items.size());
        } else {
            WorkspaceFolderInfo workspaceFolderInfo = (WorkspaceFolderInfo) info;
            List<ShortcutInfo> children = workspaceFolderInfo.folderItems;
            setupContentForNumItems(children.size());
            for (int i = 0; i < children.size(); i++) {
                addAppIcon(children.get(i));
            }
            setupContentForNumItems(children.size());
        }
        layoutDirty = true;
        updateNextFocusIds();

        // From here on, added, removed and title-change events on the info call back into this
        // folder.
        folderInfo.listeners.add(this);
        bindFolderName();
    }

    /**
     * Scrolling during a drag is possible only when the grid has more rows than are visible.
     */
    public boolean isScrollable() {
        return isDragging && contentLayout.getCountY() > rowCount;
    }

    public void cancelHoverScroll() {
        hoverScrollTimer.reset();
    }

    /**
     * Scans the cells row by row for a view whose tag is the same object; returns null when none
     * matches.
     */
    public View findViewFor(ItemInfo item) {
        for (int i = 0; i < contentLayout.getCountY(); i++) {
            for (int j = 0; j < contentLayout.getCountX(); j++) {
                final View v = contentLayout.getChildAtCell(j, i);
                if (v != null && v.getTag() == item) {
                    return v;
                }
            }
        }
        return null;
    }

    public void openFolder() {
        if (SdkVersion.isApi11OrLater()) {
            animateOpen(true);
        } else {
            animateOpen(false);
        }

    }

    /**
     * Rebuilds the list only when layoutDirty is set, in row-major order: with 3 columns, (0,0),
     * (1,0), (2,0), (0,1) and so on. When the cache is clean the argument has no effect.
     */
    public ArrayList<View> getItemViews(boolean isIncludeDragItem) {
        if (layoutDirty) {
            itemViewsCache.clear();
            for (int i = 0; i < contentLayout.getCountY(); i++) {
                for (int j = 0; j < contentLayout.getCountX(); j++) {
                    View v = contentLayout.getChildAtCell(j, i);
                    if (v != null) {
                        // The dragged item's view is left out only when isIncludeDragItem is
                        // false.
                        if ((ItemInfo) v.getTag() == dragItem && !isIncludeDragItem) {
                        } else {
                            itemViewsCache.add(v);
                        }
                    }
                }
            }
            layoutDirty = false;
        }
        return itemViewsCache;
    }

    /**
     * On success the free cell is written into the item; on failure the item is left unchanged.
     */
    protected boolean placeItemInFreeCell(ItemInfo item) {
        int[] freeXY = new int[2];
        boolean found = contentLayout.findVacantCell(freeXY, item.spanX, item.spanY);
        if (found) {
            item.cellX = freeXY[0];
            item.cellY = freeXY[1];
        }
        return found;

    }

    /**
     * The -1 values ensure that the first onDragOver sees a changed cell and arms the reorder
     * timer.
     */
    @Override
    public void onDragEnter(DragObject d) {
        dragOverCell[0] = -1;
        dragOverCell[1] = -1;
        hoverScrollTimer.reset();
        launcher.getLayoutScroller().timer.reset();
    }

    /**
     * Brings the view behind the folder back from 0.82 scale and zero opacity, and removes the
     * background and scrim, when the animation starts or at once.
     */
    private void animateViewIn(final View view, boolean anim) {
        if (anim) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 0.82f, 1f);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 0.82f, 1f);
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(animationDuration - 100);

            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (backgroundView != null) {
                        backgroundView.setBackgroundDrawable(null);
                        launcher.getDragLayer().removeView(backgroundView);
                    }
                    launcher.getDragLayer().removeView(dragScrim);
                }
            });

            ObjectAnimator backOposite = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            backOposite.setDuration(animationDuration - 100);
            backOposite.setInterpolator(new AccelerateInterpolator());

            AnimatorSet set = new AnimatorSet();
            set.playTogether(oa, backOposite);

            set.start();
        } else {
            ViewAnimUtil.setScaleX(view, 1f);
            ViewAnimUtil.setScaleY(view, 1f);
            ViewAnimUtil.setAlpha(view, 1f);

            if (backgroundView != null) {
                backgroundView.setBackgroundDrawable(null);
                launcher.getDragLayer().removeView(backgroundView);
            }
            launcher.getDragLayer().removeView(dragScrim);
        }
    }

    /**
     * Each view is inserted two below the top, so the layer's two topmost children stay above the
     * folder: with 5 children, the background goes to index 3, the scrim to 4 and the folder to 5,
     * and the former top two move to 6 and 7.
     */
    protected void addToDragLayer(DragLayer dragLayer) {
        // 应用列表里的文件夹不需要backgroundView
        if (folderInfo.sourceType != 1) {
            backgroundView = new View(launcher);
            dragLayer.addView(backgroundView, dragLayer.getChildCount() - 2);
        }
        dragScrim = new View(launcher);
        dragLayer.addView(dragScrim, dragLayer.getChildCount() - 2);
        dragLayer.addView(this, dragLayer.getChildCount() - 2);
    }

    /**
     * Cancels the old jiggle, then rocks every child between -2.3 and 2.3 degrees every 120 ms,
     * reversing forever; BubbleTextViews are also told to draw their delete image.
     */
    private void startJiggle(CellLayout cellLayout) {
        for (ObjectAnimator a : rotationAnimators) {
            a.cancel();
        }
        rotationAnimators.clear();
        ViewGroup parent = cellLayout.getChildrenLayout();
        for (int i = 0, j = parent.getChildCount(); i < j; i++) {
            View child = parent.getChildAt(i);
            if (child instanceof BubbleTextView) {
                BubbleTextView icon = (BubbleTextView) child;
                icon.setIsCanAddDeleteImg(true);
                child.invalidate();
            }
            ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(child, "rotation", -2.3f, 2.3f);
            RotationAnimatorListener listener = new RotationAnimatorListener(child);
            rotateAnim.addListener(listener);
            rotationAnimators.add(rotateAnim);
            rotateAnim.setDuration(120);
            rotateAnim.setRepeatMode(ValueAnimator.REVERSE);
            rotateAnim.setRepeatCount(Animation.INFINITE);
            rotateAnim.start();
        }
    }

    /**
     * The animated path scales contentContainer to startScale and moves it by the stored offsets,
     * then runs the close steps when the animation ends; the other path runs them at once with the
     * folder made transparent.
     */
    public void animateClose(final boolean uninstall) {
        if (uninstall) {
            PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", startScale);
            PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", startScale);
            PropertyValuesHolder xHolder = PropertyValuesHolder.ofFloat("translationX", 0f, offsetX);
            PropertyValuesHolder yHolder = PropertyValuesHolder.ofFloat("translationY", 0f, offsetY);
            ObjectAnimator oa = ObjectAnimator.ofPropertyValuesHolder(contentContainer, scaleXHolder, scaleYHolder, xHolder, yHolder);
            oa.setInterpolator(new DecelerateInterpolator());

            isOpen = true;
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    folderInfo.opened = false;
                    isOpen = false;

                    onClosed();
                    folderIcon.invalidate();
                    folderIcon.animateBounce();

                    // A drawer folder is deleted if empty; otherwise the apps view refreshes after
                    // 180 ms.
                    if (folderInfo.sourceType == 1) {
                        if (!deleteIfEmpty()) {
                            launcher.appsCustomizeContent.scheduleRefresh(180);
                        }
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // 停止抖动动画
                    if (launcher.isEditMode()) {
                        for (ObjectAnimator a : rotationAnimators) {
                            if (a.isRunning()) {
                                a.cancel();
                            }
                        }
                    }

                    // Resets the scroll so that the next open starts at the top.
                    scrollView.scrollTo(0, 0);
                    clearTextFields();
                    if (placeholderView != null) {
                        placeholderView.setVisibility(View.GONE);
                    }
                    launcher.appsCustomizeContent.lockClicks();
                    animateViewIn(originalParent, uninstall);
                }
            });
            oa.setDuration(animationDuration - 50);
            oa.start();
        } else {
            ViewAnimUtil.setAlpha(this, 0);
            scrollView.scrollTo(0, 0);
            clearTextFields();
            if (placeholderView != null)
                placeholderView.setVisibility(View.GONE);
            launcher.appsCustomizeContent.lockClicks();
            animateViewIn(originalParent, uninstall);

            folderInfo.opened = false;
            isOpen = false;

            onClosed();
            folderIcon.invalidate();
            folderIcon.animateBounce();
            if (folderInfo.sourceType == 1) {
                if (!deleteIfEmpty()) {
                    launcher.appsCustomizeContent.scheduleRefresh(180);
                }
            }
        }
    }

    /**
     * When the drag carries on outside the folder, the 500 ms hoverScrollTimer starts with an
     * empty handler and serves as a marker that the drag has just left.
     */
    @Override
    public void onDragExit(DragObject d) {
        if (!d.dragComplete) {
            hoverScrollTimer.setCallback(emptyReorderHandler);
            hoverScrollTimer.start(500);
            // Resting outside the folder closes it, so the item can be dropped on the desktop.
            launcher.getLayoutScroller().showLayout(null);
        }
        RelativeLayout openFolder = launcher.getOpenFolder();
        int childCount = openFolder.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = openFolder.getChildAt(i);
            if (child instanceof RelativeLayout) {
                RelativeLayout layout = (RelativeLayout) child;
                break;
            }
        }
        if (!d.dragComplete) {
            launcher.resetDrawerDrag();
        }
        // Leaving the folder stops auto-scrolling and drops any pending reorder.
        scrollView.stopAutoScroll();
        reorderAnimator.reset();
    }

    /**
     * Targets the top of the row minus dimPadding, and only for rows below the current scroll:
     * with 200 px rows, row 4 starts at 800, so at scrollY 300 the target becomes 800 minus
     * dimPadding.
     */
    public void prepareScrollToRow(int row) {
        int rowTop = contentLayout.getHeightForRows(row);
        if (rowTop > scrollView.getScrollY()) {
            scrollTargetY = rowTop - dimPadding;
        }
    }

    /**
     * Returns early after marking the layout stale when the view was already put back. If no free
     * cell exists, the grid is grown for one more item before the item is placed, then the item's
     * view is added and its move is saved.
     */
    @Override
    public void onItemAdded(ItemInfo item) {
        layoutDirty = true;
        if (ignoreDrop)
            return;
        if (!placeItemInFreeCell(item)) {
            setupContentForNumItems(getItemCount() + 1);
            placeItemInFreeCell(item);
        }
        if (folderInfo.sourceType == 1) {
            addShortcutIcon((AppInfo) item);
        } else {
            addAppIcon((ShortcutInfo) item);
        }
        if (item.sourceType == 1) {
            AppInfo app = (AppInfo) item;
            LauncherDbHelperForAllApp.moveItemToContainer(launcher, app, folderInfo.id, true);
        } else {
            LauncherModel.moveItemInDatabase(launcher, item, folderInfo.id, 0, item.cellX, item.cellY);
        }

        if (folderInfo.sourceType != 1) {
            launcher.notifyItemMoved(item, true);
        }
        if (!hasReordered) {
        }
    }

    /**
     * Keeps the item's stored cell if it is free and in range, otherwise looks for a vacant cell;
     * returns false without adding when the grid is full. A checked item is added invisible and
     * becomes hiddenView.
     */
    protected boolean addAppIcon(ShortcutInfo item) {
        final BubbleTextView textView = (BubbleTextView) inflater.inflate(R.layout.application, this, false);
        textView.applyItemInfo(item, iconCache);
        textView.setOnClickListener(this);
        textView.setOnLongClickListener(this);

        boolean insert = false;
        int x = item.cellX, y = item.cellY;
        if (contentLayout.getChildAtCell(x, y) != null || (x < 0 || y < 0 || x >= contentLayout.getCountX() || y >= contentLayout.getCountY())) {
            insert = placeItemInFreeCell(item);
        } else {
            insert = true;
        }

        if (!insert)
            return false;
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY);
        BaseUtil.updateMsgCount(textView, item);
        contentLayout.addToCell(textView, -1, (int) item.id, lp, true);
        if (item.checked) {
            item.checked = false;
            textView.setVisibility(View.INVISIBLE);
            hiddenView = textView;
        }
        BaseUtil.launchAppFromItem(launcher, item);
        return true;
    }

    /**
     * Placeholder items get no long-click handler and are recorded as the placeholder; placement
     * and the revealPending case follow the same rules as addAppIcon.
     */
    protected boolean addShortcutIcon(AppInfo item) {
        final PagedViewIcon icon = (PagedViewIcon) inflater.inflate(R.layout.apps_customize_application, this, false);
        icon.applyItemInfo(item);
        final int pad = resources.getDimensionPixelSize(R.dimen.folder_compound_drawable_padding);
        icon.setCompoundDrawablePadding(pad);
        icon.setOnClickListener(this);
        if (!item.isPlaceholder) {
            icon.setOnLongClickListener(this);
        } else {
            placeholderView = icon;
            hasPlaceholder = true;
        }

        boolean insert = false;
        int x = item.cellX, y = item.cellY;
        if (contentLayout.getChildAtCell(x, y) != null || (x < 0 || y < 0 || x >= contentLayout.getCountX() || y >= contentLayout.getCountY()))
            insert = placeItemInFreeCell(item);
        else
            insert = true;
        if (!insert)
            return false;
        CellLayout.LayoutParams lp = new CellLayout.LayoutParams(item.cellX, item.cellY, item.spanX, item.spanY);
        contentLayout.addToCell(icon, -1, (int) item.id, lp, true);

        if (item.revealPending) {
            item.revealPending = false;
            icon.setVisibility(View.INVISIBLE);
            hiddenView = icon;
        }
        return true;
    }

    @Override
    public void onDragOver(DragObject d) {
        // Drag centre is the touch point minus the touch offset plus half the drag region; with
        // d.x = 500, xOffset = 40 and a 80 px region, x = 500 - 40 + 40 = 500.
        float[] r = new float[] {
                // dragX
                d.x - d.xOffset + d.dragView.getDragRegion().width() / 2,
                // dragY
                d.y - d.yOffset + d.dragView.getDragRegion().height() / 2 };
        // The grid is given the scroll offset so that it maps the point to cells in the scrolled
        // content.
        contentLayout.scrollOffsetY = scrollView.getScrollY();
        dragTargetCell = contentLayout.findNearestArea((int) r[0], (int) r[1], 1, 1, dragTargetCell);

        // The reorder restarts its 150 ms delay only when the nearest cell changes, so resting on
        // one cell triggers one reorder.
        if (dragTargetCell[0] != dragOverCell[0] || dragTargetCell[1] != dragOverCell[1]) {
            reorderAnimator.reset();
            reorderAnimator.setCallback(reorderHandler);
            reorderAnimator.start(150L);
            dragOverCell[0] = dragTargetCell[0];
            dragOverCell[1] = dragTargetCell[1];
        }
    }

    @Override
    public void onDropCompleted(final View target, final DragObject d, final boolean success) {
        // Cancelled drags leave all state unchanged.
        if (d.cancelled) {
            return;
        }
        if (((ItemInfo) d.dragInfo).sourceType == 1) {
            final AppsCustomizePagedView appsView = launcher.appsCustomizeContent;

            // A drawer item dropped outside the apps view, whether it failed or landed on a layout
            // or the apps view itself, is handed to the folder icon; if the folder is closed,
            // saving and pending changes run after the drop animation.
            if (!appsView.isDropInside(d)) {
                if (!success || target instanceof LayoutDropTarget || target instanceof AppsCustomizePagedView) {
                    if (!folderInfo.opened) {
                        d.postAnimationRunnable = new Runnable() {
                            @Override
                            public void run() {
                                if (success) {
                                    appsView.persistItems();
                                }
                                appsView.applyPendingChanges();
                            }
                        };
                    }
                    folderIcon.onDrop(d);
                    if (hoverScrollTimer.isRunning())
                        pendingDragRelease = true;
                }
            } else if ((getItemCount() == 0 || (hasPlaceholder && getItemCount() == 1)) && !appsView.suppressFolderDelete && !isDeleting) {
                // 文件夹已空，删除
                if (!launcher.getModel().pinnedFolders.contains(folderInfo)) {
                    LauncherDbHelperForAllApp.deleteItem(launcher, folderInfo);
                }
                isDeleting = true;
                folderIcon.setEnabled(false);
                appsView.lockClicks();
                appsView.placeIcon(folderIcon);
            }
            // The suppress flag lasts for a single drop.
            appsView.suppressFolderDelete = false;
        } else if (target instanceof DeleteDropTarget) {
            folderIcon.onDrop(d);
        } else {
            // On a home-shortcut target, the lifted item is put back into its empty slot when the
            // target asks for a restore over the folder; the grid gets one row if it was empty,
            // and the item is re-added quietly and animated toward the folder icon.
            if (target instanceof HomeShortcutDropTarget) {
                final HomeShortcutDropTarget dropTarget = (HomeShortcutDropTarget) target;
                boolean needsRestore = dropTarget.needsRestore;
                boolean overFolder = dropTarget.isOverFolder();
                if (needsRestore && !d.keepDragState && overFolder) {
                    final ItemInfo item;
                    if (d.dragInfo instanceof AppInfo) {
                        item = (AppInfo) d.dragInfo;
                        item.spanX = 1;
                        item.spanY = 1;
                    } else {
                        item = (ShortcutInfo) d.dragInfo;
                    }
                    if (item == dragItem) {
                        scrollView.stopAutoScroll();
                        ItemInfo info = (ItemInfo) dragView.getTag();
                        final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragView.getLayoutParams();
                        info.cellX = lp.cellX = dragStartCell[0];
                        info.cellY = lp.cellY = dragStartCell[1];

                        if (getItemCount() == 0) {
                            setUpCountCell(1);
                        }
                        contentLayout.addToCell(dragView, -1, (int) item.id, lp, true);
                        folderInfo.addItemQuietly(info);
                        if (d.dragView.hasDrawn() && isScrolledToRow(lp.cellY)) {
                            launcher.getDragLayer().animateViewIntoPosition(d.dragView, folderIcon, -1, new Runnable() {
                                @Override
                                public void run() {
                                    launcher.appsCustomizeContent.applyPendingChanges();
                                    animateJiggleToLayout(lp);
                                }
                            });
                        } else {
                            dragView.setVisibility(VISIBLE);
                        }
                        layoutDirty = true;

                        setupContentDimensions(getItemCount());
                        ignoreDrop = true;
                    }
                }
                // A target that needs the item returned, and has not restored it, also gets it put
                // back into its slot, animating onto its own view.
                if (dropTarget.needsReturn && !d.restored) {
                    final ItemInfo item;
                    if (d.dragInfo instanceof AppInfo) {
                        item = (AppInfo) d.dragInfo;
                        item.spanX = 1;
                        item.spanY = 1;
                    } else {
                        item = (ShortcutInfo) d.dragInfo;
                    }
                    if (item == dragItem) {
                        scrollView.stopAutoScroll();
                        ItemInfo info = (ItemInfo) dragView.getTag();
                        final CellLayout.LayoutParams lp = (CellLayout.LayoutParams) dragView.getLayoutParams();
                        info.cellX = lp.cellX = dragStartCell[0];
                        info.cellY = lp.cellY = dragStartCell[1];
                        contentLayout.addToCell(dragView, -1, (int) item.id, lp, true);
                        if (d.dragView.hasDrawn() && isScrolledToRow(lp.cellY)) {
                            launcher.getDragLayer().animateViewIntoPosition(d.dragView, dragView, -1, new Runnable() {
                                @Override
                                public void run() {
                                    launcher.appsCustomizeContent.applyPendingChanges();
                                    animateJiggleToLayout(lp);
                                }
                            });
                        } else {
                            dragView.setVisibility(VISIBLE);
                        }
                        layoutDirty = true;

                        setupContentDimensions(getItemCount());
                        ignoreDrop = true;
                    }
                }
            }
            // A successful drop can collapse a folder with one item or none, unless a title edit
            // is waiting; a failed drop goes to the folder icon.
            if (success) {
                if (!isWaitingForFocus) {
                    replaceWithSingleItem();
                }
            } else {
                folderIcon.onDrop(d);
                if (hoverScrollTimer.isRunning())
                    pendingDragRelease = true;
            }
        }

        // 拖到文件夹之外
        if (target != this) {
            // A drop outside the folder soon after leaving it resets the timer and the drag state
            // and repacks; otherwise an empty folder is closed, and a non-empty one is repacked.
            if (hoverScrollTimer.isRunning()) {
                hoverScrollTimer.reset();
                clearDragState();
                setupContentForNumItems(getItemCount());
            } else if (getItemCount() == 0) {
                launcher.closeOpenFolder(false);
            } else {
                setupContentForNumItems(getItemCount());
            }
        }
        isDragging = false;
        // 重置背景
        scrollView.setBackgroundDrawable(null);
        onDragEnded();
        isWaitingForFocus = false;
        // With keepDragState set, the dragged item and view are kept for the caller.
        if (!d.keepDragState) {
            dragItem = null;
            dragView = null;
        }

        ignoreDrop = false;
        launcher.notifyItemMoved((ItemInfo) d.dragInfo, target != this);
        if (!success) {
            hasReordered = true;
        }
        // After 300 ms, saves every non-placeholder item in reading order; drawer apps get a
        // 1-based sortOrder of row × columns + column + 1, so cell (1,2) with 3 columns becomes 8.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 延时保存应用排序
                ArrayList<View> list = getItemsInReadingOrder();
                for (int i = 0; i < list.size(); i++) {
                    ItemInfo info = (ItemInfo) list.get(i).getTag();
                    if (info.isPlaceholder)
                        continue;
                    if (info.sourceType == 1) {
                        AppInfo appInfo = (AppInfo) info;
                        appInfo.sortOrder = info.cellY * getFolderCellLayout().getCountX() + info.cellX + 1;
                        LauncherDbHelperForAllApp.moveItemToContainer(launcher, appInfo, folderInfo.id, false);
                    } else {
                        LauncherModel.addOrMoveItemInDatabase(launcher, info, folderInfo.id, 0, info.cellX, info.cellY);
                    }
                }
            }
        }, 300);
    }

    /**
     * True when the scroll offset is at or above the top of row y, which is the height of the rows
     * before it.
     */
    public boolean isScrolledToRow(int y) {
        return scrollView.getScrollY() <= contentLayout.getHeightForRows(y);
    }

    @Override
    public void onTitleChanged(CharSequence title) {
    }

    /**
     * The lifted item's view is already out of the grid, so it is skipped. Otherwise the view is
     * removed and the grid is repacked, or marked for repacking if an animation is running. One
     * item or none left triggers the collapse check.
     */
    @Override
    public void onItemRemoved(ItemInfo item) {
        layoutDirty = true;
        if (item == dragItem) {
            return;
        }
        View v = findViewFor(item);
        contentLayout.removeView(v);
        if (isOpen) {
            needsRecount = true;
        } else {
            setupContentForNumItems(getItemCount());
        }
        if (getItemCount() <= 1) {
            replaceWithSingleItem();
        }
    }

    /**
     * This folder handles drops itself, with no delegate.
     */
    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    /**
     * Reports the scroll view's position, so drop coordinates are taken relative to the scroller.
     */
    @Override
    public void getLocationInDragLayer(int[] xy) {
        launcher.getDragLayer().getLocationInDragLayer(scrollView, xy);
    }

    /**
     * The drop region covers the scroller plus half of dimPadding below it; a padding of 20 px
     * adds 10 px.
     */
    public void getDropRegion(Rect outRect) {
        int half = dimPadding / 2;
        outRect.set(0, 0, scrollView.getWidth(), scrollView.getHeight() + half);
    }

    /**
     * Reports the event as handled without adding any text.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return true;
    }

    /**
     * Consumes every touch, so touches on the folder do not reach views beneath it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    protected void onScrollOffsetChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY, int maxOverScrollX) {

    }

    @Override
    public boolean isDropEnabled() {
        return true;
    }

    /**
     * Plays the feedback animation on every child except the one at the dropped cell, each delayed
     * 0 to 149 ms. Random is seeded with 15, so the stagger pattern repeats on each drop, and the
     * remainder of a negative long is made positive with abs.
     */
    private void animateJiggleToLayout(final CellLayout.LayoutParams lp) {
        if (SdkVersion.isBeforeApi11())
            return;

        if (contentLayout == null)
            return;
        ViewGroup parent = contentLayout.getChildrenLayout();
        if (parent == null)
            return;
        Random r = new Random(15);
        for (int i = 0, j = parent.getChildCount(); i < j; i++) {
            final View child = parent.getChildAt(i);
            ItemInfo info = (ItemInfo) child.getTag();
            // 除了刚放下的图标，其余图标错开时间播放动画
            if (info == null || info.cellX != lp.cellX || info.cellY != lp.cellY) {
                long deltaDuration = r.nextLong() % 150;
                deltaDuration = Math.abs(deltaDuration);
                if (child instanceof PagedViewIcon) {
                    final PagedViewIcon icon = (PagedViewIcon) child;
                    icon.startFeedbackAnimation(0, deltaDuration, null);

                }
                if (child instanceof FolderIcon) {
                    final FolderIcon icon = (FolderIcon) child;
                    icon.startOpenAnimation(0, deltaDuration, null);
                }

                if (child instanceof BubbleTextView) {
                    final BubbleTextView icon = (BubbleTextView) child;
                    icon.startPressAnimation(0, deltaDuration, null);
                }
                if (child instanceof CmaWidgetHostView) {
                    final CmaWidgetHostView widgetView = (CmaWidgetHostView) child;
                    widgetView.startPageAnimation(0, deltaDuration, null);
                }
            }
        }
    }

    /**
     * Implemented by the scroll view, which animateOpen casts to this type and registers with the
     * drag controller.
     */
    public interface FolderDropCallback {
        public void onDragOver(final int x, final int y, final DropTarget target);
    }

    /**
     * Resets the icon's rotation when its jiggle is cancelled, so icons do not stay tilted.
     */
    private class RotationAnimatorListener implements Animator.AnimatorListener {

        private final View view;

        RotationAnimatorListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            view.setRotation(0);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    /**
     * A single tap seen by gestureDetector closes this folder through the launcher.
     */
    private class FolderTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (folderInfo != null && "tool".equals(folderInfo.category)) {
                getContext();
            }
            launcher.closeFolder(Folder.this);
            return true;
        }

    }

    private class PendingRunnable implements Runnable {
        @Override
        public void run() {
        }
    }

    // 把起点与目标格之间的图标依次挪动一格，给拖动的图标腾出位置
    DragListener reorderHandler = new DragListener() {
        // Runs when the reorder timer fires and shifts each icon between the empty slot and the
        // target one cell toward the slot, so the target cell ends up empty.
        @Override
        public void onTimeout(DelayedCallbackTimer timer) {
            final int[] dragStart = dragStartCell;
            final int[] dragEnd = dragTargetCell;
            View nextDragItem = contentLayout.getChildAtCell(dragEnd[0], dragEnd[1]);
            // An empty target cell or a placeholder causes no shift.
            if (nextDragItem == null) {
                return;
            }
            final ItemInfo item = (ItemInfo) nextDragItem.getTag();
            if (!item.isPlaceholder) {
                float currentDelay = 0;
                int delay = 0;
                // Target is later in reading order than the empty slot: with 3 columns, slot (1,0)
                // and target (0,1), (2,0) moves to (1,0) and then (0,1) moves to (2,0), leaving
                // (0,1) empty.
                boolean goingDown = dragEnd[1] > dragStart[1] || (dragEnd[1] == dragStart[1] && dragEnd[0] > dragStart[0]);
                if (goingDown) {
                    // A slot in the last column has nothing after it in its row, so the walk
                    // begins at the next row from column 0.
                    int startY = dragStart[0] >= contentLayout.getCountX() - 1 ? dragStart[1] + 1 : dragStart[1];
                    for (int y = startY; y <= dragEnd[1]; y++) {
                        int startX;
                        if (y == dragStart[1]) {
                            startX = dragStart[0] + 1;
                        } else {
                            startX = 0;
                        }
                        int endX;
                        if (y < dragEnd[1]) {
                            endX = contentLayout.getCountX() - 1;
                        } else {
                            endX = dragEnd[0];
                        }
                        for (int x = startX; x <= endX; x++) {
                            View v = contentLayout.getChildAtCell(x, y);
                            // Only a moved view advances the slot to the cell it left, so empty
                            // cells are skipped; delay stays 0 because currentDelay starts at 0
                            // and is only scaled.
                            if (contentLayout.animateChildToPosition(v, dragStart[0], dragStart[1], 300, delay, true, true)) {
                                dragStart[0] = x;
                                dragStart[1] = y;
                                delay += currentDelay;
                                currentDelay *= 0.9;
                            }
                        }
                    }
                } else {
                    // Target is earlier in reading order: the walk runs backwards, from the
                    // previous row when the slot is in column 0. With 3 columns, slot (0,1) and
                    // target (1,0), (2,0) moves to (0,1) and then (1,0) moves to (2,0).
                    int startY = dragStart[0] == 0 ? dragStart[1] - 1 : dragStart[1];
                    for (int y = startY; y >= dragEnd[1]; y--) {
                        int startX;
                        if (y == dragStart[1]) {
                            startX = dragStart[0];
                        } else {
                            // Set one past the last column because the loop below starts at startX
                            // - 1.
                            startX = contentLayout.getCountX();
                        }
                        int endX;
                        if (y > dragEnd[1]) {
                            endX = 0;
                        } else {
                            endX = dragEnd[0];
                        }
                        for (int x = startX - 1; x >= endX; x--) {
                            View v = contentLayout.getChildAtCell(x, y);
                            if (contentLayout.animateChildToPosition(v, dragStart[0], dragStart[1], 300, delay, true, true)) {
                                dragStart[0] = x;
                                dragStart[1] = y;
                                delay += currentDelay;
                                currentDelay *= 0.9;
                            }
                        }
                    }

                }
            }
        }
    };
    /**
     * Does nothing when it fires; hoverScrollTimer uses it so that only its running state matters.
     */
    DragListener emptyReorderHandler = new DragListener() {

        @Override
        public void onTimeout(DelayedCallbackTimer callbackTimer) {

        }
    };
}
