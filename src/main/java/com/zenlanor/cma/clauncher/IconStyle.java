package com.zenlanor.cma.clauncher;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.zenlanor.cma.theme.ThemeManager;
import com.zenlanor.cma.theme.ThemeResource;

/**
 * The shape icons are drawn in: a mask that cuts every icon (a rounded square unless the theme
 * brings its own), with the theme's background and overlay images, and the icon effects the theme
 * asked for (gradient, shadow, adaptive, reflex).
 */
public class IconStyle {
    private static final String PREFS = "icon_style";
    private static IconStyle instance;

    private final Context context;
    private final SharedPreferences prefs;
    private Bitmap iconBitmap;
    private Bitmap fallbackBitmap;
    private Bitmap backgroundBitmap;
    private Bitmap overlayBitmap;
    private boolean loaded;

    private IconStyle(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized IconStyle getInstance(Context context) {
        if (instance == null) {
            instance = new IconStyle(context);
        }
        return instance;
    }

    /** True while no theme effect is stored: icons get only the plain mask. */
    public boolean isDefaultStyle() {
        return TextUtils.isEmpty(prefs.getString("gradient_type", null))
                && !prefs.getBoolean("shadow", false) && !prefs.getBoolean("adaptive", false)
                && !prefs.getBoolean("reflex", false);
    }

    public boolean isEnabled() {
        return !isDefaultStyle();
    }

    /** Stores the effects of a theme. */
    public void save(String gradientType, String isShadow, String isAdaptive, String hasReflex) {
        prefs.edit().putString("gradient_type", gradientType)
                .putBoolean("shadow", Boolean.parseBoolean(isShadow))
                .putBoolean("adaptive", Boolean.parseBoolean(isAdaptive))
                .putBoolean("reflex", Boolean.parseBoolean(hasReflex)).commit();
        loaded = false;
    }

    /** Takes the images of a theme: they are read again on the next apply. */
    public void save(ThemeResource resource) {
        if (resource != null && resource.isDefault()) {
            prefs.edit().clear().commit();
        }
        loaded = false;
    }

    /** Reads the images of the current theme now. */
    public void apply() {
        loaded = false;
        loadResources();
    }

    public synchronized void loadResources() {
        if (loaded) {
            return;
        }
        int size = context.getResources().getDimensionPixelSize(R.dimen.icon_container_width);
        fallbackBitmap = createMask(size);
        ThemeResource theme = ThemeManager.getInstance().getCurrentResource();
        iconBitmap = theme == null ? null : theme.loadBitmap("icon_mask");
        if (iconBitmap == null) {
            iconBitmap = fallbackBitmap;
        }
        backgroundBitmap = theme == null ? null : theme.loadBitmap("icon_background");
        overlayBitmap = theme == null ? null : theme.loadBitmap("icon_overlay");
        loaded = true;
    }

    private static Bitmap createMask(int size) {
        Bitmap mask = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xff000000);
        float radius = size * 0.225f;
        new Canvas(mask).drawRoundRect(new RectF(0, 0, size, size), radius, radius, paint);
        return mask;
    }

    public Bitmap getIconBitmap() {
        loadResources();
        return iconBitmap;
    }

    public Bitmap getFallbackBitmap() {
        loadResources();
        return fallbackBitmap;
    }

    public Bitmap getBackgroundBitmap() {
        loadResources();
        return backgroundBitmap;
    }

    public Bitmap getOverlayBitmap() {
        loadResources();
        return overlayBitmap;
    }
}
