/*
 * Draws pager pages as a stack of shrinking, fading cards behind the current one. The page ahead
 * scales down and rotates up to 90° about its far edge as it flips away. Scale, alpha and overlap
 * steps are fixed in the constructor. The pixel offsets are worked out once, from the first page
 * passed to transformPage, and then reused for every page.
 */
package com.zenlanor.cma.ads.widget;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.viewpager.widget.ViewPager;

public class StackPageTransformer implements ViewPager.PageTransformer {

    public enum Orientation {
        VERTICAL(OrientedViewPager.Orientation.VERTICAL),
        HORIZONTAL(OrientedViewPager.Orientation.HORIZONTAL);

        private final OrientedViewPager.Orientation orientationValue;

        Orientation(OrientedViewPager.Orientation orientation) {
            orientationValue = orientation;
        }

        public OrientedViewPager.Orientation getOrientationValue(){
            return orientationValue;
        }
    }

    public enum Gravity {
        TOP,
        CENTER,
        BOTTOM
    }

    /**
     * Pixel offsets depend on page size, so they are computed lazily on the first transformPage
     * call and never recomputed after a resize.
     */
    private boolean initialized = false;
    private int stackCount;
    private float alphaStep;
    private float currentScale;
    private float scaleStep;
    private float overlapFactor;
    private float firstPageOffset;
    private float overlapOffset;
    private float secondPageOffset;
    private Orientation orientation;
    private Gravity gravity;

    private Interpolator decelerateInterpolator;
    private Interpolator accelerateInterpolator;

    private RangeMapper offsetMapper;

    /**
     * @param stackSize - how many pages should be visible as stacked
     * @param stackOrientation
     * @param currentPageScale - the scale factor of the current page
     * @param topStackedPageScale - the scale of the most behind page shown
     * @param pageOverlapFactor - the overlap factor of current and below page.
     *                            should be in [0, 1] range. 0 means no overlap
     * @param stackExitStyle - gravity of the stack
     */
    public StackPageTransformer(int stackSize, Orientation stackOrientation, float currentPageScale, float topStackedPageScale, float pageOverlapFactor, Gravity stackExitStyle){

        if(currentPageScale <= 0f || currentPageScale > 1f){
            throw new IllegalArgumentException(StackPageTransformer.class.getSimpleName() +
                    ": Current page scale not correctly defined. Be sure to set it to value from (0, 1].");
        }

        if(topStackedPageScale <= 0f || topStackedPageScale > currentPageScale) {
            throw new IllegalArgumentException(StackPageTransformer.class.getSimpleName() +
                    ": Top stacked page scale not correctly defined. Be sure to set it to value from (0, currentPageScale].");
        }

        if(pageOverlapFactor < 0f || pageOverlapFactor > 1f) {
            throw new IllegalArgumentException(StackPageTransformer.class.getSimpleName() +
                    ": Overlap factor not correctly defined. Be sure to set it to value from [0, 1].");
        }

        stackCount = stackSize;
        // Each step deeper into the stack loses this much alpha; stackSize 2 gives 1/3.
        alphaStep = 1f / (stackCount + 1);

        currentScale = currentPageScale;
        // With stackSize 2, currentPageScale 1 and a top scale of 0.8, each deeper page is 0.1
        // smaller.
        scaleStep = (currentPageScale - topStackedPageScale) / stackCount;

        overlapFactor = pageOverlapFactor;

        orientation = stackOrientation;
        gravity = stackExitStyle;

        decelerateInterpolator = new DecelerateInterpolator(1.3f);
        accelerateInterpolator = new AccelerateInterpolator(0.6f);

        // Turns the flip interpolation from 0..1 into a scale loss of 0..currentPageScale, so a
        // fully flipped page reaches scale 0.
        offsetMapper = new RangeMapper(0f, 1f, 0f, currentPageScale);
    }

