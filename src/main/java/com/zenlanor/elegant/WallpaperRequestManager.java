/*
 * A process-wide singleton that owns the Volley queues, the image loader and the in-memory country
 * and theme lists that image loading and theme lookups share. The queues, the loader and the
 * launcher provider config are built lazily on first use with a non-null Context. Callers bracket
 * their use with changeActiveCount(true) and changeActiveCount(false). When the count returns to
 * zero, a timer waits 2.5 seconds and, if the count is still zero, releaseResources stops the
 * queues and drops the lists, so the next getter rebuilds them. JSON requests go to one
 * disk-backed queue and images to another with a bitmap memory cache, and downloadToFile reads
 * that image disk cache before falling back to a direct HTTP fetch.
 */
package com.zenlanor.elegant;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.custom.RecyclingImageView;
import com.android.volley.Cache;
import com.android.volley.Response;
import com.android.volley.custom.ImageLoader;
import com.android.volley.custom.ImageRequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.zenlanor.elegant.data.ElegantDataStore;
import com.zenlanor.elegant.model.Thumbnailable;
import com.zenlanor.elegant.model.CountryModel;
import com.zenlanor.elegant.model.ImageRequest;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.WallPaperUnit;
import com.zenlanor.elegant.theme.util.ThemePackageChecker;
import com.zenlanor.elegant.util.AppUtils;
import com.zenlanor.elegant.widget.WallpaperBrowseMovebar;
import com.zenlanor.elegant.widget.WallpaperPreviewImageView;

import ad.mobo.base.BaseUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;


public class WallpaperRequestManager {

	private static WallpaperRequestManager instance;
	private ImageRequestQueue jsonCache;
	private ImageRequestQueue imageCache;
	private ImageLoader imageLoader;
	private com.android.volley.custom.BitmapLruCache memoryCache;
	private Context appContext;
	private ElegantProviderUris mLauncherConfig;
	private List<CountryModel> countryModels = null;
	private ArrayList<ThemeInfoModel> themeInfos = null;
	private Gson pendingRequests = new Gson();
	private int activeCount = 0;
	private Object lock = new Object();
	public final AtomicBoolean running = new AtomicBoolean();
	private Toast toast;

	private WallpaperRequestManager() {

	}

	/**
	 * It is synchronized so that two threads calling it for the first time cannot create two
	 * instances; the constructor is private, so this is the only way to get one.
	 */
	public synchronized static WallpaperRequestManager getInstance() {
		if (instance == null) {
			instance = new WallpaperRequestManager();
		}
		return instance;
	}

	public Gson getPendingRequests() {
		return pendingRequests;
	}

	/**
	 * The ElegantProviderUris config is created once, from the first non-null context, and then
	 * reused; later context arguments are ignored, and with no config and no context this returns
	 * false.
	 */
	public boolean isLauncherConfigured(Context context) {
		if (mLauncherConfig != null) {
			return mLauncherConfig.isLiteBuild;
		} else if (context != null) {
			mLauncherConfig = new ElegantProviderUris(context);
			return mLauncherConfig.isLiteBuild;
		}
		return false;
	}

	/**
	 * Only the first context is kept. Because releaseResources clears it, the next call after a
	 * release is accepted again.
	 */
	public void setAppContext(Context context) {
		if (appContext == null) {
			this.appContext = context;
		}
	}

	/**
	 * Returns the same list instance that updateThemeInfo and removeThemeByPackage edit, so
	 * callers see those changes. It is reloaded only on forcedRefresh or after a release has set
	 * it to null.
	 */
	public ArrayList<ThemeInfoModel> getThemeInfos(Context context, boolean forcedRefresh) {

		if (forcedRefresh || themeInfos == null) {
			themeInfos = ElegantDataStore.queryThemes(context, (String) null, (String[]) null);
		}
		return themeInfos;
	}

	public Context getAppContext() {
		return appContext;
	}

