package com.zenlanor.cma.clauncher.menu.cutout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * Shows a phone "notch" (a black cutout at the top centre of the screen) as an overlay above all
 * apps. Needs the draw-over-other-apps permission, which the cutout settings ask for first.
 */
public class CutoutHelper {

    /** Notch size and corner radius in dp. */
    static final int NOTCH_WIDTH_DP = 210;
    static final int NOTCH_HEIGHT_DP = 30;
    static final int NOTCH_RADIUS_DP = 18;

    private static CutoutHelper instance;

    private final Context appContext;
    private final WindowManager windowManager;
    private View notchView;

    private CutoutHelper(Context context) {
        appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized CutoutHelper getInstance(Activity activity) {
        if (instance == null) {
            instance = new CutoutHelper(activity);
        }
        return instance;
    }

    /** Adds the notch overlay; nothing happens when it is already shown. */
    public void show() {
        if (notchView != null) {
            return;
        }
        float density = appContext.getResources().getDisplayMetrics().density;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        lp.format = PixelFormat.TRANSLUCENT;
        // Never takes focus or touches, and may cover the status bar.
        lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        lp.width = Math.round(NOTCH_WIDTH_DP * density);
        lp.height = Math.round(NOTCH_HEIGHT_DP * density);
        View view = new NotchView(appContext, NOTCH_RADIUS_DP * density);
        try {
            windowManager.addView(view, lp);
            notchView = view;
        } catch (RuntimeException e) {
            // no overlay permission: nothing is shown
            e.printStackTrace();
        }
    }

    /** Removes the notch overlay if it is shown. */
    public void hide() {
        if (notchView == null) {
            return;
        }
        try {
            windowManager.removeView(notchView);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        notchView = null;
    }

    /** A black bar whose lower corners are rounded. */
    static class NotchView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;
        private final RectF rect = new RectF();

        NotchView(Context context, float radius) {
            super(context);
            this.radius = radius;
            paint.setColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Drawn taller than the view, so only the bottom corners show rounded.
            rect.set(0, -radius, getWidth(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
