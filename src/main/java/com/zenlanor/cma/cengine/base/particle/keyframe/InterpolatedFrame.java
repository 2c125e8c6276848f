/*
 * Mutable record that KeyframeInterpolator.applyTo fills with bounds, scale, position and alpha
 * for one moment.
 */
package com.zenlanor.cma.cengine.base.particle.keyframe;

import android.graphics.Rect;

public class InterpolatedFrame {
    public  Rect bounds = new Rect();
    public  Rect clipBounds = new Rect();
    public  float scale = 0;
    public  int pivotX = 0;
    public  int x = 0;
    public  int pivotY = 0;
    public  int y = 0;
    public  int alpha = 0;
    
}