	/**
	 * The queue is built on the first call with a non-null context; a null context before that
	 * returns null. The value passed here, 2097152, is one sixteenth of the 33554432 that the
	 * image queue is given.
	 */
	public ImageRequestQueue getJsonCache(Context context) {

		if (jsonCache != null) {
			return jsonCache;
		}

		if (context != null) {
			jsonCache = BaseUtil.newRequestQueue(context, new File(Thumbnailable.getDiskCacheDir(context), "json"),
					2097152);
		}

		return jsonCache;
	}

	/**
	 * A country saved through AppUtils takes priority. Otherwise the SIM code is matched, ignoring
	 * case, first against COUNTRY_CODES (keeping that list's spelling) and then against
	 * SA_REGION_CODES (giving "SA"); abb stays empty if neither matches. If a country list is
	 * loaded, a probe holding only the raw SIM code is looked up, then the entry named "Global".
	 * If the list has neither, the probe is returned instead of the region-matched model. A null
	 * context with no saved country gives null.
	 */
	public CountryModel getCountryModel(Context context) {
		CountryModel country = AppUtils.getCountryInfo(context);
		if (country == null) {
			if (context != null) {
				String code = Thumbnailable.getSimCountry(context);
				country = new CountryModel();
				String result = "";
				// The labeled block lets a single break leave both loops at the first match, so
				// COUNTRY_CODES takes precedence over the region list.
				out: {
					for (String elem : CountryCodes.COUNTRY_CODES) {
						if (elem.equalsIgnoreCase(code)) {
							result = elem;
							break out;
						}
					}
					for (String elem : CountryCodes.SA_REGION_CODES) {
						if (elem.equalsIgnoreCase(code)) {
							result = "SA";
							break out;
						}
					}
				}
				country.abb = result;
				country.url = "";
				country.name = "";
				List<CountryModel> countries = WallpaperRequestManager.getInstance().getCountryModels();
				if (countries != null && !countries.isEmpty()) {
					country = new CountryModel();
					country.abb = code;
					// The lookup relies on CountryModel equality against a probe whose only field
					// set is abb.
					int index = countries.indexOf(country);
					if (index != -1) {
						return countries.get(index);
					}
					// fall back to the "Global" entry when the code is not listed
					for (CountryModel model : countries) {
						if (TextUtils.equals("Global", model.name)) {
							return model;
						}
					}
				}
				return country;
			} else {
				country = null;
			}
		}
		return country;
	}

	/**
	 * If the image queue and memory cache survived, they are reused. releaseResources evicts the
	 * memory cache but does not null it, so a rebuilt loader keeps the same BitmapLruCache
	 * instance.
	 */
	public ImageLoader getImageLoader(Context context) {
		if (imageLoader != null) {
			return imageLoader;
		}

		if (context == null) {
			return null;
		}

		if (imageCache == null) {
			imageCache = BaseUtil.newRequestQueue(context, new File(Thumbnailable.getDiskCacheDir(context), "image"),
					33554432);
		}

		if (memoryCache == null) {
			memoryCache = new com.android.volley.custom.BitmapLruCache(context, 0.2F);
		}

		this.imageLoader = new ImageLoader(imageCache, memoryCache);
		return this.imageLoader;
	}

	/**
	 * This is called from the idle timer while it already holds lock; Java monitors are reentrant,
	 * so the nested synchronized does not block. Every cache is nulled so its lazy getter rebuilds
	 * it, except memoryCache, which is emptied and kept. Clearing appContext means isThemePackage
	 * passes null to ThemePackageChecker until a new context is set.
	 */
	private void releaseResources() {
		synchronized (lock) {
			if (imageCache != null) {
				imageCache.stop();
				imageCache = null;
			}
			if (jsonCache != null) {
				jsonCache.stop();
				jsonCache = null;
			}
			if (imageLoader != null) {
				imageLoader = null;
			}
			if (countryModels != null) {
				countryModels.clear();
				countryModels = null;
			}
			if (themeInfos != null) {
				themeInfos.clear();
				themeInfos = null;
			}
			if (memoryCache != null) {
				memoryCache.evictAll();
			}
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			running.set(false);
			appContext = null;
		}
	}

