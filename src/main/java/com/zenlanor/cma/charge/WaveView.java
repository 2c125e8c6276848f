/*
 * Draws a water surface by painting one wavelength of two sine waves into a bitmap shader once.
 * Each frame then only moves and stretches that shader through a matrix to match the current water
 * level, wave height and phase, and fills a circle or square with it. createShader runs when the
 * size changes, or when the colours change after layout. The setters for the three ratios store
 * the value and invalidate only when it differs. onDraw clears the paint's shader while the wave
 * is hidden and puts it back once it is shown again.
 */
package com.zenlanor.cma.charge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A water level with two moving sine waves (a lighter one behind), in a circle or a square.
 * waterLevelRatio (0..1) is the height of the water, amplitudeRatio the wave height relative to
 * the view, waveShiftRatio (0..1) the horizontal phase of the front wave; all three are animated
 * by name (see WaveAnimHelper). Nothing is drawn until setShowWave(true).
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    /**
     * The shader bitmap is always built with these constants and onDraw rescales relative to them,
     * so the bitmap and the matrix math must keep using the same values.
     */
    private static final float DEFAULT_AMPLITUDE_RATIO = 0.05f;
    private static final float DEFAULT_WATER_LEVEL_RATIO = 0.5f;
    private static final float DEFAULT_WAVE_LENGTH_RATIO = 1.0f;

    private boolean showWave;
    private BitmapShader waveShader;
    private final Matrix shaderMatrix = new Matrix();
    private final Paint viewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float amplitudeRatio = DEFAULT_AMPLITUDE_RATIO;
    private float waterLevelRatio = DEFAULT_WATER_LEVEL_RATIO;
    private float waveShiftRatio = 0f;
    private int behindWaveColor = 0x28FFFFFF;
    private int frontWaveColor = 0x3CFFFFFF;
    private ShapeType shapeType = ShapeType.CIRCLE;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 means no border: onDraw draws the border only when the width is
        // above zero, and the fill then uses the full size.
        borderPaint.setStrokeWidth(0);
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    public void setWaveShiftRatio(float waveShiftRatio) {
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    public float getWaterLevelRatio() {
        return waterLevelRatio;
    }

    public void setWaterLevelRatio(float waterLevelRatio) {
        if (this.waterLevelRatio != waterLevelRatio) {
            this.waterLevelRatio = waterLevelRatio;
            invalidate();
        }
    }

    public float getAmplitudeRatio() {
        return amplitudeRatio;
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        if (this.amplitudeRatio != amplitudeRatio) {
            this.amplitudeRatio = amplitudeRatio;
            invalidate();
        }
    }

    public void setShowWave(boolean showWave) {
        this.showWave = showWave;
        invalidate();
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public void setWaveColor(int behindWaveColor, int frontWaveColor) {
        this.behindWaveColor = behindWaveColor;
        this.frontWaveColor = frontWaveColor;
        // Before layout there is no size to draw into, so onSizeChanged picks up the new colours
        // instead.
        if (getWidth() > 0 && getHeight() > 0) {
            createShader();
        }
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        createShader();
    }

    /** One wave length of both waves, drawn once into a bitmap that is repeated horizontally. */
    private void createShader() {
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // One full sine period spans the view width, so the bitmap tiles without a seam when
        // repeated. For example, width 400 gives 2π/400 radians per pixel.
        double angularFrequency = 2.0f * Math.PI / DEFAULT_WAVE_LENGTH_RATIO / width;
        float amplitude = height * DEFAULT_AMPLITUDE_RATIO;
        // Example for a 400 x 400 view: amplitude 20 and level 200, so the surface runs between y
        // 180 and y 220.
        float waterLevel = height * DEFAULT_WATER_LEVEL_RATIO;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint wavePaint = new Paint();
        wavePaint.setStrokeWidth(2);
        wavePaint.setAntiAlias(true);

        // width + 1 samples cover both edges, and the front-wave index below wraps around this
        // array.
        int endX = width + 1;
        float[] waveY = new float[endX];
        wavePaint.setColor(behindWaveColor);
        for (int x = 0; x < endX; x++) {
            double wx = x * angularFrequency;
            float y = (float) (waterLevel + amplitude * Math.sin(wx));
            // Each column is filled from the wave down past the bottom, so the bottom row is solid
            // water. CLAMP stretches that row downwards when the level is raised.
            canvas.drawLine(x, y, x, height + 1, wavePaint);
            waveY[x] = y;
        }
        wavePaint.setColor(frontWaveColor);
        // Reading the behind wave's heights a quarter width ahead offsets the front wave by about
        // a quarter period. For example, width 400 reads index x + 100 modulo 401.
        int shift = width / 4;
        for (int x = 0; x < endX; x++) {
            canvas.drawLine(x, waveY[(x + shift) % endX], x, height + 1, wavePaint);
        }
        // REPEAT lets the horizontal shift in onDraw scroll endlessly. CLAMP repeats the edge rows
        // vertically: empty above, water below.
        waveShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.CLAMP);
        viewPaint.setShader(waveShader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because the shader is cleared while hidden, the next visible frame has to restore it,
        // which the check just below does.
        if (!showWave || waveShader == null) {
            viewPaint.setShader(null);
            return;
        }
        if (viewPaint.getShader() == null) {
            viewPaint.setShader(waveShader);
        }
        // The shader holds the default amplitude and level; scale and move it to the current ones.
        shaderMatrix.setScale(1, amplitudeRatio / DEFAULT_AMPLITUDE_RATIO, 0, getHeight() * DEFAULT_WATER_LEVEL_RATIO);
        // After the vertical stretch about the default level (amplitudeRatio 0.1 doubles the 0.05
        // wave), the shader moves right by the phase and vertically by the level difference. At
        // height 400, a waterLevelRatio of 0.8 moves the surface from y 200 up to y 80, so water
        // covers 80% of the view.
        shaderMatrix.postTranslate(waveShiftRatio * getWidth(), (DEFAULT_WATER_LEVEL_RATIO - waterLevelRatio) * getHeight());
        waveShader.setLocalMatrix(shaderMatrix);

        float borderWidth = borderPaint.getStrokeWidth();
        if (shapeType == ShapeType.CIRCLE) {
            // The circle fits the shorter side. The border stroke is centred half a stroke inside
            // that edge, and the fill is shrunk by a full stroke so it sits inside the border.
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            if (borderWidth > 0) {
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth / 2f, borderPaint);
            }
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - borderWidth, viewPaint);
        } else {
            if (borderWidth > 0) {
                // Same insets as the circle: the stroke is centred half a width in and the fill
                // starts a full width in.
                canvas.drawRect(borderWidth / 2f, borderWidth / 2f, getWidth() - borderWidth / 2f,
                        getHeight() - borderWidth / 2f, borderPaint);
            }
            canvas.drawRect(borderWidth, borderWidth, getWidth() - borderWidth, getHeight() - borderWidth, viewPaint);
        }
    }
}
