/*
 * Schedules a weekly wake-up alarm that polls a remote upgrade endpoint and shows a dialog on the
 * launcher when an upgrade is reported. scheduleUpgradeAlarm stores the launcher in a static field
 * and registers a repeating broadcast to InnerBroadCast. The receiver reads the endpoint's body on
 * a background thread and parses it as JSON. When the status is 0, it posts AlarmDialogTask to the
 * launcher's UI thread. Until scheduleUpgradeAlarm has set the launcher, no alarm can lead to a
 * dialog.
 */
package com.zenlanor.cma;

import ad.mobo.base.BaseUtil;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.zenlanor.cma.clauncher.Launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmUtils {

	/**
	 * Seven days in milliseconds: 1000*60*60*24*7 = 604,800,000, which still fits in an int.
	 */
	static int updateInterval = 1000 * 60 * 60 * 24  * 7;
	static DismissDialog upgradeChecker;
	static AlarmManager alarmManager;
	static PendingIntent pendingIntent;

	public static void scheduleUpgradeAlarm(Launcher launcher){
		AlarmUtils.launcher = launcher;
		Intent intent = new Intent(launcher, InnerBroadCast.class);
		intent.setAction("upgrade");
		pendingIntent = PendingIntent.getBroadcast(launcher, 0, intent, 0);
		// Using the current elapsedRealtime as the trigger makes the first alarm fire right away,
		// on the same clock as ELAPSED_REALTIME_WAKEUP below.
		long firstime = SystemClock.elapsedRealtime();

		alarmManager = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);

		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, firstime, updateInterval, pendingIntent);
	}
	static boolean upgradeRunning = false;
	static Launcher launcher;
	public static class InnerBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("AlarmUtils", "onReceive: ");
			if(intent.getAction().equals("upgrade")){
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							URL url = new URL("http://www.upgrade-service.example/api/ios_launcher_upgrade.html");
							HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
							InputStream in = null;
							BufferedReader reader = null;
							String tem = "";
							try {
								in = urlConnection.getInputStream();
								reader = new BufferedReader(new InputStreamReader(in));
								String line = "";
								while ((line = reader.readLine()) != null) {
									tem += line;
								}
							} finally {
								BaseUtil.closeQuietly(reader);
								BaseUtil.closeQuietly(in);
								urlConnection.disconnect();
							}

							// A status of 0 means an upgrade is available.
							try {
							JSONObject result = new JSONObject(tem);
									// optInt yields 0 when the key is missing or not numeric, so a
									// body without a status field also counts as status "0".
									String status = String.valueOf(result.optInt("status"));
									if(status.equals("0") && launcher != null){
												launcher.runOnUiThread(new AlarmDialogTask());
										}
							} catch (JSONException e) {
									e.printStackTrace();
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}).start();
				
			}
		}
	}
}