	/**
	 * Only the first theme whose encoded url equals packageName is removed. Breaking right after
	 * the remove avoids the ConcurrentModificationException the for-each iterator would throw on
	 * its next step.
	 */
	public synchronized void removeThemeByPackage(String packageName) {
		if (themeInfos == null)
			return;
		for (ThemeInfoModel model : themeInfos) {
			if (TextUtils.equals(common.base.util.codec.FileNameEncoder.encode(model.url), packageName)) {
				themeInfos.remove(model);
				break;
			}
		}
	}

	public void removeCachedJson(String cacheKey) {

		if (cacheKey != null && jsonCache != null) {

			DiskBasedCache cache = (DiskBasedCache) jsonCache.getCache();

			if (cache != null) {
				cache.remove(cacheKey);
			}
		}
	}

	/**
	 * Does nothing while the list is null or empty, so status 5 cannot add the first theme. The
	 * lookup uses ThemeInfoModel equality. Status 6 writes score into the list's own element, not
	 * into info, and any other status is ignored.
	 */
	public void updateThemeInfo(int score, int status, ThemeInfoModel info) {
		if (themeInfos == null || themeInfos.isEmpty()) {
			return;
		}
		int index = themeInfos.indexOf(info);
		switch (status) {
			case 5:
				// add the theme into memory;
				if (index == -1 && info != null) {
					themeInfos.add(info);
				}
				return;
			case 6:
				// change the score of the theme;
				if (index == -1) {
					return;
				}
				if (info != null) {
					ThemeInfoModel temp = themeInfos.get(index);
					temp.score = score;
				}
				break;
			case 7:
				// remove the theme from memory;
				if (index != -1 && info != null) {
					themeInfos.remove(index);
				}
				break;
			default:
				break;
		}
	}

	public List<CountryModel> getCountryModels() {
		return countryModels;
	}

	/**
	 * When no country has been saved yet, this saves the first model whose target equals the SIM
	 * code ignoring case, or whose upper-cased target contains the code as given. Example: target
	 * "de,at" with code "AT" matches by the second test, because "DE,AT" contains "AT"; a
	 * lower-case code can only match by the first test. Nothing is saved when the SIM code is
	 * null, and every target must be non-null.
	 */
	public void setCountryModels(Context context, List<CountryModel> countryModels) {
		this.countryModels = countryModels;
		if (context != null && AppUtils.getCountryInfo(context) == null) {
			String code = Thumbnailable.getSimCountry(context);
			if (code == null)
				return;
			for (CountryModel model : this.countryModels) {
				if (code.equalsIgnoreCase(model.target)) {
					AppUtils.saveCountryInfo(context, model);
					break;
				} else if (model.target.toUpperCase(Locale.getDefault()).contains(code)) {
					AppUtils.saveCountryInfo(context, model);
					break;
				}
			}
		}
	}

	/**
	 * Has no effect until getImageLoader has built the image queue, or after a release has dropped
	 * it.
	 */
	public void setImageCacheEnabled(boolean enabled) {
		if (imageCache != null)
			imageCache.setImageCacheEnabled(enabled);
	}

	/**
	 * The fixed names and prefixes below count as themes directly; any other package counts only
	 * when ThemePackageChecker returns a non-empty theme name for it.
	 */
	public boolean isThemePackage(String packageName) {
		// check if the packageName is theme package;
		if (packageName == null) {
			return false;
		}

		if (packageName.equals("com.zenlanor.cma.clauncher") || packageName.equals("com.cma.cyou.launcher.lite")
				|| packageName.equals("com.zenlanor.goldlauncher") || packageName.equals("com.zenlanor.elegant")
				|| packageName.startsWith("com.zenlanor.cma.clauncher.theme.v")
				|| packageName.startsWith("com.theme.launcher.android.")) {
			return true;
		}

		String name = ThemePackageChecker.getThemeName(appContext, packageName);
		return !TextUtils.isEmpty(name);
	}

	/**
	 * Method 1 is Volley's POST. The language and abb in the query come from getCountryModel, so
	 * from the saved country or the SIM-based fallback. The request is queued at priority 0, which
	 * turns caching on. Returns null without sending anything when context is null.
	 */
	public JsonObjectRequest requestCountryList(Context context, Response.Listener<JSONObject> response, Response.ErrorListener error,
			boolean shouldCache) {

		if (context == null) {
			return null;
		}

		CountryModel model = getCountryModel(context);
		String url = "http://api-launcher.example/client/targetcountry/list.do" + "?language="
				+ model.language + "&country=" + model.abb;

		JsonObjectRequest request = new JsonObjectRequest(1, url, null, response, error);

		WallpaperRequestManager.getInstance().addToRequestQueue(context, request, 0, shouldCache);

		return request;
	}

