package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.model.ThemeInfoModel;

import java.util.List;

/**
 * Typed for a List of ThemeInfoModel. The constructor ignores its listener argument.
 */
class ThemeInfoListCallback extends u2bd.u2ca.u2bc.u2bc.u2bc_2<List<ThemeInfoModel>> {

    ThemeInfoListCallback(IosThemeActivity.HeaderResponseListener responseListener) {
    }


}
