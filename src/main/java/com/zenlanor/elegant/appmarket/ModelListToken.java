package com.zenlanor.elegant.appmarket;

import com.zenlanor.elegant.model.CountryModel;

import java.util.List;

import u2bd.u2ca.u2bc.u2bc.u2bc_2;

/**
 * Fixes the type argument to List<CountryModel> for converting the banner array into models.
 */
class ModelListToken extends u2bc_2<List<CountryModel>> {

}
