/*
 * Opens a theme bundled in this app's own assets as "<theme name>.act" and persists that name.
 * After loadFromPreferences finds no saved value, the name is theme_default, so openStream then
 * opens theme_default.act.
 */
package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

public class CLauncherActResource extends ActResource {
    String themeName;

    public void setThemeName(String name) {
        themeName = name;
    }

    @Override
    public InputStream openStream(Context context) {
        try {
            // Returns null when the asset is missing or cannot be opened.
            return inputStream = context.getResources().getAssets().open(themeName + ".act");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void loadFromPreferences(SharedPreferences setting) {
        themeName = setting.getString("key_clauncher_theme_name", "theme_default");
    }

    @Override
    public void saveToPreferences(SharedPreferences.Editor editEdit) {
        editEdit.putString("theme_resource_type_name", "CLauncherActResource");
        editEdit.putString("key_clauncher_theme_name", themeName);
    }
}
