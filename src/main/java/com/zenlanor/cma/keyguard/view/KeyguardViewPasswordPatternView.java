/*
 * Turns touches on the grid into an ordered list of cells and draws it. A touch-down clears any
 * earlier pattern and starts drawing, and each move adds the cell under the finger once and starts
 * a 150 ms highlight animation for it. Lifting builds the index string, marks the pattern
 * completed and starts the one-second timer. The selected list, cell alphas and the drawing and
 * completed flags are all guarded by the selected list's lock, because the timer runs its task on
 * its own thread while touches and drawing run on the UI thread. Grid geometry is recomputed from
 * the current size on every use.
 */
package com.zenlanor.cma.keyguard.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlanor.cma.AnimatorCompat;
import com.zenlanor.cma.keyguard.pattern.CellState;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * A 3x3 grid of dots to draw an unlock pattern on. Cells are numbered 0 to 8 row by row; a drawn
 * pattern is reported as the string of its cell numbers (e.g. "0125") when the finger lifts. The
 * drawn pattern stays on screen for a second, unless cleared before.
 */
public class KeyguardViewPasswordPatternView extends View {

    public interface OnCompleteListener {
        void onComplete(String pattern);
    }

    /**
     * Milliseconds between lifting the finger on a non-empty pattern and the timer task running.
     */
    private static final long CLEAR_DELAY = 1000L;

    /**
     * One fixed entry per cell; the cell with index i sits at row i / 3 and column i % 3.
     */
    private final CellState[] cells = new CellState[9];
    /**
     * Cells in the order they were entered; select skips cells already present, so a pattern has
     * at most 9 digits. This list is also the lock for all pattern state.
     */
    private final List<CellState> selected = new ArrayList<CellState>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCompleteListener listener;
    /**
     * At most one clear timer is pending, because each new schedule cancels the previous timer
     * first.
     */
    private Timer timer;
    /**
     * True from touch-down until lift or cancel; while it is set, updatePattern keeps the pattern
     * and onDraw adds a line to the finger.
     */
    private boolean drawing;
    /**
     * Set on lift only when at least one cell was entered; reset by clearPattern and
     * updatePattern.
     */
    private boolean completed;
    /**
     * Last touch position, kept for the trailing segment in onDraw.
     */
    private float touchX;
    private float touchY;

    public KeyguardViewPasswordPatternView(Context context) {
        this(context, null);
    }

