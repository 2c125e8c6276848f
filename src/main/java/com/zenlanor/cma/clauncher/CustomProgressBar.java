/*
 * Shows a loading panel with a bouncing icon, a message and an optional percent label, all found
 * among its inflated children. onFinishInflate must run before any setter that touches child
 * views: it looks them up, starts the endless bounce and creates the Handler that writes the
 * percent text. setProgress only queues a Handler message, so rapid updates collapse into one text
 * refresh that reads the latest progress. The ready flag, set by inflation and switched by
 * setAnimating, gates message and progress updates.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.NumberFormat;

public class CustomProgressBar extends LinearLayout {

	private Context context;
	
	private ImageView loadingIcon;
	private TextView messageView;
	private TextView percentView;
	
	private int max = 100;
	private int progress = -1;
	
	private boolean needPercent = false;
	private boolean ready;
	
	private Handler progressHandler;
	private NumberFormat percentFormatter;
	private String percentPattern;
	
	public CustomProgressBar(Context context) {
		super(context);
		initialize(context);
	}
	
	public CustomProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}
	
	public CustomProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}
	
	public int getMax() {
		return max;
	}

	public int getProgress() {
		return progress;
	}

	protected void onFinishInflate() {
		super.onFinishInflate();
		ready = true;
		loadingIcon = (ImageView) findViewById(R.id.roadingImg);
		messageView = (TextView) findViewById(R.id.loadingMessage);
		percentView = (TextView) findViewById(R.id.loadingPercent);
		setNeedPercent(needPercent);
		
		progressHandler = new Handler() {
			public void handleMessage(Message message) {
				super.handleMessage(message);
				// The percent is min(|progress|, max) * 100 / max in integer math; for example,
				// progress 37 of max 200 shows 18%.
				int value = Math.abs(progress);
				if (value >= max) {
					value = max;
				}
				if (percentPattern != null) {
					percentView.setText(String.format(percentPattern, value * 100 / max));
				} else {
					percentView.setText("");
				}
			}
		};
		
		int arr[] = new int[2];
        loadingIcon.getLocationOnScreen(arr);
        // Moves the icon up by a quarter of its own height over 600 ms, then back down, forever.
        TranslateAnimation bounceAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -0.25F);
        bounceAnimation.setDuration(600L);
        bounceAnimation.setInterpolator(new DecelerateInterpolator());
        bounceAnimation.setRepeatMode(Animation.REVERSE);
        bounceAnimation.setRepeatCount(Animation.INFINITE);
        loadingIcon.startAnimation(bounceAnimation);
		
	}
	
	public void setMax(int max) {
		// Non-positive values are ignored, so the percent division never divides by zero.
		if (max > 0) {
			this.max = max;
		}
	}

	public void setMessage(CharSequence message) {
		if (ready) {
			messageView.setText(message);
		}
	}

	public void setNeedPercent(boolean needPercent) {
		this.needPercent = needPercent;
		// INVISIBLE, not GONE, so the percent keeps its space when hidden.
		percentView.setVisibility(needPercent ? View.VISIBLE : View.INVISIBLE);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		if(ready) {
			requestTextUpdate();
		}
	}
	
	private void initialize(Context context) {
		this.context = context;
		percentPattern = "%1d%%";
		percentFormatter = NumberFormat.getPercentInstance();
		percentFormatter.setMaximumFractionDigits(0);
	}

	public void setMessage(int strResId) {
		setMessage(context.getText(strResId));
	}
	
	private void requestTextUpdate() {
		// Skips the update when a refresh is already queued, before inflation, or when progress is
		// zero or negative.
		if (progressHandler != null && !progressHandler.hasMessages(0) && progress > 0) {
			progressHandler.sendEmptyMessage(0);
		}
	}
	
	public void setAnimating(boolean animating) {
		// false stops the bounce and makes later setProgress and setMessage calls do nothing until
		// animating is turned on again, which also refreshes the percent.
		ready = animating;
		if (!animating) {
			loadingIcon.clearAnimation();
		} else {
			requestTextUpdate();
		}
	}
}
