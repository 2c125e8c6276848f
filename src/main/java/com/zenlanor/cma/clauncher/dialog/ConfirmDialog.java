/*
 * Shows a confirmation dialog with a single OK button that the user can't cancel; a click calls
 * the registered listener, if one is set, and then dismisses the dialog.
 */
package com.zenlanor.cma.clauncher.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;
import com.zenlanor.cma.clauncher.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private View              confirmButton;
    private OnConfirmListener listener;

    public ConfirmDialog(Context context) {
        super(context, R.style.confirm_dialog_theme);
        setContentView(R.layout.confirm_dialog);
        TextView textView = (TextView) findViewById(R.id.dialog_content_message);
        confirmButton = findViewById(R.id.ok);
        confirmButton.setOnClickListener(this);
        // The back key and taps outside can't close it, so the dialog only closes through onClick.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ok) {
            if (listener != null) {
                listener.onConfirm();
            }
        }
        // Dismisses on any click routed here, whether or not a listener is set.
        dismiss();
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }

}
