package com.seldafen.util;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * True for null or "". Whitespace is not trimmed here; callers trim first where needed.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * Turns the HTML escapes the server may send in free text back into the characters they
     * stand for, e.g. "a &amp; b" becomes "a & b". "&amp;" is replaced last so "&amp;lt;" stays
     * "&lt;".
     */
    public static String replaceStrToSpecialChar(String str) {
        // Null passes through as null.
        if (str == null) {
            return null;
        }
        return str.replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&nbsp;", " ")
                .replace("&amp;", "&");
    }

    /**
     * Escapes user text so it can sit inside a JSON string literal: quote, backslash, slash and
     * the control characters \b \f \n \r \t get a backslash escape.
     */
    public static String string2Json(String str) {
        StringBuilder sb = new StringBuilder();
        // str must not be null: length() is called on it with no check first.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            switch (c) {
                case '\"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '/':
                    sb.append("\\/");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                // Any other character is copied unchanged, e.g. "a/b" becomes "a\/b" only because
                // of the slash.
                default:
                    sb.append(c);
            }
        }
        return sb.toString();
    }
}
