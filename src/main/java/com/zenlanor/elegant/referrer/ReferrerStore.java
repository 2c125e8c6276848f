/*
 * Singleton around a private SharedPreferences file that holds one string under install_referrer;
 * the volatile field and the double-checked lock build it only once.
 */
package com.zenlanor.elegant.referrer;

import android.content.Context;
import android.content.SharedPreferences;

public class ReferrerStore {
	private final SharedPreferences preferences;
	private static volatile ReferrerStore instance;
	
	private ReferrerStore(Context context) {
		String KEY = "install_referrer";
		preferences = context.getSharedPreferences(KEY, 0);
	}
	
	public static ReferrerStore getInstance(Context context) {
		if (instance == null) {
			synchronized (ReferrerStore.class) {
				if (instance == null)
					instance = new ReferrerStore(context);
			}
		}
		return instance;
	}
	
	public void setReferrer(String referrer) {
		String KEY = "install_referrer";
		// apply writes to disk in the background, but later reads see the new value at once.
		preferences.edit().putString(KEY, referrer)
				.apply();
	}
	
	public String getReferrer(){
		String KEY = "install_referrer";
		// Returns an empty string when nothing has been saved.
		return preferences.getString(KEY, "");
	}
}
