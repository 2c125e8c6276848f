/*
 * Keeps the EGL state of one render thread across calls: the display is opened and the config
 * chosen on the first start(), and later starts reuse both. The calls go start(), then
 * createSurface(holder) whenever a window surface exists, then swap() after each frame.
 * destroySurface() drops only the window surface and keeps the context. finish() releases
 * everything. The engine's factories make and destroy each context and surface, so their settings
 * decide what EGL objects this class holds.
 */
package com.norvenor.live.wallpapers.glwallpaper.glbase;

import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;

/**
 * EGL display, context and window surface of one GLThread, made through the factories the engine
 * chose. Used only on the render thread.
 */
class EglHelper {

    private static final String TAG = "EglHelper";

    private final GLSurfaceView.EGLConfigChooser configChooser;
    private final GLSurfaceView.EGLContextFactory contextFactory;
    private final GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory;
    private final GLSurfaceView.GLWrapper glWrapper;

    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    /**
     * Chosen once and kept, so every later context is made with the same config as the first.
     */
    EGLConfig eglConfig;

    EglHelper(GLSurfaceView.EGLConfigChooser configChooser,
              GLSurfaceView.EGLContextFactory contextFactory,
              GLSurfaceView.EGLWindowSurfaceFactory surfaceFactory,
              GLSurfaceView.GLWrapper glWrapper) {
        this.configChooser = configChooser;
        this.contextFactory = contextFactory;
        this.surfaceFactory = surfaceFactory;
        this.glWrapper = glWrapper;
    }

    /**
     * Opens the display (once) and makes a new context; a context left from an earlier start is
     * destroyed first.
     */
    void start() {
        if (egl == null) {
            egl = (EGL10) EGLContext.getEGL();
        }
        if (eglDisplay == null) {
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
                throw new RuntimeException("eglGetDisplay failed");
            }
            // eglInitialize fills this with the EGL major and minor version; nothing reads it
            // afterwards.
            int[] version = new int[2];
            if (!egl.eglInitialize(eglDisplay, version)) {
                throw new RuntimeException("eglInitialize failed");
            }
        }
        if (eglConfig == null) {
            // The chooser throws when no config fits, and start() then ends without a context.
            eglConfig = configChooser.chooseConfig(egl, eglDisplay);
        }
        // The window surface is made current with the old context, so it is destroyed first.
        if (eglContext != null) {
            destroySurface();
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
        }
        eglContext = contextFactory.createContext(egl, eglDisplay, eglConfig);
        if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
            // Cleared so that a later start() does not pass a failed context to destroyContext,
            // and so that createSurface() refuses to run.
            eglContext = null;
            throw new RuntimeException("createContext failed: " + egl.eglGetError());
        }
        // A fresh context has no window surface yet, so the caller must call createSurface()
        // before drawing.
        eglSurface = null;
    }

    /**
     * Makes a window surface for holder, current with the context, and returns the context's GL.
     */
    GL createSurface(SurfaceHolder holder) {
        if (eglContext == null) {
            throw new RuntimeException("createSurface before start");
        }
        // Only one window surface exists at a time; this also unbinds the context from the old
        // one.
        destroySurface();
        eglSurface = surfaceFactory.createWindowSurface(egl, eglDisplay, eglConfig, holder);
        // The engine's factory returns null when the native window is already gone, and that case
        // ends here as a null GL.
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            eglSurface = null;
            Log.e(TAG, "createWindowSurface failed: " + egl.eglGetError());
            return null;
        }
        if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            Log.e(TAG, "eglMakeCurrent failed: " + egl.eglGetError());
            // The surface that failed to become current is destroyed again, so eglSurface is null
            // on every failure path.
            destroySurface();
            return null;
        }
        GL gl = eglContext.getGL();
        // GLWallpaperService passes null here, so its renderers get the context's GL unwrapped.
        if (glWrapper != null) {
            gl = glWrapper.wrap(gl);
        }
        return gl;
    }

    /**
     * Shows the frame just drawn. Returns false when the context was lost, so the caller makes a
     * new one.
     */
    boolean swap() {
        // With no surface there is nothing to show, and the result is still true.
        if (eglSurface != null && !egl.eglSwapBuffers(eglDisplay, eglSurface)) {
            int error = egl.eglGetError();
            // Only a lost context returns false; any other swap error is logged and the context is
            // kept, so only that one frame is lost.
            if (error == EGL11.EGL_CONTEXT_LOST) {
                Log.w(TAG, "eglSwapBuffers: context lost");
                return false;
            } else {
                Log.w(TAG, "eglSwapBuffers failed: " + error);
            }
        }
        return true;
    }

    void destroySurface() {
        if (eglSurface != null) {
            // Unbinds the context first, because the current surface must not be destroyed while
            // still bound.
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
                    EGL10.EGL_NO_CONTEXT);
            surfaceFactory.destroySurface(egl, eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    /**
     * Destroys the context and closes the display.
     */
    void finish() {
        // A null egl means start() never ran, so there is nothing to release.
        if (egl == null) {
            return;
        }
        destroySurface();
        if (eglContext != null) {
            contextFactory.destroyContext(egl, eglDisplay, eglContext);
            eglContext = null;
        }
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            // A later start() then calls eglGetDisplay and eglInitialize again.
            eglDisplay = null;
        }
    }
}
