/*
 * Shows a six-digit number as "123 456"; any other length is shown as stored.
 */
package com.landerex.app.util;

public final class NumberFormatting {
    public static String formatNumber(String number) {
        if (number == null || number.length() != 6) {
            return number;
        }
        return number.substring(0, 3) + " " + number.substring(3);
    }
}
