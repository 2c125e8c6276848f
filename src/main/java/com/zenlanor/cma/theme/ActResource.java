package com.zenlanor.cma.theme;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.InputStream;

/**
 * A theme archive (".act" zip) that can be opened as a stream and remembered in the theme
 * preferences. Subclasses say where the archive comes from; the stream they open is kept in
 * {@link #inputStream} so that {@link #clear()} can close it.
 */
public abstract class ActResource implements ThemeSource {

    /** The stream last opened by openStream, or null. */
    protected InputStream inputStream;

    public abstract InputStream openStream(Context context);

    /** Restores the archive reference from the theme preferences. */
    public abstract void loadFromPreferences(SharedPreferences preferences);

    /** Writes the archive reference, with its type name, to the theme preferences. */
    public abstract void saveToPreferences(SharedPreferences.Editor editor);

    @Override
    public void loadFrom(SharedPreferences preferences) {
        loadFromPreferences(preferences);
    }

    @Override
    public void saveTo(SharedPreferences.Editor editor) {
        saveToPreferences(editor);
    }

    /** Closes the stream opened last, if any. */
    @Override
    public void clear() {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
    }
}
