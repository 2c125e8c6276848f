/*
 * Holds one trending search phrase, filled by Gson from the JSON key searchTerm and read back when
 * a trending item is tapped.
 */
package com.zenlanor.cma.browser;

import com.google.gson.annotations.SerializedName;

public class SearchTerm {
  @SerializedName("searchTerm")
  private String searchTerm;

  public String getSearchTerm() {
    return this.searchTerm;
  }

  public void setSearchTerm(String searchTerm) {
    this.searchTerm = searchTerm;
  }
}
