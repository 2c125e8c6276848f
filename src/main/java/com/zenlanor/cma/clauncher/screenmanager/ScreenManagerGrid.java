package com.zenlanor.cma.clauncher.screenmanager;

import android.content.Context;
import android.view.LayoutInflater;

import com.zenlanor.cma.clauncher.CellLayout;
import com.zenlanor.cma.clauncher.NonDroppableItem;
import com.zenlanor.cma.clauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The fixed 3 x 3 grid of the screen manager: slot i (a screen's position) is cell
 * (i % 3, i / 3).
 */
final class ScreenManagerGrid {

    static final int COLUMNS = 3;
    static final int ROWS = 3;

    /** The cell of each slot, in row-major order. */
    static final List<NonDroppableItem> controller = new ArrayList<NonDroppableItem>(COLUMNS * ROWS);

    static {
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            controller.add(tagAt(i));
        }
    }

    private ScreenManagerGrid() {
    }

    /** Layout params that put a view into slot index. */
    static CellLayout.LayoutParams layoutParamsAt(int index) {
        return new ScreenManagerCellLayout.ScreenManagerLayoutParams(index % COLUMNS, index / COLUMNS, 1, 1);
    }

    /** A new one-cell item info for slot index; each view gets its own, since drops move it. */
    static NonDroppableItem tagAt(int index) {
        NonDroppableItem info = new NonDroppableItem(1, 1);
        info.cellX = index % COLUMNS;
        info.cellY = index / COLUMNS;
        return info;
    }

    static ScreenManagerWorkspaceItem newWorkspaceItem(Context context) {
        return (ScreenManagerWorkspaceItem) LayoutInflater.from(context)
                .inflate(R.layout.screenmanager_workspace_item, null);
    }

    /** Keeps the slot of a cell pointing at that cell after a view has been dropped there. */
    static void updateCellPosition(int cellX, int cellY) {
        int index = cellY * COLUMNS + cellX;
        if (index >= 0 && index < controller.size()) {
            NonDroppableItem info = controller.get(index);
            info.cellX = cellX;
            info.cellY = cellY;
        }
    }
}
