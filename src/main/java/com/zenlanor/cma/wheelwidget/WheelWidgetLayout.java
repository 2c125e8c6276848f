/*
 * Dock bar button that changes the wallpaper on each tap. Offline, it cycles through local
 * wallpapers with ApplyTask and ApplyRunnable. Online, it spins the icon and runs DownloadTask,
 * which asks for a picture list after the last stored picture id, downloads the first entry into
 * the cache and applies it. On mobile data a dialog asks first, unless the user earlier ticked its
 * checkbox and confirmed. The running flag and the icon's clickable state are shared with the
 * listener classes and keep one download at a time, while the handler warns after 10 s and resets
 * after 18 s.
 */
package com.zenlanor.cma.wheelwidget;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.cma.CustomAlertDialog;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.ToastUtils;
import com.zenlanor.cma.base.WeakHandler;
import com.zenlanor.cma.browser.TrendingManager;
import com.zenlanor.cma.clauncher.DockbarHost;
import com.zenlanor.cma.clauncher.IconStyle;
import com.zenlanor.cma.clauncher.IconUtilities;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.clauncher.R;
import com.zenlanor.cma.theme.ThemeApplyTask;
import com.zenlanor.cma.theme.ThemeApplyCallback.ApplyMarker;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import com.zenlanor.cma.wallpaper.AppConstants;
import com.zenlanor.cma.wallpaper.PicInfo;
import com.zenlanor.elegant.analytics.EventLogger;
import com.zenlanor.elegant.ThemeUtils;
import com.zenlanor.elegant.util.AppUtils;

import ad.mobo.base.BaseUtil;
import common.util.text.builder.LogMessageBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 点击切换壁纸的Dockbar小部件
 */
public class WheelWidgetLayout extends LinearLayout implements DockbarHost, View.OnClickListener {
	/**
	 * Looked up in onFinishInflate and updateDockbar. It is not clickable while an apply or
	 * download is in progress.
	 */
	ImageView imageView;

	RotateAnimation rotateAnimation;

	/**
	 * The handler reaches the layout through its target, which is checked for null before use.
	 */
	Handler handler = new WheelHandler(this);

	/**
	 * Decoded in onFinishInflate and reused by loadIconAsync, so that method needs inflation to
	 * have finished.
	 */
	Bitmap defaultBitmap;

	private static class WheelHandler extends WeakHandler {

		public WheelHandler(WheelWidgetLayout wheelWidgetLayout) {
			super(wheelWidgetLayout);
		}

