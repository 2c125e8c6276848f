/*
 * Reads the default locale's country and language codes and defines a set of country codes.
 */
package com.zenlanor.cma.browser;

import java.util.Locale;

public class LocaleUtils {
  public static String getCountry() {
    return Locale.getDefault().getCountry();
  }

  public static String getLanguage() {
    return Locale.getDefault().getLanguage();
  }

  /**
   * The constants are not in alphabetical order (US sits after DK, GB near the end), so ordinal()
   * does not sort by code.
   */
  public enum CountryCode {
    AR,
    AT,
    BR,
    CA,
    CH,
    CL,
    CO,
    DE,
    DK,
    US,
    FI,
    FR,
    HK,
    ID,
    IN,
    IT,
    MX,
    MY,
    NL,
    NO,
    PE,
    PH,
    SE,
    SG,
    TH,
    TW,
    GB,
    VE,
    VN;
  }
}
