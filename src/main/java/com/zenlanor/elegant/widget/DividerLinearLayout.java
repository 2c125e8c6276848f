/*
 * Draws a divider drawable between the visible children of a LinearLayout in either orientation,
 * using the divider, showDividers and dividerPadding style attributes. Before each child is
 * measured, its leading margin is overwritten with the divider's thickness wherever a divider
 * belongs, so layout leaves a gap. onDraw then paints the drawable into those gaps. Measuring and
 * drawing both ask hasDividerBeforeChildAt, which keeps the gaps and the drawn dividers in the
 * same places. Setting a drawable caches its intrinsic size and requests a new layout.
 */
package com.zenlanor.elegant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

class DividerLinearLayout extends LinearLayout
{

	/**
	 * Positions in this array are the indices passed to the TypedArray getters: 0 is divider, 1 is
	 * showDividers and 2 is dividerPadding.
	 */
	private static final int[] ATTRS = new int[]{
		android.R.attr.divider,
		android.R.attr.showDividers,
		android.R.attr.dividerPadding
	};
	
    private Drawable dividerDrawable;
    private int dividerWidth;
    private int dividerHeight;
    private int showDividers;
    private int dividerPadding;
    
    
	/**
	 * anInt is the default style attribute used to resolve ATTRS. No AttributeSet is passed, so
	 * the values come only from the theme and style.
	 */
	public DividerLinearLayout(Context context, int anInt)
	{
		super(context);
		
		TypedArray a = context.obtainStyledAttributes(null, ATTRS, anInt, 0);
	    Drawable divider = a.getDrawable(0);
	    // Goes through the setter so the size fields and willNotDraw follow the drawable. If the
	    // style gives no drawable, the setter returns early because the field is already null.
	    setDividerDrawable(divider);
	    dividerPadding = a.getDimensionPixelSize(2, 0);
	    showDividers = a.getInteger(1, 0);
	    a.recycle();
	}
	
	 private void drawHorizontalDivider(Canvas canvas, int top)
	  {
	    // The divider spans the content width inset by dividerPadding on both sides. For example,
	    // width 300, side paddings of 10 and dividerPadding 8 give left 18 and right 282.
	    this.dividerDrawable.setBounds(getPaddingLeft() + this.dividerPadding, top, getWidth() - getPaddingRight() - this.dividerPadding, top + this.dividerHeight);
	    this.dividerDrawable.draw(canvas);
	  }
	  
	  private void drawVerticalDivider(Canvas canvas, int left)
	  {
	    this.dividerDrawable.setBounds(left, getPaddingTop() + this.dividerPadding, left + this.dividerWidth, getHeight() - getPaddingBottom() - this.dividerPadding);
	    this.dividerDrawable.draw(canvas);
	  }
	  
	  /**
	   * Each measure pass replaces the child's margin on the divider side rather than adding to
	   * it, so a margin set in XML on that side is lost.
	   */
	  protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed)
	  {
	    int index = indexOfChild(child);
	    int orientation = getOrientation();
	    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)child.getLayoutParams();
	    if (hasDividerBeforeChildAt(index)) {
	      // 1 is LinearLayout.VERTICAL. Any other orientation value is handled as horizontal.
	      if (orientation == 1) {
	        params.topMargin = this.dividerHeight;
	      } else {
	        params.leftMargin = this.dividerWidth;
	      }      
	    }
	    int childCount = getChildCount();
	    if ((index == childCount - 1) && (hasDividerBeforeChildAt(childCount))) {
	      if (orientation == 1) {
	        params.bottomMargin = this.dividerHeight;
	      } else {
	        params.rightMargin = this.dividerWidth;
	      }
	    }
	    super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	  }
	  
	  protected void onDraw(Canvas canvas){
	    if (this.dividerDrawable != null) {
	      if (getOrientation() == 1) {
	        int count = getChildCount();
	        int i;
	        for (i = 0; i < count; i++) {
	          View childView = getChildAt(i);
	          if ((childView != null) && (childView.getVisibility() != View.GONE) && 
	            (hasDividerBeforeChildAt(i)))
	          {
	            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)childView.getLayoutParams();
	            // The divider fills the gap reserved by the top margin, so it starts at the
	            // child's top minus that margin.
	            drawHorizontalDivider(canvas, childView.getTop() - lp.topMargin);
	          }
	        }
	        
	        if (hasDividerBeforeChildAt(count))
	        {
	          View childView = getChildAt(count - 1);
	          int bottom = 0;
	          if (childView == null) {
	            bottom = getHeight() - getPaddingBottom() - this.dividerHeight;
	          } else {
	            bottom = childView.getBottom();
	          }
	          drawHorizontalDivider(canvas, bottom);
	        }
	      } else {
	        int count = getChildCount();
	        int i;
	        for (i = 0; i < count; i++) {
	          View childView = getChildAt(i);
	          if ((childView != null) && (childView.getVisibility() != View.GONE) && 
	            (hasDividerBeforeChildAt(i)))
	          {
	            LayoutParams lp = (LayoutParams)childView.getLayoutParams();
	            
	            // Same as the vertical case: the divider starts where the reserved left margin
	            // begins.
	            drawVerticalDivider(canvas, childView.getLeft() - lp.leftMargin);
	          }
	        }
	        
	        if (hasDividerBeforeChildAt(count))
	        {
	          View childView = getChildAt(count - 1);
	          int right = 0;
	          if (childView == null) {
	            right = getWidth() - getPaddingRight() - this.dividerWidth;
	          } else {
	            right = childView.getRight();
	          }
	          drawVerticalDivider(canvas, right);
	        }
	      } 
	    }
	    
	    // Children are drawn after this view's own onDraw, so dividers lie beneath child content.
	    super.onDraw(canvas);
	  }
	  
	 public void setDividerDrawable(Drawable div){
	    // For the same instance there is nothing to recompute, and no layout pass is requested.
	    if (div == this.dividerDrawable) {
	      return;
	    }
	    this.dividerDrawable = div;
	    if (div != null) {
	      this.dividerWidth = div.getIntrinsicWidth();
	      this.dividerHeight = div.getIntrinsicHeight();
	    } else {
	      this.dividerWidth = 0;
	      this.dividerHeight = 0;
	    } 
	    
	    // With no drawable, the view skips onDraw entirely.
	    setWillNotDraw((div == null));
	    requestLayout();
	  }

	  
	  protected boolean hasDividerBeforeChildAt(int childIndex){
	    // A divider appears only when bit 0x2 of showDividers is set, never before index 0, and
	    // only if some earlier child is not GONE. For children A (GONE) then B, B gets no divider
	    // because nothing visible comes before it.
	    if ((childIndex == 0) || (childIndex == getChildCount()) || ((0x2 & this.showDividers) == 0))
	      return false;
	    
	    for (int i = childIndex - 1; i >= 0; i--) {
	      if (getChildAt(i).getVisibility() != View.GONE) {
	        return true;
	      }
	    } 
	    return false;
	}
}
