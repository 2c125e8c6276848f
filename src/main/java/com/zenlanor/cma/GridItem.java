/*
 * Base for anything shown on the drag grid. It holds the context, the view that subclasses build
 * and optional click and done listeners. It also records the position that RemoveAnimationListener
 * restores an item to when the item is not in place.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.view.View;

/**
 * GridItem represents any item displayable on the grid.
 *
 */
public abstract class GridItem {
	
	public interface ClickListener {
		public void onClick();
	}
	public interface DoneListener {
		public void onDone();
	}
	
	protected ClickListener clickListener;
	protected DoneListener doneListener;
	
	protected Context context;
    protected View view;
    
    /**
     * Starts true; RemoveAnimationListener reinserts items whose flag is false at
     * getOriginalPosition.
     */
    private boolean inPlace;
	/**
	 * -1 until set, so it has to be given a valid index before the item can be reinserted by
	 * position.
	 */
	private int originalPosition;
	
	public GridItem(Context context) {
		this.context = context;
		inPlace = true;
		originalPosition = -1;
	}
	
	public void setClickListener(ClickListener listener) {
		this.clickListener = listener;
	}
	
	public boolean isInPlace() {
		return inPlace;
	}
	
	public int getOriginalPosition() {
		return originalPosition;
	}
	
	public View getView() {
		return view;
	}
	
	public void onRecycle() {
		
	}

    /**
     * Does nothing when no done listener is set.
     */
    public void notifyDone() {
        if(doneListener != null) {
            doneListener.onDone();
        }
    }
    
    public void setDoneListener(DoneListener listener) {
        this.doneListener = listener;
    }
	
	public void setOriginalPosition(int position) {
		this.originalPosition = position;
	}
}
