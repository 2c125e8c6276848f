/*
 * Gives an image view a pressed look, once only. It draws the view's current drawable into a new
 * bitmap of the view's size and tints every drawn pixel with the pressed colour. It then sets a
 * state list that shows that bitmap in two states and the original drawable in all others. The
 * isApplied flag makes later calls do nothing.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageView;

import com.zenlanor.cma.clauncher.util.SdkVersion;

public class PressedStateBuilder {
	private final Canvas canvas = new Canvas();
	private boolean isApplied;
	private int pressedColor;

	public PressedStateBuilder(Context context) {
		this.pressedColor = context.getResources().getColor(
				R.color.pressed_color);
	}

	void applyPressedState(ImageView iconBg) {
		if (this.isApplied || iconBg == null) {
			return;
		}
		this.isApplied = true;
		Canvas canvas = this.canvas;
		 // The bitmap matches the view's width and height, so the view must already be laid out
		 // and non-empty.
		 Bitmap bm = Bitmap.createBitmap((0 * 2) + iconBg.getWidth(), (0 * 2)
				+ iconBg.getHeight(), Bitmap.Config.ARGB_8888);
		try {
			canvas.setBitmap(bm);

			canvas.save();
			iconBg.getDrawable().draw(canvas);
			canvas.restore();
			// SRC_IN keeps the drawable's alpha and replaces its colour, so transparent areas stay
			// clear.
			canvas.drawColor(this.pressedColor, PorterDuff.Mode.SRC_IN);
			// Detaches the canvas from the bitmap; on older versions a placeholder bitmap is set
			// in place of null.
			if (SdkVersion.isApi11OrLater()) {
				canvas.setBitmap(null);
			} else {
				canvas.setBitmap(IconUtilities.dummyBitmap);
			}
		} catch(Exception e){
			
		}
		final BitmapHolderDrawable pressedDrawable = new BitmapHolderDrawable(
				bm);
		final StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { 16842919 }, pressedDrawable);
		states.addState(new int[] { 16842908 }, pressedDrawable);
		// The empty state set matches any state, so it is added last to let the earlier entries
		// take precedence.
		states.addState(new int[0], iconBg.getDrawable());
		iconBg.setImageDrawable(states);
	}

}
