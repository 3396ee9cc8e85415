package com.seldafen.util;

import java.util.regex.Pattern;

/**
 * Format checks for user input.
 */
public class RegexUtil {

    /**
     * Checks only the length and the leading 1.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern ID_CARD_15 = Pattern.compile("^\\d{15}$");
    private static final Pattern ID_CARD_18 = Pattern.compile("^\\d{17}[0-9Xx]$");

    private static final int[] ID_CARD_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] ID_CARD_CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * Mainland mobile number: 11 digits starting with 1.
     */
    public static boolean checkMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Resident ID number: the old 15-digit form, or 18 characters whose last one is the
     * check code (ISO 7064 MOD 11-2, "X" for 10) of the first 17 digits.
     */
    public static boolean checkIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        // 15-digit numbers carry no check code, so the pattern alone decides.
        if (ID_CARD_15.matcher(idCard).matches()) {
            return true;
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_CARD_WEIGHTS[i];
        }
        // The last character is upper-cased first, so "x" is accepted; a remainder of 2 maps to
        // 'X'.
        return Character.toUpperCase(idCard.charAt(17)) == ID_CARD_CHECK_CODES[sum % 11];
    }
}
