/*
 * Static configuration shared across the app: class and package names for its own entries and
 * companion screens, service endpoints, and a device-brand flag computed once at class load. The
 * two URL getters switch to pre-release endpoints whenever ServerConfig is not in the publish
 * environment. When they switch, they overwrite the stored field, so later direct reads of that
 * field also see the pre-release address.
 */
package com.zenlanor.cma;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

public class LauncherConfig {
	static {
		String separator = File.separator;
		File externalStorageDirectory = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			externalStorageDirectory = Environment.getExternalStorageDirectory();
		}
		if (externalStorageDirectory != null) {
			externalStorageDirectory.toString();
		}
	}
	
	/** This app's package, under which the drawer lists its own entries. */
	static public final String OWN_PACKAGE_NAME = "com.melbetor.xs.launcher.ios12.theme";
	/** The app's own launcher entry, which only brings the home screen back. */
	static public final String ENTRY_CLASS_NAME = "com.zenlanor.cma.clauncher.VirtualEntryActivity";
	static public String iosThemePackage = "com.melbetor.xs.launcher.ios12.theme";
	static public String clauncherThemePackage = "com.zenlanor.cma.clauncher.theme";
	/** 用户反馈页面 */
	static public String feedbackActivity = "com.zenlanor.cma.clauncher.UserFeedBack";
	static public String beautyCenterActivity = "com.zenlanor.cma.beauty.center.BeautyCenterEntrance";
	static public String marketActivity = "com.zenlanor.elegant.appmarket.MarketActivity";

	/**
	 * Set during class loading from the build brand. It is true when the lowercased brand contains
	 * either substring below; because the match is on substrings, a brand containing the
	 * two-letter one anywhere also matches.
	 */
	static public boolean isHuawei = false;
	static {
		String brand = Build.BRAND;
		// An empty or null brand leaves the flag false.
		if (!TextUtils.isEmpty(brand)) {
			brand = brand.toLowerCase();
			if (brand.contains("huawei") || brand.contains("hw")) {
				isHuawei = true;
			}
		}
	}

	static public String desktopRecommendUrl = "http://api.vendor-one.example/client/v2/recommend/desktop.json";
	static public String appRecommendUrl = "http://api.vendor-one.example/client/v2/folder/recommendapp/list.json";
	static public String searchUrl = "http://search.tracker-one.example/search.php";
	
	static public boolean debugMode = false;

	/**
	 * The environment is checked on every call. Once a non-publish environment has been seen, the
	 * field keeps the pre-release address even if the environment later becomes publish.
	 */
	static public String getAppRecommendUrl() {
		if (ServerConfig.environment != ServerConfig.Environment.publish) {
			appRecommendUrl = "http://api-pre.vendor-two.example/client/v2/folder/recommendapp/list.json";
		}
		return appRecommendUrl;
	}
	
	static public String getDesktopRecommendUrl() {
		if (ServerConfig.environment != ServerConfig.Environment.publish) {
			desktopRecommendUrl = "http://api-pre.vendor-two.example/client/v2/recommend/desktop.json";
		}
		return desktopRecommendUrl;
	}

	static public String sampleImageUrl = "http://cdn.vendor-three.example/upload/app/desktop/20190318084742/778723.png";
	static public String websiteUrl = "https://www.vendor-site.example/";
	static public String instagramUrl = "https://www.instagram.com/example_app/";
	static public String facebookUrl = "https://www.facebook.com/exampleapppage/";
}
