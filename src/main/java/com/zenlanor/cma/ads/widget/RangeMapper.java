/*
 * Maps a float linearly from one range onto another. For example, mapping (0, 1) onto (0, 0.8)
 * turns 0.5 into 0.4, and inputs outside the range extrapolate.
 */
package com.zenlanor.cma.ads.widget;

public class RangeMapper {

    private float slope;
    private float inputStart;
    private float outputStart;

    public RangeMapper(float inRangeStart, float inRangeEnd, float outRangeStart, float outRangeEnd){
        inputStart = inRangeStart;
        outputStart = outRangeStart;

        float inputRangeLength = inRangeEnd - inRangeStart;
        float outputRangeLength = outRangeEnd - outRangeStart;

        // If the input range has zero length, this float division gives an infinite or NaN slope,
        // not an exception.
        slope = outputRangeLength / inputRangeLength;
    }

    public float map(float inputOffset){
        return outputStart + slope * (inputOffset - inputStart);
    }
}
