package com.zenlanor.elegant.appmarket;

import com.zenlanor.elegant.model.RecommendInfo;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * Fixes the type argument to List<RecommendInfo> for converting the banner array into models.
 */
class ModelListToken extends TypeToken<List<RecommendInfo>> {

}
