package com.zenlanor.elegant;

/**
 * Country codes (ISO 3166, upper case) the store maps a SIM country to before the server's country
 * list has been loaded (WallpaperRequestManager.getCountryModel): a code listed in COUNTRY_CODES
 * is used as it is, a code in SA_REGION_CODES (the Arabic-speaking countries) is served the "SA"
 * content, and any other code gets the default content.
 */
class CountryCodes {

    /** Countries with their own store content. */
    static final String[] COUNTRY_CODES = new String[] {
            "US", "GB", "CA", "AU", "IN", "ID", "BR", "MX", "AR", "CO", "CL", "PE", "RU", "UA",
            "DE", "FR", "IT", "ES", "PT", "NL", "PL", "TR", "JP", "KR", "TW", "HK", "TH", "VN",
            "PH", "MY", "SG", "PK", "BD", "NG", "ZA", "EG", "SA", "IR" };

    /** Countries served the content of the "SA" region. */
    static final String[] SA_REGION_CODES = new String[] {
            "AE", "BH", "DZ", "IQ", "JO", "KW", "LB", "LY", "MA", "OM", "PS", "QA", "SD", "SY",
            "TN", "YE" };

    private CountryCodes() {
    }
}
