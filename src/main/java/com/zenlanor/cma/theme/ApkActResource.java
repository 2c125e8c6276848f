/*
 * Resolves a theme's .act data from another installed package, named by a package and an asset
 * name that come from setThemeRef or from preferences. openStream first asks that package's
 * content provider for the asset. If that yields nothing, it reads the package's assets directly.
 * The preference methods write and read the same two fields, so a saved reference reopens the same
 * asset.
 */
package com.zenlanor.cma.theme;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.RemoteException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ApkActResource extends ActResource {
    private String themePackage = null;
    private String themeAssetName = null;

    public void setThemeRef(String themePackage, String themeAssetName) {
        this.themePackage = themePackage;
        this.themeAssetName = themeAssetName;
    }

    public String getThemePackage() {
        return themePackage;
    }

    @Override
    public InputStream openStream(Context context) {
        InputStream is = null;
        Uri themeActUri = Uri.parse("content://" + themePackage + "/theme_assets/" + themeAssetName);
        ContentProviderClient cpc = context.getContentResolver().acquireContentProviderClient(
                themeActUri);
        if (cpc != null)
            try {
                AssetFileDescriptor fd = cpc.openAssetFile(themeActUri, "r");
                is = fd.createInputStream();
                if (is != null) {
                    return is;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the successful return, so the client is released
                // exactly once per call.
                cpc.release();
            }
        
        try {
            // Fallback: opens the asset from the theme package's own assets through a context
            // created for that package. Only this path also stores the stream in the inherited
            // inputStream field. The method returns null when both routes fail.
            Context theContext = context.createPackageContext(themePackage, Context.CONTEXT_IGNORE_SECURITY);
            return inputStream = theContext.getAssets().open(themeAssetName); 
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void loadFromPreferences(SharedPreferences setting) {
        // Both keys read back as null when nothing was saved.
        themePackage = setting.getString("key_apk_theme_pkg", null);
        themeAssetName = setting.getString("key_apk_theme_name", null);
        setting.getString("key_apk_theme_path", null);
    }

    @Override
    public void saveToPreferences(SharedPreferences.Editor editEdit) {
        // Records the type name beside the two keys that loadFromPreferences reads back.
        editEdit.putString("theme_resource_type_name", "ApkActResource");
        editEdit.putString("key_apk_theme_pkg", themePackage);
        editEdit.putString("key_apk_theme_name", themeAssetName);
    }
}
