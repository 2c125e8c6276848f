/*
 * Draws a vertical strip of index letters read from a string array resource, with a star drawable
 * in place of "*", and turns touches on it into list jumps. onDraw splits the view height evenly
 * into rows and sets itemHeight; onTouchEvent divides the touch y by that value, so touches depend
 * on an earlier draw. A touch on a new letter asks the adapter, reached through
 * AppListIndexListener, for that section's position, scrolls the list there and shows the letter
 * in the hint TextView set by setTextView. Scrolling calls setSelectedRange, which brightens the
 * letters between the first and last visible sections and dims the rest.
 */
package com.zenlanor.cma.clauncher.allapplist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.clauncher.util.SdkVersion;
import com.zenlanor.elegant.util.AppUtils;
import com.nineoldandroids.view.animation.AnimatorProxy;

@SuppressLint("NewApi")
public class IndexScrollBar extends View {

	private Paint paint;
	/**
	 * Static, so every instance shares it and each init reloads it.
	 */
	public static String[] indexLetters;
	
	private TextView hintView;
	int itemHeight;
	int overlaySize = 0;
	private Rect bounds = new Rect();
	/**
	 * Index of the first highlighted letter, -1 when there is none; selectionSpan counts how many
	 * letters after it are also highlighted.
	 */
	private int selectedIndex = -1;	
	private int selectionSpan;
	public IndexScrollListener listener;
	private Drawable starIcon;
	/**
	 * A separate drawable made from the same constant state, so bounds set for the hint do not
	 * move the star drawn in the strip.
	 */
	private Drawable starIconTinted;
	
	public IndexScrollBar(Context context) {
		super(context);
		init(context);
	}

	public IndexScrollBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public IndexScrollBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		indexLetters = context.getResources().getStringArray(R.array.index_letters);
		starIcon = getResources().getDrawable(R.drawable.ic_quick_index_star);
		starIconTinted = starIcon.getConstantState().newDrawable();
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each letter gets an equal slice; e.g. 540px over 27 letters gives 20px rows, and letter
		// i has its baseline at (i + 1) * 20.
		itemHeight = getHeight() / indexLetters.length;
		final int cx = getWidth();
		
		final int textSize = AppUtils.dp2px(getContext(), 12);
		paint.setTextSize(textSize);

