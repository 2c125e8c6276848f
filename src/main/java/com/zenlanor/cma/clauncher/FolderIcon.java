/*
 * Draws a folder as a launcher icon whose background image carries a three-by-three preview of up
 * to nine of the folder's item icons, and moves dropped apps and shortcuts into that folder.
 * createFolderIcon builds the icon together with its Folder and FolderRingAnimator and registers
 * the icon as a listener on the folder info; most methods expect those fields to be set, and
 * dispatchDraw draws only the children while mFolder is null. A drop runs onDrop, then
 * animateItemToPreview flies the dragged view to a preview slot, and after the flight addItemAt
 * and addItemToFolder write the item to the database and call mInfo.onAdded. The icon's item
 * callbacks drop the parent's cached bitmap and redraw, while the ring animator grows and shrinks
 * a ring on the parent cell layout, sized from static values that are read once until
 * sNeedsMeasure is set again.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.AnimatorWrapper;
import com.zenlanor.cma.EmptyAnimatorWrapperListener;
import com.zenlanor.cma.PreferencesManager;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.animation.AlphaPulseAnimator;
import com.zenlanor.cma.clauncher.animation.BounceAnimator;
import com.zenlanor.cma.clauncher.animation.ViewAnimator;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.cma.recommend.RecommendDownloadActivity;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.theme.ThemeApplyCallback;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeManager;
import com.nineoldandroids.view.ViewHelper;

import common.ui.animation.math.InterpolationUtils;
import common.util.text.builder.LogMessageBuilder;

import java.util.ArrayList;

/**
 * An icon on the workspace representing a folder.
 */
public class FolderIcon extends LinearLayout implements BaseItemInfo.ItemListener, ThemeApplyCallback {

    /**
     * Returns true on every call, without checking any state.
     */
    public static boolean isDropTarget() {
        return true;
    }

    /**
     * Set again by resetStaticState and onSaveInstanceState, and cleared by the FolderRingAnimator
     * constructor once it has read the ring size, padding and drawable; starts true so the first
     * ring animator measures.
     */
    private static boolean sNeedsMeasure = true;

    /**
     * Resets the state shared by all folder icons: the next ring animator reads the ring size,
     * padding and drawable from resources again.
     */
    static void resetStaticState() {
        sNeedsMeasure = true;
    }

    /**
     * Set only by createFolderIcon; used for database writes, the drag layer, the workspace and
     * the open folder check.
     */
    private Launcher mLauncher;

    /**
     * Folder opened from this icon, created and bound in createFolderIcon; while it is null,
     * dispatchDraw paints no preview.
     */
    Folder mFolder;

    /**
     * Folder data; itemType 1 selects the PagedViewCellLayout path and app-only drops, and
     * isSelected stops both preview drawing and drops.
     */
    BaseItemInfo mInfo;

    private ImageView mBackgroundImage;

    /**
     * Label whose text and content description follow the folder title through onTitleChanged.
     */
    BubbleTextView mTitle;

    /**
     * The background resource
     */
    static int sBackgroundResId;

    /**
     * Copied into each new ring animator's mSizeState; the constructor sets it to 0.
     */
    static int sPreviewMode;

    /**
     * for Folder background Drawable
     */
    static Drawable sPreviewBackground;

    /**
     * Ring drawn on the parent layout; it must be set before updateCellPosition runs.
     */
    FolderRingAnimator mPreviewAnimator = null;

    /**
     * Duration in ms of the ring show and hide animations; animateBounce lowers it to 130, and the
     * end of the bouncing hide restores 150.
     */
    private int mAnimationDuration = 150;

    /**
     * Starts at -1 so the first updateLayoutSize call never matches the cached pair and always
     * computes the sizes.
     */
    private int mHeight = -1;

    /**
     * Intrinsic width of the drawable last passed to updateLayoutSize; each preview icon is drawn
     * with bounds of this size before scaling.
     */
    private int mWidth;

    /**
     * While true, dispatchDraw draws only mDragItemState instead of the folder's items; it is
     * cleared when an item flies in or is added directly.
     */
    public boolean mIsDragging = false;

    /**
     * Label color used when the theme gives no text color (-1); chosen in the constructor from the
     * wallpaper color.
     */
    private static int sTextColor;

    /**
     * Reused for every preview slot computed while drawing and while aiming a drop, so drawing
     * creates no state object per item.
     */
    private PreviewItemInfo mTempItemState = new PreviewItemInfo(0, 0, 0);

    /**
     * State of the single icon drawn while dragging; animateIntoFolder sets its drawable.
     */
    PreviewItemInfo mDragItemState = new PreviewItemInfo(0, 0, 0);

    /**
     * Width of the preview area
     */
    private int mPreviewWidth;

    /**
     * Padding around the preview
     */
    int mPreviewPaddingX;

    /**
     * Vertical preview padding; both paddings are set to FolderRingAnimator.sRingPadding.
     */
    int mPreviewPaddingY;

    /**
     * Scale of a preview item relative to its icon
     */
    float mScaleFactor;

    /**
     * Horizontal center of the background image
     */
    private int mPreviewCenterX;

    /**
     * Size of Preview one cell
     */
    float mCellSize;

    /**
     * Space between Preview 3*3 cells
     */
    float mCellSpacing;

    /**
     * Set to 9 by every constructor call, matching the three-by-three grid; a slot index of 9 lies
     * just below the grid.
     */
    public static int MAX_PREVIEW_ITEMS;

