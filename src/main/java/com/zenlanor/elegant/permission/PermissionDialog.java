/*
 * Modal dialog with a message and OK and Cancel buttons. The constructor inflates the layout and
 * wires both buttons to onClick. onClick closes the dialog and then reports the choice to the
 * listener set through setListener, if there is one.
 */
package com.zenlanor.elegant.permission;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.elegant.R;

public class PermissionDialog extends Dialog implements View.OnClickListener {
    private Listener callback;
    private TextView messageView;
    private View cancelButton;
    private View okButton;

    public PermissionDialog(Activity ctx) {
        super(ctx, R.style.themeDialogTheme);
        setContentView(R.layout.permission_dialog);

        messageView = (TextView) findViewById(R.id.dialog_content_message);
        cancelButton = findViewById(R.id.cancel);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        // Closes first, so the dialog is already dismissed when the listener's method runs.
        dismiss();

        if (id == R.id.cancel) {

            if (callback != null) {
                callback.onCancel();
            }
        } else if (id == R.id.ok) {

            if (callback != null) {
                callback.onConfirm();
            }
        }

        dismiss();
    }

    public void setMessage(int msg) {
        // A zero resource id is ignored, which leaves the layout's own text in place.
        if (messageView != null && msg != 0) messageView.setText(msg);
    }

    public void setListener(Listener callback) {
        this.callback = callback;
    }

    public static interface Listener {
        void onConfirm();
        void onCancel();
    }
}
