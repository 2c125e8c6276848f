/*
 * Shows one drop target whose meaning changes with each drag. onDragStart picks one of five states
 * from the dragged item, its source, whether the hotseat is enabled and inHotseatMode, then sets
 * the label and the icon's two-layer TransitionDrawable and registers with the drag controller.
 * onDragEnter and onDragExit cross-fade that drawable between its normal and hover layers. An exit
 * while in the dock state runs switchRunnable, which can retarget the drop to the desktop or to
 * cancel. On drop, animateToTarget sets the drag object's accepted and highlighted flags from
 * dropState and either finishes at once or flies the drag view into the icon, and completeDrop
 * deletes the item from the launcher and its database by type. dropState, currentDrawable and
 * dragObject are shared across these callbacks, so each drag runs start, then enter and exit, then
 * drop.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.zenlanor.cma.clauncher.allapplist.AppListLayout;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.elegant.util.ElegantUtils;

public class HomeShortcutDropTarget extends LayoutDropTarget {

    /**
     * Codes held in dropState. onDragStart sets one per drag, and switchRunnable may move from the
     * dock code to the desktop or folder code mid-drag. Before the first drag dropState is 0,
     * which matches none of them, so animateToTarget refuses the drop.
     */
    private static final int STATE_ADD_TO_DESKTOP = 1002;

    private static final int STATE_APPINFO = 1003;

    private static final int STATE_ADD_TO_HOTSEAT = 1004;

    private static final int STATE_DELETE = 1005;

    private static final int STATE_FOLDER = 1006;

    private TransitionDrawable appInfoDrawable;

    private TransitionDrawable folderDrawable;

    /**
     * Drawable of the current state, also set on icon. It is null until the first onDragStart,
     * which is why onDragEnter and onDragExit check it.
     */
    TransitionDrawable currentDrawable;

    private TransitionDrawable defaultDrawable;

    private TransitionDrawable hotseatDrawable;

    private TransitionDrawable deleteDrawable;

    /**
     * Kept only between onDragEnter and onDragExit while in the dock state, for switchRunnable to
     * read, and cleared on that exit.
     */
    private DropTarget.DragObject dragObject;

    private int highlightColor = Color.BLUE;

    int dropState;

    public boolean inHotseatMode;

    private boolean hovering = false;

    /**
     * When true, onDragStart returns before showing or registering the target.
     */
    boolean hideStatus = false;
    /** Read by a folder after a drop here: put the item back into it, or return it to its cell. */
    boolean needsRestore;
    boolean needsReturn;

    public HomeShortcutDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        Resources r = getResources();
        highlightColor = r.getColor(R.color.drop_target_highlight);
        // Tints whatever the inherited paint draws with the highlight colour; SRC_ATOP keeps the
        // drawn content's alpha shape and replaces its colour.
        paint.setColorFilter(
                new PorterDuffColorFilter(highlightColor, PorterDuff.Mode.SRC_ATOP));
        label.setShadowLayer(0.0f, 0.0f, 0.0f, 0);
        // Each state gets a two-layer drawable, normal first and hover second. startTransition
        // fades to the hover layer and resetTransition snaps back. With cross-fade enabled, the
        // first layer fades out as the second fades in, rather than the second simply drawing over
        // it.
        Drawable[] drawables = new Drawable[] {
                r.getDrawable(R.drawable.drop_target_desktop),
                r.getDrawable(R.drawable.drop_target_desktop_hover) };
        defaultDrawable = new TransitionDrawable(drawables);
        defaultDrawable.setCrossFadeEnabled(true);
        drawables = new Drawable[] {
                r.getDrawable(R.drawable.drop_target_dock),
                r.getDrawable(R.drawable.drop_target_dock_hover) };
        hotseatDrawable = new TransitionDrawable(drawables);
        hotseatDrawable.setCrossFadeEnabled(true);
        drawables = new Drawable[] {
                r.getDrawable(R.drawable.drop_target_info),
                r.getDrawable(R.drawable.drop_target_info_hover) };
        appInfoDrawable = new TransitionDrawable(drawables);
        appInfoDrawable.setCrossFadeEnabled(true);
        drawables = new Drawable[] {
                r.getDrawable(R.drawable.drop_target_delete),
                r.getDrawable(R.drawable.drop_target_delete_hover) };
        deleteDrawable = new TransitionDrawable(drawables);
        deleteDrawable.setCrossFadeEnabled(true);
        drawables = new Drawable[] {
                r.getDrawable(R.drawable.drop_target_cancel),
                r.getDrawable(R.drawable.drop_target_cancel_hover) };
        folderDrawable = new TransitionDrawable(drawables);
        folderDrawable.setCrossFadeEnabled(true);
    }

    public void setHideStatus(boolean status) {
        hideStatus = status;
    }

    @Override
    public void setVisibility(int vis) {
        super.setVisibility(vis);
        if (vis == View.GONE) {
            // cancel any previous animations
            clearAnimation();
        }
    }

    @Override
    public void animateToTarget(DragObject d) {
        // Only the app-info drop is also highlighted. Desktop, delete and folder drops are
        // accepted, while the dock state and an unset state are refused; a dock drop, for example,
        // ends with accepted false.
        if (dropState == STATE_APPINFO) {
            d.accepted = true;
            d.highlighted = true;
        } else if (dropState == STATE_ADD_TO_DESKTOP || dropState == STATE_DELETE
                || dropState == STATE_FOLDER) {
            d.accepted = true;
        } else {
            d.accepted = false;
        }
        searchDropTargetBar.onDragEnd();
        Runnable end = new AnimationEndListener(this, d);
        // Dock and delete drops finish at once, through the same AnimationEndListener that the
        // animated path passes as its end callback.
        if (dropState == STATE_ADD_TO_HOTSEAT || dropState == STATE_DELETE) {
            end.run();
        } else {
            DragLayer dragLayer = launcher.getDragLayer();
            Rect to = new Rect();
            Rect from = new Rect();
            dragLayer.getViewRectRelativeToSelf(d.dragView, from);
            dragLayer.getViewRectRelativeToSelf(icon, to);

            int w = currentDrawable.getIntrinsicWidth();
            int h = currentDrawable.getIntrinsicHeight();
            // The target rect starts at the icon's padded top-left, is as wide as the drawable's
            // intrinsic width and keeps the icon's bottom.
            to.set(to.left + getPaddingLeft(), to.top + getPaddingTop(), to.left + getPaddingLeft()
                    + w, to.bottom);
            // Shifts the rect so a drag view of its measured size sits centred on the drawable: a
            // 120 px wide view over a 48 px drawable moves left by (120-48)/2 = 36.
            to.offset(-(d.dragView.getMeasuredWidth() - w) / 2, -(d.dragView.getMeasuredHeight() - h) / 2);

            float scale = 0.1f;
            dragLayer.animateView(d.dragView, from, to, scale, 0.1f, 250,
                    new DecelerateInterpolator(2),
                    new DecelerateInterpolator(1.5f), end, false);
        }
    }

    public HomeShortcutDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * True only in the folder state, whether it was chosen at drag start or by switchRunnable on
     * exit.
     */
    public boolean isOverFolder() {
        return dropState == STATE_FOLDER;
    }

    @Override
    public void onDragEnter(DragObject d) {
        hovering = true;
        // Cancels whatever the open folder has pending before this target takes the hover.
        Folder openFolder = launcher.getOpenFolder();
        if (openFolder != null) {
            openFolder.cancelPendingRunnable();
        }
        if (currentDrawable != null) {
            // Fades the state drawable to its hover layer over animationDuration.
            currentDrawable.startTransition(animationDuration);
        }
        if (dropState == STATE_ADD_TO_HOTSEAT) {
            // Remembered only in the dock state, because switchRunnable reads it on exit.
            dragObject = d;
            if (d.dragSource instanceof Folder) {
            }
        }
        label.setTextColor(getResources().getColor(R.color.drop_target_hover_text));
    }

    /**
     * Retargets a drag leaving the dock state. With the hotseat enabled, it marks the drag as
     * hovering and highlighted, tells the source this target is active and switches to the desktop
     * state, hiding the workspace's own drop target when inHotseatMode. A drag from a Folder then
     * overrides that with the cancel (folder) state and clears both flags, so a folder item ends
     * in STATE_FOLDER with hoverActive false. startTransition(0) shows the hover layer at once.
     */
    private Runnable switchRunnable = new Runnable() {

        @Override
        public void run() {
            // Returns unless still in the dock state, so a second run after the switch does
            // nothing.
            if (dropState != STATE_ADD_TO_HOTSEAT) {
                return;
            }
            if (launcher.hotSeatEnabled() == true) {
                dragObject.hoverActive = true;
                dragObject.dragSource.setDropTargetActive(HomeShortcutDropTarget.this, dragObject,
                        true);
                dragObject.highlighted = true;
                launcher.setDragHighlight(true);
                if (dropState != STATE_ADD_TO_DESKTOP) {
                    label.setText(R.string.drop_target_add_to_desktop);
                    currentDrawable = defaultDrawable;
                    icon.setImageDrawable(currentDrawable);
                    currentDrawable.startTransition(0);
                    dropState = STATE_ADD_TO_DESKTOP;
                    if (inHotseatMode) {
                        launcher.getWorkspace().getHomeShortcutDropTarget().hideTarget(true);
                    }
                }
            }

            if (dragObject.dragSource instanceof Folder) {
                dragObject.hoverActive = false;
                dragObject.highlighted = false;
                label.setText(R.string.cancel);
                dropState = STATE_FOLDER;
                currentDrawable = folderDrawable;
                icon.setImageDrawable(currentDrawable);
                currentDrawable.startTransition(0);
                if (inHotseatMode) {
                }
            }
        }
    };

    @Override
    public void onDragExit(DragObject d) {
        hovering = false;
        if (dropState == STATE_ADD_TO_HOTSEAT) {
            // Must run before dragObject is cleared below, since the runnable dereferences it.
            // Skipped when the item was dropped here: the drag controller sends this exit with
            // dragComplete set, before the drop.
            if (!d.dragComplete) {
                switchRunnable.run();
            }
            this.dragObject = null;
        }
        // Goes back to the normal label colour and drawable layer. After switchRunnable has run,
        // this resets the newly chosen drawable.
        label.setTextColor(Color.WHITE);
        if (currentDrawable != null) {
            currentDrawable.resetTransition();
        }
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
        // All-apps items and NonDroppableItem never show this target.
        if (ShortcutConfig.isAllAppsItem(info)) {
            return;
        }
        if (info instanceof NonDroppableItem) {
            return;
        }
        // In hotseat mode, the drag goes on only for a ShortcutInfo while the hotseat is enabled
        // and hideStatus is false, or for a Folder source while the hotseat is disabled; every
        // other case returns.
        if (inHotseatMode) {
            if (launcher.hotSeatEnabled() && info instanceof ShortcutInfo && !hideStatus) {
            } else if (!(source instanceof Folder) || launcher.hotSeatEnabled()) {
                return;
            }
        }
        if (hideStatus) {
            return;
        }
        hovering = false;

        // A ShortcutInfo gets app info outside hotseat mode and the dock inside it when the
        // hotseat is enabled, and the desktop when it is disabled. Other items go to the dock when
        // the hotseat is enabled or a Folder source is in hotseat mode. An AppInfo dragged from
        // AppListLayout otherwise gets the folder (cancel) state, and the rest keep the desktop.
        int newState = STATE_ADD_TO_DESKTOP;

        if (info instanceof ShortcutInfo) {
            if (launcher.hotSeatEnabled()) {
                if (!inHotseatMode) {
                    newState = STATE_APPINFO;
                } else {
                    newState = STATE_ADD_TO_HOTSEAT;
                }
            }
        } else {
            if (source instanceof Folder && hideStatus) {
                newState = STATE_DELETE;
            } else if (launcher.hotSeatEnabled() || (source instanceof Folder && inHotseatMode)) {
                newState = STATE_ADD_TO_HOTSEAT;
            } else if (source instanceof AppListLayout && info instanceof AppInfo) {
                newState = STATE_FOLDER;
            }
        }

        switch (newState) {
            case STATE_DELETE:
                label.setText(R.string.drop_target_delete);
                currentDrawable = deleteDrawable;
                break;
            case STATE_FOLDER:
                label.setText(R.string.cancel);
                currentDrawable = folderDrawable;
                break;
            case STATE_APPINFO:
                label.setText(R.string.drop_target_app_info);
                currentDrawable = appInfoDrawable;
                break;
            case STATE_ADD_TO_DESKTOP:
                label.setText(R.string.drop_target_add_to_desktop);
                currentDrawable = defaultDrawable;
                break;
            case STATE_ADD_TO_HOTSEAT:
                label.setText(R.string.drop_target_add_to_dock);
                currentDrawable = hotseatDrawable;
                break;
            default:
                break;
        }

        // Each drag re-enables and re-registers the target, undoing what hideTarget did.
        dropEnabled = true;
        dropState = newState;
        // Starts from the normal layer, since hovering was just set false.
        currentDrawable.resetTransition();
        if (hovering)
            currentDrawable.startTransition(0);

        icon.setImageDrawable(currentDrawable);
        label.setTextColor(hovering ? getResources().getColor(R.color.drop_target_hover_text)
                : Color.WHITE);
        setVisibility(View.VISIBLE);
        launcher.getDragController().addDropTarget(this);
    }

    @Override
    public void onDragEnd() {
        hideTarget(false);
        hovering = false;
    }

    /**
     * Acts only when dropEnabled and animate are both true. It then clears dropEnabled, resets the
     * drawable, unregisters from the drag controller and hides the view, so repeat calls do
     * nothing until the next onDragStart.
     */
    public void hideTarget(boolean animate) {
        if (dropEnabled) {
            if (animate) {
                dropEnabled = false;
                currentDrawable.resetTransition();
                launcher.getDragController().removeDropTarget(this);
                setVisibility(View.GONE);
            }
        }
    }

    // Removes the dragged item from the launcher and its database
    void completeDrop(DragObject d) {
        // dragInfo must be an ItemInfo, or this cast throws.
        ItemInfo item = (ItemInfo) d.dragInfo;
        DragSource source = d.dragSource;
        boolean fromWorkspace = source instanceof Workspace;
        // Branches are tried in order and at most one runs. An item from a source that is neither
        // Workspace nor Folder matches none and is left untouched.
        if (((fromWorkspace || source instanceof Folder) && d.dragInfo instanceof ElegantItemInfo)
                || (d.dragSource instanceof Workspace && d.dragInfo instanceof DesktopItemInfo)) {
            LauncherModel.deleteItemFromDatabase(launcher, item);
            try {
                if (item instanceof ElegantItemInfo) {
                    ElegantItemInfo elegantItem = (ElegantItemInfo) item;
                    // Only items marked fromElegant notify ElegantUtils. An exception there is
                    // caught, and the database deletion above stays done.
                    if (elegantItem.fromElegant) {
                        String.valueOf(elegantItem.elegantId);
                        ElegantUtils.onItemRemoved();
                    }
                }
            } catch (Exception e) {
            }
        } else if (d.dragSource instanceof Workspace && d.dragInfo instanceof CmaWidgetInfo) {
            LauncherModel.deleteItemFromDatabase(launcher, item);
            CmaWidgetInfo widgetInfo = (CmaWidgetInfo) item;
            // Widget-id cleanup runs on its own thread and is skipped when there is no host.
            CmaWidgetHost widgetHost = launcher.getCmaWidgetHost();
            if (widgetHost != null) {
                new DeleteCmaWidgetThread(this, "deleteCmaWidgetId", widgetHost, widgetInfo).start();
            }
        } else if (d.dragSource instanceof Workspace && d.dragInfo instanceof ShortcutInfo) {
            ShortcutInfo shortcut = (ShortcutInfo) item;
            // The shortcut is removed from the launcher before its row is deleted.
            launcher.removeShortcut(shortcut);
            LauncherModel.deleteItemFromDatabase(launcher, shortcut);
        } else if ((d.dragSource instanceof Workspace || d.dragSource instanceof Folder)
                && d.dragInfo instanceof LauncherAppWidgetInfo) {
            launcher.removeAppWidget((LauncherAppWidgetInfo) item);
            LauncherModel.deleteItemFromDatabase(launcher, item);
            LauncherAppWidgetInfo appWidgetInfo = (LauncherAppWidgetInfo) item;
            LauncherAppWidgetHost appWidgetHost = launcher.getAppWidgetHost();
            if (appWidgetHost != null) {
                new DeleteAppWidgetThread(this, "deleteAppWidgetId", appWidgetHost, appWidgetInfo).start();
            }
        }
    }

    @Override
    public void onDragStart(DragObject dragObject) {
    }

    @Override
    public void onDrop(DragObject d) {
        // Runs the drop handling on the calling thread at once rather than posting it.
        new ShortcutDropRunnable(this, d).run();
    }

    /** The dock takes shortcuts and apps only; anything else goes back to its place. */
    @Override
    public boolean acceptDrop(DragObject dragObject) {
        // In the dock state, for example, a LauncherAppWidgetInfo is refused, while in any other
        // state every item is accepted.
        return dropState != STATE_ADD_TO_HOTSEAT || dragObject.dragInfo instanceof ShortcutInfo
                || dragObject.dragInfo instanceof AppInfo;
    }

}
