/*
 * Gson TypeToken subclass that keeps List<CountryModel> at runtime; its constructor ignores the
 * activity argument.
 */
package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.model.CountryModel;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ThemeCountryListCallback extends TypeToken<List<CountryModel>> {

    ThemeCountryListCallback(ThemeActivity themeActivity) {
    }

}