    /**
     * True from the start of a fly-in animation until the delayed add runs.
     */
    boolean mAnimatingItem;
    
    /**
     * Remembers the last pressed state so the pulse starts once per press, not on every drawable
     * state change.
     */
    boolean mIsPressedState = false;
    /**
     * Alpha pulse played when the icon becomes pressed; startOpenAnimation does nothing while it
     * runs.
     */
    private ViewAnimator mPressAnimator;
    /**
     * Bounce played by startOpenAnimation; a press does not start the pulse while it runs.
     */
    private ViewAnimator mOpenAnimator;
    /**
     * Set by animateBounce; it makes the ring hide right after it shows, with a bounce
     * interpolator, and is cleared when that hide ends.
     */
    private boolean mHasBounce;

    /**
     * Computes and returns the Preview Item Position, Rotation, Scale.
     * 
     * @param index
     *            Position of the item in the preview grid.
     */
    private PreviewItemInfo computePreviewItem(final int index, PreviewItemInfo previewItem) {
        // Every slot gets the same scale, no rotation, zero pivot and zero tint alpha; only the
        // offsets depend on the index.
        final float w = mCellSize;
        final float transX;
        final float transY;
        final float totalScale = mScaleFactor;
        LauncherApplication.getDensity();
        // Each slot is offset by one spacing per position plus the widths of the cells before it.
        // Example: index 5 is row 1, column 2, so transX = 3 * spacing + 2 * cell and transY = 2 *
        // spacing + cell.
        final int row = index / 3;
        final int col = index % 3;

        // From preview padding
        transX = (col + 1) * mCellSpacing + (col * w);
        transY = (row + 1) * mCellSpacing + (row * w);

        // A null argument gets a new object; otherwise the passed object is overwritten and
        // returned, so callers store the result.
        if (previewItem == null) {
            previewItem = new PreviewItemInfo(transX, transY, totalScale);
            previewItem.rotation = 0;
            previewItem.pivotX = 0;
            previewItem.pivotY = 0;
            previewItem.colorAlpha = 0;
        } else {
            previewItem.transX = transX;
            previewItem.transY = transY;
            previewItem.scale = totalScale;
            previewItem.rotation = 0;
            previewItem.pivotX = 0;
            previewItem.pivotY = 0;
            previewItem.colorAlpha = 0;
        }

        return previewItem;
    }

