/*
 * Static helpers that extract theme packages into the app's files directory and record which
 * source was applied. applySource feeds a source's stream to unzipTheme and, on success, stores
 * the source in spf_theme with the applied flag reset to false; ThemeApplyTask later sets that
 * flag. The directories built by getThemePath and getLiveWallpaperPath are the same ones
 * unzipTheme writes to. The class also holds a result broadcast and a lookup of an installed theme
 * app.
 */
package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenlanor.elegant.referrer.ReferrerManager;
import com.zenlanor.elegant.theme.util.ThemePackageChecker;
import ad.mobo.base.BaseUtil;
import common.util.text.builder.LogMessageBuilder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ThemeUtil {
	
	public static void sendApplyResult(Context context, boolean success, String exception) {
		// Receivers always get "status", and get "exception" only when a non-empty message is
		// passed.
		Intent intent = new Intent("cyou.cma.clauncher.theme.apply.result");
		intent.putExtra("status", success);
		if (!TextUtils.isEmpty(exception)) {
			intent.putExtra("exception", exception);
		}
		context.sendBroadcast(intent);
	}
	
	public static String getLiveWallpaperPath(Context context) {
        StringBuilder builder = new StringBuilder();
        builder.append(context.getFilesDir().getAbsolutePath()).append("/")
                .append(".cma_livewallpaper");
        return builder.toString();
    }
	
	public static String getThemePath(Context context) {
		StringBuilder builder = new StringBuilder();
		builder.append(context.getFilesDir().getAbsolutePath());
		builder.append("/").append(".cma_theme");
		return builder.toString();
	}
	
	/**
	 * 
	 * @param context
	 * @param dirName 主题包名字
	 */
	public static void applyThemeFromPath(Context context, String dirName) {
		CLauncherActResource source = new CLauncherActResource();
		source.themeName = dirName;
		ApplyResult result = new ApplyResult();
		// The result is not checked, so the package check below runs whether or not the unzip
		// succeeded.
		ThemeUtil.applySource(context, result, source, false);
		source.clear();
		
		new ThemePackageChecker(context).checkPackage(null, false);
	}
	
	public static void applySource(Context context, ApplyResult result, ThemeSource source, final boolean wallpaperOnly) {
		unzipTheme(context, result, source.openStream(context), wallpaperOnly);
		if (result.success) {
			// Set whenever the unzip succeeds, even for a full theme, and it always points at
			// particle/config.xml under the live-wallpaper directory.
			result.configPath = LogMessageBuilder.joinPath(new StringBuilder().append(ThemeUtil.getLiveWallpaperPath(context))
					.append(File.separator).append("particle"), 
	                File.separator, "config.xml");
			
	        if (!wallpaperOnly) {
				SharedPreferences.Editor editor = context.getSharedPreferences("spf_theme", Context.MODE_MULTI_PROCESS).edit();
				// Clearing first drops every key left by an earlier source, so only what saveTo
				// writes and the flag below remain.
				editor.clear();
				source.saveTo(editor);
				final String IS_THEME_APPLY = "theme_theme_apply";
				editor.putBoolean(IS_THEME_APPLY, false);
				editor.commit();
			}
		}
	}
	
	public static ApplyResult unzipTheme(Context context, ApplyResult result, InputStream inputStream, boolean wallpaperOnly) {
			
		File destDir = null;
		// Wallpaper-only packages go to .cma_livewallpaper and full themes to .cma_theme, the same
		// folders named by the path helpers above.
		if (wallpaperOnly) {
			destDir = new File(context.getFilesDir(), ".cma_livewallpaper");
		} else {
			destDir = new File(context.getFilesDir(), ".cma_theme");
		}
		if (!destDir.exists()) {
			destDir.mkdirs();
		}
		// The target is cleared before the stream is checked, so a null stream still leaves the
		// old contents removed and returns failure.
		BaseUtil.deleteRecursive(destDir, false);
		
		if (inputStream == null) {
			result.success = false;
			return result;
		}
		final String destDirName = destDir.getAbsolutePath();
		ZipInputStream zis = new ZipInputStream(new BufferedInputStream(inputStream));
		ZipEntry ze;
		byte[] buffer = new byte[1024];
		int len;
		boolean success = false;
		try {
			// The trailing separator keeps a sibling folder such as .cma_theme2 from passing the
			// prefix test below.
			final String destCanonicalPath = destDir.getCanonicalPath() + File.separator;
			ze = zis.getNextEntry();
			while (ze != null) {                      
		        String fileName = ze.getName();
		        // skip entries that would be written outside the destination directory
		        if (!new File(destDirName + File.separator + fileName).getCanonicalPath().startsWith(destCanonicalPath)) {
		        	// Example: an entry named ../x resolves next to the target rather than inside
		        	// it, fails the check and is skipped without being extracted.
		        	ze = zis.getNextEntry();
		        	continue;
		        }
	            if (ze.isDirectory()) {
	                new File(destDirName + File.separator + fileName).mkdirs();
	            } else {
	            	File newFile = new File(destDirName + File.separator + fileName);
	                File parentFile = newFile.getParentFile();
	                if (!parentFile.exists()) {
	                	parentFile.mkdirs();
	                }
	                // Each file is read until its entry ends, then flushed, synced to disk and
	                // closed in finally; a failed sync is only logged.
	                FileOutputStream fos = new FileOutputStream(newFile);
	                try {
		                while ((len = zis.read(buffer)) != -1) {
		                	fos.write(buffer, 0, len);
		                }
	                } finally {
	                    fos.flush();
	                    try {
							fos.getFD().sync();
						} catch (Exception e) {
							e.printStackTrace();
						} catch (Error e) {
							e.printStackTrace();
						}
	                    fos.close();
	                }
	            }
		        ze = zis.getNextEntry();
		    }
			// Reached only when every entry has been read, and an empty archive also counts as
			// success. Any exception or Error stops extraction, keeps the files already written
			// and leaves success false.
			success = true;
		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error e) {
			e.printStackTrace();
		} finally {
			// Failures while closing are logged and do not change the outcome.
			try {
				zis.closeEntry();
			} catch (Exception e1) {
				e1.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
			try {
				zis.close();
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
		
		result.success = success;
        return result;
	}

    /**
     * 判断手机上是否安装有主题应用
     * 
     * @param context
     * @return
     */
    public static String getInstalledThemePackage(Context context) {
        // The referrer medium is treated as a package name. It is returned only when
        // PackageManager finds that package installed; otherwise, as for an empty medium, the
        // method returns null.
        ReferrerManager mReferrerManager = ReferrerManager.getInstance(context);
        String id = mReferrerManager.getMedium();
        if (!TextUtils.isEmpty(id)) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(id, PackageManager.GET_ACTIVITIES);
            } catch (PackageManager.NameNotFoundException e) {
                return null;
            }
            return id;
        }
        return null;
    }
}
