/*
 * Runs an OpenGL ES renderer for each wallpaper engine on its own GLThread. The engine collects
 * the context version and the config chooser, and setRenderer builds the thread from these
 * together with a context factory and a window surface factory. The engine then forwards its
 * surface, size, visibility and destroy callbacks to that thread. The factories read
 * eglContextClientVersion each time they run, so the version in effect is the one set when EGL
 * actually makes the config and context.
 */
package com.norvenor.live.wallpapers.glwallpaper.glbase;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * A wallpaper service whose engines draw with OpenGL ES through a GLSurfaceView.Renderer, the way
 * a GLSurfaceView does: each engine runs its renderer on its own GLThread.
 */
public abstract class GLWallpaperService extends WallpaperService {

    /**
     * Set the context version and config first, then the renderer, which starts the render
     * thread.
     */
    public class GLEngine extends Engine {
        /**
         * Null until setRenderer. The surface, visibility, render-mode and destroy calls use it
         * without a null check, so setRenderer must come first.
         */
        private GLThread glThread;
        private GLSurfaceView.EGLConfigChooser configChooser;
        /**
         * Left at 0 unless set. At 0, ContextFactory passes no attribute list, and
         * ComponentSizeChooser adds the ES 2 renderable bit only when this is exactly 2.
         */
        private int eglContextClientVersion;

        public GLEngine() {
            super();
        }

        public void setEGLContextClientVersion(int version) {
            eglContextClientVersion = version;
        }

        public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                        int depthSize, int stencilSize) {
            // Replaces the default chooser. It only takes effect if it is called before
            // setRenderer, because the thread keeps the chooser it was given.
            configChooser = new ComponentSizeChooser(redSize, greenSize, blueSize, alphaSize,
                    depthSize, stencilSize);
        }

        public void setRenderer(GLSurfaceView.Renderer renderer) {
            // One render thread per engine; a second call would orphan the first.
            if (glThread != null) {
                throw new IllegalStateException("setRenderer has already been called for this engine.");
            }
            if (configChooser == null) {
                // 8-bit red, green and blue, no alpha, a 16-bit depth buffer and no stencil
                // buffer. The chooser matches color sizes exactly, so the config must have an
                // alpha size of exactly 0.
                configChooser = new ComponentSizeChooser(8, 8, 8, 0, 16, 0);
            }
            // No GLWrapper, so EglHelper hands renderers the plain GL.
            glThread = new GLThread(renderer, configChooser, new ContextFactory(),
                    new WindowSurfaceFactory(), null);
            glThread.start();
        }

        /**
         * 0 draws only when requestRender is called, 1 draws continuously.
         */
        public void setRenderMode(int renderMode) {
            glThread.setRenderMode(renderMode);
        }

        public void requestRender() {
            glThread.requestRender();
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            glThread.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Only the size is forwarded; the pixel format is ignored.
            glThread.onWindowResize(width, height);
        }

        /**
         * Returns once the render thread has let go of the surface.
         */
        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Called before super.onSurfaceDestroyed, so the surface is still valid while the
            // thread gives it up.
            glThread.onPause();
            super.onSurfaceDestroyed(holder);
        }

        /**
         * A hidden wallpaper gives up its EGL context; it is made again when shown.
         */
        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Becoming visible again only withdraws a pending release request.
                glThread.clearReleaseRequest();
            } else {
                glThread.requestReleaseEglContext();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Blocks until the render thread has ended, so nothing draws after the engine is
            // destroyed.
            glThread.requestExitAndWait();
        }

        /**
         * Contexts of the version set with setEGLContextClientVersion (1 when unset).
         */
        private class ContextFactory implements GLSurfaceView.EGLContextFactory {
            /**
             * EGL10 has no constant for this context attribute, so its value is written out here.
             */
            private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                // For example, version 2 gives {0x3098, 2, EGL_NONE}. At version 0 the list is not
                // used at all, and EGL makes its default context.
                int[] attribs = {EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion, EGL10.EGL_NONE};
                return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                        eglContextClientVersion != 0 ? attribs : null);
            }

            @Override
            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
                egl.eglDestroyContext(display, context);
            }
        }

        private class WindowSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
            @Override
            public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
                                                  Object nativeWindow) {
                try {
                    // A null attribute list gives a window surface with EGL's default attributes.
                    return egl.eglCreateWindowSurface(display, config, nativeWindow, null);
                } catch (IllegalArgumentException e) {
                    // The surface went away between the callback and this call.
                    return null;
                }
            }

            @Override
            public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
                egl.eglDestroySurface(display, surface);
            }
        }

        /**
         * Picks a config with exactly the asked color sizes and at least the asked depth and
         * stencil sizes, renderable by the context version in use.
         */
        private class ComponentSizeChooser implements GLSurfaceView.EGLConfigChooser {
            private static final int EGL_OPENGL_ES2_BIT = 4;
            private final int redSize;
            private final int greenSize;
            private final int blueSize;
            private final int alphaSize;
            private final int depthSize;
            private final int stencilSize;

            ComponentSizeChooser(int redSize, int greenSize, int blueSize, int alphaSize,
                                 int depthSize, int stencilSize) {
                this.redSize = redSize;
                this.greenSize = greenSize;
                this.blueSize = blueSize;
                this.alphaSize = alphaSize;
                this.depthSize = depthSize;
                this.stencilSize = stencilSize;
            }

            @Override
            public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
                // Only a version of exactly 2 adds EGL_RENDERABLE_TYPE; any other value leaves the
                // renderable type unconstrained.
                int[] spec = eglContextClientVersion == 2
                        ? new int[]{EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize,
                        EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize,
                        EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize,
                        EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE}
                        : new int[]{EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize,
                        EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize,
                        EGL10.EGL_DEPTH_SIZE, depthSize, EGL10.EGL_STENCIL_SIZE, stencilSize,
                        EGL10.EGL_NONE};
                int[] count = new int[1];
                // The first call passes no array and only counts the matching configs, so the
                // array below can be sized to fit.
                if (!egl.eglChooseConfig(display, spec, null, 0, count) || count[0] <= 0) {
                    throw new IllegalArgumentException("No EGL config matches the configSpec");
                }
                EGLConfig[] configs = new EGLConfig[count[0]];
                egl.eglChooseConfig(display, spec, configs, configs.length, count);
                // eglChooseConfig treats sizes as minimums, so this loop enforces exact color
                // sizes, and the first config in EGL's order that passes wins. With the defaults,
                // a config with 8,8,8,8 color and 24-bit depth matches the spec but fails the
                // alpha test, while one with 8,8,8,0 color and 24-bit depth is taken.
                for (EGLConfig config : configs) {
                    int d = attrib(egl, display, config, EGL10.EGL_DEPTH_SIZE);
                    int s = attrib(egl, display, config, EGL10.EGL_STENCIL_SIZE);
                    if (d >= depthSize && s >= stencilSize
                            && attrib(egl, display, config, EGL10.EGL_RED_SIZE) == redSize
                            && attrib(egl, display, config, EGL10.EGL_GREEN_SIZE) == greenSize
                            && attrib(egl, display, config, EGL10.EGL_BLUE_SIZE) == blueSize
                            && attrib(egl, display, config, EGL10.EGL_ALPHA_SIZE) == alphaSize) {
                        return config;
                    }
                }
                // Reached when every candidate has larger color sizes than the ones asked for.
                throw new IllegalArgumentException("No EGL config has the asked sizes");
            }

            private int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
                int[] value = new int[1];
                // A failed query reads as 0, which fails any nonzero exact size but passes a size
                // asked as 0.
                return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
            }
        }
    }
}
