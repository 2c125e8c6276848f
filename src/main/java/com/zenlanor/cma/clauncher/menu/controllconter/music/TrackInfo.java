/*
 * Holds the artist, title and artwork bitmap of one track so that RemoteUpdateListener can pass
 * them on to the panel's views. It is a plain holder with no checks, so any field stays null until
 * it is set.
 */
package com.zenlanor.cma.clauncher.menu.controllconter.music;

import android.graphics.Bitmap;

public class TrackInfo {

    private String artist;

    private String title;

    private Bitmap bitmap;

    public String getArtist() {
        return artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
