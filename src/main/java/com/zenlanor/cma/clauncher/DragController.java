package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;

import com.zenlanor.cma.clauncher.DropTarget.DragObject;
import com.zenlanor.cma.clauncher.menu.ControlCenterMenu;
import com.zenlanor.cma.clauncher.menu.searchmenu.SearchMenu;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Coordinates drags inside the launcher. It moves the drag view, tracks which drop target is under
 * the pointer, scrolls the scroll target when the pointer rests near a side edge, and delivers the
 * drop or the cancellation.
 */
public class DragController {
	private Launcher launcher;

	public static interface DragListener {
		/**
		* A drag has begun
		* 
		* @param source
		*            An object representing where the drag originated
		* @param info
		*            The data associated with the object that is being dragged
		* @param dragAction
		*            The drag action
		*/
		void onDragStart(DragSource source, Object info, int dragAction);

		/**
		* The drag has ended
		*/
		void onDragEnd();
	}

	/** Is the drag in progress */
	private boolean dragging;
	/** Window token used to hide the soft input when a drag starts */
	private IBinder windowToken;
	/**
	* Position of the last down event.
	*/
	private int downX;
	private int downY;

	/** State of the current drag. */
	private DragObject dragObject;
	private Rect hitRect = new Rect();
	private final int[] tmpLocation = new int[2];
	/**
	* Drop target that is currently considered to be the drop recipient
	*/
	private DropTarget currentDropTarget;
	/**
	* Registered drop targets.
	*/
	private ArrayList<DropTarget> dropTargets = new ArrayList<DropTarget>();
	private ArrayList<DragListener> dragListeners = new ArrayList<DragListener>();

	/** The scroll view currently being scrolled while dragging, if any. */
	private DragScrollTarget scrollTarget;
	// 0: not in a scroll zone, 1: waiting in a scroll zone
	private int scrollState = 0;
	/**
	 * A single instance is reused, so posting it again and removing it always refer to the same
	 * callback.
	 */
	private ScrollRunnable scrollRunnable = new ScrollRunnable();
	/**
	* Width of the edge zone that triggers scrolling.
	*/
	private int scrollMargin;
	private Handler handler;
	private int[] lastLocation = new int[2];
	private int touchMoveDistance = 0;
	private InputMethodManager inputMethodManager;
	private final Vibrator vibrator;
	/**
	* View whose width bounds the edge scroll zones.
	*/
	private View parentView;
	private int touchSlop;

	/**
	 * Scrolls the scroll target by one step, resets the edge state, then re-checks the last
	 * pointer position. Holding the pointer in an edge zone therefore keeps scrolling, one step
	 * per delay.
	 */
	private class ScrollRunnable implements Runnable {
		private int direction;

		ScrollRunnable() {
		}

		@Override
		public void run() {
			if (scrollTarget != null) {
				if (direction == 0) {
					scrollTarget.scrollLeft();
				} else {
					scrollTarget.scrollRight();
				}
				scrollState = 0;
				// Resetting the distance makes the next step wait the longer 700 ms unless the
				// pointer moves at least the window touch slop first.
				touchMoveDistance = 0;
				scrollTarget.stopScroll();
				launcher.getDragLayer().clearScrollIndicator();
				if (isDragging()) {
					scrollIfNearEdge(lastLocation[0], lastLocation[1]);
				}
			}
		}

		void setDirection(int direction) {
			this.direction = direction;
		}
	}

	public DragController(Launcher launcher) {
		new Canvas();
		this.launcher = launcher;
		handler = new Handler();
		try {
			scrollMargin = launcher.getResources().getDimensionPixelSize(
					R.dimen.workspaceScrollLeftArrowMargin);
		} catch (Exception e) {
			scrollMargin = 50;
		}
		vibrator = (Vibrator) launcher.getSystemService(Context.VIBRATOR_SERVICE);
		this.touchSlop = ViewConfiguration.get(launcher).getScaledTouchSlop();
	}

	/**
	* Cancels a drag by sending a cancelled event to the current drop target, in
	* case it needs to release temporary resources.
	*/
	private void cancelDragOntoCurrentTarget() {
		// The source is still told that the drop completed, with a null target and false, so it
		// can restore the dragged item.
		if (currentDropTarget != null) {
			currentDropTarget.onDragExit(dragObject);
		}
		dragObject.cancelled = true;
		dragObject.dragComplete = true;
		dragObject.dragSource.onDropCompleted(null, dragObject, false);
	}