	/**
	 * Priorities 0 to 2 pass true to setShouldCache and all others pass false. getJsonCache cannot return null
	 * here because context is non-null.
	 */
	public void addToRequestQueue(Context context, JsonObjectRequest req, int priority, boolean shouldCache) {

		if (req == null || context == null) {
			return;
		}

		if (priority >= 0 && priority < 3) {
			req.setShouldCache(true);
		} else {
			req.setShouldCache(false);
		}

		// The shouldCache argument ends up controlling whether server errors are retried; whether
		// the response is cached was already decided by priority above.
		req.setShouldRetryServerErrors(shouldCache);
		getJsonCache(context).add(req);

	}

	/**
	 * The tag is set to item before the request, so that RecyclingImageListener, in banner-item
	 * mode, can compare item.getImageUrl() with its key when the response comes back. With no
	 * loader or an invalid URL nothing is requested, and the view keeps its current drawable.
	 */
	public void loadImage(Thumbnailable item, RecyclingImageView imageView, int defImgId,
			int failImgId, int width, int height) {
		imageView.setTag(item);
		RecyclingImageListener listener = new RecyclingImageListener(imageView, defImgId, failImgId, item.getImageUrl());
		ImageLoader imageLoader = getImageLoader(imageView.getContext());
		listener.setTagType(RecyclingImageListener.TAG_TYPE_BANNERITEM);
		if (imageLoader != null && URLUtil.isValidUrl(item.getImageUrl())) {
			imageLoader.get(item.getImageUrl(), listener, width, height, null);
		}
	}

	/**
	 * This method never sets the tag, so the caller must already have tagged params.imageView in
	 * the form tagType expects. A non-null saveFile allows the request even when the URL fails the
	 * validity check.
	 */
	public void loadImageParams(ImageRequest params, File saveFile, int tagType) {
		RecyclingImageListener listener = new RecyclingImageListener(params.imageView, params.defaultResId,
				params.errorResId, params.url);
		listener.setTagType(tagType);
		ImageLoader imageLoader = getImageLoader(params.imageView.getContext());
		if (imageLoader != null && (URLUtil.isValidUrl(params.url) || saveFile != null)) {
			imageLoader.get(params.url, listener, params.width, params.height, saveFile);
		}
	}

	/**
	 * Width and height are passed as 0. The preview's tag must be item, or
	 * WallpaperPreviewListener ignores the result.
	 */
	public void loadWallpaperPreview(Context ctx, String url, File saveFile,
			WallpaperPreviewImageView preview, WallpaperBrowseMovebar movebar, ImageView loadingSign,
			boolean animateLoad, WallPaperUnit item) {
		WallpaperPreviewListener listener = new WallpaperPreviewListener(ctx, preview, movebar, loadingSign, animateLoad, item);
		ImageLoader imageLoader = getImageLoader(ctx);
		if (imageLoader != null && (URLUtil.isValidUrl(url) || saveFile != null)) {
			imageLoader.get(url, listener, 0, 0, saveFile);
		}
	}

	/**
	 * The cache key is built from url, width and height, so pass the same dimensions that were
	 * used for loading; nothing is removed before the loader exists.
	 */
	public void removeCachedImage(String url, int width, int height) {
		String key = null;
		if (imageLoader != null) {
			key = ImageLoader.getCacheKey(url, width, height);
		}
		if (key != null && memoryCache != null) {
			memoryCache.remove(key);
		}
	}

