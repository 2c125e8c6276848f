/*
 * Progress dialog with a bouncing loading icon, a message and a percent label, laid out from a
 * custom layout in onCreate. Message and progress can be set before showing. onCreate applies the
 * stored message, and onStart posts to the handler, which formats the stored progress as a
 * percent. The icon animation starts in onCreate and again in onStart, and is cleared on stop and
 * on dismiss.
 */
package com.zenlanor.cma;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.NumberFormat;
import com.zenlanor.cma.clauncher.R;

public class PercentProgressDialog extends AlertDialog {
	private TextView messageView;
	private TextView percentView;
	private ImageView loadingImage;
	private boolean indeterminate = false;
	private String percentPattern;
	private NumberFormat numberFormat;
	private CharSequence message;
	private boolean isShowing;
	private int progress = -1;
	private int maxProgress = 100;
	private DialogInterface.OnDismissListener dismissListener;
	private Context context;
	private Handler handler;

	public PercentProgressDialog(Context context) {
		super(context);
		// Window features must be requested before content is set, so this runs in the
		// constructor, ahead of onCreate.
		this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		this.context = context;
		this.percentPattern = "%1$d%%";
		this.numberFormat = NumberFormat.getPercentInstance();
		this.numberFormat.setMaximumFractionDigits(0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Window window = getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.setContentView(R.layout.progress_dialog);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Negative progress is taken as its magnitude, clamped to maxProgress, then
				// scaled. For example, 45 of 100 gives "45%", and 150 of 100 clamps to "100%".
				int progress = PercentProgressDialog.this.progress;
				progress = Math.abs(progress);
				if (progress >= maxProgress) {
					progress = maxProgress;
				}
				if (percentPattern != null) {
					String valueString = String.format(percentPattern, progress * 100 / maxProgress);
					percentView.setText(valueString);
				} else {
					percentView.setText("");
				}
			}
		};

		this.loadingImage = (ImageView) window.findViewById(R.id.loading_icon);
		this.messageView = (TextView) window.findViewById(R.id.loading_text);
		this.percentView = (TextView) window.findViewById(R.id.loading_progress);

		this.messageView.setText(message);
		// The percent label is visible only when indeterminate is true; otherwise it is invisible
		// but keeps its space.
		this.percentView.setVisibility(indeterminate ? View.VISIBLE : View.INVISIBLE);

		// Wraps the caller's dismissListener so the icon animation is cleared before that listener
		// runs.
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(final DialogInterface dialog) {
				loadingImage.clearAnimation();
				if (dismissListener != null) {
					dismissListener.onDismiss(dialog);
				}
			}
		});
		startIconAnimation();
	}

	public void onStart() {
		super.onStart();
		startIconAnimation();
		isShowing = true;
		if (handler != null) {
			if (!handler.hasMessages(0)) {
				// Only positive progress posts an update, so the initial -1 leaves the label as
				// laid out.
				if (progress > 0) {
					handler.sendEmptyMessage(0);
				}
			}
		}
	}

	protected void onStop() {
		super.onStop();
		isShowing = false;
		loadingImage.clearAnimation();
	}

	public void setMessageResource(final int resId) {
		setMessage(context.getText(resId));
	}

	private void startIconAnimation() {
		final int[] loc = new int[2];
		loadingImage.getLocationOnScreen(loc);
		// Moves the icon up by a quarter of its own height over 600 ms and back again, repeating
		// forever.
		final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
				-0.25F);
		animation.setDuration(600L);
		animation.setInterpolator(new DecelerateInterpolator());
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		loadingImage.startAnimation(animation);
	}

	@Override
	public void setMessage(final CharSequence message) {
		this.message = message;
		// Before onStart the view may not exist, so the text is only stored, and onCreate applies
		// it.
		if (isShowing) {
			messageView.setText(message);
		}
	}

}
