/*
 * Static string helpers for empty checks, two-decimal amounts, joining region names and taking a
 * file name from a URL.
 */
package com.zalsalix.flcs.capp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Formats an amount with two decimals: "3.5" gives "3.50", "1234.567" gives "1234.57".
     * Empty, null and "null" give "0.00"; other text that is not a number is returned as it is.
     */
    public static String setTwo(String str) {
        if (isEmpty(str) || str.trim().equals("null")) {
            return "0.00";
        }
        try {
            // BigDecimal works on the decimal text, so "2.675" rounds to "2.68" with no binary
            // rounding error.
            return new BigDecimal(str.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return str;
        }
    }

    /**
     * Rounds to two decimals, half up: 3.456 gives 3.46.
     */
    public static double formatDouble2(double d) {
        // BigDecimal cannot hold NaN or infinity, so these pass through unchanged.
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return d;
        }
        // Double.toString gives the shortest decimal text, so 2.675 rounds to 2.68. new
        // BigDecimal(2.675) would see 2.67499… and give 2.67.
        return new BigDecimal(Double.toString(d)).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Joins province, city and county with no separator, skipping empty parts and a city that
     * repeats the province (municipalities such as 北京市 北京市 东城区).
     */
    public static String setCityInfo(String province, String city, String county) {
        StringBuilder sb = new StringBuilder();
        if (!isBlank(province)) {
            sb.append(province);
        }
        // The comparison is exact: with "北京" and "北京市", both are kept.
        if (!isBlank(city) && !city.equals(province)) {
            sb.append(city);
        }
        if (!isBlank(county)) {
            sb.append(county);
        }
        return sb.toString();
    }

    /**
     * The file name part of a URL, with its leading "/" and without a query or fragment:
     * "http://h/files/a.pdf?x=1" gives "/a.pdf". The "/" is kept because PdfShowFragment appends
     * the result straight to a directory path.
     */
    public static String getFileNameFromURL(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String path = url;
        // The query is cut before the fragment, and only then is the last "/" found in what
        // remains, so a "/" inside a query is never taken as the path separator.
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        // A URL ending in "/" gives "/". Text with no "/" gets one added: "a.pdf" gives "/a.pdf".
        return slash >= 0 ? path.substring(slash) : "/" + path;
    }

    private static boolean isBlank(String str) {
        // Also treats whitespace and the literal text "null" as empty.
        return isEmpty(str) || str.trim().length() == 0 || str.equals("null");
    }
}