		for (int i = 0; i < indexLetters.length; i++) {
			final float leftMargin = AppUtils.dp2px(getContext(), 4);
			final float letterWidth = paint.measureText(indexLetters[i]);
			// Centres the letter in the width, less a 4dp margin; abs keeps x non-negative on
			// narrow views.
			float x = Math.abs(cx / 2 - letterWidth / 2 - leftMargin);
			float y = (i + 1) * itemHeight;			
			if (TextUtils.equals(indexLetters[i], "*")) {
				// Letters from selectedIndex through selectedIndex + selectionSpan are drawn at
				// full alpha, the rest at 76 of 255.
				if (i >= selectedIndex && i <= selectedIndex + selectionSpan) {
					starIcon.setAlpha(255);
				} else {
					starIcon.setAlpha(76);
				}
				x = Math.abs(x - AppUtils.dp2px(getContext(), 2));
				int iconWidth = (int) paint.getTextSize() - AppUtils.dp2px(getContext(), 3);
				float fontTop = paint.getFontMetrics().ascent;
				// Moves the icon top up by the font ascent so the star sits where a letter's top
				// would be, then down by half of 3dp.
				y = y - Math.abs(fontTop) + AppUtils.dp2px(getContext(), 3) / 2;
				bounds.set((int)x, (int)y, (int)x + iconWidth, (int)y + iconWidth);
				starIcon.setBounds(bounds);
				starIcon.draw(canvas);
				// Full alpha is restored after drawing.
				starIcon.setAlpha(255);
			} else {
				if (i >= selectedIndex && i <= selectedIndex + selectionSpan) {
					paint.setAlpha(255);
				} else {
					paint.setAlpha(76);
				}
				canvas.drawText(indexLetters[i], x, y, paint);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float y = event.getY();
		final int oldSelected = selectedIndex;
		IndexScrollListener listener = this.listener;
		// Uses the same row split as onDraw: with 20px rows, y = 45 gives row 2.
		final int sectionIndex = (int) (y / itemHeight);
		if (sectionIndex > indexLetters.length || sectionIndex < 0) {
			hintView.setVisibility(View.INVISIBLE);
			return true;
		}
		switch (action) {
		// Every action goes through this default branch: lifting or cancelling hides the hint, and
		// any other action does something only when the touched row changes.
		default:
			// hide draw content
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				invalidate();
				hintView.clearAnimation();
				if (hintView != null) {
					hintView.setVisibility(View.INVISIBLE);
				}
				break;
			}

			if (oldSelected != sectionIndex && sectionIndex >= 0 && sectionIndex < indexLetters.length){
				if (listener != null) {
					final String letter = indexLetters[sectionIndex];
					// scroll the app list to the first row of the touched section
					AppListIndexListener indexListener = (AppListIndexListener) listener;
					int position = indexListener.layout.adapter.sectionPosition(letter);
					// A result of -1 means the adapter has no such section, so the list stays
					// where it is.
					if (position != -1) {
						indexListener.layout.appList.setSelection(position);
					}
				}
				
				if (hintView != null) {
					// The first time through, the hint becomes a square as large as the larger
					// measured side of "A" and keeps that size.
					if (overlaySize == 0) {
						hintView.setText("A");
						overlaySize = hintView.getMeasuredHeight();
						
						int w = hintView.getMeasuredWidth();
						if (overlaySize < w) {
							overlaySize = w;
						}
						
						hintView.setWidth(overlaySize);
						hintView.setHeight(overlaySize);
						hintView.setGravity(Gravity.CENTER);
					}
					
					if (TextUtils.equals(indexLetters[sectionIndex], "*")) {
						hintView.setText("");
						// The star fills three fifths of the square and is centred vertically;
						// e.g. 50px gives a 30px icon with 10px above it.
						final int iconWidth = (int)(overlaySize * 3f / 5f);
						final int iconPadding = (overlaySize - iconWidth) / 2;
						starIconTinted.setBounds(0, iconPadding, iconWidth, iconWidth + iconPadding);
						hintView.setCompoundDrawables(null, starIconTinted, null, null);
					} else {
						hintView.setText(indexLetters[sectionIndex]);
						hintView.setCompoundDrawables(null, null, null, null);
					}
					
					hintView.setVisibility(View.VISIBLE);

					// Before API 11, the nineoldandroids AnimatorProxy sets Y when the platform
					// needs it, otherwise setY is called directly; either way the hint is centred
					// on the letter's baseline.
					if (SdkVersion.isBeforeApi11()) {
						float yPosition = (sectionIndex + 1) * itemHeight - hintView.getHeight() / 2;
						if (AnimatorProxy.NEEDS_PROXY) {
							AnimatorProxy.wrap(hintView).setY(yPosition);
						} else {
							hintView.setY(yPosition);
						}
					} else {
						hintView.setY((sectionIndex + 1) * itemHeight - hintView.getHeight() / 2);
					}
				}

				// Recorded so that moves within the same row do nothing more.
				selectedIndex = sectionIndex;
				invalidate();
			}
			break;
		}
		// Every touch is consumed, including touches outside the letters.
		return true;
	}

	public void setTextView(TextView textView) {
		hintView = textView;
	}

	public void setSelectedRange(String sectionStart, String sectionEnd) {
		selectedIndex = indexOf(sectionStart);
		// The span is the distance between the two letters' indexes; e.g. first at 1 and last at 3
		// gives a span of 2, lighting three letters. Keys not in the array give -1.
		selectionSpan = indexOf(sectionEnd) - selectedIndex;
		invalidate();
	}
	
	private int indexOf(String sectionKey) {
		for (int i = 0; i < indexLetters.length; i++) {
			if (indexLetters[i].equals(sectionKey)) {
				return i;
			}
		}
		
		return -1;
	}
	
	/**
	 * A marker with no methods; onTouchEvent casts it to AppListIndexListener.
	 */
	public static interface IndexScrollListener {
	}
}
