/*
 * Fetches folder cover images from a server. fetchFolderImages fetches a JSON list of type names
 * and image addresses on a new thread, then starts one ImageDownloadTask per name; each task saves
 * its image under the image directory and reports through ImageCallback. Two static maps, shared
 * by all instances, stop duplicate work: pendingRunnables holds each listing URL while it is being
 * fetched, and runningTasks holds each type name while its download runs. fetchFolderTypes starts
 * a fetch only on Wi-Fi, and with no callback.
 */
package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.zenlanor.cma.storage.FileSizeFormatter;
import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.util.SdkVersion;

/**
 * 加载自定桌面文件夹内容类型封面等
 */
public class FolderTypeLoader {
	private Context context;
	/**
	 * Both maps are static and are touched from the worker thread and from the main thread.
	 */
	private static HashMap<String, ImageDownloadTask> runningTasks = new HashMap<String, ImageDownloadTask>();
	private static HashMap<String, Runnable> pendingRunnables = new HashMap<String, Runnable>();

	public FolderTypeLoader(Context context) {
		this.context = context;
	}

	/**
	 * Canonical paths resolve ".." and links, so a file name such as "../x" that leaves the
	 * directory yields false. The added trailing separator stops a sibling directory such as
	 * "imgs2" from matching "imgs". Any IOException counts as outside.
	 */
	private static boolean isInDirectory(File dir, File file) {
		try {
			String dirPath = (dir != null ? dir : new File("")).getCanonicalPath();
			if (!dirPath.endsWith(File.separator)) {
				dirPath = dirPath + File.separator;
			}
			return file.getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 根据内容类型获取对应的下载地址
	 * @param types 内容类型
	 * @return 下载地址
	 */
	public String buildFolderTypeUrl(String[] types) {
		StringBuilder sb = new StringBuilder("http://api.service.example/client/folder/foldertype/getFolderTypeByName.do?folderTypeName=");
		// Joins the types with commas and no trailing comma: {"a","b"} appends "a,b". An empty
		// array leaves the base address unchanged.
		for (int i = 0; i < types.length; i++) {
			sb.append(types[i]);
			if (i < types.length - 1) {
				sb.append(",");
			}
		}
		return sb.toString();
	}

	public void fetchFolderTypes(String baseUrl) {
		if (SystemUtils.isWifiConnected(context)) {
			fetchFolderImages(baseUrl, null);
		}
	}

	/**
	 * 获取内容类型的封面图片  应该是从服务器获取url 然后通过下载任务下载封面文件到缓存中
	 * @param url  服务器地址
	 * @param callback 结果回调 
	 */
	public void fetchFolderImages(final String url, final ImageCallback callback) {
		// A URL already being fetched is not started again. Its entry is removed after the
		// download loop, or when the fetch fails.
		if (pendingRunnables.get(url) != null) {
			return;
		}
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					Map<String, String> urls = null;
					String content = SystemUtils.fetchUrlContent(url, null);//获取文件内容
					JSONObject jsonObject = new JSONObject(content);
					JSONObject dataObject = jsonObject
							.getJSONObject("data");
					int code = dataObject.getInt("code");
					// Only this code fills the map of type names to image addresses.
					if (code == 100) {
						JSONArray imgs = dataObject
								.getJSONArray("folderTypes");
						int len = imgs.length();
						if (len > 0) {
							urls = new HashMap<String, String>(len); //文件夹类型和地址
							for (int i = 0; i < len; i++) {//获取每个文件夹类型的名字和url
								JSONObject imgObj = imgs.getJSONObject(i);
								String name = imgObj
										.getString("name");
								String imgUrl = imgObj
										.getString("url");
								urls.put(name, imgUrl);
							}
						}
					}

					for (Map.Entry<String, String> item : urls.entrySet()) {//遍历封面的名字和url
						String key = item.getKey();
						String value = item.getValue();
						// An empty address reports error 3 to the callback and moves on to the
						// next entry.
						if (TextUtils.isEmpty(value)) {
							if (callback != null) {
								callback.onError(3);
							}
							continue ;
						}

						File folderDir = FileSizeFormatter.getImageDirectory();
						// A type whose download is already under way gets no second task; that
						// task's callback is swapped for this one, so the newest caller hears the
						// result.
						if (runningTasks.get(key) == null) {  //任务列表不存在key 表示没有为key提供下载
							ImageDownloadTask downloadTask = new ImageDownloadTask(key, value, folderDir, callback);
							runningTasks.put(key, downloadTask);
							// On API 14 and later the task is sent to the thread pool explicitly,
							// so downloads can run in parallel.
							if (SdkVersion.isApi14OrLater()) {  //执行封面的下载
								downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							} else {
								downloadTask.execute();
							}
						} else {
							ImageDownloadTask downloadTask = runningTasks.get(key);
							downloadTask.callback = callback;
							break;
						}
					}
					pendingRunnables.remove(url);
				} catch (Exception e) {
					pendingRunnables.remove(url);
					Log.d("app2", "start task url=" + url + " error");
					if (callback != null) {
						callback.onError(2);
					}
				}
			}
		};

		// The URL is registered before the thread starts, so a second call made right away returns
		// early.
		pendingRunnables.put(url, task);
		new Thread(task).start();
	}

	private class ImageDownloadTask extends AsyncTask<Void, Void, Bitmap> {
		String key;  //文件夹类型名
		String url;  //封面图片的下载地址
		ImageCallback callback;  //回调
		File imageFile;   //图片缓存目录

		/**
		 * 构造方法
		 * @param key 文件夹类型名
		 * @param url 封面图片的下载地址
		 * @param imageFile 图片缓存目录
		 * @param callback  回调
		 */
		public ImageDownloadTask(String key, String url, File imageFile, ImageCallback callback) {
			this.key = key;
			this.url = url;
			this.imageFile = imageFile;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute() {
		}
         
	   //下载封面图片
		@Override
		protected Bitmap doInBackground(Void... params) {
			// The file name is the type name plus ".img"; a name that resolves outside the cache
			// directory is refused before any download.
			File img = new File(imageFile, key + ".img");
			if (!isInDirectory(imageFile, img)) {
				Log.d("app2", "fetch img url=" + url + " error");
				return null;
			}

			try {
				SystemUtils.downloadToFile(url, img, context);
				FileSizeFormatter.cacheImage(img, key);
			} catch (Exception e) {
				// A partial file left by a failed download is deleted.
				if (img.exists()) {
					img.delete();
				}
				Log.d("app2", "fetch img url=" + url + " error");
			}

			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Runs on the main thread; removing the key first lets a later fetch start a new
			// download for this type.
			runningTasks.remove(key);
			if (callback != null) {
				File img = new File(imageFile, key);
				Bitmap bm = null;
				try {
					if (isInDirectory(imageFile, img)) {
						bm = BitmapFactory.decodeFile(img.getAbsolutePath());
					}
				} catch (Exception e) {

				} catch (Error e) {
				}
				if (bm != null) {
					callback.onImageLoaded(bm);
				} else {
					callback.onError(2);
				}

			}

		}
	}

	public interface ImageCallback {
		public void onImageLoaded(Bitmap icon);

		public void onError(int code);
	}
}
