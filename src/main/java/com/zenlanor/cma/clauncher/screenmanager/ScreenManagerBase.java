/*
 * Abstract frame layout base for the screen manager. It binds to the Launcher from its context and
 * sets its inflated thumbnail cell layout to a three-by-three grid. It leaves the click,
 * long-click and drop handling to subclasses, and its drag hooks stay empty.
 */
package com.zenlanor.cma.clauncher.screenmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zenlanor.cma.clauncher.DragController;
import com.zenlanor.cma.clauncher.DragSource;
import com.zenlanor.cma.clauncher.DropTarget;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public abstract class ScreenManagerBase extends FrameLayout implements
		View.OnClickListener, View.OnLongClickListener, DropTarget, DragSource,
		DragController.DragListener {
	protected Launcher launcher;
	protected ScreenManagerCellLayout cellLayout;

	public ScreenManagerBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be a Launcher, or construction fails with a ClassCastException.
		launcher = (Launcher) context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		cellLayout = (ScreenManagerCellLayout) findViewById(R.id.thumb_cell_layout);
		cellLayout.setGridSize(3, 3);
		if (SdkVersion.isApi11OrLater()) {
			// Keeps one touch stream from being split across thumbnails; the call exists only from
			// API 11.
			cellLayout.getChildrenLayout().setMotionEventSplittingEnabled(false);
		}
	}

	public void setup(DragController dragController) {

	}

	@Override
	public DropTarget getDropTargetDelegate(DragObject dragObject) {
		return null;
	}

	@Override
	public void onDragStart(DragSource source, Object info, int dragAction) {

	}

	@Override
	public void onDragEnd() {

	}

	@Override
	public void getLocationInDragLayer(int[] positions) {
		// Delegates to the launcher's drag layer, which fills positions for this view.
		this.launcher.getDragLayer().getLocationInDragLayer(this, positions);
	}

}
