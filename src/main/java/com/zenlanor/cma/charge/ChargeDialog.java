/*
 * Builds a dialog from the charge layout that has two exits: its ok view goes through
 * DismissClickListener, which turns the charge-master switch off and may finish the host's
 * activity, and its cancel view only dismisses the dialog. The host field links the dialog to the
 * screen that should close along with it.
 */
package com.zenlanor.cma.charge;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenlanor.cma.keyguard.activity.KeyguardBaseDialog;
import com.zenlanor.cma.clauncher.R;

public class ChargeDialog extends KeyguardBaseDialog {

    /**
     * DismissClickListener reads this after dismissing the dialog. Nothing in this class assigns
     * it, so it is null unless set from elsewhere in the package.
     */
    DialogHost host;

    private TextView okButton;
    private TextView cancelButton;
    public ChargeDialog(Context context) {
        super(context, R.style.ChargeTheme);
        setupViews(context);
    }

    private void setupViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.notify_charge_screen_layout, null);

        okButton = (TextView) view.findViewById(R.id.ok);
        cancelButton = (TextView) view.findViewById(R.id.cancel);

        okButton.setOnClickListener(new DismissClickListener(this));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        // The back key and touches outside the dialog cannot close it, so the user leaves through
        // the ok or cancel view.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(view);

    }

    // The screen that is closed once the user turns the charge screen off.
    public interface DialogHost {
        Activity getActivity();
    }

    @Override
    public void onHidden() {

    }
}
