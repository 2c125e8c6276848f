/*
 * Runs a theme or wallpaper apply off the UI thread. It unzips the given source, then either sets
 * the extracted wallpaper or rebuilds the theme resource, icon cache and shortcut settings, and
 * reports through onApplied. Subclasses supply onApplied, which runs on the background thread; UI
 * work can be sent through postProgress, which onProgressUpdate executes on the UI thread. On
 * failure it reports the still-current resource and extracts that resource's source again into the
 * theme directory.
 */
package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zenlanor.cma.SystemUtils;
import com.zenlanor.cma.clauncher.IconCache;
import com.zenlanor.cma.clauncher.IconUtilities;
import com.zenlanor.cma.clauncher.Launcher;
import com.zenlanor.cma.clauncher.LauncherApplication;
import com.zenlanor.cma.shortcuts.ShortcutConfig;
import com.zenlanor.cma.theme.ThemeApplyCallback.ApplyMarker;
import com.zenlanor.cma.theme.ThemeApplyCallback.ThemeApplyInfo;
import common.util.text.builder.LogMessageBuilder;

import java.io.File;

public abstract class ThemeApplyTask extends AsyncTask<ThemeSource, Runnable, ApplyResult> implements
        ApplyMarker {
	
    private LauncherApplication application;
    private boolean wallpaperOnly;

    public ThemeApplyTask(LauncherApplication application, boolean wallpaperOnly) {
        this.application = application;
        this.wallpaperOnly = wallpaperOnly;
    }

    protected abstract void onApplied(ThemeApplyInfo info);

    @Override
    protected void onProgressUpdate(Runnable... values) {
        // Only the first Runnable of each batch is run; postProgress always publishes exactly one.
        values[0].run();
    }

    @Override
    protected ApplyResult doInBackground(ThemeSource... params) {
        final ThemeSource source = params[0];
        final ThemeManager themeManager = ThemeManager.getInstance();
        
        ApplyResult result = new ApplyResult();
        // applySource writes the new source into spf_theme, and refresh below reads it back from
        // there, so this call must come first.
        ThemeUtil.applySource(application, result, source, wallpaperOnly);
        source.clear();

        IconCache launcher = application.iconCache;
        ThemeApplyInfo info = new ThemeApplyInfo();
        info.launcher = launcher;
        info.source = source;
        info.result = result;

        if (result.success) {
        	
        	if (wallpaperOnly) {
        		File file = new File(LogMessageBuilder.joinPath(
                        LogMessageBuilder.toBuilder(ThemeUtil.getLiveWallpaperPath(application)).
                        append(File.separator).append("wallpaper").
                        append(File.separator).append("drawable"), 
        				File.separator, "wallpaper.jpg"));
        		
        		if (SystemUtils.applyWallpaper(application, file)) {
        			Launcher.wallpaperApplied = true;
        		}
        	} else {
        		// Rebuilds the current resource from the preferences that applySource has just
        		// written.
        		info.resource = themeManager.refresh(application);
        		if (themeManager.getCurrentResource().isAvailable(application)) {
        			// Sets the flag that applySource reset to false, but only when the rebuilt
        			// resource says it is available.
        			final String spfTheme = "spf_theme";
        			final String keyTheme = "theme_theme_apply";
        			SharedPreferences.Editor editor = application.getSharedPreferences(spfTheme, Context.MODE_MULTI_PROCESS).edit();
        			editor.putBoolean(keyTheme, true);
        			editor.commit();
        		}
        		
        		// The icon cache, icon settings and shortcut config are reset only after refresh,
        		// so they see the new resource.
        		launcher.flush();

        		IconUtilities.refreshSettings(application);

        		launcher.setShortcutConfig(ShortcutConfig.INSTANCE);
        		
        		onApplied(info);
        	}
        } else {
            info.resource = themeManager.getCurrentResource();
            onApplied(info);

            // The failed unzip emptied its target directory first, so the current resource's
            // source is extracted again into the theme directory, and that result is discarded.
            ThemeSource defaultSource = ThemeManager.getInstance().getCurrentResource().getSource();

            ThemeUtil.unzipTheme(application, new ApplyResult(), defaultSource.openStream(application), false);
            defaultSource.clear();
        }
        if (result.success) {
            if ((source instanceof ApkActResource)) {
            } else if (source instanceof ExternalActResource) {
            }
        } else {
            if ((source instanceof ApkActResource)) {
            } else if (source instanceof ExternalActResource) {
            }
        }
        return result;
    }

    /**
     * Public bridge to the protected publishProgress, so code running in onApplied can post UI
     * work.
     */
    public void postProgress(Runnable runnable) {
        this.publishProgress(runnable);
    }
}
