/*
 * Forwards a list tap to AlertParams.itemListener with the tapped position, then uses
 * closeOnItemClick to decide whether to dismiss the dialog.
 */
package com.zenlanor.cma;

import android.view.View;
import android.widget.AdapterView;

class ListItemClickListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams params;
    final AlertController controller;
    
    ListItemClickListener(AlertController.AlertParams params, AlertController controller) {
        this.params = params;
        this.controller = controller;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// itemListener must be set, and it runs before any dismissal.
		params.itemListener.onClick(controller.dialogInterface, position);
		if (!params.closeOnItemClick) {
			controller.dialogInterface.dismiss();
		}
	}
}
