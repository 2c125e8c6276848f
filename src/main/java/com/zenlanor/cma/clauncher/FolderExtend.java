/*
 * Extends the launcher folder with a grid of recommended apps below the folder's icons, a
 * per-folder background image and a popup menu. Binding a folder starts a CheckRecommendAppTask.
 * Its listener filters the results and posts them to recommendHandler, which adds them to the grid
 * adapter on the thread that created the view and starts icon loads that report back through the
 * same handler. Pulling past the bottom of the scroll view moves the footer through idle, ready
 * and loading states in scrollListener, and a long enough pull requests the next page, with the
 * paging offset stored per folder type. Closing fades the launcher back in, drops recommendations
 * counted on screen at least four times without a click, and requests replacements.
 */
package com.zenlanor.cma.clauncher;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import ad.mobo.base.BaseUtil;
import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.OverScrollView;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.util.ThreadPool;
import com.zenlanor.cma.SwitchService;
import com.zenlanor.cma.recommend.CheckRecommendAppTask;
import com.zenlanor.cma.recommend.RecommendAdapter;
import com.zenlanor.cma.recommend.RecommendCard;
import com.zenlanor.cma.recommend.RecommendDownloadActivity;
import com.zenlanor.cma.recommend.RecommendIconLoader;
import com.zenlanor.cma.recommend.RecommendItem;
import com.zenlanor.cma.storage.FileSizeFormatter;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.util.BrowserIntents;
import common.util.text.builder.LogMessageBuilder;
import anim.compat.view.ViewAnimUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FolderExtend extends Folder implements DragScrollTarget, FolderMenuView.MenuCallback {
    /**
     * Message codes for recommendHandler: a new result list, a list refresh after an empty or
     * failed load, icon-ready notices for the first four and later grid items, and a retry of a
     * replacement load.
     */
    private static final int MSG_INIT_LIST        = 100;
    private static final int MSG_UPDATE_LIST      = 101;
    private static final int MSG_ADD_ICON         = 102;
    private static final int MSG_ADD_ICON2        = 103;
    private static final int MSG_CHECK_DOWNLOAD   = 104;

    /**
     * States passed to footerView.setState; scrollListener starts a load only when a pull is
     * armed, and ignores new pulls while the state is LOADING.
     */
    private static final int FOOTER_STATE_IDLE    = 0;
    private static final int FOOTER_STATE_READY   = 1;
    private static final int FOOTER_STATE_LOADING = 2;

    /**
     * Task types given to CheckRecommendAppTask: regular page loads, versus the single-package
     * prefetch issued from onLoadMore.
     */
    private static final int TASK_TYPE_FOLDER_LOAD = 1;
    private static final int TASK_TYPE_PREFETCH    = 2;

    // Folders of this item type live in the all-apps pane.
    private static final int ITEM_TYPE_ALL_APPS   = 1;

    // Recommendations are reloaded at most once an hour.
    private static final long REFRESH_INTERVAL_MS = 3600000L;

    /**
     * Per-folder background states, stored in cacheManager under getKey(). EMPTY skips any stored
     * image, DATA reads a downloaded image named by the key, and CUSTOM reads an image picked from
     * the gallery.
     */
    private static final int            CACHE_TYPE_EMPTY            = -50;
    private static final int            CACHE_TYPE_DATA             = -51;
    private static final int            CACHE_TYPE_CUSTOM           = -52;

    /**
     * Query size for page loads. It is static, so every folder instance shares it. The listener
     * and the handler treat the value 8 as a mode that replaces the first four grid items.
     */
    private static int recommendMode = 4;

    private View                  headerView;
    private View                  editRegion;     // The edit text region
    private View                  contentView;
    private LinearLayout          recommendContainer;
    private GridView              recommendGrid;  // Shows the recommended apps
    private RecommendAdapter      recommendAdapter;
    private FooterView            footerView;
    private RelativeLayout        footerContent;
    /**
     * Height of the footer's content, measured once after the first layout; onLoadMore compares
     * the footer's visible height against it.
     */
    private int                   footerHeight;
    PreferencesManager            recommendCache;
    private View                  emptyView;
    private TextView              moreButton;     // Opens the clear-folder dialog
    /**
     * Cached result of getAvaliebleTranY; zero or negative means it is not computed yet.
     */
    int                           cachedTranY;
    /**
     * Set by bindFolderInfo for folders outside the all-apps pane. Such folders scroll back to the
     * top instead of to the recommendations, and skip the name focus on first click.
     */
    private boolean               keepTopScroll;
    PopupWindow                   menuPopup;
    /**
     * Set when the folder starts opening and cleared when it starts closing; showMenu only shows
     * the popup while it is set.
     */
    boolean                       pendingShow;
    private boolean               hasLoadedMore;
    private int                   recommendOffset   = 0;
    /**
     * Armed by onReachedBottom once the overscroll passes the footer height, and cleared by the
     * load posted from onLoadMore, so each pull sends at most one page request.
     */
    private boolean               canLoadMore       = false;
    /**
     * Time of the last load result; -1 makes the first hourly check in the scroll listener pass.
     */
    private long                  lastLoadTime      = -1;
    /**
     * Cleared when a load returns fewer than four items with no silent, pending or prefetch
     * reason. That stops page loads until REFRESH_INTERVAL_MS has passed since lastLoadTime.
     */
    private boolean               shouldLoad        = true;
    private int                   bottomPaddingSmall = 0;
    private int                   bottomPaddingLarge = 0;
    /**
     * Becomes true after the first result list or list refresh; updateLayout only makes the
     * recommendation area visible once it is set.
     */
    private boolean               hasRecommendLoaded = false;
    private final int             headerOffset      = SystemUtils.dpToPx(44);
    /**
     * The first pull-up load restarts paging at offset 0 with mode 4. A replacement load started
     * at close also clears this flag.
     */
    private boolean               firstLoad         = true;
    /**
     * Copied from the last load result; while it is false, rejected or empty items take the event
     * path in filterList and the listener.
     */
    private boolean               isSilent          = false;

    /**
     * Requests one updateLayout(false) call the next time items are added.
     */
    private boolean               needRelayout      = false;
    private int                   navBarPadding     = 0;
    /**
     * Set when opening without a captured background faded out the launcher UI, so the close
     * animation knows to fade it back in.
     */
    private boolean               isBackgroundPending = false;

    /**
     * Latest filtered result list; each load result replaces it with a fresh list, which
     * MSG_INIT_LIST carries.
     */
    List<RecommendItem>           recommendItems    = null;

    /**
     * Limits the on-screen counting and prefetch pass in onLoadMore to once per open; it is reset
     * whenever the folder closes.
     */
    private boolean               hasPrefetched     = false;
    /**
     * Number of stale items removed by the last animated close, which sizes the replacement
     * request.
     */
    private int                   pendingRecommendCount   = 0;
    /**
     * True while a replacement load started at close is outstanding. It keeps shouldLoad set even
     * if few items come back, and makes an empty filtered result send MSG_CHECK_DOWNLOAD instead
     * of MSG_INIT_LIST.
     */
    private boolean               hasPendingLoad    = false;

    /**
     * Largest upward shift of the header, in pixels, applied by onScrollOffsetChanged.
     */
    int                           dragOffset;

    int                           bottomMarginLarge;

    int                           horizontalPadding;
    FolderTypeLoader              cacheLoader;
    /**
     * Holds the per-folder background states; it comes from the same getInstance() call as
     * recommendCache.
     */
    private PreferencesManager    cacheManager;

    public FolderExtend(Context context, AttributeSet attrs) {
        super(context, attrs);
        new HashMap<>();
        dragOffset = SystemUtils.dpToPx(44);
        // Semi-transparent black scrim, used behind the folder when a background image was
        // captured; scrimColorLight is used otherwise.
        scrimColor = Color.parseColor("#61000000");
        bottomMarginLarge = resources.getDimensionPixelSize(R.dimen.folder_bottom_margin);
        bottomPaddingSmall = (int) getResources().getDimension(R.dimen.recommend_bottom_scroll_padding_small);
        bottomPaddingLarge = (int) getResources().getDimension(R.dimen.recommend_bottom_scroll_padding_large);
        horizontalPadding = SystemUtils.dpToPx(20);
        cacheLoader = new FolderTypeLoader(context);
        cacheManager = PreferencesManager.getInstance();
    }

    /**
     * Name of the gallery-picked background file: the folder id for untyped folders, otherwise the
     * folder type followed by the digit 1, so all folders of one type share the picture.
     */
    private String getGalleryBgFileName(){
        if(folderInfo.folderType == null){
            return folderInfo.id + ""; 
        }else{
            return folderInfo.folderType + "" +1;
        } 
    }

    /**
     * Alternate name, the folder type followed by the folder id; captureBackground moves a file
     * found under this name to getGalleryBgFileName().
     */
    private String getGalleryBgFileNameOld(){
        if(folderInfo.folderType == null){
            return folderInfo.id + ""; 
        }else{
            return folderInfo.folderType + folderInfo.id;
        } 
    }

    /**
     * Ceiling division of recommendation count by columns; e.g. 9 items in 4 columns give 2 full
     * rows plus 1 partial row, so 3 rows.
     */
    private int getRecommendRows() {
        int count = recommendAdapter.getCount();
        int rows = count / columnCount;
        if (count % columnCount != 0) {
            rows++;
        }
        return rows;
    }

    /** Gets the number of rows taken by the folder items. */
    private int getRowNumbers() {
        // Same ceiling division over the folder's own item views, e.g. 4 items in 4 columns give
        // exactly 1 row.
        int count = contentLayout.getChildrenLayout().getChildCount();
        int rows = count / columnCount;
        if (count % columnCount != 0) {
            rows++;
        }
        return rows;
    }

    /**
     * Hides the recommendation grid, footer and empty view, and returns the footer to idle;
     * animateOpen calls it when recommendations do not apply to this folder.
     */
    final void resetRecommendState() {
        scrollView.pullUpTriggered = false;
        footerView.setState(FOOTER_STATE_IDLE);
        recommendContainer.setVisibility(View.GONE);
        footerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Scroll targets are negative: the view scrolls by minus the free space left below the grid,
     * and navBarPadding is added so the target clears the navigation bar.
     */
    private void scrollToRecommendBottom() {
        if (keepTopScroll) {
            scrollView.scrollTo(0, 0);
        } else {
            int rows = getRowNumbers();
            // With three or fewer item rows, the target comes from getRecommendScrollYOffset.
            if (rows <= 3) {
                scrollView.scrollTo(0, -getRecommendScrollYOffset() + navBarPadding);
            } else if (recommendContainer.getVisibility() == View.VISIBLE) {
                // Free space is the drag-layer height minus the offset of the last
                // item-plus-recommendation row, the bottom margin, the small padding and the 44dp
                // header. E.g. 1920 - 1500 - 60 - 20 - 66 = 274, so the view scrolls to -274 plus
                // navBarPadding.
                int offset = launcher.getDragLayer().getHeight() - 
                        contentLayout.getRowOffset(rows + getRecommendRows()) - 
                        bottomMarginLarge - bottomPaddingSmall - headerOffset;
                scrollView.scrollTo(0, -offset + navBarPadding);
            } else {
                int offset = 0;
                // Without visible recommendations, a partly filled folder is measured at the full
                // rowCount height, with the small padding; a full one is measured at its actual
                // rows.
                if (getRowNumbers() < rowCount) {
                    offset = launcher.getDragLayer().getHeight() - 
                            contentLayout.getRowOffset(rowCount)
                            - bottomMarginLarge - bottomPaddingSmall;
                } else {
                     offset = launcher.getDragLayer().getHeight() - contentLayout.getRowOffset(rows) 
                     - bottomMarginLarge;
                }
                scrollView.scrollTo(0, -offset + navBarPadding);
            }
        }
    }

    /**
     * Detaches the drawable from the background view before recycling, so the view does not draw a
     * recycled bitmap. Only bitmaps inside a BitmapHolderDrawable are recycled; any other drawable
     * is just dropped.
     */
    private void clearBackground() {
        View view = backgroundView;
        if (view != null) {
            view.setBackgroundDrawable(null);
        }
        Drawable drawable = folderBackground;
        if (drawable != null) {
            if (drawable instanceof BitmapHolderDrawable) {
                BitmapHolderDrawable holder = (BitmapHolderDrawable) drawable;
                if (holder.getBitmap() != null && !holder.getBitmap().isRecycled()) {
                    holder.recycleBitmap();
                }
            }
            folderBackground = null;
        }
    }

    public RecommendAdapter getAdapter() {
        return recommendAdapter;
    }

    /**
     * Largest downward shift for the header: content height minus two margins. The value is cached
     * once positive, so a call before layout, when the height is 0, gives a non-positive value and
     * is retried on the next call.
     */
    public int getAvaliebleTranY() {
        if (cachedTranY <= 0) {
            cachedTranY = contentView.getHeight() - 
                    resources.getDimensionPixelSize(R.dimen.folder_bottom_margin) - 
                    resources.getDimensionPixelSize(R.dimen.cling_dismiss_longpress_info_margin);
        }

        return cachedTranY;
    }

    @Override
    public View getEditTextRegion() {
        return editRegion;
    }

    /**
     * Identifies the folder for background state and files: its type when set, otherwise its id as
     * a string.
     */
    public String getKey() {
        return TextUtils.isEmpty(folderInfo.folderType) ? "" + folderInfo.id : folderInfo.folderType;
    }

    /**
     * Free space below the grid. The grid ends at row rowCount + recommendation rows - 1 when
     * recommendations show, otherwise at rowCount. scrollToRecommendBottom negates this value.
     */
    public int getRecommendScrollYOffset() {
        if (recommendContainer.getVisibility() == View.VISIBLE) {
            return launcher.getDragLayer().getHeight() - contentLayout.getRowOffset(rowCount + getRecommendRows() - 1)
                    - bottomMarginLarge - bottomPaddingSmall;
        } else {
            return launcher.getDragLayer().getHeight() - contentLayout.getRowOffset(rowCount)
                    - bottomMarginLarge;
        }
    }

    /**
     * Three cases: a partly filled folder with visible recommendations uses the small padding; a
     * folder with any recommendations loaded uses the large padding; otherwise only the bottom
     * margin.
     */
    public int getScrollYOffset() {
        if (getRowNumbers() < rowCount && recommendContainer.getVisibility() == View.VISIBLE) {
            return launcher.getDragLayer().getHeight() - contentLayout.getRowOffset(rowCount) - bottomMarginLarge - bottomPaddingSmall;
        } else if (recommendAdapter.getCount() > 0) {
            return launcher.getDragLayer().getHeight() - contentLayout.getRowOffset(rowCount)
                    - bottomMarginLarge - bottomPaddingLarge;
        }
        return launcher.getDragLayer().getHeight() - contentLayout.getRowOffset(rowCount)
                - bottomMarginLarge;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        headerView = findViewById(R.id.folder_header);
        editRegion = findViewById(R.id.folder_header_edit);
        contentView = findViewById(R.id.folder_content);

        // The header starts invisible; onScrollOffsetChanged fades it in as the content is pulled.
        ViewAnimUtil.setViewAlpha(headerView, 0);

        // The cursor stays hidden until the name gains focus.
        folderNameEdit.setCursorVisible(false);

        emptyView = findViewById(R.id.folder_recommend_empty_view);

        launcher.getWindowManager().getDefaultDisplay().getHeight();

        moreButton = (TextView) findViewById(R.id.folder_menu);
        // The menu button asks for confirmation before clearing the folder.
        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(launcher);
                builder.setTitle(R.string.folder_clear_dialog_title);
                builder.setMessage(resources.getString(R.string.folder_clear_dialog_message));
                builder.setPositiveButton(R.string.folder_clear_yes, new FolderConfirmClickListener(FolderExtend.this));
                builder.setNegativeButton(R.string.folder_clear_no, new DismissClickListener(FolderExtend.this));
                builder.create().show();
            }
        });

        TextView textViewEmpty = (TextView) findViewById(R.id.icon_text_empty);

        recommendCache = PreferencesManager.getInstance();

        OverScrollView overScrollView = scrollView;
        if (overScrollView != null) {
            overScrollView.setmFolderRecommendCallBack(scrollListener);
        }

        footerView = (FooterView) findViewById(R.id.folder_recommend_footer);
        recommendContainer = (LinearLayout) findViewById(R.id.folder_recommend_container);
        footerContent = (RelativeLayout) footerView.findViewById(R.id.footer_layout_parent);
        // Captures the footer content height after the first layout and unregisters itself, so the
        // measurement runs once.
        footerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                footerHeight = footerContent.getHeight();
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        RelativeLayout childLayout = (RelativeLayout) findViewById(R.id.folder_content_layout);

        recommendAdapter = new RecommendAdapter(context);
        recommendGrid = (GridView) findViewById(R.id.folder_recommend_grid);
        recommendGrid.setAdapter(recommendAdapter);
        recommendGrid.setOnItemClickListener(itemClickListener);

        // Only with a navigation bar on KitKat or later: the shadow is padded by the bar height,
        // and the scroll targets use the same amount.
        if (SystemUtils.hasNavigationBar(context) && BaseUtil.isKitKatOrLater()) {
            navBarPadding = SystemUtils.getNavigationBarHeight(launcher);
            findViewById(R.id.folder_hover_shadow).setPadding(0, 0, 0, navBarPadding);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return super.onLongClick(v);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Rebuilds each recommendation's thumbnail from its icon, then refreshes the grid; it does
     * nothing when the adapter is empty.
     */
    public void refreshRecommendIcons() {
        if (recommendAdapter.getCount() > 0) {
            scrollView.pullUpTriggered = false;
            footerView.setState(FOOTER_STATE_IDLE);
            for (RecommendItem item : recommendAdapter.getItems()) {
                Bitmap effectIcon = item.getThumbnail();
                Bitmap icon = item.getIcon();
                // The old thumbnail is recycled only when it is a different bitmap from the icon,
                // so the icon that the new thumbnail is built from stays valid.
                if (effectIcon != null && icon != effectIcon) {
                    effectIcon.recycle();
                    item.setThumbnail(null);
                }
                item.setThumbnail(IconUtilities.createIcon(icon, context, 1));
            }
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 显示弹出菜单。
     */
    public void showMenu() {
        View targetView = editRegion;
        // Skips while an open or close animation runs, while a popup already exists, or once
        // closing has cleared pendingShow.
        if (isOpen || menuPopup != null || !pendingShow) {
            return;
        }

        FolderMenuView contentView = new FolderMenuView(context, this);

        // The popup is sized to the menu view, plus 5dp of height.
        int menuHeight = contentView.getMenuHeight() + SystemUtils.dpToPx(5);
        int menuWidth = contentView.getMenuWidth();
        menuPopup = new PopupWindow(contentView, menuWidth, menuHeight, true);
        menuPopup.setAnimationStyle(R.style.PopupAnimation);
        menuPopup.setOnDismissListener(new FolderDismissListener(this));
        menuPopup.setOutsideTouchable(true);
        // On older platform versions, PopupWindow only dismisses on outside touches when a
        // background is set, hence the empty drawable.
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);

        int x = SystemUtils.dpToPx(13);
        int y = getResources().getDimensionPixelOffset(R.dimen.folder_bottom_margin);
        // Anchored at the top-right, 13dp in from the edge and one folder bottom margin down.
        menuPopup.showAtLocation(targetView, Gravity.TOP | Gravity.RIGHT, x, y);
    }

    /**
     * Clears the reorder state and placeholder after a drag, and fades the name region out over
     * 250 ms; onDragEnded fades it back in.
     */
    @Override
    void resetAfterDrag() {
        hasReordered = false;
        removePlaceholder();
        FolderIcon.resetStaticState();
        SystemUtils.animateFade(context, editRegion, false, 250);
    }

    @Override
    public void onFolderNameFocused() {
        super.onFolderNameFocused();
        // Switches the name field and menu button to their editing look, with 10dp side padding
        // and a visible cursor, 50 ms after focus.
        postDelayed(new Runnable() {

            @Override
            public void run() {
                folderNameEdit.setBackgroundResource(R.drawable.edittext_bg);
                moreButton.setBackgroundResource(R.drawable.folder_close_expand);
                int padding = SystemUtils.dpToPx(10);
                folderNameEdit.setPadding(padding, 0, padding, 0);
                folderNameEdit.setCursorVisible(true);
            }
        }, 50);
    }

    /**
     * Chooses an image background from the stored per-folder state, and falls back to the base
     * folder's captured background when no bitmap decodes.
     */
    @Override
    protected void captureBackground() {
        String key = getKey();
        int state = cacheManager.getIntValue(key);
        // A background image is used only with external storage mounted and a state other than
        // EMPTY.
        boolean shot = SystemUtils.isExternalStorageMounted() && state != CACHE_TYPE_EMPTY;
        Bitmap bmp = null;
        // DATA applies only to typed folders; the image file is named by the folder type.
        if (shot && state == CACHE_TYPE_DATA && !TextUtils.isEmpty(folderInfo.folderType)) {
            File file = null;
            file = new File(FileSizeFormatter.getGalleryDir(), key);
            if (file.exists()) {
                try {
                    bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (Exception e) {
                } catch (Error e) {
                }
                if (bmp != null) {
                    // Any previous background is released before the newly decoded one replaces
                    // it.
                    clearBackground();
                }
            } else {
                // 文件不再，重新下载
                if (SystemUtils.isWifiConnected(context)) {
                    // Only on Wi-Fi; this open still falls back to the base background.
                    cacheLoader.fetchFolderImages(cacheLoader.buildFolderTypeUrl(new String[]{key}), null);
                }
            }
        }else if(shot && state == (CACHE_TYPE_CUSTOM)){
            // A file under the alternate name is renamed first, so the decode below finds it under
            // the current name.
            File oldFile = new File(FileSizeFormatter.getGalleryDir(), getGalleryBgFileNameOld());
            if(oldFile.exists()){
                FileSizeFormatter.renameGalleryFile(oldFile, getGalleryBgFileName());
            }
            File file = null;
            file = new File(FileSizeFormatter.getGalleryDir(), getGalleryBgFileName());
            if (file.exists()) {
                try {
                    bmp = BitmapFactory.decodeFile(file.getAbsolutePath());
                } catch (Exception e) {
                } catch (Error e) {
                }
            }
        }

        if (bmp == null) {
            // Decode failures, including out-of-memory errors, leave bmp null and end here.
            super.captureBackground();
        } else {
            folderBackground = new BitmapHolderDrawable(bmp);
        }
    }

    @Override
    protected void initDimensions() {
        columnCount = 3;
        rowCount = 3;
        int densityDpi = LauncherApplication.densityDpi;
        if (densityDpi == 160 || densityDpi == 120) {
            rowCount = 3;
        }
        columnCount = 4;
    }

    @Override
    void onDragEnded() {
        // Cancels any pending runnable, fades the name region back in and resets the drag layer's
        // drag state.
        cancelPendingRunnable();
        SystemUtils.animateFade(context, editRegion, true, 250);
        launcher.getDragLayer().resetDragState();
    }

    @Override
    protected void removeFromDragLayer() {
        FrameLayout dragLayer = (DragLayer) getParent();
        if (dragLayer != null) {
            dragLayer.removeView(this);
        }
        removeView(dragScrim);
        removeView(backgroundView);
    }

    /**
     * Places the recommendation container and footer with top margins. With show set and a partly
     * filled folder, the margin pushes recommendations down to the screen's bottom; full folders
     * use the 44dp header offset.
     */
    private void updateLayout(boolean show) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recommendContainer.getLayoutParams();
        if (show) {
            if (getRowNumbers() < rowCount) {
                int[] location = new int[2];
                contentLayout.getLocationOnScreen(location);
                // E.g. a 1920px layer, content at y=300, one used row ending at 200, 40px content
                // padding and 30px large padding give a margin of 1920 - 300 - 200 - 40 - 30 =
                // 1350.
                layoutParams.topMargin = launcher.getDragLayer().getHeight() - location[1]
                        - contentLayout.getRowOffset(getRowNumbers()) 
                        - getResources().getDimensionPixelSize(R.dimen.folder_content_padding_bottom)
                        - bottomPaddingLarge;
            } else {
                layoutParams.topMargin = headerOffset;
            }
        } else {
            // With show unset, a folder with at least two empty rows gets the offset of those
            // empty rows, e.g. 3 rows with 1 used gives getRowOffset(2).
            if (getRowNumbers() < rowCount - 1) {
                layoutParams.topMargin = contentLayout.getRowOffset(rowCount - getRowNumbers());
            } else {
                layoutParams.topMargin = headerOffset;
            }
        }

        recommendContainer.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams footerParams = (LinearLayout.LayoutParams) footerView.getLayoutParams();
        // The footer is lowered by 40dp plus the empty rows only when recommendations are hidden
        // and at least two rows are empty.
        if (getRowNumbers() < rowCount - 1) {
            if (recommendContainer.getVisibility() != View.VISIBLE) {
                int offset = contentLayout.getRowOffset(rowCount - getRowNumbers() - 1);
                footerParams.topMargin = SystemUtils.dpToPx(40) + offset;
            } else {
                footerParams.topMargin = 0;
            }
        } else {
            footerParams.topMargin = 0;
        }

        footerView.setLayoutParams(footerParams);

        // The area becomes visible only with recommendations on, a typed folder outside the
        // all-apps pane, a completed first load and at least one item.
        if (getFolderRecommendEnable() && folderInfo.itemType != ITEM_TYPE_ALL_APPS
                && !TextUtils.isEmpty(folderInfo.folderType) && hasRecommendLoaded && recommendAdapter.getCount() > 0) {
            recommendContainer.setVisibility(View.VISIBLE);
            if (getRowNumbers() < rowCount && show) {
                // Opening a partly filled folder scrolls up by half the content padding plus twice
                // the large padding.
                scrollView.scrollTo(0, -getResources().getDimensionPixelSize(R.dimen.folder_content_padding_bottom) / 2 - bottomPaddingLarge * 2);
            }
        }
    }

    /**
     * Called from MSG_INIT_LIST. It adds the filtered items, lays out the area once if needed,
     * resets the footer and starts icon loads for items without an icon.
     */
    private void addRecommendItems(List<RecommendItem> list) {
        filterList(list);

        // The first time items exist while the container is hidden, it is shown and its margins
        // are recomputed.
        if (recommendAdapter.getCount() > 0 && !recommendContainer.isShown()) {
            needRelayout = true;
            recommendContainer.setVisibility(View.VISIBLE);
        }
        if (needRelayout) {
            needRelayout = false;
            updateLayout(false);
        }
        scrollView.pullUpTriggered = false;
        footerView.setState(FOOTER_STATE_IDLE);

        int index = 0;
        for (RecommendItem item : recommendAdapter.getItems()) {
            if (item.getIcon() == null) {
                RecommendIconLoader request = null;
                // The first four grid items report with MSG_ADD_ICON, later ones with
                // MSG_ADD_ICON2; the handler treats both alike.
                if (index < 4) {
                    request = new RecommendIconLoader(context, recommendHandler, item.getDetail(),
                            MSG_ADD_ICON, item);
                } else {
                    request = new RecommendIconLoader(context, recommendHandler, item.getDetail(),
                            MSG_ADD_ICON2, item);
                }
                ThreadPool.getInstance().execute(request);
            }
            index++;
        }
        recommendAdapter.notifyDataSetChanged();

        if (!hasRecommendLoaded) {
            hasRecommendLoaded = true;
        }
        footerView.setVisibility(View.GONE);
        invalidate();

        // isSelected is set at the end of the open animation and cleared on close, so scrolling
        // only happens while the folder is shown.
        if (folderInfo.isSelected) {
            scrollToRecommendBottom();
        }

        int count = recommendAdapter.getCount();
        int column = columnCount;
        int left = count % column;
        int line = count / column;
    }

    @Override
    public void animateOpen(boolean animated) {
        pendingShow = true;
        // Recommendations apply only to typed folders outside the all-apps pane, with the feature
        // enabled; otherwise the area is reset to hidden.
        if (getFolderRecommendEnable() && folderInfo.itemType != ITEM_TYPE_ALL_APPS
                && !TextUtils.isEmpty(folderInfo.folderType)) {
            if (recommendAdapter.getCount() > 0) {
                recommendContainer.setVisibility(View.VISIBLE);
                updateLayout(true);
            }
        } else {
            resetRecommendState();
        }
        launcher.checkDragScroll(this);
        isBackgroundPending = false;

        // originalParent is the view faded out behind the folder: the workspace content for
        // all-apps folders, otherwise the hotseat's parent.
        if (folderInfo.itemType == ITEM_TYPE_ALL_APPS) {
            originalParent = launcher.workspace.getContent();
        } else {
            originalParent = (View) launcher.getHotseat().getParent();
        }
        showHiddenView(false);
        addToDragLayer(launcher.getDragLayer());
        clearAnimation();
        // Without animation the folder is only attached: no background, no open callbacks, and
        // isSelected is not set.
        if (!animated) {
            return;
        }

        captureBackground();

        // The open animation runs 275 ms with animated backgrounds and 350 ms without.
        int duration = supportsAnimatedBackground ? 275 : 350;
        final int dragLayerHeight = launcher.getDragLayer().getHeight();

        AnimatorCompat anim = AnimatorCompat.ofFloat(0f, 1.0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration((long) duration);
        anim.attachListener(new AnimatorCompat.UpdateListener() {

            @Override
            public void onUpdate(AnimatorCompat animation) {
                float progress = (Float) animation.getAnimatedValue();
                ViewAnimUtil.setViewAlpha(FolderExtend.this, progress);

                // Slides up from half the drag-layer height as alpha rises, e.g. a 1920px layer
                // starts 960px low and reaches 0 at progress 1.
                float ranX = (1 - progress) * ( dragLayerHeight / 2);
                ViewAnimUtil.setViewTranslationY(FolderExtend.this, ranX);
            }
        });
        anim.attachListener(new EmptyAnimatorWrapperListener() {

            @Override
            public void onStart(AnimatorWrapper wrapper) {
                isOpen = true;
                dragController.addDropTarget(FolderExtend.this);
                scrollToPendingPosition();

                // With a captured image, the dark scrim goes over it; without one, a light scrim
                // is used and the launcher UI behind is faded out.
                if (folderBackground != null) {
                    backgroundView.setBackgroundDrawable(folderBackground);
                    dragScrim.setBackgroundColor(scrimColor);
                } else {
                    dragScrim.setBackgroundColor(scrimColorLight);
                }
                // Without a captured background, fade out the launcher UI behind the folder.
                if (folderBackground == null) {
                    isBackgroundPending = true;
                    SystemUtils.animateFade(context, originalParent, false, 250);
                }
                // onFolderOpened runs halfway through the animation, and only when an image
                // background exists.
                if (folderBackground != null) {
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            launcher.onFolderOpened();
                        }
                    }, duration/2);
                }
            }

            @Override
            public void onEnd(AnimatorWrapper wrapper) {
                // Marks the folder shown, then lays out the recommendations for their current
                // visibility.
                isOpen = false;
                folderInfo.isSelected = true;

                if (recommendAdapter != null) {
                    recommendAdapter.notifyDataSetChanged();
                }
                if (recommendContainer.isShown()) {
                    updateLayout(true);
                } else {
                    updateLayout(false);
                }
            }
        });
        anim.start();
    }

    @Override
    public void openFolder() {
        animateOpen(false);
    }

    /**
     * Arms the footer for a load; scrollListener.onLoadMore fires the request on the next long
     * enough pull.
     */
    private void markFooterReady() {
        scrollView.pullUpTriggered = false;
        footerView.setState(FOOTER_STATE_READY);
    }

    @Override
    public void commitFolderName(boolean notify) {
        super.commitFolderName(notify);
        // The name field loses its editing background once the name is committed.
        folderNameEdit.setBackgroundDrawable(null);
    }

    @Override
    public void onFirstItemClicked() {
        // Only folders in the all-apps pane focus the name field and open the keyboard.
        if (!keepTopScroll) {
            EditText editText = folderNameEdit;
            if (editText != null) {
                editText.requestFocus();
                InputMethodManager imm = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the input method, then shows it explicitly for the name field.
                imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
                imm.showSoftInput(folderNameEdit, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        }
    }

    /**
     * Removes every recommendation whose description equals key. Matches are collected first so
     * the adapter is not changed while it is indexed; an emptied grid is hidden and laid out
     * again.
     */
    public void filterRecommend(String key) {
        if (recommendAdapter.getItems() != null) {
            int length = recommendAdapter.getItems().size();
            ArrayList<RecommendItem> removeItems = new ArrayList<RecommendItem>();
            for (int i = 0; i < length; i++) {
                RecommendItem item = recommendAdapter.getItem(i);
                if (item != null && key.equals(item.getDescription())) {
                    removeItems.add(recommendAdapter.getItems().get(i));
                }
            }
            recommendAdapter.removeItems(removeItems);
            if (recommendAdapter.getItems().size() <= 0) {
                recommendContainer.setVisibility(View.GONE);
                updateLayout(false);
            }
            recommendAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the footer to idle unless onReachedBottom has armed a load with canLoadMore.
     */
    private void resetFooterIfIdle(float distance) {
        if (!canLoadMore) {
            scrollView.pullUpTriggered = false;
            footerView.setState(FOOTER_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollOffsetChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY, int scrollRangeY) {
        // Only downward pulls (negative scrollY) move the header. E.g. scrollY -100 with range 400
        // gives value 0.75: the header rises by 0.75 of dragOffset and has alpha 0.75.
        if (scrollY < 0) {
            float value = 1 - (float) Math.abs(scrollY) / scrollRangeY;

            float y = -value * dragOffset;
            int t = getAvaliebleTranY();
            // y turns positive once the pull exceeds the range. It is then capped at
            // getAvaliebleTranY, and alpha is clamped at 0.
            if (t > 0 && y > t) {
                y = t;
            }
            ViewAnimUtil.setViewTranslationY(headerView, y);

            // With animated backgrounds the name region moves half as far; otherwise its bottom
            // padding grows by the same amount.
            if (supportsAnimatedBackground) {
                ViewAnimUtil.setViewTranslationY(editRegion, y / 2);
            } else {
                editRegion.setPadding(horizontalPadding, bottomMarginLarge, horizontalPadding, (int) -y);
            }

            ViewAnimUtil.setViewAlpha(headerView, Math.max(0f, Math.min(1f, value)));
        }
    }

    @Override
    protected void addToDragLayer(DragLayer target) {
        // The scrim and the background image are both inserted at index 0, so the image ends up
        // behind the scrim.
        dragScrim = new View(launcher);
        addView(dragScrim, 0);

        backgroundView = new ImageView(launcher);
        addView(backgroundView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Inserts the folder just below the drag layer's topmost child.
        target.addView(this, target.getChildCount() - 1);
    }

    /**
     * Returns the on-screen cell for a visible position. For any other position, the adapter
     * builds a detached view for it.
     */
    public View getViewAtPosition(int position, GridView gridView) {
        final int firstVisiblePos = gridView.getFirstVisiblePosition();
        int lastVisiblePos = firstVisiblePos + gridView.getChildCount() - 1;
        if (position >= firstVisiblePos && position <= lastVisiblePos) {
            return gridView.getChildAt(position - firstVisiblePos);
        } else {
            return gridView.getAdapter().getView(position, null, gridView);
        }
    }

    /**
     * Opens the tapped recommendation after a 220 ms delay, through a link, the download screen or
     * the browser.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    final RecommendItem recommendItem = recommendAdapter.getItem(position);
                    if (recommendItem == null) {
                        return;
                    }

                    // A non-zero click count keeps the item from being pruned when the folder
                    // closes.
                    int count = recommendItem.getClickCount();
                    recommendItem.setClickCount(++count);
                    // Tags the cell with its item, which the close animation and the prefetch pass
                    // read back.
                    view.setTag(recommendItem);

                    // With cards enabled, an item with a category link opens it directly. Store
                    // links go to the store app; any other link goes to a browser.
                    if (RecommendCard.enabled && recommendItem.getCategory() != null && !"".equals(recommendItem.getCategory())) {
                        launcher.ignoreNextResume = true;
                        new Thread(new AdIdReporter(FolderExtend.this, null)).start();
                        Intent intent;
                        if (recommendItem.getCategory().contains("play.google.com/store/apps")) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(recommendItem.getCategory()));
                            intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } else {
                            intent = BrowserIntents.createBrowserIntent(context, Uri.parse(recommendItem.getCategory()).toString());
                        }
                        launcher.startActivitySafely(intent);
                    } else if (recommendItem.getType() == 0 || recommendItem.getLabel() == null || "".equals(recommendItem.getLabel())) {
                        Intent intent = new Intent(launcher, RecommendDownloadActivity.class);
                        intent.putExtra("app_title", recommendItem.getTitle());
                        intent.putExtra("app_desc", recommendItem.getUrl());
                        intent.putExtra("recommend_app", recommendItem.getIconUrl());
                        intent.putExtra("app_size", recommendItem.getRank());
                        intent.putExtra("app_version", recommendItem.getPackageName());
                        intent.putExtra("folder_recommend", true);
                        intent.putExtra("app_id", recommendItem.getIdString());
                        intent.putExtra("folder_type", SystemUtils.nullToString(folderInfo.folderType));
                        // The icon travels as PNG bytes at full quality.
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        if (recommendItem.getIcon() != null) {
                            recommendItem.getIcon().compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bytes = baos.toByteArray();
                            if (bytes != null) {
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("app_icon", bytes);
                                intent.putExtras(bundle);
                            }
                        }
                        launcher.ignoreNextResume = true;
                        // Start the apk download activity.
                        launcher.startActivityWithCallback(intent, null);
                    } else {
                        // Any other item opens its label as a link in a browser.
                        Intent intent = BrowserIntents.createBrowserIntent(context, Uri.parse(recommendItem.getLabel()).toString());
                        launcher.startActivitySafely(intent);
                    }
                    SystemUtils.nullToString(folderInfo.folderType);
                    EventLogger.flush();
                }
            }, 220);
        }
    };

    @Override
    void bindFolderInfo(BaseItemInfo info) {
        super.bindFolderInfo(info);

        if (folderInfo.itemType != ITEM_TYPE_ALL_APPS && getFolderRecommendEnable() && !TextUtils.isEmpty(folderInfo.folderType)) {
            recommendOffset = recommendCache.getIntForKey(folderInfo.folderType);

            footerView.setState(FOOTER_STATE_LOADING);
            CheckRecommendAppTask task = new CheckRecommendAppTask(launcher, true, TASK_TYPE_FOLDER_LOAD);
            task.setQuery(SystemUtils.nullToString(folderInfo.folderType), recommendMode, recommendOffset);
            task.setListener(recommendListener);
            SystemUtils.executeTask(task);

            // This type returns before keepTopScroll is set, so that field keeps its previous
            // value.
            if (folderInfo.folderType.equals("folder_personalization")) {
                return;
            }
            TextUtils.isEmpty(folderInfo.folderType);
        } else {
            // Folders without recommendations let the scroll view handle pull-up itself.
            scrollView.setPullUpEnable(true);
        }

        this.keepTopScroll = folderInfo.itemType != ITEM_TYPE_ALL_APPS;
    }

    @Override
    public void animateClose(boolean animate) {
        // Closing clears pendingShow even when an animation already in progress makes this call
        // return.
        pendingShow = false;
        if (isOpen) {
            return;
        }

        isOpen = true;

        if (folderInfo.itemType == ITEM_TYPE_ALL_APPS) {
            launcher.checkDragScroll(launcher.appsCustomizeContent);
        } else {
            launcher.checkDragScroll(launcher.getHotseat());
        }

        // Without animation, all close work happens at once: fade the UI in instantly, clear state
        // and release the background. An empty all-apps folder is deleted; otherwise the pane
        // refreshes after 180 ms.
        if (!animate) {
            launcher.appsCustomizeContent.lockClicks();
            if (originalParent != null) {
                SystemUtils.animateFade(context, originalParent, true, 0);
            }
            folderInfo.isSelected = false;
            isOpen = false;
            folderIcon.invalidate();
            clearBackground();
            onClosed();
            boolean isItemsInCustomize = (folderInfo.itemType == ITEM_TYPE_ALL_APPS);
            if (isItemsInCustomize && !deleteIfEmpty()) {
                launcher.appsCustomizeContent.scheduleRefresh(180);
            }
            if (isItemsInCustomize) {
                launcher.setAllAppsEnabled(AppsCustomizePagedView.isDrawerEnabled());
            }
            launcher.onFolderClosed();
            hasPrefetched = false;
            return;
        }

        int dragLayerHeight = launcher.getDragLayer().getHeight();
        // The close animation runs 275 ms with animated backgrounds and 400 ms without.
        int duration = supportsAnimatedBackground ? 275 : 400;
        AnimatorCompat anim = AnimatorCompat.ofFloat(1f, 0f);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration((long) duration);
        anim.attachListener(new AnimatorCompat.UpdateListener() {

            @Override
            public void onUpdate(AnimatorCompat animation) {
                float progress = (Float) animation.getAnimatedValue();
                ViewAnimUtil.setViewAlpha(FolderExtend.this, progress);

                // Mirrors the open slide: the folder falls toward half the drag-layer height as it
                // fades.
                float ranX = (1 - progress) * (dragLayerHeight / 2);
                ViewAnimUtil.setViewTranslationY(FolderExtend.this, ranX);
            }
        });
        anim.attachListener(new EmptyAnimatorWrapperListener() {

            @Override
            public void onStart(AnimatorWrapper wrapper) {
                isOpen = true;
                launcher.appsCustomizeContent.lockClicks();
                // Fade the launcher UI back in; this device model always needs it.
                if (isBackgroundPending
                        || ("HUAWEI P6-U06".equalsIgnoreCase(Build.MODEL) && !SystemUtils.checkFeatureAvailable())) {
                    if (!supportsAnimatedBackground) {
                        SystemUtils.animateFade(context, originalParent, true, 600);
                    } else {
                        SystemUtils.animateFade(context, originalParent, true, 250);
                    }
                    isBackgroundPending = false;
                }

                // Folders outside the all-apps pane report closing halfway through the animation;
                // all-apps folders report it in onEnd.
                if (folderInfo.itemType != ITEM_TYPE_ALL_APPS) {
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            launcher.onFolderClosed();
                        }
                    }, duration/2);
                }
            }

            @Override
            public void onEnd(AnimatorWrapper wrapper) {
                // Same cleanup as the non-animated path, then pruning of stale recommendations.
                folderInfo.isSelected = false;
                isOpen = false;
                folderIcon.invalidate();
                clearBackground();
                onClosed();
                boolean isItemsInCustomize = (folderInfo.itemType == ITEM_TYPE_ALL_APPS);
                if (isItemsInCustomize && !deleteIfEmpty()) {
                    launcher.appsCustomizeContent.scheduleRefresh(180);
                }
                if (isItemsInCustomize) {
                    launcher.setAllAppsEnabled(AppsCustomizePagedView.isDrawerEnabled());
                    launcher.onFolderClosed();
                }
                
                List<RecommendItem> itemList = new ArrayList<RecommendItem>();
                int count = recommendAdapter.getCount();
                int recentCount = 0;
                pendingRecommendCount = 0;
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        // Items are read from the cells' tags, so only tagged cells are
                        // considered.
                        View child = getViewAtPosition(i, recommendGrid);
                        RecommendItem item = (RecommendItem) child.getTag();
                        // Items shown often but never clicked are replaced.
                        if (item != null && item.getDownloadCount() >= 4
                                && item.getClickCount() == 0) {
                            itemList.add(recommendAdapter.getItem(i));
                            pendingRecommendCount++;
                            if (item.isRecent()) {
                                recentCount++;
                            }
                        }
                    }
                }

                // pendingRecommendCount counts only this close. The listener clears it after the
                // replacement load finishes.
                if (pendingRecommendCount > 0) {
                    // Remove from list directly.
                    for (int i = 0; i < pendingRecommendCount; i++) {
                        try {
                            // Removal failures are ignored, so one bad item does not stop the
                            // rest.
                            recommendAdapter.removeItem(itemList.get(i));
                        } catch (Exception e) {
                        }
                    }
                    recommendAdapter.notifyDataSetChanged();
                    // Pre-load more data.
                    CheckRecommendAppTask task = new CheckRecommendAppTask(launcher, true, TASK_TYPE_FOLDER_LOAD);
                    // Recent items are not counted toward the replacement size, e.g. 3 removed
                    // with 1 recent request 2 new items.
                    int nonRecentCount = pendingRecommendCount - recentCount;
                    task.setQuery(SystemUtils.nullToString(folderInfo.folderType), nonRecentCount, recommendOffset);
                    task.setListener(recommendListener);
                    SystemUtils.executeTask(task);

                    // Marks a replacement in flight, which changes how onFolderAppsLoaded handles
                    // the result.
                    hasPendingLoad = true;
                    if (firstLoad) {
                        firstLoad = false;
                    }
                }
            }
        });

        anim.start();
        hasPrefetched = false;
    }

    @Override
    public void onMenuDismissed() {
        // Called by the menu view; dismissing the popup runs FolderDismissListener.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    /**
     * Sets a background from a gallery pick, saves it as this folder's picture and records the
     * CUSTOM state, or shows an error toast when no bitmap results.
     */
    public void setGalleryBackground(Intent data) {
        final File file = FileSizeFormatter.getGalleryDir();
        final String fileName = getGalleryBgFileName();
        File destFile = new File(file, LogMessageBuilder.withExtension(fileName, ".img"));
        Bitmap bmp = null;
        // An existing ".img" file in the gallery directory takes priority over the picked content.
        if (destFile.exists()) {
            try {
                bmp = BitmapFactory.decodeFile(destFile.getAbsolutePath());
            } catch (Exception e) {
            } catch (Error e) {
            } finally {
                // The rename runs in finally, so the file moves to its final name even if decoding
                // fails.
                FileSizeFormatter.renameGalleryFile(destFile, fileName);
            }
        } else {
            // Only content URIs are read; any other scheme leaves bmp null.
            Uri uri = data.getData();
            if (uri != null && "content".equals(uri.getScheme())) {
                ContentResolver cr = launcher.getContentResolver();
                InputStream tempInput = null;
                try {
                    tempInput = cr.openInputStream(uri);

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image bounds, which sets the sample size for a
                    // target of about 540x820.
                    options.inJustDecodeBounds = true;

                    BitmapFactory.decodeStream(tempInput, null, options);
                    options.inSampleSize = calculateInSampleSize(options, 540, 820);
                    options.inJustDecodeBounds = false;

                    // The bounds pass consumed the stream, so it is reopened for the real decode.
                    tempInput.close();
                    tempInput = cr.openInputStream(uri);
                    bmp = BitmapFactory.decodeStream(tempInput, null, options);
                    tempInput.close();
                } catch (Exception e) {
                    Log.i("app2", "getAndClipBitmap", e);
                } catch (OutOfMemoryError e) {
                } finally {
                    BaseUtil.closeQuietly(tempInput);
                }
                final Bitmap bitmapCopy = bmp;
                if (bitmapCopy != null) {
                    // The PNG is written on a separate thread; the in-memory bitmap is used at
                    // once.
                    new Thread(new Runnable() {
                        
                        @Override
                        public void run() {
                            SystemUtils.saveBitmapAsPng(file.getAbsolutePath(), fileName, bitmapCopy);
                        }
                    }).start();
                }
            }
        } 

        if (bmp != null) {
            clearBackground();
            BitmapHolderDrawable background = new BitmapHolderDrawable(bmp);
            folderBackground = background;
            ((ImageView) backgroundView).setBackgroundDrawable(background);
            cacheManager.setIntByKey(getKey(), CACHE_TYPE_CUSTOM);
        } else {
            Toast.makeText(context, R.string.gallery_select_invalid_bg,
                    100).show();
        }
    }

    /**
     * Scales by the shorter side. E.g. 1080x1920 against 540x820 uses the width: round(1080/540) =
     * 2. A 4000x3000 image uses the height: round(3000/820) = 4. Images within both limits keep 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    /**
     * Callbacks from the scroll view when the content's bottom is reached and when the user keeps
     * pulling; together they arm and fire page loads.
     */
    private final RecommendScrollListener scrollListener = new RecommendScrollListener() {

        @Override
        public void onReachedBottom() {
            if (TextUtils.isEmpty(folderInfo.folderType)) {
                return;
            }

            // Nothing new starts while a load is running.
            if (footerView.getState() == FOOTER_STATE_LOADING) {
                return;
            }
            final View scrollChild = scrollView.getChildAt(0);
            long curTime = System.currentTimeMillis();
            // An hour after the last result, loading is allowed again even after a short page.
            if (curTime - lastLoadTime >= REFRESH_INTERVAL_MS) {
                shouldLoad = true;
            }
            if (shouldLoad && folderInfo.itemType != ITEM_TYPE_ALL_APPS
                    && getFolderRecommendEnable() && scrollChild != null) {
                final int childMeasureHeight = scrollChild.getMeasuredHeight();
                final int scrollRange = scrollView.getHeight() + scrollView.getScrollY();

                // Applies only when the content's bottom is inside the viewport; the footer is
                // shown and scroll-view pull-up is turned off.
                if (childMeasureHeight <= scrollRange) {
                    scrollView.setPullUpEnable(false);
                    footerView.setVisibility(View.VISIBLE);
                    if (footerView != null) {
                        final int overscroll = scrollView.getHeight() + scrollView.getScrollY()
                                - scrollChild.getMeasuredHeight();
                        // E.g. an 800px viewport at scrollY 300 over a 1000px child gives 100px of
                        // overscroll. Past the footer's height, that arms a load once.
                        if (footerView.getState() != FOOTER_STATE_LOADING
                                && overscroll > footerView.getHeight() && !canLoadMore) {
                            canLoadMore = true;
                            markFooterReady();
                            return;
                        }
                        if (footerView.getState() != FOOTER_STATE_LOADING) {
                            resetFooterIfIdle(overscroll / 1.8F);
                            return;
                        }
                    }
                    return;
                }
            }
            scrollView.setPullUpEnable(true);
        }

        @Override
        public void onLoadMore() {
            if (!getFolderRecommendEnable()) {
                return;
            }
            if (folderInfo.itemType != ITEM_TYPE_ALL_APPS
                    && !TextUtils.isEmpty(folderInfo.folderType)) {
                int[] location = new int[2];
                recommendGrid.getLocationOnScreen(location);
                // The pass starts once the grid's top, plus half a row, is within the drag layer.
                int rowTop = location[1] + contentLayout.getRowOffset(1) / 2;
                if (!hasPrefetched && rowTop <= launcher.getDragLayer().getHeight()) {
                    int height = launcher.getDragLayer().getHeight();
                    int itemCount = recommendAdapter.getCount();
                    if (itemCount > 0) {
                        for (int i = 0; i < itemCount; i++) {
                            View view = getViewAtPosition(i, recommendGrid);
                            int[] itemLocation = new int[2];
                            view.getLocationOnScreen(itemLocation);
                            int itemTop = itemLocation[1];
                            final int h2 = view.getHeight();

                            // An item counts as on screen when its vertical middle is within the
                            // drag layer. Each count raises its download count, which the close
                            // pruning checks against 4.
                            if (itemTop + h2 / 2 <= height && !hasPrefetched) {
                                RecommendItem item = (RecommendItem) view.getTag();
                                if (item != null) {
                                    int count = item.getDownloadCount();
                                    item.setDownloadCount(++count);

                                    // Type 2 items with a label and no category get a one-item
                                    // prefetch for their package.
                                    if (TextUtils.isEmpty(item.getCategory()) && !TextUtils.isEmpty(item.getLabel())
                                            && item.getType() == 2) {
                                        CheckRecommendAppTask task = new CheckRecommendAppTask(launcher, true,
                                                TASK_TYPE_PREFETCH);
                                        task.setQuery(SystemUtils.nullToString(folderInfo.folderType), 1, 0);
                                        task.setListener(recommendListener);
                                        task.setPackageName(item.getDescription());
                                        SystemUtils.executeTask(task);
                                    }
                                }
                            }
                        }
                        // Set only when the grid had items, so an empty grid is checked again on
                        // the next pull.
                        hasPrefetched = true;
                    }
                }

                if (footerView.getState() == FOOTER_STATE_LOADING) {
                    return;
                }
                Log.d("FolderExtend", "-->onRecommendLoadMore");

                long curTime = System.currentTimeMillis();
                if (curTime - lastLoadTime >= REFRESH_INTERVAL_MS) {
                    shouldLoad = true;
                }
                if (shouldLoad && folderInfo.itemType != ITEM_TYPE_ALL_APPS && getFolderRecommendEnable()) {
                    scrollView.setPullUpEnable(false);
                    // A footer shorter than its measured content drops back to idle.
                    if (footerView.getVisiableHeight() <= footerHeight && footerView.getState() != FOOTER_STATE_LOADING) {
                        scrollView.pullUpTriggered = false;
                        footerView.setState(FOOTER_STATE_IDLE);
                    }
                    final View scrollChild = scrollView.getChildAt(0);
                    final float overscroll = scrollView.getHeight() + scrollView.getScrollY()
                            - scrollChild.getMeasuredHeight();
                    // More than 20dp of overscroll with a load armed switches the footer to
                    // loading; a smaller pull hides the footer again.
                    if (overscroll > SystemUtils.dpToPx(20) && canLoadMore && footerView.getState() != FOOTER_STATE_LOADING) {
                        scrollView.pullUpTriggered = true;
                        footerView.setState(FOOTER_STATE_LOADING);
                    } else if (footerView.getVisibility() == View.VISIBLE && footerView.getState() != FOOTER_STATE_LOADING) {
                        scrollView.pullUpTriggered = false;
                        footerView.setState(FOOTER_STATE_IDLE);
                        footerView.setVisibility(View.GONE);
                        invalidate();
                    }
                    // The request is posted so it runs after the footer state change above is
                    // handled.
                    recommendContainer.post(new Runnable() {

                        @Override
                        public void run() {
                            if (recommendMode == 8) {
                                recommendMode = 4;
                            }
                            // The same 20dp check decides the request, and clearing canLoadMore
                            // keeps a second pull from sending another.
                            if (overscroll > SystemUtils.dpToPx(20) && canLoadMore) {
                                canLoadMore = false;
                                if (folderInfo != null) {
                                    CheckRecommendAppTask task = new CheckRecommendAppTask(launcher, true,
                                            TASK_TYPE_FOLDER_LOAD);
                                    if (firstLoad) {
                                        recommendMode = 4;
                                        recommendOffset = 0;
                                        firstLoad = false;
                                    }
                                    task.setQuery(SystemUtils.nullToString(folderInfo.folderType), recommendMode, recommendOffset);
                                    task.setListener(recommendListener);
                                    SystemUtils.executeTask(task);

                                    hasLoadedMore = true;
                                }
                            }
                        }
                    });
                    return;
                }
                scrollView.setPullUpEnable(true);
            }
         }
    
    };

    /**
     * Created without a looper, so it runs on the thread that built the view. All adapter and
     * layout changes from load results pass through it.
     */
    private final Handler recommendHandler = new Handler() {

        @Override
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_INIT_LIST:
                try {
                    addRecommendItems((List<RecommendItem>) msg.obj);
                } catch (Exception e) {
                    scrollView.pullUpTriggered = false;
                    footerView.setState(FOOTER_STATE_IDLE);
                }
                break;
            case MSG_ADD_ICON:
                RecommendItem item = (RecommendItem) msg.obj;
                // Icon updates refresh the grid only while the folder is shown and not animating.
                if (item.getIcon() != null && folderInfo.isSelected && !isOpen) {
                    recommendAdapter.notifyDataSetChanged();
                }
                // falls through
            case MSG_ADD_ICON2:
                RecommendItem item2 = (RecommendItem) msg.obj;
                if (item2.getIcon() != null && folderInfo.isSelected && !isOpen) {
                    recommendAdapter.notifyDataSetChanged();
                }
                break;
            case MSG_UPDATE_LIST:
                // Sent after empty or failed loads. It hides an empty grid, performs the first
                // layout if none happened, resets the footer, and scrolls to the recommendations
                // when the view is overscrolled.
                if(recommendMode == 8){
                    recommendAdapter.notifyDataSetChanged(); 
                }
                if (recommendAdapter.getCount() <= 0) {
                    recommendContainer.setVisibility(View.GONE);
                }
                if (!hasRecommendLoaded) {
                    hasRecommendLoaded = true;
                    updateLayout(false);
                }
                scrollView.pullUpTriggered = false;
                footerView.setState(FOOTER_STATE_IDLE);
                footerView.setVisibility(View.GONE);
                invalidate();

                int scrollY = scrollView.getScrollY();
                final View scrollChild = scrollView.getChildAt(0);
                final float overscroll = scrollView.getHeight() + scrollY - scrollChild.getMeasuredHeight();
                if (folderInfo.isSelected && overscroll > 0) {
                    scrollToRecommendBottom();
                }
                break;
            case MSG_CHECK_DOWNLOAD:
                // Sent when a replacement load yielded nothing usable. It requests
                // pendingRecommendCount items from the current offset.
                CheckRecommendAppTask task = new CheckRecommendAppTask(launcher, true,
                        TASK_TYPE_FOLDER_LOAD);
                task.setQuery(SystemUtils.nullToString(folderInfo.folderType), pendingRecommendCount, recommendOffset);
                task.setListener(recommendListener);
                SystemUtils.executeTask(task);
                break;
            default:
                break;
            }
        }
    };

    /**
     * Adds incoming items whose package, held in the description, is not in the grid yet; type 2
     * items are added even when already present.
     */
    private void filterList(final List<RecommendItem> list) {
        for (int i = 0; i < list.size(); i++) {
            boolean packageNameRepeat = false;
            RecommendItem item = list.get(i);
            String packageName = item.getDescription();
            int count = recommendAdapter.getCount();
            for (int j = 0; j < count; j++) {
                RecommendItem recommendItem = recommendAdapter.getItem(j);
                if (recommendItem != null && packageName.equals(recommendItem.getDescription())) {
                    packageNameRepeat = true;
                    break;
                }
            }

            final boolean hasHandled = packageNameRepeat;
            // Add recommend if not shown yet, or if it is of type 2.
            if (hasHandled == false || item.getType() == 2) {
                // With cards enabled, items with a category link are always accepted.
                if (RecommendCard.enabled
                        && item.getCategory() != null && !"".equals(item.getCategory())) {
                    recommendAdapter.addItem(item);
                    if (!isSilent) {
                        SystemUtils.nullToString(folderInfo.folderType);
                    }
                } else if (!TextUtils.isEmpty(item.getLabel()) && item.getType() != 0) {
                    recommendAdapter.addItem(item);
                    if (!isSilent) {
                        SystemUtils.nullToString(folderInfo.folderType);
                    }
                } else {
                    if (!isSilent) {
                        SystemUtils.nullToString(folderInfo.folderType);
                    }
                }
            }
        }
    }

    private boolean getFolderRecommendEnable() {
        // Recommendations need both the user preference and the folder-recommend switch to be on.
        return recommendCache.isFolderAppsRecommend()
                && SwitchService.getInstance().isSwitchOn(SwitchService.TAG_FOLDER_RECOMMEND);
    }

    /**
     * Implemented by scrollListener and handed to the scroll view in onFinishInflate.
     */
    public interface RecommendScrollListener {

        void onLoadMore();

        void onReachedBottom();
    }

    /**
     * Lets the drag controller scroll at either side edge; the folder itself does not scroll
     * sideways.
     */
    @Override
    public boolean isEdgeScrollable(DropTarget.DragObject d, int x, int y, int xOffset) {
        // Any pending runnable is cancelled each time the drag controller asks.
        cancelPendingRunnable();
        return true;
    }

    @Override
    public void scrollLeft() {
    }

    @Override
    public void scrollRight() {
    }

    @Override
    public void stopScroll() {
    }

    @Override
    protected void updateScrollHeight() {
    }

    /**
     * Receives every CheckRecommendAppTask result for this folder and turns it into handler
     * messages.
     */
    private CheckRecommendAppTask.Listener recommendListener = new CheckRecommendAppTask.Listener() {

        @Override
        public void onAppsLoaded(List<RecommendCard> items) {
        }

        @Override
        public void onFolderAppsLoaded(List<RecommendItem> items, boolean isSilent, boolean isPrefetchLoad) {
            FolderExtend.this.isSilent = isSilent;
            if (items != null) {
                // Four or more items keep paging enabled; a shorter plain page blocks it until the
                // hourly check reopens it.
                if (items.size() >= 4 || isSilent || hasPendingLoad || isPrefetchLoad) {
                    lastLoadTime = System.currentTimeMillis();
                    shouldLoad = true;
                } else {
                    lastLoadTime = System.currentTimeMillis();
                    shouldLoad = false;
                }
            }
            // Each call fills a new list, which MSG_INIT_LIST carries, so a second result
            // arriving before that message is handled does not replace the first.
            if (recommendItems == null) {
                recommendItems = new ArrayList<RecommendItem>();
            } else {
                recommendItems = new ArrayList<RecommendItem>();
            }

            // Only add packages that are not installed yet.
            if (items != null && items.size() > 0) {
                // Prefetch results do not move the paging offset. The offset is saved per folder
                // type, so the next bind resumes there.
                if (!isPrefetchLoad) {
                    recommendOffset += items.size();
                }
                recommendCache.setIntForKey(folderInfo.folderType, recommendOffset);
                int itemCount = items.size();
                for (int i = 0; i < itemCount; i++) {
                    RecommendItem item = items.get(i);
                    // Items without a title or detail are skipped.
                    if (TextUtils.isEmpty(item.getTitle()) || TextUtils.isEmpty(item.getDetail())) {
                        if (!FolderExtend.this.isSilent) {
                            SystemUtils.nullToString(folderInfo.folderType);
                        }
                        continue;
                    }
                    String packageName = item.getDescription();
                    // exists duplicate packageName
                    boolean hasSamePkg = false;

                    // Installed packages are skipped; the check walks a shallow snapshot of the
                    // all-apps list.
                    List<AppInfo> clones = (List<AppInfo>) launcher.getModel().allAppsList.data.clone();
                    for (int j = 0; j < clones.size(); j++) {
                        AppInfo compairing = clones.get(j);
                        if (compairing.getPackageName().equals(packageName)) {
                            hasSamePkg = true;
                            break;
                        }
                    }

                    if (hasSamePkg) {
                        if (!FolderExtend.this.isSilent) {
                            SystemUtils.nullToString(folderInfo.folderType);
                        }
                        continue;
                    }

                    // Recent items go to the front of the list.
                    if (item.isRecent()) {
                        recommendItems.add(0, item);
                    } else {
                        recommendItems.add(item);
                    }
                }

                // In mode 8 the first four grid slots take the new items in order where ids
                // differ; slots with no new counterpart are removed.
                if (recommendMode == 8) {
                    int size = recommendItems.size();
                    int adapterSize = recommendAdapter.getCount();
                    ArrayList<RecommendItem> list = (ArrayList<RecommendItem>) recommendAdapter.getItems().clone();
                    for (int i = 0; i < adapterSize; i++) {
                        if (i < 4) {
                            if (i < size) {
                                if (recommendItems.get(i).getId() != list.get(i).getId()) {
                                    recommendAdapter.removeItem(list.get(i));
                                    recommendAdapter.insertItem(i, recommendItems.get(i));
                                }
                            } else {
                                recommendAdapter.removeItem(list.get(i));
                            }
                        }
                    }
                }
                // An empty filtered result during a replacement retries through
                // MSG_CHECK_DOWNLOAD; otherwise the list goes to MSG_INIT_LIST.
                if (recommendItems.size() == 0 && hasPendingLoad) {
                    recommendHandler.sendEmptyMessage(MSG_CHECK_DOWNLOAD);
                } else {
                    recommendHandler.obtainMessage(MSG_INIT_LIST, recommendItems).sendToTarget();
                }
            } else {
                // A null or empty result clears the grid in mode 8 and refreshes the list.
                if (recommendMode == 8) {
                    int count = recommendAdapter.getCount();
                    for (int i = 0; i < count; i++) {
                    }
                    recommendAdapter.getItems().clear();
                }
                recommendHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                if (!FolderExtend.this.isSilent) {
                    SystemUtils.nullToString(folderInfo.folderType);
                }
            }
            // Any replacement in flight is complete after this result.
            if (hasPendingLoad) {
                hasPendingLoad = false;
                pendingRecommendCount = 0;
            }
        }

        @Override
        public void onStatusChanged(final int state) {
            if (state == 1) {
                footerView.setState(FOOTER_STATE_LOADING);
                CheckRecommendAppTask task = new CheckRecommendAppTask(launcher, true,
                        TASK_TYPE_FOLDER_LOAD);
                task.setQuery(SystemUtils.nullToString(folderInfo.folderType), recommendMode, recommendOffset);
                task.setListener(recommendListener);
                SystemUtils.executeTask(task);
            } else {
                if (scrollView.pullUpTriggered) {
                    recommendHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            if (state == 2)
                                Toast.makeText(context, R.string.recommend_update, Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                recommendHandler.sendEmptyMessage(MSG_UPDATE_LIST);
            }
        }
    };
}
