/*
 * Whole-string pattern checks for phone numbers, ID card numbers, e-mail addresses, and strings of
 * digits or of letters and digits. Each public method passes its pattern to matches.
 */
package com.zalsalix.flcs.capp.utils;

import java.util.regex.Pattern;

/**
 * Input checks. Each returns false for null.
 */
public class RegUtils {

    // 11 位手机号，1 开头，第二位 3-9
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    // 身份证号：15 位数字，或 17 位数字加一位数字或 X
    private static final Pattern CARD = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");
    /**
     * At least one digit is required, so "" fails and "007" passes.
     */
    private static final Pattern NUMBER = Pattern.compile("^\\d+$");
    private static final Pattern NUMBER_LETTER = Pattern.compile("^[A-Za-z0-9]+$");

    public static boolean isMobileNumber(String str) {
        return matches(MOBILE, str);
    }

    public static boolean isCard(String str) {
        return matches(CARD, str);
    }

    public static boolean isEmail(String str) {
        return matches(EMAIL, str);
    }

    /**
     * Digits only.
     */
    public static boolean isNumber(String str) {
        return matches(NUMBER, str);
    }

    /**
     * Letters and digits only; the length is left to the caller.
     */
    public static boolean isNumberLetter(String str) {
        return matches(NUMBER_LETTER, str);
    }

    private static boolean matches(Pattern pattern, String str) {
        // matches() tests the whole string, not a part of it. CARD checks only the length and the
        // characters, not a check digit.
        return str != null && pattern.matcher(str).matches();
    }
}
