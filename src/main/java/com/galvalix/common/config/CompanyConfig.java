package com.galvalix.common.config;

@SuppressWarnings("ALL")
public class CompanyConfig {
    private static boolean isTest = false;
    private static boolean isLocal = false;//false除非你用本地地址

    public static String APIUID = "androidapp@example.com";
    /**
     * This is evaluated once, at class load. A later setTest call does not change APIPASSWORD.
     */
    public static String APIPASSWORD = isTest() ? "000000" : "YOUR_API_PASSWORD";

    /**
     * System property naming a server that stands in for every remote host, e.g.
     * "http://127.0.0.1:8099". Unset, requests go to the hosts as written.
     */
    public static final String SERVER_PROPERTY = "company.server";

    public CompanyConfig() {
    }

    public static boolean isTest() {
        return isTest;
    }

    public static void setTest(boolean isTest) {
        CompanyConfig.isTest = isTest;
    }

    /**
     * With the server set, "https://host/path?q" becomes SERVER + "/host/path?q", so the server can
     * tell the original hosts apart; otherwise the url is returned as it is.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        return server + "/" + url.replaceFirst("^[a-zA-Z]+://", "");
    }

    public static boolean isLocal() {
        return isLocal;
    }

    public static void setLocal(boolean isLocal) {
        CompanyConfig.isLocal = isLocal;
    }
}
