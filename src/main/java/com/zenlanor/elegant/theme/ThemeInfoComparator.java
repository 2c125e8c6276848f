/*
 * Raw Comparator that orders ThemeInfoModel objects by the natural order of their price field.
 * Both arguments must be ThemeInfoModel or the casts throw ClassCastException, and a null price on
 * the first argument throws NullPointerException.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.Comparator;

class ThemeInfoComparator implements Comparator {

    ThemeInfoComparator(IosThemeActivity.HeaderResponseListener responseListener) {
    }

    @Override
    public int compare(Object object1, Object object2) {
        ThemeInfoModel themeInfoModel1 = (ThemeInfoModel) object1;
        ThemeInfoModel themeInfoModel2 = (ThemeInfoModel) object2;
        return themeInfoModel1.price.compareTo(themeInfoModel2.price);
    }
}
