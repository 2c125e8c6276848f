/*
 * Helper activity for going home. If a launcher instance exists, it first closes that launcher's
 * open folder, a showing control center menu, the pop menu, the app drawer and the search bar. It
 * then starts this package's home activity, carrying over the flags of the intent it was started
 * with, finishes itself and sends an open event.
 */
package com.zenlanor.cma.clauncher;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.zenlanor.cma.analytics.AnalyticsProxy;
import com.zenlanor.cma.base.BaseActivity;
import com.zenlanor.cma.clauncher.menu.ControlCenterMenu;

/**
 * 做为辅助HomeActivity,在此处辅助完成相关动作
 * 
 */
public class VirtualEntryActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		if (Launcher.getInstance() != null) {
			Launcher launcher = Launcher.getInstance();
			if (launcher.getOpenFolder() != null) {
				launcher.getOpenFolder().animateClose(false);
			}
			ControlCenterMenu controlCenterMenu = launcher.controlCenterMenu;
			if (controlCenterMenu != null && controlCenterMenu.isShowing()) {
				controlCenterMenu.hide(false, -1);
			}
			if (launcher.popMenuHolder.getmPopMenu() != null) {
				launcher.popMenuHolder.getmPopMenu().dismiss();
			}
			launcher.closeAppDrawer(false);
			launcher.closeSearchBar(false);
		}
		super.onCreate(savedInstanceState);
		Intent intentGoHome = new Intent();
		intentGoHome.setAction(Intent.ACTION_MAIN);
		// The action becomes MAIN with category HOME, and setPackage limits the match to this app.
		intentGoHome.removeCategory(Intent.CATEGORY_LAUNCHER);
		intentGoHome.addCategory(Intent.CATEGORY_HOME);
		if (getIntent() != null) {
			intentGoHome.setFlags(getIntent().getFlags());
		}
		try {
			// 本应用一定存在，故直接跳转到本应用
			intentGoHome.setPackage(getPackageName());
			startActivity(intentGoHome);
		} catch (Exception ex) {
			intentGoHome.setComponent(new ComponentName(
					getApplicationContext(), Launcher.class));
		} finally {
			// finish runs whether the start succeeds or throws.
			finish();
		}
		AnalyticsProxy.sendOpenEvent();
	}
}
