package com.zenlanor.cma.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with an OK button and a close button. OK calls the ConfirmListener; closing
 * it any other way (the close button, back, a tap outside) calls the CloseListener.
 */
public class InfoDialog extends AlertDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CloseListener {
        void close();
    }

    private boolean confirmed;

    public InfoDialog(Context context, CharSequence title, CharSequence message,
            final ConfirmListener confirmListener, final CloseListener closeListener) {
        super(context);
        setTitle(title);
        setMessage(message);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmed = true;
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (DialogInterface.OnClickListener) null);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!confirmed && closeListener != null) {
                    closeListener.close();
                }
            }
        });
    }
}