		@Override
		public void onMessageReceived(Message msg, Object target) {
			WheelWidgetLayout host = (WheelWidgetLayout) target;
			switch (msg.what) {
			// onPreExecute sends this 10 s after a download starts. If the download is still
			// running, a slow-download toast appears and the next message is queued 8 s later, so
			// a stuck download is reset about 18 s after it began.
			case 1365:
				if (host != null && host.running) {
					if (getLooper() != null)
						ToastUtils.show(host.getContext(), R.string.wheel_download_slow, Toast.LENGTH_SHORT);
					sendEmptyMessageDelayed(1366, TimeUnit.SECONDS.toMillis(8));
				}
				break;
			case 1366:
				if (host != null && host.running) {
					if (getLooper() == null) {
						Looper.prepare();
					}
					host.reset();
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Gives up on the current download: it stops the spin, clears lastPicId so the next list
	 * request has no last id, clears running, re-enables the click and cancels the task, which
	 * then ends in onCancelled instead of onPostExecute.
	 */
	protected void reset() {
		imageView.clearAnimation();
		SharedPreferences.Editor edit = getContext().getSharedPreferences("picWheel", Context.MODE_PRIVATE).edit();
		// The toast is shown only when the current thread has a Looper.
		if (Looper.myLooper() != null)
			ToastUtils.showCentered(getContext(), getContext().getResources().getString(R.string.wheel_download_failed), Toast.LENGTH_SHORT);
		edit.putString("lastPicId", null);
		edit.apply();
		running = false;
		imageView.setClickable(true);
		if (task != null)
			task.cancel(true);
	}

	/**
	 * Holds the checkbox state from the last dialog, written by CheckedChangeListener and read by
	 * PositiveClickListener.
	 */
	Boolean noNeedToNotify = false;
	/**
	 * constructor
	 * 
	 * @param context
	 */
	public WheelWidgetLayout(Context context) {
		super(context);
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param attrs
	 */
	public WheelWidgetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * constructor
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public WheelWidgetLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 1800 degrees is five full turns every 2000 ms about the icon's centre, repeated until
	 * clearAnimation is called.
	 */
	private void initAnimation() {
		rotateAnimation = new RotateAnimation(0, 1800, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
		rotateAnimation.setDuration(2000);
	}

	@Override
	public TextView getInnerTextViewForDockbar() {
		return (TextView) findViewById(R.id.dockbar_label);
	}

	/**
	 * True from the start of a download until onPostExecute, onCancelled or reset clears it. While
	 * it is set, onClick ignores taps.
	 */
	boolean running = false;

	/**
	 * Kept so reset can cancel the download started from onClick.
	 */
	DownloadTask task = null;

	@Override
	public void onClick(View v) {
		EventLogger.flush();

		if (running) {
			return;
		}

		// The click is disabled before any branch runs, and each branch that starts no work
		// re-enables it.
		imageView.setClickable(false);

		// 没有网络的情况下,则用本地图片轮播
		if (!SystemUtils.isNetworkConnected(getContext())) {
			ArrayList<String> files = ThemeUtils.getLocalWallpapers(getContext());
			if (files.size() >= 1) {
				// The shared index wraps around the list. With 3 files and an index of 7, the
				// third tap finds 7 % 3 = 1, applies the second file and leaves the index at 2.
				AppConstants.wallpaperIndex %= files.size();
				String file = files.get(AppConstants.wallpaperIndex);
				if (file != null) {
					File imageFile = new File(file);
					if (imageFile.exists()) {
						SystemUtils.executeTask(new ApplyTask(imageFile));
					} else {
						imageView.setClickable(true);
					}
				} else {
					imageView.setClickable(true);
				}
				// The index advances even when the file is missing, so the next tap moves past it.
				AppConstants.wallpaperIndex++;
			} else {
				if (Looper.myLooper() != null)
					Toast.makeText(getContext(), getContext().getString(R.string.wheel_no_local_wallpaper), Toast.LENGTH_LONG).show();
				imageView.setClickable(true);
			}
			return;
		}

		if (rotateAnimation == null)
			initAnimation();
		imageView.startAnimation(rotateAnimation);

		// 如果是wifi连接的状态, 直接下载
		if (SystemUtils.isWifiConnected(getContext())) {
			running = true;
			task = new DownloadTask();
			task.execute();
		} else { // 否则需要弹出窗口
			// PositiveClickListener writes this flag when the checkbox was ticked. Its presence
			// skips the dialog on mobile data.
			String result = getContext().getSharedPreferences("isNoNeedToNotify",
					Context.MODE_PRIVATE).getString("isNoNeedToNotify", null);
			if (result != null && result.equals("true")) {
				imageView.setClickable(false);
				running = true;
				task = new DownloadTask();
				task.execute();
			} else {
				/**
				 * 提示window
				 */
				CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(getContext());
				builder.setTitle(R.string.wheel_data_dialog_title);
				View customView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_checkbox, null);
				final CheckBox checkbox = (CheckBox) customView.findViewById(R.id.dialog_checkbox_checkbox);
				checkbox.setOnCheckedChangeListener(new CheckedChangeListener(this));
				builder.setView(customView);
				/* 重新设置dialog中的点击事件的监听器 */
				builder.setPositiveButton(getContext().getString(R.string.wheel_data_dialog_download),
						new PositiveClickListener(this));
				builder.setNegativeButton(getContext().getString(R.string.wheel_data_dialog_cancel),
						new NegativeClickListener(this));
				Dialog dialog = builder.create();
				dialog.setOnDismissListener(new DismissListener(this));
				dialog.show();
			}
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initAnimation();
		imageView = (ImageView) findViewById(R.id.dockbar_changewallpaper_img);
		defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_wheel_wallpaper);
		Bitmap bitmap = IconUtilities.createIcon(new BitmapDrawable(getResources(), defaultBitmap), getContext(),
				2);
		// Only with the icon style enabled is the themed icon shown; otherwise the image from the
		// layout stays.
		if (IconStyle.getInstance(getContext()).isEnabled()) {
			imageView.setImageBitmap(bitmap);
			imageView.setBackgroundResource(0);
		}
		TextView dockbarLabel = (TextView) findViewById(R.id.dockbar_label);
		Launcher launcher = (Launcher) getContext();
		launcher.bindDockbarView(dockbarLabel, false);

		TrendingManager.getInstance().setFirstAddShuffle(false);
	}

	@Override
	public void setDockbarPosition(int position, int move) {
	}

	@Override
	public void setDockbarSize(int dockbarWidth, int dockbarHeight) {
	}

	/**
	 * Wires this view as the icon's click listener, and onClick is reached only after this has
	 * run.
	 */
	@Override
	public void updateDockbar() {
		imageView = (ImageView) findViewById(R.id.dockbar_changewallpaper_img);
		imageView.setOnClickListener(this);
	}

	@Override
	public void refreshDockbar() {
		Context context = getContext();
	}

	@Override
	public void loadIconAsync(ApplyMarker marker, ThemeApplyInfo themeInfo) {
		Bitmap bitmap = IconUtilities.createIcon(new BitmapDrawable(getResources(), defaultBitmap), getContext(),
				2);
		if (marker != null) {
			SetImageRunnable setImageRunnable = new SetImageRunnable(this, bitmap);
			((ThemeApplyTask) marker).postProgress(setImageRunnable);
		}
	}

	@Override
	public boolean isDockbarVisible() {
		return false;
	}

	@Override
	public void showDockbar() {
	}

	@Override
	public void hideDockbar() {
	}

	/**
	 * Built on the UI thread, where it reads the last applied picture id so the list request can
	 * continue after it.
	 */
	public class DownloadTask extends AsyncTask<Void, Void, Void> {
		File imageFile;
		/** 上次下载的图片的名字 */
		private String lastPicId;
		/** 图片列表，下一张在第0个 */
		ArrayList<PicInfo> picList;
		SharedPreferences prefs;
		String paperListUrl = "http://api.wallpapers.example/client/jpcenter/jpwallpaper/paperList.do";

		/**
		 * constructor
		 */
		public DownloadTask() {
			WallpaperManager.getInstance(getContext());
			prefs = getContext().getSharedPreferences("picWheel", Context.MODE_PRIVATE);
			// 取得上次下载的图片，下次更新下一张
			lastPicId = prefs.getString("lastPicId", null);
			picList = new ArrayList<PicInfo>();

		}

		@Override
		protected Void doInBackground(Void... params) {
			PaperListParser paperListParser = new PaperListParser();
			try {
				picList = paperListParser.parse(lastPicId, paperListUrl);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if (picList == null || picList.size() == 0) {
				return null;
			}
			// Only the first entry is downloaded, formed by appending its path to the download
			// host.
			String url = LogMessageBuilder.createBuilder("http://downloads.wallpapers.example")
					.append(picList.get(0).getPath()).toString();
			File file = null;
			file = downloadBitmap(url);
			imageFile = file;
			return null;
		}

		/**
		 * Empties the cache's images folder before each download, so earlier pictures do not build
		 * up. The file name comes from the uptime in milliseconds, and any exception yields null.
		 */
		private File downloadBitmap(String url) {
			File file = null;
			Context context = LauncherApplication.getInstance();
			try {
				File externalCacheDir = context.getCacheDir();
				File cattDir = new File(externalCacheDir.getAbsolutePath() + "/images/");
				if (!cattDir.exists()) {
					cattDir.mkdirs();
				}
				File[] files = cattDir.listFiles();
				for (int i = 0; i < files.length; i++) {
					files[i].delete();
				}
				String fileName = SystemClock.uptimeMillis() + "";
				file = new File(cattDir, fileName + ".img");
				BaseUtil.downloadFile(url, file);
			} catch (Exception e) {
				Log.e("app", "downloadBitmap error", e);
				file = null;
			}
			return file;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (!running)
				return;

			imageView.clearAnimation();
			prefs = getContext().getSharedPreferences("picWheel", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = prefs.edit();
			if (imageFile != null && imageFile.exists()) {
				ThemeUtils.applyWallpaper(getContext(), imageFile);
				int count = getContext().getSharedPreferences("inuse_wallpaper", Context.MODE_PRIVATE)
						.getInt("key_apply_wallpaper_count", 0);
				AppUtils.setApplyWallpaperCount(getContext(), count + 1);
				imageView.setClickable(true);
				imageFile.delete();

				edit.putString("lastPicId", picList.get(0).getPicId());
				edit.commit();
				picList.clear();
			} else {
				if (Looper.myLooper() != null)
					Toast.makeText(getContext(), getContext().getString(R.string.wheel_download_failed), Toast.LENGTH_LONG)
							.show();
				edit.putString("lastPicId", null);
				edit.commit();
			}
			running = false;
			imageView.setClickable(true);
			// Removes both pending timeout messages so they cannot reset a later download.
			handler.removeMessages(1366);
			handler.removeMessages(1365);

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			running = false;
			imageView.setClickable(true);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (Looper.myLooper() != null)
				Toast.makeText(getContext(), getContext().getString(R.string.wheel_downloading), Toast.LENGTH_LONG).show();
			handler.sendEmptyMessageDelayed(1365, TimeUnit.SECONDS.toMillis(10));
		}

	}

	/**
	 * Offline apply: the background step only sleeps 1 s so the spin stays visible. The wallpaper
	 * is then set 300 ms after the spin stops.
	 */
	public class ApplyTask extends AsyncTask<Void, Void, Void> {
		File imageFile;

		public ApplyTask(File imageFile) {
			this.imageFile = imageFile;
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			imageView.clearAnimation();
			postDelayed(new ApplyRunnable(WheelWidgetLayout.this, this.imageFile), 300);
		}

		@Override
		protected void onPreExecute() {
			// Needed because the offline branch of onClick returns before it starts the animation.
			if (rotateAnimation == null)
				initAnimation();
			imageView.startAnimation(rotateAnimation);
		}

	}

}
