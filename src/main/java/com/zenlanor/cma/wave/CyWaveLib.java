package com.zenlanor.cma.wave;

import android.graphics.Bitmap;

/**
 * The native water-wave engine (library "cywave"). {@link #loaded} tells whether the library
 * could be loaded on this device; the wave live effect is offered only then.
 */
public class CyWaveLib {

    public static boolean loaded;

    static {
        try {
            System.loadLibrary("cywave");
            loaded = true;
        } catch (Throwable e) {
            loaded = false;
        }
    }

    private CyWaveLib() {
    }

    /** Gives the engine the picture that the waves distort. */
    static native void setBackground(Bitmap background);

    /** Frees the engine's picture and state. */
    static native void release();
}
