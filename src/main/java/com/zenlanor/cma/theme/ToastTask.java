/*
 * Runnable that shows a long toast with a fixed support message through ToastUtils; it can be
 * passed to ThemeApplyTask.postProgress, which runs it on the UI thread.
 */
package com.zenlanor.cma.theme;

import android.widget.Toast;

import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.clauncher.LauncherApplication;

class ToastTask implements Runnable {
	final LauncherApplication application;
	ToastTask(ImageThemeResource imageThemeResource, LauncherApplication app) {
		application = app;
	}
	@Override
	public void run() {
		String human = " if show this toast , please tell me\uff1a" +
				"support@mail.example, tel: 5550100";
		ToastUtils.show(application, human, Toast.LENGTH_LONG);
	}
}
