package com.garbenor.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * The letter a name is filed under in a contact index.
 */
public class PinyinUtils {

    /**
     * The first letter of the name's spelling in upper case: the pinyin initial of a Chinese
     * first character ("张三" gives "Z"), otherwise the first character itself ("alice" gives
     * "A", "1a" gives "1"); "" for an empty name.
     */
    public static String getFirstSpell(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        char c = name.charAt(0);
        // This is null for a character with no Chinese reading. For a character with several
        // readings, the first is used.
        String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c);
        if (pinyins != null && pinyins.length > 0) {
            c = pinyins[0].charAt(0);
        }
        // Upper-casing follows the default locale.
        return String.valueOf(c).toUpperCase();
    }
}
