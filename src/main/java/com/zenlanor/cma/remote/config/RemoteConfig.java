/*
 * Describes the JSON returned by the remote config endpoint: a root that holds data, which carries
 * a status code and a config object of icon names and URLs, contact names and URLs, a desktop ad
 * interval, a game center entry and a latest version code. Gson fills it by matching field names
 * to JSON keys, so renaming a field changes which key it reads. Because RemoteConfigService writes
 * ConfigBean back out with Gson, a rename also changes the key stored in preferences. Keys missing
 * from the response leave strings null and ints 0.
 */
package com.zenlanor.cma.remote.config;

public class RemoteConfig {

    /**
     * Null when the response has no data key, and the service then does nothing with the result.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested classes let Gson build them without an outer instance.
     */
    public static class DataBean {

        /**
         * RemoteConfigService treats 100 as success and ignores any other value.
         */
        private int code;
        /**
         * A null config alongside code 100 is reported as an error by the service.
         */
        private ConfigBean config;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        /**
         * The service writes every field of this class back to preferences as JSON, so adding a
         * field adds it to the stored string.
         */
        public static class ConfigBean {

            /**
             * By default Gson skips null fields when serializing, so entries that are not set are
             * left out of the stored JSON.
             */
            private String allappsIcon;
            private String allappsIconUrl;
            private String contactName;
            private String contactName2;
            private String contactUrl;
            private String contactUrl2;
            /**
             * This is in seconds; the service multiplies it by 1000 to get milliseconds, and a
             * missing key gives 0.
             */
            private int desktopAdIntervalSecond;
            private String gameCenter;
            private int latestVersionCode;
            /**
             * The search ad icons come in numbered pairs, each icon field with a matching Url
             * field, from one to four.
             */
            private String searchAdIcon1;
            private String searchAdIcon1Url;
            private String searchAdIcon2;
            private String searchAdIcon2Url;
            private String searchAdIcon3;
            private String searchAdIcon3Url;
            private String searchAdIcon4;
            private String searchAdIcon4Url;

            public String getAllappsIcon() {
                return allappsIcon;
            }

            public String getAllappsIconUrl() {
                return allappsIconUrl;
            }

            public String getContactName() {
                return contactName;
            }

            public String getContactName2() {
                return contactName2;
            }

            public String getContactUrl() {
                return contactUrl;
            }

            public String getContactUrl2() {
                return contactUrl2;
            }

            /**
             * Returns the raw seconds value with no conversion.
             */
            public int getDesktopAdIntervalSecond() {
                return desktopAdIntervalSecond;
            }

            public String getGameCenter() {
                return gameCenter;
            }

            public int getLatestVersionCode() {
                return latestVersionCode;
            }

            public String getSearchAdIcon1() {
                return searchAdIcon1;
            }

            public String getSearchAdIcon1Url() {
                return searchAdIcon1Url;
            }

            public String getSearchAdIcon2() {
                return searchAdIcon2;
            }

            public String getSearchAdIcon2Url() {
                return searchAdIcon2Url;
            }

            public String getSearchAdIcon3() {
                return searchAdIcon3;
            }

            public String getSearchAdIcon3Url() {
                return searchAdIcon3Url;
            }

            public String getSearchAdIcon4() {
                return searchAdIcon4;
            }

            public String getSearchAdIcon4Url() {
                return searchAdIcon4Url;
            }

            /**
             * Gson sets fields directly by reflection, so parsing does not go through these
             * setters.
             */
            public void setAllappsIcon(String allappsIcon) {
                this.allappsIcon = allappsIcon;
            }

            public void setAllappsIconUrl(String allappsIconUrl) {
                this.allappsIconUrl = allappsIconUrl;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public void setContactName2(String contactName2) {
                this.contactName2 = contactName2;
            }

            public void setContactUrl(String contactUrl) {
                this.contactUrl = contactUrl;
            }

            public void setContactUrl2(String contactUrl2) {
                this.contactUrl2 = contactUrl2;
            }

            public void setDesktopAdIntervalSecond(int desktopAdIntervalSecond) {
                this.desktopAdIntervalSecond = desktopAdIntervalSecond;
            }

            public void setGameCenter(String gameCenter) {
                this.gameCenter = gameCenter;
            }

            public void setLatestVersionCode(int latestVersionCode) {
                this.latestVersionCode = latestVersionCode;
            }

            public void setSearchAdIcon1(String searchAdIcon1) {
                this.searchAdIcon1 = searchAdIcon1;
            }

            public void setSearchAdIcon1Url(String searchAdIcon1Url) {
                this.searchAdIcon1Url = searchAdIcon1Url;
            }

            public void setSearchAdIcon2(String searchAdIcon2) {
                this.searchAdIcon2 = searchAdIcon2;
            }

            public void setSearchAdIcon2Url(String searchAdIcon2Url) {
                this.searchAdIcon2Url = searchAdIcon2Url;
            }

            public void setSearchAdIcon3(String searchAdIcon3) {
                this.searchAdIcon3 = searchAdIcon3;
            }

            public void setSearchAdIcon3Url(String searchAdIcon3Url) {
                this.searchAdIcon3Url = searchAdIcon3Url;
            }

            public void setSearchAdIcon4(String searchAdIcon4) {
                this.searchAdIcon4 = searchAdIcon4;
            }

            public void setSearchAdIcon4Url(String searchAdIcon4Url) {
                this.searchAdIcon4Url = searchAdIcon4Url;
            }
        }
    }
}
