/*
 * Gson target for the trending-search response, holding its parsed term list.
 */
package com.zenlanor.cma.browser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The trending answer: {"trending":[{"searchTerm":..}]}.
 */
class EmptyHolder {
  @SerializedName("trending")
  List<SearchTerm> terms;
}
