/*
 * Builds the ongoing toolbar notification and handles taps on its buttons. refreshToolbar draws
 * the flashlight, mobile data and night buttons from three static flags. It attaches a broadcast
 * to each button that carries a per-process token and a button id. ToolbarReceiver, registered by
 * registerToolbarReceiver, checks the token and acts through the Launcher it was given; for the
 * night button it flips the brightness mode and redraws. The flags start from the device state in
 * the static initializer and change through setStates, setFlashlightOn and the night handler.
 * Changes appear only on the next refreshToolbar.
 */
package com.zenlanor.cma.toolbar;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.context.AppContext;
import com.zenlanor.cma.flashlight.FlashLightService;
import com.zenlanor.elegant.analytics.EventLogger;

import java.lang.reflect.Method;
import java.security.SecureRandom;

public class ToolbarNotifier {
	private static boolean nightMode;
	private static boolean mobileDataOn;
	private static boolean flashlightOn;

	static {
		// nightMode follows the automatic brightness mode, the setting the NIGHT button reads and
		// toggles, so the flag and the button stay in step.
		nightMode = isAutoBrightness(AppContext.getInstance());

		// With no Launcher instance, mobile data is shown as off until setStates runs.
		Launcher l = Launcher.getInstance();
		mobileDataOn = l != null && SystemUtils.hasSimCard(l)
				&& !SystemUtils.isAirplaneModeOn(l)
				&& SystemUtils.isMobileDataConnected(l);

		flashlightOn = false;
	}

	/**
	 * A null context counts as manual brightness.
	 */
	private static boolean isAutoBrightness(Context context) {
		return context != null && SystemUtils.getScreenBrightnessMode(context)
				== Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
	}

	/**
	 * Only stores the flag; callers must call refreshToolbar for the button to redraw.
	 */
	public static void setFlashlightOn(boolean flashlightOn) {
		ToolbarNotifier.flashlightOn = flashlightOn;
	}

	public static void refreshToolbar() {
		Context context = AppContext.getInstance();
		// Without an application context, nothing is drawn.
		if (context == null)
			return;

		EventLogger.flush();

		// 显示通知
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		int icon = R.drawable.app_icon_clock127;
		Notification notification = new Notification();
		notification.icon = icon;
		notification.when = System.currentTimeMillis();

		// Ongoing plus no-clear keeps the toolbar from being dismissed by a swipe or by clear-all.
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notification.flags |= Notification.FLAG_NO_CLEAR;

		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				R.layout.toolbar);

		// One intent is reused for every button, and toolbar_id is overwritten before each
		// PendingIntent is created. Each PendingIntent uses its button id as its request code, so
		// the system keeps them as separate entries with their own extras.
		Intent i = new Intent();
		i.setAction("com.notifications.intent.action.toolbar");
		i.setPackage(context.getPackageName());
		i.putExtra("toolbar_token", TOOLBAR_TOKEN);

		i.putExtra("toolbar_id", TOOLBAR_BROADCAST_SHOWTOOLBAR);

