package com.zenlanor.cma.clauncher.menu.switches;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.zenlanor.cma.DragGridView;
import com.zenlanor.cma.GridItem;
import com.zenlanor.cma.clauncher.menu.SettingsShortcutMenu;

import java.util.ArrayList;
import java.util.List;

public class SwitchesDragGridView extends DragGridView {

    private DragMode state = DragMode.NORMAL;

    private boolean longClickEnabled;

    public enum DragMode {
        NORMAL, EDIT
    };

    public SwitchesDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Screen position of each item. Returns null when the child count minus the header rows
     * differs from the adapter count, meaning the grid is out of step with its data.
     */
    private List<int[]> getAllItemsLocationOnScreen() {
        List<int[]> positionList = new ArrayList<int[]>();
        int childCount = getChildCount() - SettingsShortcutMenu.HEADER_COUNT;
        if (childCount != dragAdapter.getCount()) {
            return null;
        }
        for (int i = 0; i < childCount; ++i) {
            int[] pos = new int[2];
            View child = getChildAt(i);
            child.getLocationOnScreen(pos);
            positionList.add(pos);
        }
        // A first item at (0,0) has not been placed yet. Its x is taken from the first item of the
        // next row and its y from its right-hand neighbour. This is only done when there are more
        // than getNumColumns() items.
        if (positionList.size() > getNumColumns()) {
            int[] lastPos = positionList.get(0);
            if (lastPos[0] == 0 && lastPos[1] == 0) {
                lastPos[0] = positionList.get(getNumColumns())[0];
                lastPos[1] = positionList.get(1)[1];
            }
        }
        return positionList;
    }

    /**
     * Every adapter item must be a SwitchBase; items with no mode are left out.
     */
    public List<SwitchType> getAllSwitchIds() {
        List<SwitchType> ids = new ArrayList<SwitchType>();
        for (GridItem item : dragAdapter.getItems()) {
            SwitchBase base = (SwitchBase) item;
            SwitchType type = base.getMode();
            if (type == null) {
                continue;
            }
            ids.add(type);
        }
        return ids;
    }

    public DragMode getState() {
        return state;
    }

    /**
     * Items not in place always go to the default handler. In EDIT mode only QUICK_SETTING items
     * react.
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        SwitchBase item = (SwitchBase) dragAdapter.getItem(position);
        if (!item.isInPlace()) {
            super.onItemClick(arg0, arg1, position, arg3);
            return;
        }
        if (state == DragMode.NORMAL
                || (state == DragMode.EDIT && item.getType() == SwitchStyle.QUICK_SETTING)) {
            super.onItemClick(arg0, arg1, position, arg3);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        if (!longClickEnabled) {
            // if not long click enabled, then don't handle it
            return false;
        }

        // Positions are captured the first time a long click arrives in EDIT mode, then reused.
        if (state == DragMode.EDIT && itemPositions == null) {
            itemPositions = getAllItemsLocationOnScreen();
        }
        SwitchBase item = (SwitchBase) dragAdapter.getItem(position);
        if (!item.isInPlace() || (item.getType() == SwitchStyle.QUICK_SETTING && state == DragMode.NORMAL)) {
            // if switch not in place 
            // or switch is quick setting switch and in normal drag mode
            // in those case, don't handle it
            return false;
        }
        if (state == DragMode.NORMAL) {
            // if in normal drag mode,
            // handle click event by the actual switch
            // by calling its notify method
            item.notifyDone();
            return true;
        } else {
            // if in edit mode, than drag the item to next position
            startDrag(arg1);
            return true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so MAX_VALUE >> 2 is the largest size
        // that fits. AT_MOST with it lets the grid measure all its rows, so it can sit at full
        // height inside a scroll view.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIsOnItemLongClickEnable(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    public void setState(DragMode state) {
        this.state = state;
        // This method never clears itemPositions, so leaving EDIT keeps the first capture.
        if (state == DragMode.EDIT && itemPositions == null) {
            itemPositions = getAllItemsLocationOnScreen();
        }
    }

    /**
     * Releases every switch in the adapter, skipping null entries.
     */
    public void refreshSwitches() {
        for (GridItem item : dragAdapter.getItems()) {
            if (item == null) {
                continue;
            }
            ((SwitchBase) item).release();
        }
    }

}
