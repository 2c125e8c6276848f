/*
 * Gson TypeToken subclass that keeps the List<ThemeInfoModel> type at runtime; its constructor
 * ignores the listener argument.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.model.ThemeInfoModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ThemeInfoListCallback extends TypeToken<List<ThemeInfoModel>> {

    ThemeInfoListCallback(IosThemeActivity.HeaderResponseListener responseListener) {
    }


}
