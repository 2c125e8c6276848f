package com.zenlanor.cma;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

public class DismissDialog extends Dialog {
	public DismissDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content must be set before findViewById. Back and outside touches cannot cancel the
		// dialog, so only these two buttons close it.
		setContentView(2131361920);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		findViewById(2131230911).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing, just dismiss the dialog
				dismiss();
			}
		
		});
		
		findViewById(2131230910).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		
		});
		super.onCreate(savedInstanceState);
	}
}
