/*
 * Draws only the linked icon's holographic outline bitmap, placed at the icon's top padding and
 * centred horizontally between the compound paddings. The superclass draw is not called, so the
 * view draws nothing when there is no outline.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

public class HolographicTextView extends TextView {
	PagedViewIcon icon;
	Paint paint;

	public HolographicTextView(Context context, PagedViewIcon icon) {
		super(context);
		this.icon = icon;
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap holographicOutline = icon.getHolographicOutline();
		if (holographicOutline != null) {
			int holographicOutlinePadding = icon.getPaddingTop();
			int paddingToFix = getScrollX() + getCompoundPaddingLeft();
			int extraWidthToFix = getWidth() - getCompoundPaddingRight()
					- getCompoundPaddingLeft()
					- holographicOutline.getWidth();
			// Centring example: with width 100, compound paddings of 10 and 10 and an outline 60
			// wide, the extra space is 20, so x = scrollX + 10 + 10.
			paddingToFix += (extraWidthToFix / 2);
			canvas.drawBitmap(holographicOutline, paddingToFix,
					holographicOutlinePadding, paint);
		}
	}
}