	/**
	 * Returns false when file is null or the image queue has not been built. If the disk cache has
	 * an entry under url, its bytes are written out directly; otherwise the file is fetched over
	 * HTTP with 6-second connect and read timeouts.
	 */
	public boolean downloadToFile(String url, File file) {

		if (file == null) {
			return false;
		}

		if (imageCache == null) {
			return false;
		}

		Cache.Entry e = null;
		if (imageCache != null && imageCache.getCache() != null) {
			DiskBasedCache cache = (DiskBasedCache) imageCache.getCache();
			e = cache.get(url);
		}
		// receive data from cache;
		if (e != null && e.data != null) {

			FileOutputStream out = null;

			try {
				// if the parent path is a file, delete it;
				if (file.getParentFile().isFile()) {
					file.getParentFile().delete();
				}
				// if the path, which stores the file doesn't exist, just mkdirs;
				if (!file.getParentFile().exists()) {
					file.getParentFile().mkdirs();
				}
				// write out data from cache to file.
				out = new FileOutputStream(file);
				out.write(e.data);
				return true;
			} catch (FileNotFoundException er) {
				er.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (out != null) {
					try {
						out.flush();
						out.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
			}

			return false;
		} else {

			InputStream in = null;
			FileOutputStream out = null;
			HttpURLConnection connection = null;

			try {
				// if there has a file, delete it;
				if (file.exists()) {
					file.delete();
				}
				URL u = new URL(url);
				connection = (HttpURLConnection) u.openConnection();
				connection.setConnectTimeout(6 * 1000);
				connection.setReadTimeout(6 * 1000);
				connection.connect();
				// receive data from the connection;
				in = connection.getInputStream();

				// write out data from the inputStream.
				out = new FileOutputStream(file);
				// Copies in 4 KiB chunks until read returns -1; true is returned only after the
				// whole stream has been written.
				byte[] b = new byte[4 * 1024];
				int c = -1;
				while (true) {
					c = in.read(b);
					if (c < 0) {
						break;
					}
					out.write(b, 0, c);
				}

				return true;
			} catch (IOException ex) {
				return false;
			} catch (NullPointerException ex) {
				return false;
			} finally {
				if (out != null) {
					try {
						out.flush();
						// sync forces the written bytes down to the storage device before the
						// stream is closed.
						out.getFD().sync();
						out.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
						ex.printStackTrace();
					}
				}
				if (connection != null) {
					connection.disconnect();
				}
			}
		}
	}

	/**
	 * Shares the lazily built ElegantProviderUris with isLauncherConfigured and
	 * getLauncherPackageName; returns null when there is neither a config nor a context.
	 */
	public Uri getLauncherUri(Context context, boolean forFavorite, int favoriteType) {

		if (mLauncherConfig != null) {
			return mLauncherConfig.buildUri(forFavorite, favoriteType);
		} else if (context != null) {
			mLauncherConfig = new ElegantProviderUris(context);
			return mLauncherConfig.buildUri(forFavorite, favoriteType);
		}
		return null;
	}

	/**
	 * Returns the provider authority, or an empty string when no config could be built.
	 */
	public String getLauncherPackageName(Context context) {

		if (mLauncherConfig != null) {
			return mLauncherConfig.getAuthority();
		} else if (context != null) {
			mLauncherConfig = new ElegantProviderUris(context);
			return mLauncherConfig.getAuthority();
		}
		return "";
	}

	/**
	 * Every increase must be paired with a decrease. The count is checked under lock, and the
	 * timer checks it again after 2500 ms, so an increase during the wait skips the release. Each
	 * time the count reaches zero a separate Timer thread starts, and it cancels itself after
	 * running once.
	 */
	public void changeActiveCount(boolean increase) {
		boolean idle;
		synchronized (lock) {
			if (increase) {
				activeCount++;
			} else {
				activeCount--;
			}
			idle = activeCount == 0;
		}
		if (idle) {
			// release caches once nothing has used them for a while
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					synchronized (lock) {
						if (activeCount == 0) {
							releaseResources();
						}
					}
					timer.cancel();
				}
			}, 2500);
		}
	}

	/**
	 * A single Toast is reused, so a new message replaces the text of the one showing instead of
	 * queuing another. It is created with the first non-null context passed.
	 */
	public void showToast(Context context, int resId) {
		if (context != null) {
			String text = context.getString(resId);
			if (toast == null) {
				toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
			} else {
				toast.setText(text);
			}
			toast.show();
		}
	}

}
