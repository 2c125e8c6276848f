/*
 * Base view for a drop bar target. Its inflated children give it an icon, a label and a drop icon,
 * and the launcher supplies its drag controller and drag layer. The DropTarget and drag-listener
 * callbacks are empty hooks for subclasses to fill. hide takes it out of layout, optionally after
 * a fade.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A target of the drop bar: an icon with a label (and a drop icon that pulses), shown while an item
 * is dragged. Subclasses decide what a drop does.
 */
public abstract class LayoutDropTarget extends LinearLayout implements DropTarget, DragController.DragListener {
    protected Launcher launcher;
    protected TextView label;
    protected ImageView icon;
    protected View dropIcon;
    protected final Paint paint = new Paint();
    /**
     * False until a subclass sets it, so isDropEnabled returns false by default.
     */
    protected boolean dropEnabled;
    protected int animationDuration;
    protected DropTargetBar searchDropTargetBar;
    protected DragController dragController;

    public LayoutDropTarget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutDropTarget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Length of the fade in hide, read from resources.
        animationDuration = getResources().getInteger(R.integer.config_dropTargetBgTransitionDuration);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The children are looked up here because they exist only after inflation; an id missing
        // from the layout leaves its field null.
        icon = (ImageView) findViewById(R.id.drop_target_icon);
        label = (TextView) findViewById(R.id.drop_target_label);
        dropIcon = findViewById(R.id.drop_target_drop_icon);
    }

    public void setSearchDropTargetBar(DropTargetBar bar) {
        searchDropTargetBar = bar;
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
        // Must run before getLocationInDragLayer, which reaches the drag layer through launcher.
        this.dragController = launcher.getDragController();
    }

    /** Hides the target; with animate it fades out first. */
    public void hide(boolean animate) {
        if (animate) {
            // The fade and the change to GONE happen only when the animation ends, so the target
            // stays in layout while it fades.
            animate().alpha(0f).setDuration(animationDuration).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(GONE);
                    // Alpha goes back to 1 after hiding so the target is opaque when it is made
                    // visible again.
                    setAlpha(1f);
                }
            });
        } else {
            setVisibility(GONE);
        }
    }

    /** Flies the dragged view onto this target after a drop. */
    public void animateToTarget(DragObject d) {
    }

    /** A drag that this target may take started. */
    public void onDragStart(DragObject dragObject) {
    }

    @Override
    public void onDragStart(DragSource source, Object info, int dragAction) {
    }

    @Override
    public void onDragEnd() {
    }

    @Override
    public boolean isDropEnabled() {
        return dropEnabled;
    }

    @Override
    public void onDrop(DragObject d) {
    }

    @Override
    public void onDragEnter(DragObject d) {
    }

    @Override
    public void onDragOver(DragObject d) {
    }

    @Override
    public void onDragExit(DragObject d) {
    }

    @Override
    public DropTarget getDropTargetDelegate(DragObject d) {
        return null;
    }

    @Override
    public void getHitRect(Rect outRect) {
        super.getHitRect(outRect);
    }

    @Override
    public void getLocationInDragLayer(int[] loc) {
        // Asks the launcher's drag layer for this view's position in the drag layer's coordinates.
        launcher.getDragLayer().getLocationInDragLayer(this, loc);
    }
}
