/*
 * Eagerly created singleton that keeps the active ThemeResource and rebuilds it from the spf_theme
 * preferences on reload or refresh. createResource picks one of three cases: a stored resource
 * type name, a stored theme path, or neither, which yields the default resource.
 * getCurrentResource stays null until one of the rebuild calls has run.
 */
package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlanor.cma.clauncher.LauncherApplication;

public class ThemeManager {
	private static ThemeManager instance = new ThemeManager();
	private ThemeResource currentResource;

	private ThemeManager() {
	}

	public static ThemeManager getInstance() {
		return instance;
	}

	public ThemeResource getCurrentResource() {
		return instance.currentResource;
	}

	/**
	 * Maps each stored type name, in any of three spellings compared without regard to case, to a
	 * source class. Any other name throws a RuntimeException that createResource does not catch.
	 */
	private static Class resolveClass(String resName) {
    	if (resName.equalsIgnoreCase("CLauncherActResource")
    			|| resName.equalsIgnoreCase("com.zenlanor.cma.theme.c")
    			|| resName.equalsIgnoreCase("com.zenlanor.cma.theme.CLauncherActResource"))
    		return CLauncherActResource.class;
    	else if (resName.equalsIgnoreCase("ApkActResource")
    			|| resName.equalsIgnoreCase("com.zenlanor.cma.theme.b")
    			|| resName.equalsIgnoreCase("com.zenlanor.cma.theme.ApkActResource"))
    		return ApkActResource.class;
    	else if (resName.equalsIgnoreCase("ExternalActResource")
    			|| resName.equalsIgnoreCase("com.zenlanor.cma.theme.e")
    			|| resName.equalsIgnoreCase("com.zenlanor.cma.theme.ExternalActResource"))
    		return ExternalActResource.class;
    	else
    		throw new RuntimeException("   invalid theme resource name ");
    }
	
    public ThemeResource reload(LauncherApplication app) {
        // The icon cache's theme index becomes the new resource's index; reload and refresh do the
        // same work.
        int symbol = app.iconCache.getThemeIndex();
        instance.currentResource = createResource(app, symbol);
        return instance.currentResource;
    }
    
    private static ThemeResource createResource(LauncherApplication application, int symbol) {
    	final String THEME_RESOURCE_TYPE_NAME = "theme_resource_type_name";
    	final String THEME_NAME = "theme_name";
    	
		SharedPreferences preferences = application.getSharedPreferences("spf_theme", Context.MODE_MULTI_PROCESS);
		String resName = preferences.getString(THEME_RESOURCE_TYPE_NAME, null);
		// A stored type name takes precedence over a stored theme path.
		if (!TextUtils.isEmpty(resName)) {
			ImageThemeResource res = null;
				try {
					
					// The class is built with its no-arg constructor and then fills itself from
					// the same preferences; if instantiation throws, res stays null and null is
					// returned.
					ThemeSource source = (ThemeSource) resolveClass(resName).newInstance() ;
					source.loadFrom(preferences);
					res = new ImageThemeResource(application, symbol);
					res.setStyle(source);
				} catch (InstantiationException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
				
        	return res;
        } else {
            String path = preferences.getString(THEME_NAME, null);
            if (TextUtils.isEmpty(path)) {
            	return new DefaultThemeResource(application, symbol);
            } else {
            	final String IS_CLAUNCHER_ACT = "is_clauncher_ACT";
            	ImageThemeResource tr = new ImageThemeResource(application, symbol);
            	ActResource res = null;
            	// parseBoolean gives false for a missing value or for anything other than "true"
            	// in any case, so such themes are built as external resources.
            	if (Boolean.parseBoolean(preferences.getString(IS_CLAUNCHER_ACT, null))) {
            		CLauncherActResource r = new CLauncherActResource();
            		res = r;
            		r.themeName = path;
            		
            	} else {
            		ExternalActResource r = new ExternalActResource();
            		res = r;
            		r.setThemePath(path);
            	}
            	tr.setStyle(res);
            	// Writes the built source back to preferences, so its own fields are stored next
            	// to the theme name.
            	SharedPreferences.Editor editor = preferences.edit();
            	res.saveTo(editor);
            	editor.commit();
            	
            	return tr;
            }
        }
    }
	
	public ThemeResource refresh(LauncherApplication application) {
		instance.currentResource = createResource(application, application.iconCache.getThemeIndex());
		return instance.currentResource;
    }
}