    public KeyguardViewPasswordPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new CellState(i);
        }
        float density = getResources().getDisplayMetrics().density;
        dotPaint.setColor(Color.WHITE);
        cellPaint.setColor(Color.WHITE);
        linePaint.setColor(Color.WHITE);
        // Lines are translucent (160 of 255) and 4 dp wide on any screen density.
        linePaint.setAlpha(160);
        linePaint.setStrokeWidth(4 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        this.listener = listener;
    }

    /** Removes the drawn pattern. */
    public void clearPattern() {
        // Cancelling first keeps a timer task from an earlier pattern from running while the new
        // one is drawn.
        cancelTimer();
        synchronized (selected) {
            selected.clear();
            for (CellState cell : cells) {
                cell.alpha = 0f;
            }
            drawing = false;
            completed = false;
        }
        invalidate();
    }

    /** Called by the timer after a pattern was completed: the pattern disappears unless a new one is being drawn. */
    public void updatePattern() {
        synchronized (selected) {
            // Only a finished pattern that is not being redrawn is removed; if a new touch has
            // started, drawing is true and the new pattern stays.
            if (completed && !drawing) {
                selected.clear();
                for (CellState cell : cells) {
                    cell.alpha = 0f;
                }
                completed = false;
            }
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private float cellSize() {
        // Side of one cell is a third of the smaller padded dimension, so the grid stays square; a
        // 300x450 view without padding gives 100-pixel cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int index) {
        float size = cellSize();
        // Centres the square grid horizontally in the padded area. In the 300x450 example left is
        // 0, so cell 5 (column 2) has its centre at x 250.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * 3) / 2;
        return left + size * (index % 3) + size / 2;
    }

    private float centerY(int index) {
        float size = cellSize();
        // Same for rows. In the 300x450 example the grid starts at y 75, so cell 5 (row 1) has its
        // centre at y 75 + 100 + 50 = 225.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size * 3) / 2;
        return top + size * (index / 3) + size / 2;
    }

    /** The cell whose inner circle (a third of the cell) holds the point, or null. */
    private CellState hitCell(float x, float y) {
        // The hit radius is a third of the cell, the same as a full highlight circle, so 100-pixel
        // cells accept touches within about 33 pixels of a centre. Two radii add up to less than
        // the distance between neighbouring centres, so at most one cell can match.
        float radius = cellSize() / 3;
        for (CellState cell : cells) {
            float dx = x - centerX(cell.index);
            float dy = y - centerY(cell.index);
            if (dx * dx + dy * dy <= radius * radius) {
                return cell;
            }
        }
        return null;
    }

    private void select(CellState cell) {
        synchronized (selected) {
            // Touches between cells give null and repeated cells are ignored; a cell the finger
            // jumps over without touching is not added.
            if (cell == null || selected.contains(cell)) {
                return;
            }
            selected.add(cell);
        }
        // The animation runs from 0 to 1 over 150 ms for this cell only and is started outside the
        // lock.
        AnimatorCompat animator = AnimatorCompat.ofFloat(0f, 1f);
        animator.setDuration(150);
        animator.attachListener(new PatternAlphaUpdater(this, cell));
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the parent handle the gesture while the view is disabled.
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every new touch starts from an empty pattern, dropping any pattern that is shown
                // or waiting for its timer.
                clearPattern();
                drawing = true;
                select(hitCell(touchX, touchY));
                // Keeps a parent from intercepting the gesture while the pattern is being drawn.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                select(hitCell(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel ends drawing the same way a lift does, but the listener is told only on a
                // real lift.
                drawing = false;
                StringBuilder pattern = new StringBuilder();
                synchronized (selected) {
                    for (CellState cell : selected) {
                        pattern.append(cell.index);
                    }
                    // A lift that touched no cell leaves completed false and schedules no timer,
                    // yet the listener still gets an empty string on ACTION_UP.
                    completed = !selected.isEmpty();
                }
                if (completed) {
                    cancelTimer();
                    // A new Timer is created each time because a cancelled Timer cannot schedule
                    // tasks again.
                    timer = new Timer();
                    timer.schedule(new PatternRedrawTask(this), CLEAR_DELAY);
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                    listener.onComplete(pattern.toString());
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending timer so its task does not run after the view leaves the window.
        cancelTimer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        // Before layout the size is 0, so nothing is drawn.
        if (size <= 0) {
            return;
        }
        synchronized (selected) {
            // One segment joins each pair of consecutive cells, in entry order.
            for (int i = 1; i < selected.size(); i++) {
                CellState a = selected.get(i - 1);
                CellState b = selected.get(i);
                canvas.drawLine(centerX(a.index), centerY(a.index), centerX(b.index), centerY(b.index), linePaint);
            }
            // While the finger is down, a last segment runs from the most recent cell to the touch
            // point.
            if (drawing && !selected.isEmpty()) {
                CellState last = selected.get(selected.size() - 1);
                canvas.drawLine(centerX(last.index), centerY(last.index), touchX, touchY, linePaint);
            }
            for (CellState cell : cells) {
                float cx = centerX(cell.index);
                float cy = centerY(cell.index);
                // Each cell gets a dot with a radius of a twelfth of the cell. A cell with alpha
                // above 0 also gets a circle whose radius and opacity grow with alpha, up to a
                // third of the cell and 90 of 255; alpha 0.5 in 100-pixel cells gives a radius of
                // about 16.7 and an opacity of 45.
                canvas.drawCircle(cx, cy, size / 12, dotPaint);
                if (cell.alpha > 0f) {
                    cellPaint.setAlpha((int) (90 * cell.alpha));
                    canvas.drawCircle(cx, cy, size / 3 * cell.alpha, cellPaint);
                }
            }
        }
    }
}
