/*
 * Shared string constants; the two language codes come from Locale and give "en" and "zh".
 */
package com.aldenex.common.util;

import java.util.Locale;

public class Constants {
    public static final String CREDIT_CARD_PAYMENT_TYPE = "2";

    public static final String LANGUAGE = "language";

    public static final String ENGLISH = Locale.ENGLISH.getLanguage();
    public static final String CHINA = Locale.CHINA.getLanguage();
}
