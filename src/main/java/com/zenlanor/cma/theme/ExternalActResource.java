/*
 * Reads a theme .act file from a file-system path and persists that path under its own preference
 * key, together with a type name. A later loadFromPreferences therefore restores the same file
 * reference.
 */
package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class ExternalActResource extends ActResource {
    private String themePath;

    public void setThemePath(String themePath) {
        this.themePath = themePath;
    }

    @Override
    public InputStream openStream(Context context) {
        try {
            // A null path makes the File constructor throw NullPointerException. That is caught
            // below, so openStream returns null, just as it does for a missing file.
            File themeFile = new File(themePath);
            return inputStream = new FileInputStream(themeFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void loadFromPreferences(SharedPreferences setting) {
        themePath = setting.getString("key_external_theme_path", null);
    }

    @Override
    public void saveToPreferences(SharedPreferences.Editor editEdit) {
        editEdit.putString("theme_resource_type_name", "ExternalActResource");
        editEdit.putString("key_external_theme_path", themePath);
        Log.i("app2", "saveToSharedPreferences ExternalActResource");
    }
}
