/*
 * Builds an AnimatorCompat around either the platform ObjectAnimator or the nineoldandroids one,
 * chosen by the AnimatorWrapper.USE_NATIVE_ANIMATOR flag at creation time. Each factory fills only
 * the inherited field that matches the chosen branch.
 */
package com.zenlanor.cma;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

public class AnimatorBuilder extends AnimatorCompat {

    public static AnimatorBuilder ofFloat(Object target,
            String propertyName, float... values) {
        AnimatorBuilder builder = new AnimatorBuilder();
        // The platform animator is stored in the animator field, and the nineoldandroids animator
        // in the listener field.
        if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
            builder.animator = ObjectAnimator.ofFloat(target, propertyName, values);
        } else {
            builder.listener = com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, propertyName, values);
        }
        return builder;
    }

    public static AnimatorBuilder ofHolders(Object target,
            AnimValuesHolder... values) {
        AnimatorBuilder builder = new AnimatorBuilder();
        if (AnimatorWrapper.USE_NATIVE_ANIMATOR) {
            // Each AnimValuesHolder carries both a platform holder and a compat holder. This
            // branch copies the platform holders, in argument order, into an array of the same
            // length, and the other branch copies the compat holders.
            PropertyValuesHolder[] holders = new PropertyValuesHolder[values.length];
            int index = 0;
            for (AnimValuesHolder animValuesHolder : values) {
                holders[index++] = animValuesHolder.nativeValues;
            }
            builder.animator = ObjectAnimator.ofPropertyValuesHolder(target, holders);
        } else {
            com.nineoldandroids.animation.PropertyValuesHolder[] propertyValueses = new com.nineoldandroids.animation.PropertyValuesHolder[values.length];
            int index = 0;
            for (AnimValuesHolder animValuesHolder : values) {
                propertyValueses[index++] = animValuesHolder.compatValues;
            }
            builder.listener = com.nineoldandroids.animation.ObjectAnimator.ofPropertyValuesHolder(target, propertyValueses);
        }
        return builder;
    }

}
