package com.zenlanor.cma.cengine.base.particle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.zenlanor.cma.cengine.base.particle.keyframe.KeyframeInterpolator;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * A scene of falling or floating pictures ("snow", "flower", ...), described by an assets folder
 * whose config.xml {@link ParticleSystemLoader} reads. Each particle is a {@link ParticleGroup}
 * that carries one picture across the scene in one pass; when a pass ends the particle starts
 * again from a new random place, so the scene runs on without end.
 * <p>
 * Positions are in design coordinates (designWidth x designHeight); {@link #onResize} scales
 * them to cover the view.
 */
public class ParticleSystem {

    /** The paint particles are drawn with; its alpha is set per particle. */
    public static Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** The paint shared by all scenes for their pictures. */
    public static Paint sharedPaint = paint;

    /** The config path, "particle/&lt;name&gt;/config.xml". */
    public final String path;
    /** The scene name from the config. */
    public String name;
    /** The stage id the scene was loaded under. */
    public String sourceName;

    public boolean touching;
    /** A static scene is drawn only when something asks for it. */
    public boolean staticScene;
    /** Set when fps changed, so the drawing layer picks it up. */
    public boolean fpsChanged;
    public int fps = 30;

    /** The particles on stage. */
    public final List<ParticleGroup> particles = new ArrayList<ParticleGroup>();
    /** Particles whose pass ended during the last draw. */
    public final List<ParticleGroup> finishedGroups = new ArrayList<ParticleGroup>();

    /** The drawing area in view pixels. */
    public float left;
    public float top;
    public int width;
    public int height;
    /** From design coordinates to view pixels: view = design * scale + offset. */
    public float scale = 1f;
    public int offsetX;
    public int offsetY;

    // Read from the config by ParticleSystemLoader.
    int designWidth = 720;
    int designHeight = 1280;
    int count = 20;
    long duration = 6000;
    long durationVariance = 2000;
    int size = 32;
    int sizeVariance = 16;
    int fromY = -64;
    int toY = 1344;
    int drift = 80;
    float rotation = 0;
    float rotationVariance = 0;
    int alphaFrom = 255;
    int alphaTo = 255;
    int pulses = 0;
    int pulseAlpha = 255;
    final List<Bitmap> images = new ArrayList<Bitmap>();

    private final Map<ParticleGroup, Bitmap> pictures = new IdentityHashMap<ParticleGroup, Bitmap>();
    private final Random random = new Random();

    public ParticleSystem(String path) {
        this.path = path;
    }

    /** Fills the stage with count particles, spread over one pass so they do not start together. */
    void populate() {
        particles.clear();
        pictures.clear();
        if (images.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        for (int i = 0; i < count; i++) {
            ParticleGroup group = new ParticleGroup(this);
            restart(group);
            group.startTime = now - (long) (random.nextFloat() * group.duration);
            particles.add(group);
        }
    }

    /** Gives a particle a new picture, size, path, speed and turn for its next pass. */
    private void restart(ParticleGroup group) {
        Bitmap picture = images.get(random.nextInt(images.size()));
        pictures.put(group, picture);
        group.bounds.set(0, 0, picture.getWidth(), picture.getHeight());
        group.duration = Math.max(1, duration + (long) ((random.nextFloat() * 2 - 1) * durationVariance));
        group.startTime = -1;

        int s = Math.max(1, size + (int) ((random.nextFloat() * 2 - 1) * sizeVariance));
        int startX = random.nextInt(Math.max(1, designWidth));
        int endX = startX + (int) ((random.nextFloat() * 2 - 1) * drift);
        float startTurn = rotation + (random.nextFloat() * 2 - 1) * rotationVariance;
        float endTurn = startTurn + (random.nextFloat() * 2 - 1) * rotationVariance;

        // Three phases: fade in over the first tenth, travel, fade out over the last tenth.
        float[] edges = {0f, 0.1f, 0.9f, 1f};
        int[] alphas = {0, alphaFrom, alphaTo, 0};
        for (int i = 0; i < 3; i++) {
            KeyframeInterpolator k = group.particles.get(i);
            float t0 = edges[i];
            float t1 = edges[i + 1];
            int x0 = startX + (int) ((endX - startX) * t0);
            int x1 = startX + (int) ((endX - startX) * t1);
            int y0 = fromY + (int) ((toY - fromY) * t0);
            int y1 = fromY + (int) ((toY - fromY) * t1);
            k.setRangeStart(t0);
            k.setRangeEnd(t1);
            k.setStartLeft(x0);
            k.setStartTop(y0);
            k.setStartRight(x0 + s);
            k.setStartBottom(y0 + s);
            k.setEndLeft(x1);
            k.setEndTop(y1);
            k.setEndRight(x1 + s);
            k.setEndBottom(y1 + s);
            k.setValueRange(startTurn + (endTurn - startTurn) * t0, startTurn + (endTurn - startTurn) * t1,
                    s / 2, s / 2);
            k.setAlphaRange(alphas[i], alphas[i + 1]);
            k.cycles = pulses;
            k.alternateAlpha = pulseAlpha;
        }
    }

    /**
     * Fits the design area to the view's content area so that it covers it, centred.
     */
    public void onResize(int contentWidth, int contentHeight, int paddingLeft, int paddingTop) {
        left = paddingLeft;
        top = paddingTop;
        width = contentWidth;
        height = contentHeight;
        if (designWidth <= 0 || designHeight <= 0) {
            return;
        }
        scale = Math.max(contentWidth / (float) designWidth, contentHeight / (float) designHeight);
        offsetX = paddingLeft + (int) ((contentWidth - designWidth * scale) / 2);
        offsetY = paddingTop + (int) ((contentHeight - designHeight * scale) / 2);
    }

    /** Draws every particle at the current time and starts finished ones again. */
    public void draw(Canvas canvas, long now, ParticleLayer layer) {
        int save = canvas.save();
        if (layer != null && layer.isClipEnabled() && width > 0 && height > 0) {
            canvas.clipRect(left, top, left + width, top + height);
        }
        for (int i = 0; i < particles.size(); i++) {
            ParticleGroup group = particles.get(i);
            Bitmap picture = pictures.get(group);
            if (picture != null && !picture.isRecycled()) {
                group.drawFrame(canvas, picture);
            }
        }
        canvas.restoreToCount(save);
        if (!finishedGroups.isEmpty()) {
            if (!staticScene) {
                for (ParticleGroup group : finishedGroups) {
                    restart(group);
                }
            }
            finishedGroups.clear();
        }
    }

    /** Frees the pictures and empties the stage. */
    public void release() {
        particles.clear();
        finishedGroups.clear();
        pictures.clear();
        for (Bitmap bitmap : images) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        images.clear();
    }
}
