/*
 * Process-wide singleton that reads the default display's pixel size and answers whether the
 * screen is taller than 16:9.
 */
package com.zenlanor.cma.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DisplayHelper {
	private int width;
	private int height;
	
	private static final DisplayHelper instance  = new DisplayHelper();
	public static DisplayHelper getInstance() {
		return instance;
	}
	
	private DisplayHelper() {
		
	}
	
	public boolean isTallScreen(Context context) {
		// Measures only while a cached side is zero, so later calls reuse the first size read.
		if(width <= 0 || height <= 0) {
				DisplayMetrics outMetrics = new DisplayMetrics();
				((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
				this.width = outMetrics.widthPixels;
				this.height = outMetrics.heightPixels;
		}

		// Compares height/width with 16/9 without division: for 1080x2340, 21060 > 17280 gives
		// true; for 1080x1920, 17280 > 17280 gives false.
		return height * 9 > width << 4;
	}
}