	private void finishDrag() {
		// The flag makes this idempotent: a second call does nothing, and listeners hear onDragEnd
		// once per drag.
		if (dragging) {
			dragging = false;
			
            // loop through registered DragListeners, notify about the end of drag
            for (DragListener listener: dragListeners) {
                listener.onDragEnd();
            }
           
            DragRegionView v = dragObject.dragView;
            if (null != v) {
                // The drag view is removed on a later message rather than during the current
                // event. dragObject itself is kept, so getDragObject still returns the last drag.
                v.post(new RemoveDragViewRunnable(v));
                dragObject.dragView = null;
            }
		}
	}

	public DragObject getDragObject() {
		return dragObject;
	}

	public DragScrollTarget getScrollTarget() {
		return scrollTarget;
	}

	/**
	* Is a drag in progress?
	* 
	* @return true if the drag is in progress, false otherwise.
	*/
	public boolean isDragging() {
		return dragging;
	}

	public boolean isDragActive() {
		return dragging;
	}

	public boolean isDragRunning() {
		return dragging;
	}

	private Rect visibleRect = new Rect();
	private int[] clampedLocation = new int[2];

	/**
	 * Keeps the point inside the drag layer's visible rect. right and bottom are exclusive, hence
	 * the -1. The returned array is shared and is overwritten by the next call.
	 */
	private int[] clampToVisible(float x, float y) {
		launcher.getDragLayer().getLocalVisibleRect(visibleRect);
		clampedLocation[0] = ((int) Math.max(visibleRect.left,
				Math.min(x, visibleRect.right - 1)));
		clampedLocation[1] = ((int) Math.max(visibleRect.top,
				Math.min(y, visibleRect.bottom - 1)));
		return clampedLocation;
	}

