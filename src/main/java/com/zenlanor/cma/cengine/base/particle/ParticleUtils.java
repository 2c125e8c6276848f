/*
 * Static helpers for the particle package: a near-zero float test, trimming and splitting strings,
 * loading bitmaps from assets, raising the calling thread's priority, and an empty method that
 * ParticleLayer calls.
 */
package com.zenlanor.cma.cengine.base.particle;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.InputStream;

public class ParticleUtils {
	static {
		new DisplayMetrics();
	}

	public static boolean isZero(float value) 
	{
		// The tolerance is 0.00001, so 0.000005 counts as zero and 0.0001 does not.
		return Math.abs(value - 0.0f) < 0.00001f;

	}

	public static String stripConfigSuffix(String filename) {
		if (filename == null) {
			return null;
		}

		// Removes every occurrence, so "fire/config.xml" becomes "fire/".
		return filename.replace("config.xml", "");
	}

	@SuppressWarnings("finally")
	public static Bitmap loadBitmap(AssetManager assetManager,
			String pathToBitmap) 
	{
		// Returns null when assetManager is null, the asset cannot be opened or decoding fails;
		// the stream is closed in every case.
		Bitmap bitmap = null;
		InputStream input = null;
		if (assetManager != null) {

			try {
				input = assetManager.open(pathToBitmap);
				bitmap = BitmapFactory.decodeStream(input);

			} catch (Exception e) {
				e.toString();

			} finally {

				try {
					if (input != null) {
						input.close();
					}
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}

		}

		return bitmap;

	}

	
	public static void raisePriority() 
	{
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DISPLAY);
	}

	public static String[] splitCsv(String value) {
		if (value == null) {
			return null;
		}

		// String.split drops trailing empty entries, so "a,b," gives ["a", "b"].
		return value.split(",");
	}

	public static void noOp() {
		// Intentionally empty.
	}
	
}