		// This entry is cancelled and recreated, while the other buttons' entries are updated in
		// place.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context,
				TOOLBAR_BROADCAST_SHOWTOOLBAR, i,
				PendingIntent.FLAG_CANCEL_CURRENT);
		contentView.setOnClickPendingIntent(R.id.slideButton, contentIntent);

		i.putExtra("toolbar_id", TOOLBAR_BROADCAST_FLASHLIGHT);

		PendingIntent flashlightPI = PendingIntent.getBroadcast(context,
				TOOLBAR_BROADCAST_FLASHLIGHT, i,
				PendingIntent.FLAG_UPDATE_CURRENT);

		if (flashlightOn) {
			contentView.setImageViewResource(R.id.flashlightId,
					R.drawable.ic_flash_light_on);
			contentView.setTextColor(R.id.flashlightTextId, context
					.getResources().getColor(R.color.toolbar_button_text_on));
		} else {
			contentView.setImageViewResource(R.id.flashlightId,
					R.drawable.ic_flash_light_off);
			contentView.setTextColor(R.id.flashlightTextId, context
					.getResources().getColor(R.color.toolbar_button_text_off));
		}
		contentView.setOnClickPendingIntent(R.id.flashlightLayoutId,
				flashlightPI);

		i.putExtra("toolbar_id", TOOLBAR_BROADCAST_DATA);

		PendingIntent dataPI = PendingIntent.getBroadcast(context,
				TOOLBAR_BROADCAST_DATA, i, PendingIntent.FLAG_UPDATE_CURRENT);

		if (mobileDataOn) {
			contentView.setImageViewResource(R.id.mobileDataId,
					R.drawable.ic_mobile_data_on);
			contentView.setTextColor(R.id.mobileDataTextId, context
					.getResources().getColor(R.color.toolbar_button_text_on));
		} else {
			contentView.setImageViewResource(R.id.mobileDataId,
					R.drawable.ic_mobile_data_off);
			contentView.setTextColor(R.id.mobileDataTextId, context
					.getResources().getColor(R.color.toolbar_button_text_off));
		}
		contentView.setOnClickPendingIntent(R.id.mobileDataLayoutId, dataPI);

		// The night id must be set before the PendingIntent below is created, whichever icon
		// branch runs.
		i.putExtra("toolbar_id", TOOLBAR_BROADCAST_NIGHT);

		if (nightMode) {
			contentView.setImageViewResource(R.id.autoBrightnessId,
					R.drawable.ic_night_mode_on);
			contentView.setTextColor(R.id.autoBrightnessTextId, context
					.getResources().getColor(R.color.toolbar_button_text_on));
		} else {
			contentView.setImageViewResource(R.id.autoBrightnessId,
					R.drawable.ic_night_mode_off);
			contentView.setTextColor(R.id.autoBrightnessTextId, context
					.getResources().getColor(R.color.toolbar_button_text_off));
		}
		
		PendingIntent nightPI = PendingIntent.getBroadcast(context,
				TOOLBAR_BROADCAST_NIGHT, i, PendingIntent.FLAG_UPDATE_CURRENT);
		contentView.setOnClickPendingIntent(R.id.autoBrightnessLayoutId, nightPI);

		i.putExtra("toolbar_id", TOOLBAR_BROADCAST_MANAGER);
		contentView.setOnClickPendingIntent(
				R.id.clickSettingsId,
				PendingIntent.getBroadcast(context,
						TOOLBAR_BROADCAST_MANAGER, i,
						PendingIntent.FLAG_UPDATE_CURRENT));

		i.putExtra("toolbar_id", TOOLBAR_BROADCAST_HIDETOOLBAR);
		contentView.setOnClickPendingIntent(
				R.id.clickCloseId,
				PendingIntent.getBroadcast(context,
						TOOLBAR_BROADCAST_HIDETOOLBAR, i,
						PendingIntent.FLAG_UPDATE_CURRENT));
		notification.contentView = contentView;
		// A fixed id makes each refresh replace the previous toolbar instead of adding another.
		int notificationId = 1002;
		mNotificationManager.notify(notificationId, notification);
	}

	private static final int TOOLBAR_BROADCAST_SHOWTOOLBAR = 10001;
	private static final int TOOLBAR_BROADCAST_FLASHLIGHT = 10002;
	private static final int TOOLBAR_BROADCAST_DATA = 10003;
	private static final int TOOLBAR_BROADCAST_NIGHT = 10004;
	private static final int TOOLBAR_BROADCAST_MANAGER = 10005;
	private static final int TOOLBAR_BROADCAST_HIDETOOLBAR = 10006;

	/**
	 * Random per process. A notification drawn by an earlier process carries an old token, so its
	 * taps are ignored until refreshToolbar redraws it.
	 */
	private static final String TOOLBAR_TOKEN = Long.toHexString(new SecureRandom().nextLong());

	/**
	 * Each call registers a new receiver that holds the given launcher. With a null launcher,
	 * every button only flushes events.
	 */
	public static void registerToolbarReceiver(Context context, Launcher launcher) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.notifications.intent.action.toolbar");
		filter.addAction("com.notifications.intent.action.clean.push");
		context.registerReceiver(new ToolbarReceiver(launcher), filter);
	}

	private static class ToolbarReceiver extends BroadcastReceiver {

		private Launcher launcher;

		public ToolbarReceiver(Launcher launcher) {
			this.launcher = launcher;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Requires both the toolbar action and a matching token; a missing or wrong token
			// drops the tap.
			if ("com.notifications.intent.action.toolbar".equals(action)
					&& TOOLBAR_TOKEN.equals(intent.getStringExtra("toolbar_token"))) {
				// A missing id gives 0, which matches no case.
				int toolbar_id = intent.getIntExtra("toolbar_id", 0);
				switch (toolbar_id) {
				case TOOLBAR_BROADCAST_SHOWTOOLBAR:
					EventLogger.flush();
					if (launcher == null)
						break;
					ToolbarNotifier.collapseStatusBar(launcher);
					launcher.setToolbarShown(true);
					break;
				case TOOLBAR_BROADCAST_FLASHLIGHT:
					EventLogger.flush();
					if (launcher != null) {
						Intent service = new Intent();
						service.setClass(launcher, FlashLightService.class);
						service.setAction("com.zenlanor.cma.flashlight.action.layer2serice");
						launcher.startService(service);
					}

					break;
				case TOOLBAR_BROADCAST_DATA:
					EventLogger.flush();
					if (launcher == null)
						break;
					ToolbarNotifier.collapseStatusBar(launcher);

					// With no SIM, a toast is shown and handling stops. With airplane mode on,
					// nothing more happens after the panel collapses.
					if (!SystemUtils.hasSimCard(launcher)) {
						ToastUtils.show(launcher,
								R.string.notification_row_no_sim_card,
								Toast.LENGTH_LONG);
						break;
					}
					if (!SystemUtils.isAirplaneModeOn(launcher)) {
						try {
							Intent i = new Intent();
							// Opens the system data usage screen by explicit component; where that
							// activity is absent, the exception is caught and logged. mobileDataOn
							// itself is not changed here.
							i.setComponent(new ComponentName("com.android.settings",
									"com.android.settings.Settings$DataUsageSummaryActivity"));
							launcher.startActivity(i);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					break;
				case TOOLBAR_BROADCAST_NIGHT:
					EventLogger.flush();
					if (launcher == null)
						break;
					// Reads the current mode and writes the opposite. Automatic becomes manual
					// with nightMode false; anything else becomes automatic with nightMode true.
					// refreshToolbar then redraws the button.
					nightMode = !isAutoBrightness(launcher);
					Settings.System.putInt(launcher.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
							nightMode ? Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
									: Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
					ToolbarNotifier.refreshToolbar();
					break;
				case TOOLBAR_BROADCAST_MANAGER:
					EventLogger.flush();
					if (launcher == null)
						break;
					ToolbarNotifier.collapseStatusBar(launcher);

					Intent i = launcher.createToolbarIntent();
					launcher.startActivity(i);
					break;
				case TOOLBAR_BROADCAST_HIDETOOLBAR:
					EventLogger.flush();
					if (launcher != null) {
						launcher.dismissPopups();
						ToolbarNotifier.collapseStatusBar(launcher);
					}
					break;

				}
			}

			// This action has no token check and acts only on the hide id, dismissing popups and
			// collapsing the panel.
			if ("com.notifications.intent.action.clean.push".equals(action)) {
				int toolbar_id = intent.getIntExtra("toolbar_id", 0);
				if (toolbar_id == TOOLBAR_BROADCAST_HIDETOOLBAR) {

					if (launcher != null) {
						launcher.dismissPopups();
						ToolbarNotifier.collapseStatusBar(launcher);
						EventLogger.flush();
					}
					EventLogger.flush();
					EventLogger.flush();
				}
			}
		}
	}

	/**
	 * Replaces both flags; the change shows on the next refreshToolbar.
	 */
	public static void setStates(boolean isAutoBrightness, boolean isMobileData) {
		nightMode = isAutoBrightness;
		mobileDataOn = isMobileData;
	}

	/**
	 * Collapses the notification shade through StatusBarManager by reflection: collapse up to API
	 * 16, collapsePanels after that. With no status bar service nothing is invoked, and any
	 * reflection failure is logged instead of thrown.
	 */
	public static void collapseStatusBar(Context context) {
		try {
			Object statusBarService = context.getSystemService("statusbar");
			Class<?> statusBarManager = Class
					.forName("android.app.StatusBarManager");
			Method collapse = null;
			if (statusBarService != null) {
				if (Build.VERSION.SDK_INT <= 16) {
					collapse = statusBarManager.getMethod("collapse");
				} else {
					collapse = statusBarManager.getMethod("collapsePanels");
				}
			}
			if (collapse != null) {
				collapse.setAccessible(true);
				collapse.invoke(statusBarService);
			}
		} catch (Exception e) {
			Log.e("\u02bb", e.toString());
		}
	}

}
