/*
 * Linearly interpolates one keyframe segment between start and end rectangle edges, a scalar range
 * and an alpha range over a time range, and writes the result into an InterpolatedFrame. Each
 * start or end setter recomputes its delta from both stored ends, so the two ends can be set in
 * either order. applyTo turns a time into a 0 to 1 progress inside the range. It therefore expects
 * a time that contains accepts and two distinct range ends. When cycles is non-zero, alpha also
 * swings back and forth between the interpolated value and alternateAlpha.
 */
package com.zenlanor.cma.cengine.base.particle.keyframe;

import android.graphics.Rect;

public class KeyframeInterpolator 
{
    /**
     * Time range as [start, end]; rangeSpan caches end minus start and is the divisor in applyTo.
     */
    private float[] range    = new float[2];
    private float rangeSpan  = 0;
    private int startLeft    =0;
    private int startTop     =0;
    private int leftDelta    =0;
    private int rightDelta   =0;
    private int topDelta     =0;
    private int bottomDelta  =0;
    private int startRight   =0;
    private int startBottom  =0;
    private int endLeft      =0;
    private int endTop       =0;
    private int endRight     =0;
    private int endBottom    =0;
    private float valueDelta = 0;
    /**
     * Ends of the scalar written to the frame's scale.
     */
    private float rangeStart = 0;
    private float rangeEnd   = 0;
    /**
     * Added to the interpolated left and top to give the frame's x and y.
     */
    public int offsetX    =0;
    public int offsetY    =0;
    /**
     * Both ends default to 255, so alpha stays 255 until setAlphaRange is called.
     */
    private int alphaStart   =255;
    private int alphaEnd     =255;
    private int alphaDelta   =0;
    /**
     * Number of full alpha swings across the range; 0 means plain linear alpha.
     */
    public int cycles     =0;
    /**
     * The other end of each alpha swing when cycles is non-zero.
     */
    public int alternateAlpha=0;
    
    
    public void setStartBottom(int value){
        this.startBottom = value;
        this.bottomDelta = this.endBottom - this.startBottom;
    }
    
    public void setRangeStart(float value)
    {
        this.range[0] = value;
        this.rangeSpan = this.range[1] - this.range[0]; 
    }
    
    public void setRangeEnd(float value)
    {
        this.range[1] = value;
        this.rangeSpan = this.range[1] - this.range[0]; 
    }
    
    public void setStartTop(int value){
        this.startTop = value;
        this.topDelta = this.endTop - this.startTop;
    }
    
    public void setEndBottom(int value){
        this.endBottom = value;
        this.bottomDelta = this.endBottom - this.startBottom;
    }
    
    public void setEndLeft(int value){
        this.endLeft = value;
        this.leftDelta = this.endLeft - this.startLeft;
    }
    
    public void setEndRight(int value){
        this.endRight = value;
        this.rightDelta = this.endRight - this.startRight;
    }
    
    public void setEndTop(int value){
        this.endTop = value;
        this.topDelta = this.endTop - this.startTop;
    }

    public void setValueRange(float start, float end, int offsetX, int offsetY) {
        this.rangeStart = start;
        this.rangeEnd = end;
        this.valueDelta = this.rangeEnd - this.rangeStart;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }
    public void setStartLeft(int value){
        this.startLeft = value;
        this.leftDelta = this.endLeft - this.startLeft;
    }
    
    public void setStartRight(int value){
        this.startRight = value;
        this.rightDelta = this.endRight - this.startRight;
    }

    public void setAlphaRange(int start, int end) {
        this.alphaStart = start;
        this.alphaEnd = end;
        this.alphaDelta = this.alphaEnd - this.alphaStart;
    
    }
    
    public boolean contains(float time){
        if(this.range == null){
            return false;
        }else {
            // Both ends are inclusive.
            return time >= this.range[0] && time <= this.range[1];
        }
    }
    
    public void applyTo(float time, InterpolatedFrame target){
        // With range 100 to 300 and time 150, progress is 0.25; startLeft 0 and endLeft 40 then
        // give a left of 10.
        float progress = (time - this.range[0]) / this.rangeSpan;
        Rect bounds = target.bounds;
        // The int cast truncates toward zero, so a delta of -5 at progress 0.5 adds -2, not -3.
        int left = this.startLeft + (int)(this.leftDelta * progress);
        int top = this.startTop  + (int)(this.topDelta * progress);
        bounds.left = left;
        bounds.top = top;
        bounds.right =  this.startRight + (int)(this.rightDelta * progress);
        bounds.bottom =  this.startBottom + (int)(this.bottomDelta * progress);
        // Scale stays a float and is not truncated.
        target.scale = this.rangeStart + (this.valueDelta * progress);
        target.x = left + this.offsetX;
        target.y = top + this.offsetY;
        
        if(this.cycles == 0){
            target.alpha = this.alphaStart + (int)(this.alphaDelta * progress);
        }else {
            int alpha0 = this.alphaStart + (int)(this.alphaDelta * progress);
            target.alpha = alpha0;
            
            // Each half swing spans 1 / (2 * cycles) of the progress. With cycles 2, progress 0.6
            // gives 0.6 / 0.25 = 2.4, so cycleIndex is 2.
            float cycleProgress = progress / ((1f/this.cycles) / 2f); // number of half-cycles elapsed
            int cycleIndex = (int)cycleProgress;
            // Even half swings move from alpha0 toward alternateAlpha, and odd ones move back.
            // With alpha0 200, alternateAlpha 100 and cycleProgress 2.4, alpha is 200 + (int)(0.4
            // * -100) = 160.
            if(cycleIndex%2 ==0){
                target.alpha  = alpha0 + (int)((cycleProgress-cycleIndex) * (this.alternateAlpha - alpha0));
            }else {
                target.alpha = this.alternateAlpha + (int)((cycleProgress-cycleIndex) * (alpha0 - this.alternateAlpha));
            }
        }
    }
    

}
