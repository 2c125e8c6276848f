/*
 * Enum singleton holding a fixed lookup from short launcher keys such as "dial" or "wallpaper" to
 * stored identifier strings. Callers must call populate once before getActivity, because the map
 * starts empty and lookups before then return null.
 */
package com.zenlanor.cma.theme;

import java.util.HashMap;

public enum ActivityNameMap {
	
	INSTANCE;
	
	/**
	 * Filled only by populate; it is a plain HashMap, so any key not listed below yields null from
	 * getActivity.
	 */
	private HashMap<String, String> activityMap = new HashMap<String, String>();
	
	private ActivityNameMap() {
		
	}
	
	public void populate() {
		// Makes populate idempotent: a second call returns at once instead of writing the same
		// twenty entries again.
		if (!activityMap.isEmpty()) {
			return;
		}
		
		activityMap.put("dial", "com_android_contacts_com_android_contacts_activities_dialtactsactivity");
		activityMap.put("people", "com_android_contacts_com_android_contacts_activities_peopleactivity");
		activityMap.put("mms", "com_android_mms_com_android_mms_ui_conversationlist");
		activityMap.put("browser", "com_android_browser_com_android_browser_browseractivity");
		activityMap.put("camera", "com_android_camera_com_android_camera_camera");
		activityMap.put("gallery", "com_android_gallery3d_com_android_gallery3d_app_gallery");
		activityMap.put("music", "com_android_music_com_android_music_musicbrowseractivity");
		activityMap.put("setting", "com_android_settings_com_android_settings_settings");
		activityMap.put("calculator", "com_android_calculator2_com_android_calculator2_calculator");
		activityMap.put("clock","com_android_deskclock_com_android_deskclock_deskclock");
		activityMap.put("download", "com_android_providers_downloads_ui_com_android_providers_downloads_ui_downloadlist");
		activityMap.put("calendar", "com_android_calendar_com_android_calendar_allinoneactivity");
		activityMap.put("email", "com_android_email_com_android_email_activity_welcome");
		activityMap.put("search", "com_android_quicksearchbox_com_android_quicksearchbox_searchactivity");
		activityMap.put("video", "com_android_music_com_android_music_videobrowseractivity");
		activityMap.put("beautify", "com_zenlanor_cma_clauncher_com_zenlanor_cma_beauty_center_beautycenterentrance");
		activityMap.put("market", "com_zenlanor_cma_clauncher_com_zenlanor_elegant_appmarket_MarketActivity");
		activityMap.put("wallpaper", "Wallpaper");
		activityMap.put("boutique", "BOUTIQUE");
		activityMap.put("emoji", "emoji_launcher");
		
	}
	
	/**
	 * Returns null for an unknown key, for a null key, and for every key until populate has run.
	 */
	public String getActivity(String name) {
		return activityMap.get(name);
	}
}