	/**
	* Starts a drag.
	* 
	* @param bmp
	*            The bitmap for the drag icon.
	* @param dragSource
	*            An object representing where the drag originated
	* @param dragInfo
	*            The data associated with the object that is being dragged
	* @param dragAction
	*            The drag action
	* @param touchOffset
	*            Visual offset applied to the drag view
	*/
	public void startDrag(Bitmap bmp, int touchOffsetX, int touchOffsetY,
			DragSource dragSource, Object dragInfo, int dragAction,
			Point touchOffset, Rect iconBounds) {
		if (inputMethodManager == null) {
		    inputMethodManager = (InputMethodManager) launcher.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        // Listeners run before dragging is set and before the new dragObject exists.
        for (DragListener listener : dragListeners) {
            listener.onDragStart(dragSource, dragInfo, dragAction);
        }

		final int dragLayerX = downX - touchOffsetX;
		final int dragLayerY = downY - touchOffsetY;

		final int offsetX = (iconBounds == null ? 0 : iconBounds.left);
		final int offsetY = (iconBounds == null ? 0 : iconBounds.top);

		dragging = true;
		dragObject = new DragObject();
		dragObject.dragComplete = false;
		// The offset is from the icon's region rather than the bitmap corner. For example, downX
		// 300, touchOffsetX 200 and iconBounds.left 10 give a dragLayerX of 100 and an xOffset of
		// 90.
		dragObject.xOffset = downX - (touchOffsetX + offsetX);
		dragObject.yOffset = downY - (touchOffsetY + offsetY);
		dragObject.dragSource = dragSource;
		dragObject.dragInfo = dragInfo;
		
		vibrator.vibrate(20);

		// bmp must not be null; its size sets the drag view's size.
		final DragRegionView dragView = new DragRegionView(launcher, bmp, dragLayerX, dragLayerY, 0, 0,
                bmp.getWidth(), bmp.getHeight());

        dragObject.dragView = dragView;
        
        if (touchOffset != null) {
            dragView.setDragVisualizeOffset(new Point(touchOffset));
        }
        if (iconBounds != null) {
            dragView.setDragRegion(new Rect(iconBounds));
        }
        
        dragView.show(downX, downY);
        // Resolves and enters the target under the down point immediately, before any move event.
        moveDrag(downX, downY);
	}

	/** Stop dragging without dropping. */
	public void cancelDrag() {
		if (dragging) {
			cancelDragOntoCurrentTarget();
		}
		finishDrag();
	}

	private void moveDrag(int x, int y) {
		DragRegionView dragView = this.dragObject.dragView;
		dragView.moveTo(x, y);
		final int[] delegateResult = tmpLocation;
		DropTarget dropTarget = findDropTarget(x, y, delegateResult);
		DragObject dragObject = this.dragObject;
		dragObject.x = delegateResult[0];
		dragObject.y = delegateResult[1];
		if (dropTarget != null) {
			DropTarget resolvedDropTarget = dropTarget
					.getDropTargetDelegate(dragObject);
			if (resolvedDropTarget != null) {
				dropTarget = resolvedDropTarget;
			}
			// Exit goes to the old target before enter goes to the new one. onDragOver is sent on
			// every move, including the first.
			if (currentDropTarget != dropTarget) {
				if (currentDropTarget != null) {
					currentDropTarget.onDragExit(this.dragObject);
				}
				dropTarget.onDragEnter(dragObject);
			}
			dropTarget.onDragOver(dragObject);
		} else if (currentDropTarget != null) {
			currentDropTarget.onDragExit(dragObject);
		}
		currentDropTarget = dropTarget;
		// The compound assignment truncates the Euclidean step to int before adding it.
		touchMoveDistance += Math.sqrt(Math.pow(lastLocation[0] - x, 2.0D)
				+ Math.pow(lastLocation[1] - y, 2.0D));
		lastLocation[0] = x;
		lastLocation[1] = y;
		scrollIfNearEdge(x, y);
		if (folderDropListener != null) {
			folderDropListener.onDragOver(x, y, dropTarget);
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return false;
		}

		final int action = event.getAction();
		final int[] clampedLocation = clampToVisible(event.getX(), event.getY());
		final int clampX = clampedLocation[0];
		final int clampY = clampedLocation[1];

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = clampX;
			downY = clampY;
			if ((clampX < scrollMargin)
					|| (clampX > parentView.getWidth() - scrollMargin)) {
				scrollState = 1;
				// A press that starts in an edge zone schedules one scroll after 500 ms.
				handler.postDelayed(scrollRunnable, 500L);
			} else {
				scrollState = 0;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			moveDrag(clampX, clampY);
			break;
		case MotionEvent.ACTION_UP:
			// The final move updates the target under the finger before the drop is delivered.
			// Pending scrolls are removed so no page change follows the drop.
			moveDrag(clampX, clampY);
			handler.removeCallbacks(scrollRunnable);
			if (dragging) {
		        updateDropTargetAt(clampX, clampY);
		    }
			finishDrag();
		    break;
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			break;
		}

		return true;
	}

	/**
	 * Every element must be an AppInfo, or the cast throws. The drag is cancelled on the first
	 * component match.
	 */
	public void cancelIfRemoved(ArrayList removedApps) {
		if (dragObject != null && (dragObject.dragInfo instanceof ShortcutInfo)) {
			ShortcutInfo info = (ShortcutInfo) dragObject.dragInfo;
			for (Object item : removedApps) {
			    AppInfo app = (AppInfo) item;
			    if (info.intent != null && app.intent != null
			    	&& info.intent.getComponent() != null
			    	&& (info.intent.getComponent().equals(app.intent.getComponent()))) {
			    	cancelDrag();
			    	break;
			    }
			}
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		final int[] clampedLocation = clampToVisible(ev.getX(), ev.getY());
		final int clampX = clampedLocation[0];
		final int clampY = clampedLocation[1];

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// These down coordinates are what startDrag later uses to position the drag view.
			downX = clampX;
			downY = clampY;

			currentDropTarget = null;
			break;
		case MotionEvent.ACTION_UP:
			float mx = ev.getX();
			float mY = ev.getY();
	        if (dragging) {
	            updateDropTargetAt(clampX, clampY);
	        }
			// A downward swipe longer than the touch slop hides a visible control center menu.
			if (mY - (float)downY > (float)touchSlop) {
				ControlCenterMenu controlCenterMenu = launcher.controlCenterMenu;
				if (controlCenterMenu != null && controlCenterMenu.isShowing()) {
					launcher.controlCenterMenu.hideWithPolicy();
				} else if (!dragging && mY - (float)downY > Math.abs(mx - (float)downX) && launcher.getOpenFolder() == null
						&& !launcher.isAllAppsVisible()) {
					// A mostly downward pull on the home screen opens the search menu; a guide over it goes.
					launcher.dismissOverlay(false);
					launcher.startActivitySafely(new Intent(launcher, SearchMenu.class));
				}
			} else if ((float)downY - mY > (float)touchSlop && (float)downY - mY > Math.abs(mx - (float)downX)
					&& !dragging && launcher.controlCenterMenu != null && launcher.getOpenFolder() == null
					&& !launcher.isAllAppsVisible()) {
				// A mostly upward swipe on the home screen opens the control center, as its guide tells.
				launcher.dismissOverlay(false);
				launcher.controlCenterMenu.show();
			}
			finishDrag();
			break;
		case MotionEvent.ACTION_CANCEL:
			cancelDrag();
			break;
		}

		// Touches are intercepted only while a drag is running.
		return dragging;
	}

	public void removeDropTarget(DropTarget dropTarget) {
		dropTargets.remove(dropTarget);
	}

	public void setParentView(View parentView) {
		this.parentView = parentView;
	}

	/**
	* View that receives unhandled focus moves.
	*/
	private View focusView;

	void setFocusView(View newFocusView) {
		this.focusView = newFocusView;
	}

	public boolean dispatchUnhandledMove(View focused, int direction) {
		return focusView != null && focusView
				.dispatchUnhandledMove(focused, direction);
	}

	/**
	 * scrollTarget and parentView must be set whenever this runs. scrollState becomes 1 on
	 * entering a zone even when the target is not edge-scrollable, so isEdgeScrollable is asked
	 * once per visit to a zone.
	 */
	private void scrollIfNearEdge(int x, int y) {
		int scrollImageMinWidth = ViewConfiguration.get(launcher)
				.getScaledWindowTouchSlop();

		int scrollDelay = 700;
		if (touchMoveDistance < scrollImageMinWidth) {
			scrollDelay = 700;
		} else {
			scrollDelay = 500;
		}

		if (scrollTarget instanceof FolderExtend) {
			scrollDelay = 250;
		}
		final DragLayer dragLayer = launcher.getDragLayer();

		int magicOffset = 0;

		if (scrollTarget instanceof Workspace) {
			Workspace workspace = (Workspace) scrollTarget;
			if (workspace.isDragAllowed() && workspace.getChildCount() > 0) {
				float minWidth = workspace.getChildAt(0).getMeasuredWidth();
				// Half the width the first child loses when scaled by SHRINK_FACTOR. For example,
				// a width of 400 and a factor of 0.8 give (400 - 320) / 2 = 40.
				magicOffset = (int) ((minWidth - minWidth * Workspace.SHRINK_FACTOR) / 2f);
			}
		}

		if (x < scrollMargin * 1.3D + magicOffset) {
			if (scrollState == 0) {
				scrollState = 1;

				// direction 0 scrolls left
				if (scrollTarget.isEdgeScrollable(dragObject, x, y, 0)) {
					dragLayer.showScrollIndicator(0);
					scrollRunnable.setDirection(0);
					handler.postDelayed(scrollRunnable, scrollDelay);
				}
			}
		} else if (x > parentView.getWidth() - scrollMargin - magicOffset) {
			if (scrollState == 0) {
				scrollState = 1;
				// direction 1 scrolls right
				if (scrollTarget.isEdgeScrollable(dragObject, x, y, 1)) {
					dragLayer.showScrollIndicator(1);
					scrollRunnable.setDirection(1);
					handler.postDelayed(scrollRunnable, scrollDelay);
				}
			}
		} else {
			handler.removeCallbacks(scrollRunnable);
			if (scrollState == 1) {
				scrollState = 0;
				scrollRunnable.setDirection(1);
				scrollTarget.stopScroll();
				launcher.getDragLayer().clearScrollIndicator();
			}
		}
	}

	/**
	* Drops onto the target under the given point, if it accepts the drop.
	*/
	private void updateDropTargetAt(float x, float y) {

		final int[] delegateResult = tmpLocation;
		DropTarget dropTarget = findDropTarget((int) x, (int) y, delegateResult);
		DragObject dragObject = this.dragObject;

		dragObject.x = delegateResult[0];
		dragObject.y = delegateResult[1];

		boolean dropCompleted = false;

		// dragComplete is set and onDragExit is sent before acceptDrop. The source is always
		// notified, even when no target is found.
		if (dropTarget != null) {
			dragObject.dragComplete = true;
			dropTarget.onDragExit(dragObject);
			boolean accepted = dropTarget.acceptDrop(dragObject);

			if (accepted) {
				dropTarget.onDrop(dragObject);
				dropCompleted = true;
			}
		}

		dragObject.dragSource.onDropCompleted((View) dropTarget,
				dragObject, dropCompleted);
	}

	/**
	* Finds the enabled drop target under the given point and stores the point
	* relative to that target in dropCoordinates.
	*/
	private DropTarget findDropTarget(int x, int y, int[] dropCoordinates) {
		final Rect r = hitRect;
		final ArrayList<DropTarget> dropTargets = this.dropTargets;

		// Scans from the last registered target, so later registrations win where hit rects
		// overlap.
		for (int i = dropTargets.size() - 1; i >= 0; i--) {

			DropTarget target = dropTargets.get(i);
			if (!target.isDropEnabled()) {
				continue;
			}
			if (target instanceof Folder)
				((Folder) target).getDropRegion(r);
			else
				target.getHitRect(r);

			target.getLocationInDragLayer(dropCoordinates);
			if ((target instanceof FolderExtend) && ((FolderExtend) target).folderInfo.displayMode != 1) {
				r.offset(dropCoordinates[0], dropCoordinates[1]);
			} else {
				// The hit rect is in parent coordinates. Subtracting left and top, then adding the
				// location in the drag layer, moves it into drag layer coordinates.
				r.offset(dropCoordinates[0] - target.getLeft(), dropCoordinates[1]
						- target.getTop());
			}
			DragObject dragObject = this.dragObject;

			dragObject.x = x;
			dragObject.y = y;
			if (!r.contains(x, y)) {
				continue;
			}

			final DropTarget delegate = target.getDropTargetDelegate(dragObject);
			if (delegate != null) {
				target = delegate;
				target.getLocationInDragLayer(dropCoordinates);
			}
			// On return, dropCoordinates holds the point relative to the chosen target, or to its
			// delegate.
			dropCoordinates[0] = (x - dropCoordinates[0]);
			dropCoordinates[1] = (y - dropCoordinates[1]);

			return target;
		}

		return null;
	}

	/**
	* Sets the scroll target, the parent view and the focus view.
	* 
	* @param scrollTarget
	* @param scrollGroup
	* @param scrollTargetParent
	*/
	public synchronized void setScrollTargetAndViews(DragScrollTarget scrollTarget, View scrollGroup,
			View scrollTargetParent) {
		// When the target changes, the old one's scroll and indicator are stopped so they do not
		// outlive it.
		if (scrollTarget != this.scrollTarget) {
			if (this.scrollTarget != null) {
				this.scrollTarget.stopScroll();
				launcher.getDragLayer().clearScrollIndicator();
			}
			this.scrollTarget = scrollTarget;
		}

		this.parentView = scrollGroup;
		this.focusView = scrollTargetParent;
	}

	/**
	* Add a DropTarget to the list of potential places to receive drop events.
	* 
	* @param target
	*            The DropTarget.
	*/
	public void addDropTarget(DropTarget target) {
		dropTargets.add(target);
	}

	/**
	* Add a DragListener to the list of objects to inform of drag events.
	* 
	* @param listener
	*            The DragListener.
	*/
	public void addDragListener(DragListener listener) {
		dragListeners.add(listener);
	}

	public void setScrollTarget(DragScrollTarget scrollTarget) {
		if (scrollTarget != this.scrollTarget) {
			if (this.scrollTarget != null) {
				this.scrollTarget.stopScroll();
				launcher.getDragLayer().clearScrollIndicator();
			}
			this.scrollTarget = scrollTarget;
		}
	}

	private Folder.FolderDropCallback folderDropListener;

	public void setFolderDropListener(
			Folder.FolderDropCallback folderDropCallback) {
		folderDropListener = folderDropCallback;
	}

	/**
	* Sets the token of the window whose soft input is hidden when a drag starts
	* @param token the window token
	*/
	public void setWindowToken(IBinder token) {
		windowToken = token;
	}
}
