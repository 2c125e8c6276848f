/*
 * Shows a fixed dialog layout that neither the back key nor outside touches can close; only its
 * close and ok buttons dismiss it, and both do the same thing.
 */
package com.zenlanor.cma;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import com.zenlanor.cma.clauncher.R;

public class DismissDialog extends Dialog {
	public DismissDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Content and listeners are set before super.onCreate; the layout must contain both button
		// ids, or findViewById returns null.
		setContentView(R.layout.dismiss_dialog);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		
		findViewById(R.id.dismiss_dialog_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// do nothing, just dismiss the dialog
				dismiss();
			}
		
		});
		
		findViewById(R.id.dismiss_dialog_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		
		});
		super.onCreate(savedInstanceState);
	}
}