    /**
     * Renders the Preview Items to the passed in canvas.
     */
    private void drawPreviewItem(Canvas canvas, PreviewItemInfo previewItem) {
        // The canvas is moved to the slot and scaled, and the drawable is drawn with mWidth-square
        // bounds, so its drawn side is mWidth times the slot scale, which is one cell size.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        canvas.translate(previewItem.transX, previewItem.transY);
        canvas.scale(previewItem.scale, previewItem.scale);
        if (previewItem.rotation != 0) {
            canvas.rotate(previewItem.rotation, previewItem.pivotX, previewItem.pivotY);
        }
        Drawable d = previewItem.drawable;
        if (d != null) {
            d.setBounds(0, 0, mWidth, mWidth);
            d.setFilterBitmap(true);
            // A black tint at colorAlpha with SRC_ATOP darkens only the icon's own pixels, and
            // alpha 0, as every computed slot uses, leaves it unchanged. The filter and bitmap
            // filtering are cleared afterwards because the drawable is the same object as the item
            // TextView's compound drawable.
            d.setColorFilter(Color.argb(previewItem.colorAlpha, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
            if (d instanceof BitmapHolderDrawable) {
                SdkVersion.isApi11OrLater();
            }
            d.draw(canvas);
            d.clearColorFilter();
            d.setFilterBitmap(false);
        }
        // save and restore keep the translate, scale and rotate local to this slot.
        canvas.restore();
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    /**
     * Children, including the background image, draw first; the preview is then painted on top,
     * offset to the background image's top-left corner plus the preview padding.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (mFolder == null) {
            return;
        }

        mPreviewCenterX = mBackgroundImage.getWidth() / 2;

        if (!mFolder.isOpen && !mInfo.isSelected) {
            // When folder opening,no need to draw preview
            ArrayList<View> items = mFolder.getItemViews(false);
            // Sizes are recomputed from the dragged drawable or from the first item's top compound
            // drawable, and updateLayoutSize returns early when nothing changed; an empty folder
            // keeps the previous sizes.
            if (mIsDragging) {
                updateLayoutFromDrawable(mDragItemState.drawable);
            } else {
                if (items.size() != 0) {
                    updateLayoutFromDrawable(((TextView) items.get(0)).getCompoundDrawables()[1]);
                }
            }

            canvas.save();
            canvas.translate(mBackgroundImage.getLeft() + mPreviewPaddingX, mBackgroundImage.getTop()
                    + mPreviewPaddingY);
            // Example: 12 items draw slots 8 down to 0, and 4 items draw slots 3 to 0, so slot 0
            // is always painted last.
            int nItemsToDraw = (Math.min(items.size(), MAX_PREVIEW_ITEMS));
            if (!mIsDragging) {
                // from back to front
                for (int i = nItemsToDraw - 1; i >= 0; i--) {
                    if (i >= items.size()) {
                        continue;
                    }
                    View v = items.get(i);
                    final Drawable d = ((TextView) v).getCompoundDrawables()[1];
                    mTempItemState = computePreviewItem(i, mTempItemState);
                    mTempItemState.drawable = d;
                    drawPreviewItem(canvas, mTempItemState);
                }
            } else {
                drawPreviewItem(canvas, mDragItemState);
            }
            canvas.restore();
        }
    }

    /**
     * The pulse starts only on the change from not pressed to pressed, and only if the open bounce
     * is not running; releasing just clears the flag.
     */
    @Override
    protected void drawableStateChanged() {
        if (isPressed()) {
            if (!mIsPressedState) {
            	mIsPressedState = true;
            	if (mOpenAnimator == null || !mOpenAnimator.isRunning()) {
            		if (mPressAnimator != null) {
            			mPressAnimator.start();
					}
            	}
			}
		} else{
			if (mIsPressedState) {
				mIsPressedState = false;
			}
		}
        super.drawableStateChanged();
    }

    ImageView getBackGroundImageView() {
        return mBackgroundImage;
    }

    /**
     * Width left for preview items after horizontal padding on both sides, based on the last
     * drawable width given to updateLayoutSize.
     */
    public float getScaledItemsWidth() {
        return mWidth - mPreviewPaddingX * 2;
    }

    /**
     * Whether the folder icon's title is visible.
     * 
     * @return visible or not
     */
    public boolean getTextVisible() {
        return mTitle.getVisibility() == View.VISIBLE;
    }

    /**
     * Saving state marks the shared ring measurements stale, so the next FolderRingAnimator reads
     * them from resources again.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        sNeedsMeasure = true;
        return super.onSaveInstanceState();
    }

    /**
     * A hidden title uses INVISIBLE, so the label keeps its space in the layout.
     */
    public void setTextVisible(boolean visible) {
        if (visible) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onReleased() {
        invalidate();
        requestLayout();
    }

    /**
     * Whether the item may be dropped into this folder
     */
    private boolean acceptsItem(ItemInfo info) {
        // folderType holds the dropped item's type; the folder's own type is mInfo.itemType.
        int folderType = info.itemType;

        boolean accepts = false;
        // A folder of item type 1 takes only AppInfo items. Other folders take items whose
        // item type is 0 or 1. In every case an item is refused if it is this folder itself, if
        // the folder is selected, or if it is an all-apps item.
        if (mInfo.itemType == 1) {
            if (!(info instanceof AppInfo)) {
                return false;
            }
            accepts = true;
        } else {
            accepts = (folderType == 0 || folderType == 1);
        }
        return accepts && info != mInfo && !mInfo.isSelected && !ShortcutConfig.isAllAppsItem(info);
    }

    /**
     * The argument is cast to ItemInfo, so an object of any other type throws ClassCastException.
     */
    public boolean canAccept(Object o) {
        return acceptsItem((ItemInfo) o);
    }

    /**
     * Shows the ring at this icon's cell only for an item the folder would accept; a refused item
     * leaves the icon unchanged.
     */
    public void updateIfAccepted(Object object) {
        boolean accepted = acceptsItem((ItemInfo) object);
        if (!accepted) {
            return;
        }
        updateCellPosition();
    }

    /**
     * Places the ring at the icon's cell on the grandparent layout, starts its show animation and
     * registers it with that layout. Type 1 folders assume PagedViewCellLayout params; other
     * folders act only when the params are CellLayout params and otherwise do nothing.
     */
    private void updateCellPosition() {
        if (mInfo.itemType == 1) {
            PagedViewCellLayout.LayoutParams lp = (PagedViewCellLayout.LayoutParams) getLayoutParams();
            PagedViewCellLayout cl = (PagedViewCellLayout) getParent().getParent();
            mPreviewAnimator.cellX = lp.cellX;
            mPreviewAnimator.cellY = lp.cellY;
            mPreviewAnimator.setParent(cl);
            mPreviewAnimator.animateShow();
            cl.addFolderRingAnimator(mPreviewAnimator);
        } else if (getLayoutParams() instanceof CellLayout.LayoutParams) {
            CellLayout.LayoutParams lp = (CellLayout.LayoutParams) getLayoutParams();

            CellLayout cl = (CellLayout) getParent().getParent();
            mPreviewAnimator.cellX = lp.cellX;
            mPreviewAnimator.cellY = lp.cellY;
            mPreviewAnimator.setParent(cl);
            mPreviewAnimator.animateShow();
            cl.addFolderRingAnimator(mPreviewAnimator);
        }
    }

    public void addItemToFolder(ItemInfo item) {
        int appIndex = getAppIndexForShortcut();

        // Drawer apps are moved in the all-apps table. Shortcuts are numbered after the
        // folder's current last entry and written with this folder's id as container. Listeners
        // are told only after the write.
        if (item instanceof AppInfo) {
            LauncherDbHelperForAllApp.moveItemToContainer(mLauncher, (AppInfo) item, mInfo.id, true);
        } else {
            ((ShortcutInfo) item).appIndex = appIndex;
            // An item that has a row (from the desktop or the dock) moves into the folder.
            LauncherModel.addOrMoveItemInDatabase(mLauncher, item, mInfo.id, 0, item.cellX, item.cellY);
        }
        // Runs after either write, with the item already stored under this folder's id.
        mInfo.onAdded(item);
    }

    /**
     * Returns the index after the last shortcut of the folder, or 0.
     */
    private int getAppIndexForShortcut() {
        // Uses the appIndex of the last list entry, not the largest one. Example: entries with
        // appIndex 0, 1 and 4 give 5; an empty list, or a folder that is not a
        // WorkspaceFolderInfo, gives 0.
        int appIndex = 0;

        if (mInfo instanceof WorkspaceFolderInfo) {
            ArrayList<ShortcutInfo> contents = ((WorkspaceFolderInfo) mInfo).folderItems;
            int count = contents.size();

            if (count > 0) {
                ShortcutInfo item = contents.get(count - 1);
                appIndex = item.appIndex + 1;
            }
        }
        return appIndex;
    }

    /**
     * Drops the parent's cached bitmap of this icon so the next draw shows the new preview instead
     * of the old image.
     */
    @Override
    public void onItemAdded(ItemInfo item) {
        if (getParent() instanceof BitmapCachingLayout) {
            ((BitmapCachingLayout) getParent()).removeBitmap(this);
        }
        invalidate();
        requestLayout();
    }

    /**
     * Plays the open animation on the folder icon.
     * 
     * @param duration
     *            Duration time in millisecond
     * @param startDelay
     *            Delay to start in millisecond
     * @param interpolator
     *            Animation interpolator
     */
    public void startOpenAnimation(long duration, long startDelay, Interpolator interpolator) {
        // Does nothing before API 11 or while the press pulse runs; with the check in
        // drawableStateChanged, the two animations are not started over each other.
        if (SdkVersion.isBeforeApi11()) {
            return;
        }
        if (mPressAnimator != null && mPressAnimator.isRunning()) {
            return;
        }
        ViewAnimator a = mOpenAnimator;
        if (a != null) {
            a.setStartDelay(startDelay);
            a.setDuration(duration);
            a.setInterpolator(interpolator);
            a.start();
        }
    }

    /**
     * Computes preview sizes from width and height param
     */
    private void updateLayoutSize(int width, int height) {
        // Results are cached per width and height pair, so a repeat call with the same pair
        // returns without recomputing.
        if (mWidth == width && mHeight == height) {
            return;
        }
        mWidth = width;
        mHeight = height;
        // mPreviewWidth and both paddings come from the shared ring values, which stay -1 until a
        // FolderRingAnimator has measured them.
        mPreviewWidth = FolderRingAnimator.sRingMaxSize - FolderRingAnimator.sRingPadding * 2;
        mPreviewPaddingX = FolderRingAnimator.sRingPadding;
        mPreviewPaddingY = FolderRingAnimator.sRingPadding;

        // The scale makes three cells and four gaps of 0.225 cell each span 3.9 cells, exactly the
        // width minus both paddings. Example: width 100 and padding 10 give scale 80 / 390 ≈
        // 0.205, cell 20.5 and spacing ≈ 4.62, and 3 * 20.5 + 4 * 4.62 ≈ 80.
        mScaleFactor = (width - FolderRingAnimator.sRingPadding * 2) / ((float) width * 3.9f);

        mCellSize = (mWidth * mScaleFactor);

        mCellSpacing = 0.9f * mCellSize / 4;

    }

    /**
     * Builds the icon by inflation, then sets the title, background image, folder, ring animator
     * and listener before returning it, since the constructor sets none of these.
     */
    static FolderIcon createFolderIcon(int layoutResId, Launcher launcher, ViewGroup group, BaseItemInfo folderInfo) {
        FolderIcon icon = (FolderIcon) LayoutInflater.from(launcher).inflate(layoutResId, group, false);
        icon.mTitle = (BubbleTextView) icon.findViewById(R.id.folder_icon_name);
        icon.mTitle.setText(folderInfo.title);
        icon.mBackgroundImage = (ImageView) icon.findViewById(R.id.folder_icon_background);

        // A background id of zero or less leaves the image from the layout.
        int backgroundResId = sBackgroundResId;
        if (backgroundResId > 0) {
            icon.mBackgroundImage.setImageResource(backgroundResId);
        }

        // Type 1 folders get top padding on the icon, and on the title either that same padding
        // for a new folder or the one-line title padding.
        if (folderInfo.itemType == 1) {
            Resources resource = launcher.getResources();
            int paddingTop = resource.getDimensionPixelSize(R.dimen.folder_icon_top_padding_main);
            icon.setPadding(0, paddingTop, 0, 0);
            if (folderInfo.isNew) {
                icon.mTitle.setPadding(0, paddingTop, 0, 0);
            } else {
                paddingTop = resource.getDimensionPixelSize(R.dimen.folder_icon_title_padding_one_line);
                icon.mTitle.setPadding(0, paddingTop, 0, 0);
            }
        }

        // Clearing first leaves this icon as the only listener once it is registered below, and
        // the new icon starts unselected.
        folderInfo.listeners.clear();
        folderInfo.isSelected = false;
        // Add the UserFolderInfo to the Icon
        icon.setTag(folderInfo);
        icon.setOnClickListener(launcher);

        icon.mInfo = folderInfo;
        icon.mLauncher = launcher;
        CharSequence fmt = launcher.getString(R.string.folder_name_format);
        icon.setContentDescription(String.format(fmt.toString(), folderInfo.title));

        Folder folder = Folder.createFolder(launcher);
        folder.setDragController(launcher.getDragController());
        folder.setFolderIcon(icon);
        folder.bindFolderInfo(folderInfo);
        icon.mFolder = folder;
        // The ring animator is created after mInfo and mLauncher are set; its constructor may
        // measure the shared ring values.
        icon.mPreviewAnimator = new FolderRingAnimator(launcher, icon);

        folderInfo.listeners.add(icon);
        // A theme text color of -1 means none, so the wallpaper-based sTextColor is used.
        int folderTextColor = ThemeManager.getInstance().getCurrentResource().getTextColor();
        if (folderTextColor != -1) {
            icon.mTitle.setTextColor(folderTextColor);
        } else {
            icon.mTitle.setTextColor(sTextColor);
        }
        // Only folders of a type other than 1 are registered with the running Launcher instance,
        // and only when one exists.
        if (folderInfo.itemType != 1) {
            Launcher mainLauncher = Launcher.getInstance();
            if (mainLauncher != null) {
                mainLauncher.addFolderIcon(icon);
            }
        }

        return icon;
    }

    public FolderIcon(Context context) {
        this(context, null);
    }

    /**
     * Each construction resets the shared statics: preview limit, background id, preview mode,
     * preview background and label color.
     */
    public FolderIcon(Context context, AttributeSet attrs) {
        super(context, attrs);

        SystemUtils.dpToPx(8);
        LauncherApplication.getDensity();
        sBackgroundResId = -1;
        MAX_PREVIEW_ITEMS = 9;
        
        sBackgroundResId = R.drawable.galaxy_folder_background_holo;
        sPreviewMode = 0;
        sPreviewBackground = getResources().getDrawable(R.drawable.galaxy_folder_background_preview_holo);
        getResources().getDrawable(R.drawable.folder_background_overlay);
        // Wallpaper colors above 195 use the resource label color; any value of 195 or below gives
        // opaque white, as both lower branches set the same value.
        float wallpaperTextColor = PreferencesManager.getInstance().getWallpaperColor();
        if (wallpaperTextColor > 195) {
            FolderIcon.sTextColor = getResources().getColor(R.color.folder_label_text_color);
        } else if (wallpaperTextColor < 120) {
            FolderIcon.sTextColor = 0xffffffff;
        } else {
            FolderIcon.sTextColor = 0xffffffff;
        }
        // Both animators are built per icon; drawableStateChanged and startOpenAnimation start
        // them.
        mPressAnimator = AlphaPulseAnimator.create(this);
        mOpenAnimator = BounceAnimator.create(this);
    }

    /**
     * Does nothing when detached or when the folder's item type is 0. Otherwise a shortened ring
     * show plays at the icon's cell and, because mHasBounce is set, ends in a bouncing hide that
     * restores the default duration.
     */
    public void animateBounce() {
    	if (getParent() == null || mInfo.getItemType() == 0) {
        	return;
		}
    	mHasBounce = true;
    	mAnimationDuration = 130;
    	updateCellPosition();
    }

    /**
     * toInfo's view flies to a preview slot while info's icon animates as the drag preview from
     * the centre of the preview area toward slot 0, and info is added to the folder 350 ms later.
     */
    public void animateIntoFolder(final ShortcutInfo info, View destView, ShortcutInfo toInfo, View toView,
            Rect startRect, float startScale, Runnable postAnimationRunnable) {
        final Drawable icon = ((TextView) destView).getCompoundDrawables()[1];
        updateLayoutSize(icon.getIntrinsicWidth(), destView.getMeasuredWidth());
        boolean processAfterAnimateItemToPreview = true;

        // Merging needs both items to launch the same component and the target not to be the
        // recommended download activity. The slot index passed is then 0, otherwise 1, and
        // addItemAt later adds the target only if that index equals the folder's item type,
        // deleting its stored row otherwise.
        boolean canMergeSrcFolder = toInfo instanceof ShortcutInfo
                && toInfo.intent != null
                && toInfo.intent.getComponent() != null
                && info.intent != null
                && !toInfo.intent.getComponent().getClassName()
                        .equals(RecommendDownloadActivity.class.getName())
                && toInfo.intent.getComponent().equals(info.intent.getComponent());
        processAfterAnimateItemToPreview = !canMergeSrcFolder;

        animateItemToPreview(toInfo, toView, startRect, startScale, processAfterAnimateItemToPreview ? 1 : 0,
                postAnimationRunnable);

        // Set to preview source
        updateLayoutFromDrawable(icon);
        PreviewItemInfo dstItemState = null;
        dstItemState = computePreviewItem(0, dstItemState);
        // Start offsets centre the icon in the preview width using integer division before
        // conversion. Example: preview width 81 and icon width 48 give (81 - 48) / 2 = 16.
        float initTransX = (mPreviewWidth - icon.getIntrinsicWidth()) / 2;
        float initTransY = (mPreviewWidth - icon.getIntrinsicHeight()) / 2;
        mDragItemState.drawable = icon;

        // Animate preview scale, rotate and move
        AnimatorCompat anim = AnimatorCompat.ofFloat(0, 1);
        FolderIconAnimUpdate updater = new FolderIconAnimUpdate(this, initTransX,
                dstItemState,
                initTransY);

        anim.attachListener(updater);
        anim.attachListener(new FolderIconAnimListener(this));
        anim.setDuration(350);
        anim.start();

        // The 350 ms delay matches the animation duration, so the item is written once the preview
        // animation has run.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                addItemToFolder(info);
            }
        }, 350);
    }

    /**
     * @param info
     *            Item will be added to folder
     * @param view
     *            Fly animation view
     * @param rect
     *            Static target's rect in layout, will be calculated if null
     * @param scale
     *            Static target's scale
     * @param itemType
     *            Index of the preview slot the item flies to
     * @param postAnimationRunnable
     *            Runnable will run at the end of animation
     */
    private void animateItemToPreview(final ItemInfo info, final View view, Rect rect, float scale, final int itemType,
            Runnable postAnimationRunnable) {
    	// Cell coordinates are cleared first because the item leaves its old grid position in both
    	// the animated and the immediate path.
    	info.cellX = -1;
        info.cellY = -1;
        // Without a view to fly, the item is added at once, the runnable runs and the drag flag
        // clears; with one, the add waits for the flight.
        if (view != null) {
            DragLayer dragLayer = mLauncher.getDragLayer();

            Rect startLoc = new Rect();
            dragLayer.getDescendantRect(view, startLoc);

            Rect loc = null;
            // With no target rect given, the icon's rect in drag layer coordinates is measured,
            // with the workspace's final transition transform applied to the cell layout only
            // during that measurement.
            if (rect == null) {
                // Get drop target location
                loc = new Rect();

                Workspace workspace = mLauncher.getWorkspace();
                if (!mLauncher.isAllAppsVisible() && getParent() != null
                        && getParent().getParent() instanceof CellLayout) {
                    workspace.setFinalTransitionTransform((CellLayout) getParent().getParent());
                }
                // Measure at unit scale, then restore the icon's scale
                float originX = ViewHelper.getScaleX(this);
                float originY = ViewHelper.getScaleY(this);
                ViewHelper.setScaleX(this, 1.0f);
                ViewHelper.setScaleY(this, 1.0f);
                scale = dragLayer.getDescendantCoordScale(this, loc);
                ViewHelper.setScaleX(this, originX);
                ViewHelper.setScaleY(this, originY);

                if (!mLauncher.isAllAppsVisible() && getParent().getParent() instanceof CellLayout) {
                    workspace.resetFinalTransitionTransform((CellLayout) getParent().getParent());
                }
            } else {
                loc = rect;
            }

            mAnimatingItem = true;

            // If the icon or its cell layout is detached, the method returns here without flying
            // or adding the item.
            if (getParent() == null || getParent().getParent() == null) {
                return;
            }

            // Holds the grandparent's vertical translation, added to the target's y below.
            float animateX = ViewHelper.getTranslationY((View) getParent().getParent());

            int[] center = new int[2];
            // The slot index is capped at MAX_PREVIEW_ITEMS, and index 9 is row 3, just under the
            // grid. The slot centre adds padding and half the drawn icon size. Example: slot 0
            // with width 100 and padding 10 gives 4.62 + 10 + 10.25 ≈ 25 on both axes.
            mTempItemState = computePreviewItem(Math.min(MAX_PREVIEW_ITEMS, itemType), mTempItemState);
            mTempItemState.transX += mPreviewPaddingX;
            mTempItemState.transY += mPreviewPaddingY;
            float previewDotScale = mTempItemState.scale;
            center[0] = Math.round(mTempItemState.transX + mWidth * previewDotScale / 2);
            center[1] = Math.round(mTempItemState.transY + mWidth * previewDotScale / 2);
            previewDotScale = mTempItemState.scale;

            // The centre is scaled by the icon's on-screen scale and shifted by the translation,
            // then loc is offset so the flying view's centre lands on it.
            center[0] = Math.round(scale * center[0]);
            center[1] = Math.round(scale * center[1]);

            center[1] += animateX;

            loc.offset(center[0] - view.getMeasuredWidth() / 2, center[1] - view.getMeasuredHeight() / 2);

            // Views bound for slots inside the grid end half transparent, and a capped slot ends
            // fully transparent.
            float finalAlpha = itemType < MAX_PREVIEW_ITEMS ? 0.5f : 0.0f;
            float finalScale = previewDotScale * scale;

            // The flight lasts 400 ms, and the add is posted with the same delay so it runs once
            // the view has landed.
            int duration = 350 + 50;

            dragLayer.animateView(view, startLoc, loc, finalAlpha, finalScale, duration,
                    new DecelerateInterpolator(2), new AccelerateInterpolator(2), postAnimationRunnable, false);

            int showDelay = duration;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    addItemAt(info, itemType);
                    mAnimatingItem = false;
                    mIsDragging = false;
                }
            }, showDelay);
        } else {
            addItemAt(info, itemType);
            if (postAnimationRunnable != null) {
                postAnimationRunnable.run();
            }
            mIsDragging = false;
        }
    }

    /**
     * Adds the item only when index equals the folder's item type; otherwise an item with a stored
     * id (not -1) is deleted from the database, and an unstored one is left alone.
     */
    private void addItemAt(ItemInfo info, int index) {
        if (index == mInfo.getItemType()) {
            addItemToFolder(info);
        } else {
            if (info.id != -1L) {
                LauncherModel.deleteItemFromDatabase(mLauncher, info);
            }
        }
    }

    /**
     * AppInfo is checked before BaseItemInfo, so apps are taken; other BaseItemInfo items are
     * ignored, and anything else must be a ShortcutInfo or the cast throws.
     */
    public void onDrop(DropTarget.DragObject d) {
        ItemInfo info = null;
        if ((d.dragInfo instanceof AppInfo)) {
            info = (AppInfo) d.dragInfo;
        } else if ((d.dragInfo instanceof BaseItemInfo)) {
            return;
        } else {
            info = (ShortcutInfo) d.dragInfo;
        }

        mFolder.dismissSelectAppList();

        Folder openFolder = mLauncher.getOpenFolder();
        boolean isOpenFolder = (openFolder == mFolder);
        // No flying view is used, so the item is added at once, when a type 1 folder receives from
        // the workspace or a folder, when this folder is the open one, or before API 11.
        boolean needNullDragView = (mInfo.itemType == 1 && (d.fromWorkspace || d.fromFolder)) || isOpenFolder
                || !SdkVersion.isApi11OrLater();
        info.fromOpenFolder = d.fromFolder && isOpenFolder;
        // For a shortcut dropped on a workspace folder, the first folder item launching the same
        // component, unless that component is the recommended download activity, decides the slot:
        // the shortcut flies to that item's index i.
        boolean installNewFolder = (info instanceof ShortcutInfo) && (mInfo instanceof WorkspaceFolderInfo);
        if (installNewFolder) {
            ArrayList<ShortcutInfo> folderItems = ((WorkspaceFolderInfo) mInfo).folderItems;
            ShortcutInfo tmpInfo = (ShortcutInfo) info;
            if (tmpInfo.intent != null && tmpInfo.intent.getComponent() != null
                    && !tmpInfo.intent.getComponent().getClassName().equals(RecommendDownloadActivity.class.getName())) {
                for (int i = 0; i < folderItems.size(); i++) {
                    ShortcutInfo itemInfo = folderItems.get(i);
                    if (itemInfo.intent != null
                            && tmpInfo.intent.getComponent().equals(itemInfo.intent.getComponent())) {
                        animateItemToPreview(info, needNullDragView ? null : d.dragView, null, 1.0f, i, d.postAnimationRunnable);
                        return;
                    }
                }
            }
        }
        // Otherwise the slot index is the folder's item type, which addItemAt matches and adds.
        int g = 0;
        g = mInfo.getItemType();
        animateItemToPreview(info, needNullDragView ? null : d.dragView, null, 1.0f, g, d.postAnimationRunnable);
    }

    /**
     * Update preview background scale
     */
    private void updateLayoutFromDrawable(Drawable d) {
        // The preview is sized from the drawable's intrinsic width and the icon's measured width;
        // a null drawable throws NullPointerException here.
        updateLayoutSize(d.getIntrinsicWidth(), this.getMeasuredWidth());
    }

    /**
     * Like onItemAdded, drops the parent's cached bitmap and redraws.
     */
    @Override
    public void onItemRemoved(ItemInfo info) {
        if (getParent() instanceof BitmapCachingLayout) {
            ((BitmapCachingLayout) getParent()).removeBitmap(this);
        }
        invalidate();
        requestLayout();
    }

    /**
     * Keeps the label and the accessibility description in step with the new title.
     */
    @Override
    public void onTitleChanged(CharSequence title) {
        mTitle.setText(title.toString());
        CharSequence fmt = getContext().getString(R.string.folder_name_format);
        setContentDescription(String.format(fmt.toString(), title));
    }

    /**
     * Reloads each folder item's icon, from the database or from the launcher by intent, then has
     * the folder's children layout load its own. Any exception in the first step is dropped, so
     * the children layout still loads.
     */
    @Override
    public void loadIconAsync(ApplyMarker marker, ThemeApplyInfo applyInfo) {
        try {
            if (mInfo instanceof WorkspaceFolderInfo) {
                ArrayList<ShortcutInfo> folderItems = ((WorkspaceFolderInfo) mInfo).folderItems;
                for (ShortcutInfo info : folderItems) {
                    if (info.iconFromDb) {
                        info.loadIconFromDb(getContext(), applyInfo.launcher);
                    } else {
                        info.icon = applyInfo.launcher.getIcon(info.intent);
                    }
                }
            }
        } catch (Exception e) {
        }
        mFolder.contentLayout.getChildrenLayout().loadIconAsync(marker, applyInfo);
        // With a marker, follow-up work is posted through it as a ThemeApplyTask: recommend icons
        // refresh and the theme text color applies, but only for a FolderExtend; for any other
        // folder the runnable returns before redrawing.
        if (marker != null) {
            Runnable r = new Runnable() {
                @Override
                public void run() {
                	Folder folder = mFolder;
                    if (!(folder instanceof FolderExtend)) {
                        return;
                    }
                    ((FolderExtend) folder).refreshRecommendIcons();
                    int folderTextColor = ThemeManager.getInstance().getCurrentResource().getTextColor();
                    if (folderTextColor != -1) {
                        mTitle.setTextColor(folderTextColor);
                    }
                    invalidate();
                    requestLayout();
                }
            };
            ((ThemeApplyTask) marker).postProgress(r);
        }
    }

    /**
     * Position, scale, rotation, pivot, tint alpha and drawable of one preview icon;
     * computePreviewItem fills it and drawPreviewItem reads it.
     */
    class PreviewItemInfo {
        PreviewItemInfo(float tx, float ty, float s) {
            transX = tx;
            transY = ty;
            scale = s;
        }

        float transX;

        float transY;

        float scale;

        int rotation;

        float pivotX;

        float pivotY;

        Drawable drawable;

        int colorAlpha;

        /**
         * Lists the geometry fields for logging; drawable and tint alpha are left out.
         */
        @Override
        public String toString() {
            return LogMessageBuilder.of("scale=").append(scale).append(" rotate=").append(rotation)
                    .append(" centerXY=").append(pivotX).append("|").append(pivotY).append(" transXY=")
                    .append(transX).append("|").append(transY).toString();
        }
    }

    /**
     * Ring shown at a folder icon's cell on its parent layout. It keeps the cell, the parent and
     * the current size in pixels, and the show and hide animators rewrite that size and invalidate
     * the parent on each frame.
     */
    public static class FolderRingAnimator {
        public int cellX;

        public int cellY;

        public FolderIcon mIcon = null;

        /**
         * Ring drawable, size and padding are shared by all rings and read in the constructor only
         * while sNeedsMeasure is true.
         */
        public static Drawable sRingDrawable = null;

        public static int sRingMaxSize = -1;
        public static int sRingPadding = -1;
        /**
         * Current ring size in pixels: sRingMaxSize times the animated factor.
         */
        public float mScale;

        private ViewGroup mParent;

        private AnimatorCompat mShowAnimator;

        private AnimatorCompat mHideAnimator;

        /**
         * Copy of sPreviewMode, or 0 when built without an icon.
         */
        int mSizeState;

        public FolderRingAnimator(Launcher launcher, FolderIcon folderIcon) {
            mIcon = folderIcon;
            Resources res = launcher.getResources();

            // sRingMaxSize is the space limitation dimension plus 2 dp rounded to pixels. Example:
            // density 3 adds (int) 6.5 = 6.
            if (FolderIcon.sNeedsMeasure) {
                float density = LauncherApplication.getDensity();
                int spaceLimitation = launcher.getResources().getDimensionPixelSize(R.dimen.space_limitation);

                sRingMaxSize = spaceLimitation + (int) (2 * density + 0.5);
                sRingPadding = res.getDimensionPixelSize(R.dimen.phone_margin_spacie);

                Drawable d = null;
                // An OutOfMemoryError while loading leaves sRingDrawable null, and the measurement
                // still counts as done.
                try {
                    d = res.getDrawable(R.drawable.galaxy_folder_background_holo);
                } catch (OutOfMemoryError e) {
                }
                sRingDrawable = d;
                FolderIcon.sNeedsMeasure = false;
            }
            if (folderIcon == null) {
                mSizeState = 0;
            } else {
                mSizeState = sPreviewMode;
            }
        }

        /**
         * Calls animate() on both existing animators before replacing the show animator; the size
         * then rises from sRingMaxSize to 1.15 times it. Example: sRingMaxSize 80 ends at 92.
         */
        public void animateShow() {
            if (mHideAnimator != null) {
                mHideAnimator.animate();
            }
            if (mShowAnimator != null) {
                mShowAnimator.animate();
            }

            mShowAnimator = AnimatorCompat.ofFloat(0, 1);
            int duration = (mIcon == null) ? 150 : mIcon.mAnimationDuration;
            mShowAnimator.setDuration(duration);

            mShowAnimator.attachListener(new AnimatorCompat.UpdateListener() {
                @Override
                public void onUpdate(AnimatorCompat animation) {
                    float val = (Float) animation.getAnimatedValue();
                    mScale = (1 + 0.15f * val) * sRingMaxSize;
                    if (mParent != null) {
                        mParent.invalidate();
                    }
                }
            });

            // The background image is hidden while the ring shows, and with mHasBounce set the end
            // of the show starts the hide.
            mShowAnimator.attachListener(new EmptyAnimatorWrapperListener() {
                @Override
                public void onStart(AnimatorWrapper animation) {
                    if (mIcon != null) {
                        mIcon.mBackgroundImage.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onEnd(AnimatorWrapper animation) {
                    if (mIcon != null && mIcon.mHasBounce) {
                    	mIcon.mPreviewAnimator.animateHide();
					}
                }
            });

            mShowAnimator.start();
        }

        /**
         * Replaces the hide animator; each frame sets mScale to sRingMaxSize times the
         * InterpolationUtils value for the current fraction, and a bounce interpolator applies
         * during animateBounce.
         */
        public void animateHide() {
            if (mShowAnimator != null) {
                mShowAnimator.animate();
            }
            if (mHideAnimator != null) {
                mHideAnimator.animate();
            }

            mHideAnimator = AnimatorCompat.ofFloat(0, 1);
            int duration = (mIcon == null) ? 150 : mIcon.mAnimationDuration;
            mHideAnimator.setDuration(duration);
            if (mIcon != null && mIcon.mHasBounce) {
				mHideAnimator.setInterpolator(new BounceInterpolator());
			}

            mHideAnimator.attachListener(new AnimatorCompat.UpdateListener() {
                @Override
                public void onUpdate(AnimatorCompat animation) {
                    float val = (Float) animation.getAnimatedValue();
                    mScale = InterpolationUtils.interpolate(1.0f, val, 0.15f, 1.0f) * sRingMaxSize;
                    if (mParent != null) {
                        mParent.invalidate();
                    }
                }
            });

            // When the hide ends, the ring is handed to its parent layout through
            // setFolderRingAnimator, the background image returns, and any bounce state resets to
            // the 150 ms default.
            mHideAnimator.attachListener(new EmptyAnimatorWrapperListener() {
                @Override
                public void onEnd(AnimatorWrapper animation) {
                    if (mParent instanceof CellLayout) {
                        ((CellLayout) mParent).setFolderRingAnimator(FolderRingAnimator.this);
                    } else if (mParent instanceof PagedViewCellLayout) {
                        ((PagedViewCellLayout) mParent).setFolderRingAnimator(FolderRingAnimator.this);
                    }
                    if (mIcon != null) {
                        mIcon.mBackgroundImage.setVisibility(View.VISIBLE);
                    }
                    if (mIcon != null && mIcon.mHasBounce) {
						mIcon.mHasBounce = false;
						mIcon.mAnimationDuration = 150;
					}
                }
            });
            mHideAnimator.start();
        }

        /**
         * Must be called before showing so frame updates invalidate this layout and the end of the
         * hide reaches it; with no parent, frames invalidate nothing.
         */
        public void setParent(ViewGroup cl) {
            mParent = cl;
        }
    }
}
