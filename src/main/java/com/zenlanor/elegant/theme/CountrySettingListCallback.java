package com.zenlanor.elegant.theme;

import com.zenlanor.elegant.model.CountryModel;

import java.util.List;

/**
 * Typed for a List of CountryModel. The constructor ignores its activity argument.
 */
class CountrySettingListCallback extends u2bd.u2ca.u2bc.u2bc.u2bc_2<List<CountryModel>> {

    CountrySettingListCallback(CountrySettingActivity activity) {
    }


}
