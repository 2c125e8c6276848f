/*
 * Deletes downloaded APK files that belong to a given package. A background thread lists the APK
 * folder on external storage, reads each file's package name through PackageManager, and deletes
 * each file whose package matches. The call returns at once, and the result of each delete is
 * ignored.
 */
package com.zenlanor.cma.clauncher.menu;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zenlanor.cma.common.AppConstants;

import java.io.File;

/**
 * Apk文件Clean
 */

public class ApkFileCleaner {
	public static void deleteApksForPackage(final Context context, final String packageName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String path = Environment.getExternalStorageDirectory()
						+ File.separator + AppConstants.apkDir;
				File file = new File(path);

				if (file.isDirectory()) {
					File[] files = file.listFiles();
					// listFiles() returns null when the directory cannot be read
					if (files == null) {
						return;
					}
					for (File apkFile : files) {
						// 获取应用的包名
						String apkFilePath = apkFile.getAbsolutePath().toString();
						// Parsing an archive reads the file from disk, which is why the whole scan
						// runs off the calling thread.
						PackageManager pm = context.getPackageManager();
						PackageInfo info = pm.getPackageArchiveInfo(apkFilePath,
								PackageManager.GET_ACTIVITIES);
						String apkName;
						if (info != null) {
							ApplicationInfo appInfo = info.applicationInfo;
							apkName = appInfo.packageName;
						} else {
							// A file that cannot be parsed gets an empty name, so it does not
							// match a real package name and is kept.
							apkName = "";
						}

						if (apkName.equals(packageName)) {
							apkFile.delete();
						}
					}
				}
			}
		}).start();
	}
}
