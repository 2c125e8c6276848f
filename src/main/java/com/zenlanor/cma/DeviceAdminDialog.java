/*
 * Builds a dialog from the device_admin_dialog layout that explains a device administrator
 * permission request. Its left button gets a DismissClickListener and its right button a
 * ConfirmClickListener, and both are given this dialog.
 */
package com.zenlanor.cma;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import com.zenlanor.cma.clauncher.R;

public class DeviceAdminDialog extends Dialog {
    public DeviceAdminDialog(Context context) {
        super(context, R.style.device_admin_dialog_theme);

        View vs = LayoutInflater.from(getContext()).inflate(R.layout.device_admin_dialog, null);
        vs.findViewById(R.id.dialog_left).setOnClickListener(new DismissClickListener(this));

        TextView content = vs.findViewById(R.id.dialog_content);
        content.setText(Html.fromHtml("To use this feature, <font color='#242424'>Double Tap Lock</font> will activate the device administrator permission"));

        vs.findViewById(R.id.dialog_right).setOnClickListener(new ConfirmClickListener(this));

        // With both flags off, neither the back key nor a touch outside closes the dialog, so
        // closing is left to the two button listeners.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(vs);
    }
}
