/*
 * Click listener that does nothing; the PrivacyView argument is ignored.
 */
package com.zenlanor.cma.clauncher;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
    NoOpClickListener(PrivacyView privacyView) {
    }

    @Override
	public void onClick(View v) {
    }
}
