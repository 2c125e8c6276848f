package com.zenlanor.elegant.data;

import android.widget.Toast;

import com.zenlanor.elegant.R;

/**
 * Show a toast by the service.
 * This class encapsulates the needed components to perform toast of the
 * insufficient storage.
 */
class InsufficientToastTask implements Runnable {
	final ElegantDataService service;

	InsufficientToastTask(ElegantDataService service) {
		this.service = service;
	}

	@Override
	public void run() {
		// The service is the Context. Run this on a thread with a Looper, such as the main thread.
		Toast.makeText(service, R.string.txt_item_download_bottom_insufficient, Toast.LENGTH_LONG)
				.show();
	}

}