    @Override
    public void transformPage(View view, float position) {

        float realHeight = 0;
        switch (orientation){
            case VERTICAL: realHeight = view.getHeight(); break;
            case HORIZONTAL: realHeight = view.getWidth();
        }

        float offsetByGravity = 0;
        if(!initialized){
            initialized = true;

            // The space freed by scaling the current page is split into stackCount + 1 gaps,
            // weighted by overlapFactor. With currentScale 1 it is 0.
            overlapOffset = (realHeight - realHeight * currentScale) / (stackCount + 1) * overlapFactor;
            // Half of the leftover space that is not used for overlap; the gravity switch below
            // places it before the stack, after it, or splits it.
            offsetByGravity = (1f - currentScale) * (realHeight * 0.5f * (1f - overlapFactor));

            switch (gravity){
                case TOP:
                    firstPageOffset = 0;
                    secondPageOffset = 2 * offsetByGravity;
                    break;
                case CENTER:
                    firstPageOffset = offsetByGravity;
                    secondPageOffset = offsetByGravity;
                    break;
                case BOTTOM:
                    firstPageOffset = 2 * offsetByGravity;
                    secondPageOffset = 0;
                    break;
            }
        }

        // Rotation is reset and the pivot centred for every page, so pages that leave the flipping
        // range lose their earlier tilt.
        switch (orientation){
            case HORIZONTAL:
                view.setRotationY(0f);
                view.setPivotX(realHeight / 2);
                view.setPivotY(view.getHeight() / 2f);
                break;
            case VERTICAL:
                view.setRotationX(0f);
                view.setPivotY(realHeight / 2);
                view.setPivotX(view.getWidth() / 2f);
        }

        // Pages more than stackCount + 1 positions behind are hidden. Positions from there up to 0
        // form the stack, positions in (0, 1] are the flipping page, and anything further ahead is
        // hidden.
        if(position < -stackCount - 1){
            // (-Infinity, -stackSize - 1)
            view.setAlpha(0);
        }else if(position <= 0){
            // (-stackSize, CurrentPage]

            float transformedOffset = currentScale + scaleStep * position;
            // Undoes the pager's shift of position × page size so the stacked pages sit on the
            // current page, not beside it.
            float basicOffset = -position * realHeight;
            float additionalOffset = (stackCount + position) * overlapOffset;
            // Moves a shrunken page so that it lines up with the current page's edge rather than
            // its centre. A scale of 0.9 on a 100 px page gives -5 px.
            float gravityOffset = 0.5f * realHeight * (transformedOffset - 1f);
            float finalOffset = firstPageOffset + additionalOffset + gravityOffset;

            view.setScaleX(transformedOffset);
            view.setScaleY(transformedOffset);

            // Fades with depth: with alphaStep 1/3, position -1 draws at about 0.67 alpha.
            view.setAlpha(1f + position * alphaStep);

            switch (orientation){
                case VERTICAL:
                    view.setTranslationY(finalOffset + basicOffset);break;
                case HORIZONTAL:
                    view.setTranslationX(finalOffset + basicOffset);
            }
        }else if(position <= 1){
            // (CurrentPage, FlippingPage]
            float translationOffset = realHeight * position;
            // DecelerateInterpolator(1.3) gives 1 - (1 - x)^2.6. At 0.5 that is about 0.835, so
            // with scale 1 the page is squashed to about 0.165 in the flip direction.
            float flipDecelerateOffset = decelerateInterpolator.getInterpolation(position);

            float transformedOffset = currentScale - offsetMapper.map(flipDecelerateOffset);
            transformedOffset = transformedOffset < 0f ? 0f : transformedOffset;

            // A reduction offset for not overlapped pages
            float subtractiveMultiplier = 1f - position;
            // The overlap gap shrinks to 0 as the page finishes flipping, at position 1.
            float subtractiveScaleOffset = overlapOffset * subtractiveMultiplier;

            float flipAccelerateOffset = accelerateInterpolator.getInterpolation(position);
            // AccelerateInterpolator(0.6) gives x^1.2, so the tilt starts slowly. At 0.5 it is
            // about -39°, and the clamp keeps it at -90° or less.
            float rotationOffset = -90f * flipAccelerateOffset;
            rotationOffset = rotationOffset < -90f ? -90f : rotationOffset;

            // Fades linearly, from fully visible at 0 to transparent at 1.
            view.setAlpha(subtractiveMultiplier < 0f ? 0f : subtractiveMultiplier);

            switch (orientation){
                case VERTICAL:
                    // Pivoting on the far edge makes the page hinge away from the stack rather
                    // than spin about its centre.
                    view.setPivotY(realHeight);
                    view.setRotationX(rotationOffset);
                    view.setScaleX(currentScale);
                    view.setScaleY(transformedOffset);
                    view.setTranslationY(-translationOffset - secondPageOffset - subtractiveScaleOffset);break;
                case HORIZONTAL:
                    view.setPivotX(realHeight);
                    view.setRotationY(-rotationOffset);
                    view.setScaleY(currentScale);
                    view.setScaleX(transformedOffset);
                    view.setTranslationX(-translationOffset - secondPageOffset - subtractiveScaleOffset);
            }
        }else if(position > 1){
            // (FlippingPage, +Infinity]
            view.setAlpha(0);
        }
    }
}
