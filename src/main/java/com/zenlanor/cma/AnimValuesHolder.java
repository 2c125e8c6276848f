package com.zenlanor.cma;

import android.animation.PropertyValuesHolder;

import app.animation.compat.ObjectAnimator2;
import com.zenlanor.cma.clauncher.u2bfu2bd.SdkVersion;

/**
 * Wraps an int property animation in either the platform PropertyValuesHolder or the compat
 * ObjectAnimator2; useNativeAnimator decides which single field is set, the other stays null.
 */
public class AnimValuesHolder {
    static final boolean useNativeAnimator = SdkVersion.isApi11OrLater();
    PropertyValuesHolder nativeValues;
    ObjectAnimator2 compatValues;

    public static AnimValuesHolder ofInt(String s, int... is) {
        AnimValuesHolder animValuesHolder = new AnimValuesHolder();
        if (useNativeAnimator) {
            animValuesHolder.nativeValues =  PropertyValuesHolder.ofInt(s, is);
        } else {
            animValuesHolder.compatValues = ObjectAnimator2.ofInt(s, is);
        }

        return animValuesHolder;
    }
}
