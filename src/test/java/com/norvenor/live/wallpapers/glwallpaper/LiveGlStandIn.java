/*
 * Robolectric shadows for GLUtils and GLES20, registered through @Config shadows by the tests that
 * need them. Most GL calls do nothing. The others feed a small static model: a counter hands out
 * names, and the last bound texture and last uniform matrix are remembered. glDrawArrays turns the
 * bound texture and the matrix's x and y translation into a record in draws. texImage2D keeps a
 * copy of each uploaded bitmap in uploads. Readers look at list sizes and tail entries, and both
 * writers and readers synchronize on the list they touch.
 */
package com.norvenor.live.wallpapers.glwallpaper;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.Buffer;
import java.util.ArrayList;
import java.util.List;


/**
 * Test host: a GLES stand-in for the JVM, where the device's GL library is absent. It accepts every
 * call the wallpaper renderer makes and records the textures uploaded and, per draw, the texture
 * and its MVP matrix. (EGL has none: the wallpaper's GL thread stops at EGL set-up on the JVM, so
 * the test plays the GL thread's part and calls the renderer.)
 */
public final class LiveGlStandIn {
    /**
     * Copies of the uploaded bitmaps, in upload order.
     */
    public static final List<Bitmap> uploads = new ArrayList<>();
    /** One entry per glDrawArrays: {texture id, mvp[12], mvp[13]}. */
    public static final List<float[]> draws = new ArrayList<>();
    /**
     * Set by glBindTexture and read by glDrawArrays, so each draw is credited to the texture bound
     * last.
     */
    private static int boundTexture;
    /**
     * Last matrix passed to glUniformMatrix4fv; in OpenGL's column-major layout, elements 12 and
     * 13 are the x and y translation.
     */
    private static float[] mvp = new float[16];
    /**
     * Shared by shaders, programs and textures, and it starts at 1 because GL reserves 0 as "no
     * object".
     */
    private static int nextName = 1;

    @Implements(GLUtils.class)
    public static class Utils {
        @Implementation protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            synchronized (uploads) {
                // The copy keeps the pixels as uploaded, even if the caller later changes or
                // recycles its bitmap.
                uploads.add(bitmap.copy(bitmap.getConfig(), false));
            }
        }
    }

    @Implements(GLES20.class)
    public static class Gles {
        @Implementation protected static void glEnable(int cap) { }
        @Implementation protected static void glBlendFuncSeparate(int a, int b, int c, int d) { }
        @Implementation protected static void glClearColor(float r, float g, float b, float a) { }
        @Implementation protected static void glClear(int mask) { }
        @Implementation protected static void glViewport(int x, int y, int w, int h) { }
        /**
         * Each create takes the next counter value, so shader, program and texture names are
         * distinct within a run.
         */
        @Implementation protected static int glCreateShader(int type) { return nextName++; }
        @Implementation protected static void glShaderSource(int shader, String source) { }
        @Implementation protected static void glCompileShader(int shader) { }
        /**
         * Writes 1 for whatever is queried, so a compile-status check reads success.
         */
        @Implementation protected static void glGetShaderiv(int shader, int name, int[] params, int offset) { params[offset] = 1; }
        @Implementation protected static String glGetShaderInfoLog(int shader) { return ""; }
        @Implementation protected static int glCreateProgram() { return nextName++; }
        @Implementation protected static void glAttachShader(int program, int shader) { }
        @Implementation protected static void glLinkProgram(int program) { }
        /**
         * Writes 1 for whatever is queried, so a link-status check reads success.
         */
        @Implementation protected static void glGetProgramiv(int program, int name, int[] params, int offset) { params[offset] = 1; }
        @Implementation protected static String glGetProgramInfoLog(int program) { return ""; }
        /**
         * Returns 1 for every attribute and uniform name; the shadow ignores locations.
         */
        @Implementation protected static int glGetAttribLocation(int program, String name) { return 1; }
        @Implementation protected static int glGetUniformLocation(int program, String name) { return 1; }
        @Implementation protected static void glGenTextures(int n, int[] names, int offset) { names[offset] = nextName++; }
        @Implementation protected static void glBindTexture(int target, int texture) { boundTexture = texture; }
        @Implementation protected static void glTexParameteri(int target, int name, int param) { }
        @Implementation protected static void glDeleteTextures(int n, int[] names, int offset) { }
        @Implementation protected static void glUseProgram(int program) { }
        @Implementation protected static void glActiveTexture(int texture) { }
        @Implementation protected static void glUniform1i(int location, int x) { }
        @Implementation protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
            // Cloned so that later writes to the caller's array don't change the recorded matrix;
            // the offset is ignored, so the matrix is read from index 0.
            mvp = value.clone();
        }
        @Implementation protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, Buffer data) { }
        @Implementation protected static void glEnableVertexAttribArray(int index) { }
        @Implementation protected static void glDisableVertexAttribArray(int index) { }
        @Implementation protected static void glDrawArrays(int mode, int first, int count) {
            synchronized (draws) {
                // Each draw adds {texture, x, y}; with one draw per layer, a three-layer frame
                // adds three entries.
                draws.add(new float[]{boundTexture, mvp[12], mvp[13]});
            }
        }
    }
}
