/*
 * A dialog with a title, a message, and cancel and ok buttons. The constructor builds it from a
 * fixed layout, so the setters work before show. Either button dismisses the dialog and reports
 * the choice to an optional listener. The title and message setters skip resource id 0.
 */
package com.zenlanor.elegant.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenlanor.elegant.R;

/**
 * Prompt dialog with a title, a message and cancel / ok buttons.
 */
public class PromptDialog extends Dialog implements
		android.view.View.OnClickListener {

	private Context context;
	
	private PromptDialogListener listener;
	
    private TextView titleView;
    private TextView messageView;
    
	private Button cancelButton;
	private Button okButton;
	

	public PromptDialog(Context context) {
		super(context, R.style.themeDialogTheme);
		
		this.context = context;
		
		setContentView(R.layout.dialog_prompt);
		titleView = (TextView) findViewById(R.id.dialog_title);
		messageView = (TextView) findViewById(R.id.dialog_content_message);
		
		cancelButton = (Button) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		
		okButton = (Button)findViewById(R.id.ok);
		okButton.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {

		// The id is read first. Clicks from any other view only dismiss the dialog.
		int viewId = v.getId();
		dismiss();

		if (viewId == R.id.cancel) {
			if(listener != null) {
				listener.onCancel();
			}
			
		} else if (viewId == R.id.ok) {
			if(listener != null) {
				listener.onConfirm();
			}
			
		}

		dismiss();

	}

	@Override
	public void setTitle(int resId) {
		if (titleView != null && resId != 0) {
			titleView.setText(resId);
		}
	}

	public void setMessageText(int resId) {
		if (messageView != null && resId != 0) {
			messageView.setText(resId);
		}

	}
	
	/**
	 * Parses the string resource as HTML and shows it in titleView. If the resource is missing,
	 * the error is printed and the title stays unchanged.
	 */
	public void setMessageHtml(int resId) {
		if (titleView != null && resId != 0) {
			try {
				titleView.setText(Html.fromHtml(context.getResources().getString(
						resId)));
			} catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the title and message setters, id 0 is passed straight through here.
	 */
	public void setCancelText(int resId) {
		if (cancelButton != null) {
			cancelButton.setText(resId);
		}
	}
	
	public void setOkText(int resId){
		if (okButton != null) {
			okButton.setText(resId);
		}
	}

	public TextView getMessageView() {
		return this.messageView;
	}

	/**
	 * Callbacks run after dismiss has been requested. Without a listener, the buttons only close
	 * the dialog.
	 */
	public static interface PromptDialogListener {
		
		public void onConfirm();
		
		public void onCancel();
 
	}

	public void setListener(PromptDialogListener listener) {
		this.listener = listener;
	}
	
	

}
