package com.zenlanor.elegant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenlanor.elegant.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import common.util.text.builder.LogMessageBuilder;

public final class AppUtils2 {
	/**
	 * Read once from the system display metrics when the class loads; nothing in this class
	 * refreshes it afterwards.
	 */
	public static float screenDensity = Resources.getSystem().getDisplayMetrics().density;


	/**
	 * Compresses at JPEG quality 100 into memory and returns a stream over those bytes. Returns
	 * null if compression throws, for example on a null bitmap.
	 */
	public static InputStream bitmapToJpegStream(Bitmap bitmap) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			return new ByteArrayInputStream(out.toByteArray());
		} catch (Exception e) {
			return null;
		}
	}


	/**
	 * Returns false when PackageManager throws NameNotFoundException, so an absent package never
	 * raises an exception here.
	 */
	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			if (context.getPackageManager().getPackageInfo(packageName, 0) != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return false;
	}

	/**
	 * The first intent is only a probe to check whether the Play Store's AssetBrowserActivity
	 * resolves; it is never started. If it resolves, LauncherUrl opens in that activity, and a
	 * failure there reaches the caller. Otherwise a generic VIEW is tried and any failure is
	 * ignored.
	 */
	public static void openMarketPage(Context context,
			String LauncherUrl) {
		PackageManager pm = context.getPackageManager();

		StringBuffer uriSb = new StringBuffer();
		uriSb.append("https://play.google.com/store/apps/details?id=")
				.append("");
		Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(uriSb
				.toString()));
		intent2.setClassName("com.android.vending",
				"com.android.vending.AssetBrowserActivity");
		List<ResolveInfo> infos = pm.queryIntentActivities(intent2, 0);
		boolean result = false;
		for (ResolveInfo ri : infos) {
			if (ri.activityInfo.packageName.equals("com.android.vending")) {
				result = true;
				break;
			}
		}
		if (result) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(LauncherUrl));
			intent.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			// setFlags replaces all flags. NEW_TASK lets a non-Activity context start the
			// activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

		} else {
			try {
				Uri uri = Uri.parse(LauncherUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			} catch (Throwable ex) {
			}
		}
	}

	/**
	 * Opens the launcher's Play Store page, passing the given referrer.
	 */

	public static void openAppOnPlayStore(Context context, String referrer) {
		// Tries the Play Store activity explicitly first. On any failure it falls back to a plain
		// VIEW intent, so another handler of the market scheme can take it.
		String uri = "market://details?id=APP_PACKAGE_NAME&referrer=" + referrer;
		try {
			Intent intent2 = new Intent(Intent.ACTION_VIEW,
					Uri.parse(uri));
			intent2.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
				// A non-Activity context gets NEW_TASK only from API 28 (P) on; below P the intent
				// is started without it.
				if (!(context instanceof Activity)) {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
						// nothing
					} else {
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
				}
				context.startActivity(intent);
			} catch (Exception el) {
				// Shown only when both the explicit and the generic attempts have failed.
				Toast.makeText(context, R.string.move_to_google_play_failure,
						2000).show();
				el.printStackTrace();
			}
		}
	}



	/**
	 * Returns null for an empty path, a non-positive size, a path LogMessageBuilder.fileExists
	 * rejects, or a failed decode. Other errors are printed, and whatever bitmap was decoded by
	 * then is returned.
	 */
	public static Bitmap loadSampledBitmap(String path, int reqWidth, int reqHeight) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		if (reqWidth <= 0 || reqHeight <= 0) {
			return null;
		}

		if (!LogMessageBuilder.fileExists(path))
			return null;

		// begin load
		FileInputStream inputStream = null;
		ByteArrayOutputStream outputStream = null;
		Bitmap loadBitmap = null;
		try {
			inputStream = new FileInputStream(path);

			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;

			// Bounds-only pass: it fills outWidth and outHeight without allocating pixels.
			BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
			// Always true here, because non-positive sizes returned early.
			if (reqWidth > 0 && reqHeight > 0) {
				int height = options.outHeight;
				int width = options.outWidth;
				if (height > reqHeight || width > reqWidth) {
					// Half of the source dimensions
					final int heightRatio = height / 2;
					final int widthRatio = width / 2;

					// Largest power of 2 that keeps both halved dimensions above the
					// requested height and width.
					int inSampleSize = 1;
					// Example: a 4000x3000 source with 500x500 requested gives halves of
					// 2000x1500. The loop goes 1, then 2, then 4, and stops because 2000/4 = 500
					// is not above 500. The image then decodes at about 1000x750.
					while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
						inSampleSize *= 2;
					}
					options.inSampleSize = inSampleSize;
				}
			}

			options.inJustDecodeBounds = false;
			loadBitmap = BitmapFactory.decodeFileDescriptor(inputStream.getFD(), null, options);
			if (loadBitmap == null) {
				return null;
			}
			outputStream = new ByteArrayOutputStream();
			loadBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// close
			try {
				if (null != outputStream) {
					outputStream.close();
				}
				if (null != inputStream) {
					inputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return loadBitmap;
	}

	/**
	 * Returns false for a null context or anything thrown, including a missing activity. For
	 * non-Activity contexts, NEW_TASK is added to the caller's own intent object.
	 */
	public static boolean startIntentSafely(Context context, Intent intent) {
		if (context == null) {
			return false;
		}
		try {
			if (context instanceof Activity) {
				context.startActivity(intent);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Failures are only printed. setFlags discards any flags already on the intent.
	 */
	public static void openMarketUri(Context context, String uri) {
		try {
			Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			intent2.setClassName("com.android.vending",
					"com.android.vending.AssetBrowserActivity");
			intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isSamsungDevice() {
		// Exact, case-sensitive match on Build.BRAND. TextUtils.equals tolerates null.
		return TextUtils.equals(Build.BRAND, "samsung");
	}
	
	/**
	 * Rounds half away from zero on both signs. At density 1.5, dp -3 gives -5, mirroring 5 for
	 * +3. Without the branch, the cast would truncate -4.0 to -4.
	 */
	public static int dpToPx(int dp) {  
		if (dp < 0) {
			return -(int) (-dp * screenDensity + 0.5f);
		} else {
			return (int) (dp * screenDensity + 0.5f); 
		}	
    }  


	// external storage path utils
	public static class StoragePaths {
		/**
		 * On API 19+ this returns app-specific directories, one per volume, skipping null entries.
		 * Older APIs return volume root paths. Returns null if a NullPointerException occurs.
		 */
		public static ArrayList<String> getStoragePaths(Context context) {
			ArrayList<String> allStoragePaths = null;

			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					File[] files = context.getExternalFilesDirs(null);
					allStoragePaths = new ArrayList<String>(1 + files.length);
					for (File file : files) {
						if (file != null) {
							allStoragePaths.add(file.getPath());
						}
					}
				} else {
					allStoragePaths = getStoragePathsLegacy(context);
				}
			} catch (NullPointerException e) {
				allStoragePaths = null;
			}

			return allStoragePaths;
		}

		private static ArrayList<String> getStoragePathsLegacy(Context context) {
			// Uses reflection on StorageManager methods. Any reflection failure is printed, and
			// the mounted paths gathered so far are returned, never null. Duplicate paths are
			// added only once.
			StorageManager sManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			ArrayList<String> storageVolumes = new ArrayList<String>(4);
			try {
				String[] localStorages = (String[]) StorageManager.class.getMethod("getVolumePaths").invoke(sManager);
				if (localStorages != null) {
					for (int i = 0; i < localStorages.length; i++) {
						Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
						String state = (String) getVolumeState.invoke(sManager, localStorages[i]);
						if (Environment.MEDIA_MOUNTED.equals(state)) {
							if (!storageVolumes.contains(localStorages[i])) {
								storageVolumes.add(localStorages[i]);
							}
						}
					}
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			return storageVolumes;
		}
	}
}
