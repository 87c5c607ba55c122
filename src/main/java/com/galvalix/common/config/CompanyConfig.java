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

    public CompanyConfig() {
    }

    public static boolean isTest() {
        return isTest;
    }

    public static void setTest(boolean isTest) {
        CompanyConfig.isTest = isTest;
    }

    public static boolean isLocal() {
        return isLocal;
    }

    public static void setLocal(boolean isLocal) {
        CompanyConfig.isLocal = isLocal;
    }
}
