/*
 * Fills a ParticleSystem from an assets XML config in a single pull-parser pass over the start
 * tags. The particles tag sets scene-wide values, each image tag adds a decoded picture, and the
 * motion tag sets the per-pass ranges that restart draws from. Attributes go through attr, intAttr
 * and floatAttr, which fall back to the value already in the system, so a later tag of the same
 * kind overrides an earlier one. Only after the whole file parses does load flag the fps change
 * and populate the stage. On a read or parse error it returns false without populating, but
 * pictures added before the error stay in images.
 */
package com.zenlanor.cma.cengine.base.particle;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a particle scene from the assets: the config.xml at the system's path and the pictures
 * next to it.
 * <pre>
 * &lt;particles name="snow" fps="30" static="false" designWidth="720" designHeight="1280" count="40"&gt;
 *     &lt;image file="flake.png"/&gt;            (one or more; each particle picks one)
 *     &lt;motion duration="7000" durationVariance="3000" size="28" sizeVariance="14"
 *             fromY="-60" toY="1340" drift="160" rotation="0" rotationVariance="180"
 *             alphaFrom="255" alphaTo="200" pulses="0" pulseAlpha="255"/&gt;
 * &lt;/particles&gt;
 * </pre>
 * Positions and sizes are in design pixels; times in milliseconds; alphas 0 to 255. A missing
 * attribute keeps the scene's default.
 */
public class ParticleSystemLoader {

    static final String TAG = "ParticleSystemLoader";

    private ParticleSystemLoader() {
    }

    /** Fills the system from its config; returns false when the config cannot be read. */
    public static boolean load(Context context, ParticleSystem system) {
        AssetManager assets = context.getAssets();
        // Picture paths are built by appending each image tag's file attribute to this folder
        // string.
        String folder = ParticleUtils.stripConfigSuffix(system.path);
        InputStream in = null;
        try {
            in = assets.open(system.path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type;
            // Only start tags matter: text, end tags and unknown elements are skipped, so tags may
            // come in any order and their nesting is not checked.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                if ("particles".equals(tag)) {
                    system.name = attr(parser, "name", system.sourceName);
                    system.fps = intAttr(parser, "fps", system.fps);
                    // Unlike the other attributes, this one does not keep the current value. A
                    // missing static, or any text other than true in any letter case, turns the
                    // scene back to non-static.
                    system.staticScene = Boolean.parseBoolean(attr(parser, "static", "false"));
                    system.designWidth = intAttr(parser, "designWidth", system.designWidth);
                    system.designHeight = intAttr(parser, "designHeight", system.designHeight);
                    system.count = intAttr(parser, "count", system.count);
                } else if ("image".equals(tag)) {
                    String file = attr(parser, "file", null);
                    // An image tag without file is ignored, and a picture that fails to load is
                    // only logged. A config whose pictures all fail still returns true and leaves
                    // an empty stage.
                    if (file != null) {
                        Bitmap bitmap = ParticleUtils.loadBitmap(assets, folder + file);
                        if (bitmap != null) {
                            system.images.add(bitmap);
                        } else {
                            Log.w(TAG, "missing picture " + folder + file);
                        }
                    }
                } else if ("motion".equals(tag)) {
                    // duration and durationVariance are long fields but are read through the int
                    // helper, so configured values must fit in an int.
                    system.duration = intAttr(parser, "duration", (int) system.duration);
                    system.durationVariance = intAttr(parser, "durationVariance", (int) system.durationVariance);
                    system.size = intAttr(parser, "size", system.size);
                    system.sizeVariance = intAttr(parser, "sizeVariance", system.sizeVariance);
                    system.fromY = intAttr(parser, "fromY", system.fromY);
                    system.toY = intAttr(parser, "toY", system.toY);
                    system.drift = intAttr(parser, "drift", system.drift);
                    system.rotation = floatAttr(parser, "rotation", system.rotation);
                    system.rotationVariance = floatAttr(parser, "rotationVariance", system.rotationVariance);
                    system.alphaFrom = intAttr(parser, "alphaFrom", system.alphaFrom);
                    system.alphaTo = intAttr(parser, "alphaTo", system.alphaTo);
                    system.pulses = intAttr(parser, "pulses", system.pulses);
                    system.pulseAlpha = intAttr(parser, "pulseAlpha", system.pulseAlpha);
                }
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot read " + system.path, e);
            return false;
        } catch (XmlPullParserException e) {
            Log.w(TAG, "bad config " + system.path, e);
            return false;
        } finally {
            // The stream is closed on every path, including the early returns above. A failing
            // close is ignored because the config has already been read or given up.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
        // populate runs last because restart reads the motion values and images parsed above;
        // fpsChanged is set only on success.
        system.fpsChanged = true;
        system.populate();
        return true;
    }

    private static String attr(XmlPullParser parser, String name, String defaultValue) {
        String value = parser.getAttributeValue(null, name);
        return value == null ? defaultValue : value;
    }

    private static int intAttr(XmlPullParser parser, String name, int defaultValue) {
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Surrounding spaces are trimmed: count=" 40 " gives 40, while count="forty" keeps the
            // current count.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static float floatAttr(XmlPullParser parser, String name, float defaultValue) {
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            return defaultValue;
        }
        try {
            // Same fallback as intAttr: rotationVariance="180" gives 180f, and text that
            // Float.parseFloat rejects keeps the current float.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
