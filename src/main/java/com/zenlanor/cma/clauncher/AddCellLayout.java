/*
 * Acts as a workspace cell that, in add-cell mode, draws a centered add icon and adds a new cell
 * to its parent Workspace when a click lands inside that icon. onTouchEvent records the down
 * position, and the click listener later tests it, so the touch must come before the click.
 * Outside add-cell mode, clicks are passed to the context if it is an OnClickListener.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class AddCellLayout extends CellLayout {
	/**
	 * The icon is decoded once per instance, and draw uses its width as the size on both axes.
	 */
	Bitmap addIcon = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_cell_add);
	private float touchX;
	private float touchY;
	
	public AddCellLayout(Context context) {
		super(context);
	}

	public AddCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		(backgroundDrawable = context.getResources().getDrawable(R.drawable.workspace_add_cell_bg)).setFilterBitmap(true);
		cachedBitmap = null;
	}

	public AddCellLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	public void draw(Canvas canvas) {
	    super.draw(canvas);
	    
	    if (Launcher.addCellMode) {
	    	int iconSize = addIcon.getWidth();
	    	paint.setAntiAlias(true);
	    	// Integer division centers the icon: a cell 300 wide with a 64-wide icon draws it at
	    	// x=118.
	    	canvas.drawBitmap(addIcon, (getWidth() - iconSize) / 2, (getHeight() - iconSize) / 2, paint);
	    }
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only down events are recorded. Returning super's result keeps normal click detection
		// working.
		if (Launcher.addCellMode && event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = event.getX();
			touchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void setupAddClick() {
		this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				addCellClicked = true;
				Workspace workSpace = (Workspace) AddCellLayout.this.getParent();

				// The recorded tap is tested against the icon bounds. With width 300 and icon 64,
				// x must lie between 118 and 182.
				if (true == Launcher.addCellMode) {
					// only react to taps on the centered add icon
					if(touchX >=  getWidth()/2 - addIcon.getWidth()/2
							&& touchX <=  addIcon.getWidth()/2 + getWidth()/2
							&& touchY >= (getHeight()/2 - addIcon.getHeight()/2)
							&& touchY <= (addIcon.getHeight()/2 + getHeight()/2))
					{
						// Below 9 children the workspace is prepared and a cell is appended. At
						// exactly 9, a trailing AddCellLayout is removed and the cells are shifted
						// before adding. Above 9, nothing happens.
						if(workSpace.getChildCount() < 9){
							workSpace.prepareAddCell();
							addNewCell(workSpace);
						} else if(workSpace.getChildCount() == 9){
							CellLayout cell = (CellLayout) workSpace.getChildAt(workSpace.getChildCount() - 1);
							if (cell instanceof AddCellLayout) {
								workSpace.removeView(cell);
							}
							workSpace.shiftCellsForAdd();
							addNewCell(workSpace);
						}
					}
				} else if (getContext() instanceof OnClickListener) {
					((OnClickListener) getContext()).onClick(v);
				}
			}
		});
	}
}
