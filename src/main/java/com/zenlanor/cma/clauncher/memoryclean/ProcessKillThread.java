package com.zenlanor.cma.clauncher.memoryclean;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenlanor.cma.clauncher.LauncherApplication;
import com.jaredrummler.android.processes.models.AndroidAppProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Kills the background processes of every running app package except whitelisted ones and those
 * whose name contains "com.zenlanor". Reports progress from 0 to 100, then the change in available
 * memory in megabytes.
 */
public class ProcessKillThread extends Thread {

	private MemoryCleanProcessView.ProgressListener callback;

	private Context context;

	public ProcessKillThread(Context mContext, MemoryCleanProcessView.ProgressListener mListener) {
		super();
		callback = mListener;
		context = mContext;
	}

	@Override
	public void run() {
		List<AndroidAppProcess> processes1 = new ArrayList();
		File proc = new File("/proc");
		// Each numeric directory under /proc is a process ID. Other entries are skipped, and
		// processes that are not app processes or cannot be read are dropped silently.
		for (File file : proc.listFiles()) {
			if (file.isDirectory()) {
				int pid;
				try {
					pid = Integer.parseInt(file.getName());
				} catch (NumberFormatException e) {
					continue;
				}

				try {
					processes1.add(new AndroidAppProcess(pid));
				} catch (AndroidAppProcess.NotAndroidAppProcessException |
						IOException e) {}
			}
		}

		List<AndroidAppProcess> processes = processes1;
		if (processes.isEmpty()) {
			if (callback != null) {
				callback.onMemoryUpdate(0.0F);
			}
		}
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		Application app = LauncherApplication.getInstance();
		SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences", 4);
		String airModeWhiteList = prefs.getString("clean_white_list", "");

		ArrayList<String> airModeWhiteListArray = new ArrayList();
		if ((airModeWhiteList != null) && (airModeWhiteList.length() > 0)) {
			// The whitelist is comma-separated and entries are not trimmed, so each must match a
			// package name exactly.
			String[] items = airModeWhiteList.split(",");
			for (String item : items) {
				airModeWhiteListArray.add(item);
			}
		}
		ArrayList<String> packages = new ArrayList();
		for (AndroidAppProcess processInfo : processes) {
			// Several processes can share one package, so each package is listed only once.
			if (!packages.contains(processInfo.getPackageName())) {
				packages.add(processInfo.getPackageName());
			}
		}

		for (String packageName : airModeWhiteListArray) {
			if (packages.contains(packageName)) {
				packages.remove(packageName);
			}
		}
		// Walks backwards so that removing by index does not skip the following entry.
		for (int i = packages.size(); --i >= 0;) {
			if (packages.get(i).contains("com.zenlanor")) {
				packages.remove(i);
			}
		}
		if (packages.isEmpty()) {
			if (callback != null) {
				callback.onMemoryUpdate(0.0F);
			}
		}
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// availMem is in bytes; dividing twice by 1024 gives megabytes.
		float sourceMemory = mi.availMem / 1024.0F / 1024.0F;

		float progress = 0.0F;
		if (callback != null) {
			callback.onProgress(0);
		}
		// Each package adds 100/n percent. With 3 packages that is 33.33 per step, and float
		// rounding can leave the sum just under 100, hence the final call below.
		float one = 100.0F / packages.size();
		for (String pkgName : packages) {
			am.killBackgroundProcesses(pkgName);
			progress += one;
			if (callback != null) {
				callback.onProgress((int) progress);
			}
		}
		if ((int) progress != 100 &&
				callback != null) {
			callback.onProgress(100);
		}

		ActivityManager.MemoryInfo currentInfo = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(currentInfo);
		callback.onMemoryUpdate(Math.abs(currentInfo.availMem / 1024.0F / 1024.0F - sourceMemory));
	}
}
