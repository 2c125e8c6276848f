/*
 * Shows a two-button confirmation dialog whose size is scaled from the screen width and reports
 * the chosen button to an optional listener. The constructor inflates the layout, wires both
 * buttons to this dialog's click handler, and sizes the text area and buttons. Title and message
 * are set from string resources. A click dismisses the dialog and then calls the matching listener
 * method.
 */
package com.zenlanor.elegant.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlanor.elegant.R;
import com.zenlanor.elegant.util.AppUtils;

public class ConfirmDialog extends Dialog implements View.OnClickListener {

	private LinearLayout textLayout;

	private TextView titleView;

	private TextView messageView;

	private Button cancelButton;

	private Button okButton;

	private Activity activity;

	public ConfirmDialog(Activity activity) {
		super(activity, R.style.themeDialogTheme);

		this.activity = activity;

		setContentView(R.layout.dialog);
		textLayout = (LinearLayout) findViewById(R.id.text_layout);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_content_message);
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.ok);
		okButton.setOnClickListener(this);

		// The dialog width is 608/720 of the screen width; a 1080-pixel screen gives 912, so the
		// text area is 912 by 240 and each button is 150 tall.
		int width = AppUtils.getScreenWidth(this.activity) * 608 / 720;

		textLayout.setLayoutParams(new LinearLayout.LayoutParams(width,
				width * 160 / 608));

		cancelButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, width * 100 / 608, 1f));

		okButton.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, width * 100 / 608, 1f));

	}

	private ConfirmListener confirmListener;

	public interface ConfirmListener {

		public void onOk();

		public void onCancel();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The dialog is dismissed before the listener runs, so the callback sees it already
		// closing.
		dismiss();

		if (id == R.id.cancel) {

			if (confirmListener != null) {
				confirmListener.onCancel();
			}

		} else if (id == R.id.ok) {

			if (confirmListener != null) {
				confirmListener.onOk();
			}

		}

		dismiss();

	}

	@Override
	public void setTitle(int resId) {
		// A zero resource id leaves the current text unchanged.
		if (titleView != null && resId != 0) {
			titleView.setText(resId);
		}
	}

	public void setMessage(int resId) {
		if (messageView != null && resId != 0) {
			messageView.setText(resId);
		}
	}

	/**
	 * Null is accepted; clicks then only dismiss the dialog.
	 */
	public void setConfirmListener(ConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}

}
