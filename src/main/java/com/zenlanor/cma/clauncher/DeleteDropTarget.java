/*
 * Acts as the launcher's delete drop target: onDragStart inspects the dragged item and its package
 * flags, sets mCanDelete, and for items where that flag ends up false makes the target visible and
 * registers it with the drag controller. onDragEnter and onDragExit swap the background transition
 * and label color, and onDrop either runs a DeleteRunnable at once or first animates the drag view
 * into the icon. mCanDelete is written in onDragStart and read by acceptDrop, onDragEnter and
 * onDrop, so each drag must start before those run. completeDrop routes the item to the launcher's
 * deleteApp or deleteShortcut.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Toast;

import com.zenlanor.cma.LauncherConfig;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.allapplist.AppListLayout;
import com.zenlanor.cma.shortcuts.ShortcutConfig;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;

public class DeleteDropTarget extends LayoutDropTarget {
    private static final String LAUNCHER = "android.intent.category.LAUNCHER";

    /**
     * Original label colors, captured after inflation and put back by activate and onDragExit
     * after the hover color is applied.
     */
    ColorStateList mTextColor;
    TransitionDrawable mTransition;
    // Bounce animation played on the drop icon
    private ObjectAnimator mPulseAnimator;
    /**
     * Default tint, replaced in onFinishInflate by the delete_text_color resource.
     */
    private int mColor = 0xFFFF0000;
    /**
     * Starts each drag as true in onDragStart and turns false only when the dragged app's flag
     * check clears; acceptDrop, onDragEnter and onDrop branch on it.
     */
    boolean mCanDelete;
    View mLastDragView;

    public DeleteDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeleteDropTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Colors must be read before anything recolors the label, or the restore in onDragExit
        // would bring back the hover color.
        mTextColor = label.getTextColors();
        // tint the paint with the delete color
        Resources resources = this.getResources();
        mColor = resources.getColor(R.color.delete_text_color);
        paint.setColorFilter(new PorterDuffColorFilter(mColor, PorterDuff.Mode.SRC_ATOP));

        final Drawable[] drawables = new Drawable[2];
        drawables[0] = resources.getDrawable(R.drawable.btn_delete_idle_bg);
        drawables[1] = resources.getDrawable(R.drawable.btn_delete_expand_bg);
        // Cross-fading from the idle to the expanded background lets onDragEnter start it and
        // onDragExit or activate reset it.
        mTransition = new TransitionDrawable(drawables);
        mTransition.setCrossFadeEnabled(true);
        icon.setImageDrawable(mTransition);

        label.setText(R.string.delete_target_label);

        final PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.9f,
                1.0f);
        final PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.9f,
                1.0f);
        // Scales the drop icon from 1.9x down to normal over 700 ms, settling with a bounce.
        mPulseAnimator = ObjectAnimator.ofPropertyValuesHolder(dropIcon, scaleX, scaleY);
        mPulseAnimator.setDuration(700L);
        mPulseAnimator.setInterpolator(new BounceInterpolator());
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Stops any running view animation when the target is fully removed from layout.
        if (visibility == View.GONE) {
            clearAnimation();
        }
    }

    /**
     * Rejects a drop from a folder when the launcher does not allow it.
     *
     * @return True if the drop will be accepted, false otherwise.
     */
    @Override
    public boolean acceptDrop(DragObject d) {
        // A drop is refused only when all three hold: folder drops are disallowed, the source is a
        // Folder and mCanDelete is true; the toast explains the refusal.
        if (!launcher.canDropFromFolder()) {
            if (d.dragSource instanceof Folder) {
                if (mCanDelete) {
                    Toast.makeText(getContext(), R.string.folder_not_delete_prompt_message,
                            Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onDrop(DragObject dragObject) {
        // With mCanDelete true the dragged item is not restored, and the runnable runs without the
        // shrink animation.
        if (mCanDelete) {
            dragObject.restoreOnDrop = false;
        } else {
            dragObject.restoreOnDrop = true;
        }
        // The workspace's current drag view, or null when the workspace has no drag info, is
        // handed to the runnable.
        final View currentDrag = launcher.getWorkspace().getDragInfo() != null ? launcher
                .getWorkspace().getDragInfo().view : null;
        final DeleteRunnable runnable = new DeleteRunnable(this, dragObject, currentDrag);

        if (mCanDelete) {
            runnable.run();
        } else {
            DragLayer dragLayer = launcher.getDragLayer();

            Rect from = new Rect();
            Rect to = new Rect();
            dragLayer.getViewRectRelativeToSelf(dragObject.dragView, from);
            dragLayer.getViewRectRelativeToSelf(icon, to);

            // The destination is resized to the transition's intrinsic size and centered over the
            // drag view; for example icon rect left 100, top 50, padding 10 and 5, w=h=60 and an
            // 80x80 drag view give left 110, top 55, then an offset of -10 on each axis puts left
            // at 100 and top at 45.
            final int w = mTransition.getIntrinsicWidth();
            final int h = mTransition.getIntrinsicHeight();
            to.set(to.left + getPaddingLeft(), to.top + getPaddingTop(),
                    to.left + getPaddingLeft() + w, to.bottom);
            to.offset(-(dragObject.dragView.getMeasuredWidth() - w)/2,
                    -(dragObject.dragView.getMeasuredHeight() - h)/2);

            if (dragObject.dragSource instanceof Workspace) {
                ItemInfo info = (ItemInfo) dragObject.dragInfo;
                if(info != null) {
                    // Only workspace items whose container equals -101 disable dock dragging
                    // before the animation.
                    if(info.container == -101L) {
                        launcher.getDock().dragEnabled = false;
                    }
                }
            }
            // Shrinks the drag view to 10% of its size over 250 ms, then runs the runnable when
            // the animation ends.
            dragLayer.animateView(dragObject.dragView, from, to, 0.1f, 0.1f,
                    250, new DecelerateInterpolator(2f), new DecelerateInterpolator(1.5f),
                    runnable, false);
        }


    }

    private void activate() {
        // Resets the hover visuals, then shows the target and registers it so the drag controller
        // routes drops here; finishDrag undoes the registration.
        mTransition.resetTransition();
        label.setTextColor(mTextColor);

        label.setShadowLayer(0, 0, 0, 0); // disable shadow
        setVisibility(VISIBLE);
        launcher.getDragController().addDropTarget((DropTarget) this);
        dropEnabled = true;
    }

    public void cancelPulse() {
        if (mPulseAnimator.isRunning()) {
            mPulseAnimator.cancel();
        }
    }

    /**
     * Shows this target when a deletable app or shortcut starts dragging.
     */
    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // Returns early, leaving mCanDelete and visibility untouched, for all-apps items, anything
        // that is neither AppInfo nor ShortcutInfo, and drags from a FolderExtend.
        if (ShortcutConfig.isAllAppsItem(info))
            return;
        final boolean isAppInfo = info instanceof AppInfo;
        if (!isAppInfo && !(info instanceof ShortcutInfo)) {
            return;
        }
        if (source instanceof FolderExtend) {
            return;
        }
        mCanDelete = true;
        if (info instanceof ShortcutInfo) {
            ComponentName componentName = null;
            Intent intent = ((ShortcutInfo) info).intent;
            // A component is considered only for launcher-category intents, and the feedback
            // activity is excluded by clearing it.
            if (intent != null
                    && intent.getCategories() != null
                    && ((ShortcutInfo) info).intent.getCategories().contains(LAUNCHER)) {
                componentName = ((ShortcutInfo) info).intent.getComponent();
                if (componentName != null) {
                    if (LauncherConfig.feedbackActivity.equals(componentName.getClassName())) {
                        componentName = null;
                    }
                }
            }

            if (componentName != null) {
                try {
                    // System packages and the theme package keep mCanDelete true; any other
                    // installed package sets it false and activates the target. If the package is
                    // not found the exception is swallowed and mCanDelete stays true.
                    ApplicationInfo appInfo = getContext().getPackageManager().getApplicationInfo(componentName.getPackageName(), 0);
                    if (((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                            || LauncherConfig.iosThemePackage.equals(componentName.getPackageName())) {
                        mCanDelete = true;
                    } else {
                        mCanDelete = false;
                    }
                    if (!mCanDelete) {
                        activate();
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
        } else {
            // For apps, only drags from the app drawer, a Folder or the app list are checked,
            // using bit 1 of the item's flags.
            final boolean isApplication = ((source instanceof AppsCustomizePagedView)
                    || (source instanceof Folder) || (source instanceof AppListLayout));
            if (isApplication && isAppInfo) {
                if ((((AppInfo) info).flags & 1) != 0) {
                    mCanDelete = true;
                } else {
                    mCanDelete = false;
                }
                if (!mCanDelete) {
                    activate();
                }
            }
        }

        // The drop icon is hidden whenever the item was judged deletable by the checks above.
        if (!mCanDelete) {
            dropIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDragExit(DragObject d) {
        // Visuals are reset only when the drag leaves without dropping, so a drop keeps the hover
        // look during its animation.
        if (!d.dropped) {
            mTransition.resetTransition();
            label.setTextColor(mTextColor);
        }
    }

    @Override
    public void onDragEnter(DragObject d) {
        // Hover feedback (red label and background transition) is shown only for items where
        // mCanDelete is false.
        if (!mCanDelete) {
            label.setTextColor(0xFFFF0000);
            mTransition.startTransition(animationDuration);
        }

        // close the open folder
        final Folder openFolder = launcher.getWorkspace().getOpenFolder();
        if (openFolder != null) {
            openFolder.animateClose(true);
        }

    }

    @Override
    public void onDragEnd() {
        // Passing false means the target stays visible and registered; only finishDrag(true) hides
        // it.
        finishDrag(false);
    }

    /**
     * Hides this target and stops it from receiving drops.
     */
    public void finishDrag(boolean success) {
        // Has an effect only while the target is registered and success is true; it then
        // unregisters, hides both views and clears dropEnabled, so repeat calls do nothing.
        if (dropEnabled) {
            if (success) {
                launcher.getDragController().removeDropTarget((DropTarget) this);
                dropIcon.setVisibility(View.GONE);
                setVisibility(GONE);
                dropEnabled = false;
            }
        }

    }

    /**
     * Shows the last dragged view again.
     */
    public void restoreDragView(boolean animate) {
        if (mLastDragView != null) {
            // A view that has lost its parent is not shown again, but the reference is still
            // cleared so it is handled once.
            if (mLastDragView.getParent() != null) {
                mLastDragView.setVisibility(View.VISIBLE);
                if (animate) {
                    SystemUtils.animateFade(launcher, mLastDragView, true, 250);
                }
            }
            mLastDragView = null;
        }
    }

    /**
     * Deletes the dragged app or shortcut.
     */
    void completeDrop(DragObject d) {
        try {
            // AppInfo goes to deleteApp and every other item is cast to ShortcutInfo; any
            // exception from the cast or the deletion is caught and ignored.
            ItemInfo item = (ItemInfo) d.dragInfo;
            if (item instanceof AppInfo) {
                launcher.deleteApp((AppInfo) item);
            } else {
                launcher.deleteShortcut((ShortcutInfo) item);
            }
        } catch (Exception e) {
        }
    }

}
