package com.zenlanor.cma;

import android.animation.PropertyValuesHolder;

import com.zenlanor.cma.clauncher.util.SdkVersion;

/**
 * Wraps an int property animation in either the platform PropertyValuesHolder or the compat
 * nineoldandroids PropertyValuesHolder; useNativeAnimator decides which single field is set, the other stays null.
 */
public class AnimValuesHolder {
    static final boolean useNativeAnimator = SdkVersion.isApi11OrLater();
    PropertyValuesHolder nativeValues;
    com.nineoldandroids.animation.PropertyValuesHolder compatValues;

    public static AnimValuesHolder ofInt(String propertyName, int... values) {
        AnimValuesHolder animValuesHolder = new AnimValuesHolder();
        if (useNativeAnimator) {
            animValuesHolder.nativeValues =  PropertyValuesHolder.ofInt(propertyName, values);
        } else {
            animValuesHolder.compatValues = com.nineoldandroids.animation.PropertyValuesHolder.ofInt(propertyName, values);
        }

        return animValuesHolder;
    }
}
