/*
 * Shows toasts while suppressing rapid repeats of the same text. Both show variants ask
 * isDuplicate whether the text matches the last message, ignoring case. A repeat appears only once
 * more than 3.5 s (long toasts) or 2 s (others) has passed since the last toast of any text.
 * showCentered does the same but centres the toast's message text.
 */
package com.zenlanor.cma;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.SoftReference;

public final class ToastUtils {

	private static long lastShownTime = 0;
	/**
	 * Held as a soft reference, so the last text may be reclaimed under memory pressure; the next
	 * message then counts as new.
	 */
	private static SoftReference<String> lastMessage = null;

	public final static void show(Context context, int resId, final int length) {
		context = context.getApplicationContext();
		// Lookup failures, such as an unknown id, are swallowed and nothing is shown.
		try {
			String message = context.getResources().getString(resId);
			show(context, message, length);
		} catch (Exception e) {
		}
	}

	public final static void showCentered(Context context, String message, final int length) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		context = context.getApplicationContext();
		final long threshold = length == Toast.LENGTH_LONG ? 3500L : 2000L;
		if (isDuplicate(message)) {
			final long currentTime = System.currentTimeMillis();
			// For example, a short toast "Saved" at t=0 that is repeated at 1500 ms is dropped.
			// Repeated at 2500 ms, it shows and resets the timer.
			if (currentTime - lastShownTime > threshold) {
				Toast toast = Toast.makeText(context, message, length);
				TextView textView = (TextView) (toast.getView().findViewById(android.R.id.message));
				textView.setGravity(Gravity.CENTER);
				toast.show();
				lastShownTime = currentTime;
			}
		} else {
			Toast toast = Toast.makeText(context, message, length);
			TextView textView = (TextView) (toast.getView().findViewById(android.R.id.message));
			textView.setGravity(Gravity.CENTER);
			toast.show();
			lastShownTime = System.currentTimeMillis();
		}
	}

	public final static void show(Context context, String message, final int length) {
		if (TextUtils.isEmpty(message)) {
			return;
		}
		context = context.getApplicationContext();
		final long threshold = length == Toast.LENGTH_LONG ? 3500L : 2000L;
		if (isDuplicate(message)) {
			final long currentTime = System.currentTimeMillis();
			if (currentTime - lastShownTime > threshold) {
				Toast.makeText(context, message, length).show();
				lastShownTime = currentTime;
			}
		} else {
			Toast.makeText(context, message, length).show();
			lastShownTime = System.currentTimeMillis();
		}
	}

	private final static boolean isDuplicate(String message) {
		boolean answer = false;
		if (lastMessage != null && lastMessage.get() != null) {
			answer = lastMessage.get().equalsIgnoreCase(message);
		}
		// A differing message is stored as the new last one; a duplicate keeps the stored
		// reference.
		if (!answer) {
			if (lastMessage != null) {
				lastMessage.clear();
			}
			lastMessage = new SoftReference<String>(message);
		}
		return answer;
	}

}
