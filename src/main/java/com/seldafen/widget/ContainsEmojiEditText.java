package com.seldafen.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText that keeps emoji out: typed or pasted emoji characters are dropped, the rest of the
 * input is kept. Filters set in the layout (maxLength) still apply.
 */
public class ContainsEmojiEditText extends EditText {

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Holds the filters set in the layout, such as maxLength; the emoji filter is appended so
        // they stay in force.
        InputFilter[] filters = getFilters();
        InputFilter[] withEmoji = new InputFilter[filters.length + 1];
        System.arraycopy(filters, 0, withEmoji, 0, filters.length);
        withEmoji[filters.length] = new EmojiFilter();
        setFilters(withEmoji);
    }

    /**
     * Emoji lie outside the Basic Multilingual Plane (surrogate pairs) or in its symbol blocks
     * U+2600..U+27BF; every other character passes.
     */
    private static boolean isEmojiCharacter(char c) {
        // Each half of a surrogate pair is tested on its own, so both halves are dropped together.
        return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF);
    }

    private static class EmojiFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null while every character so far is kept; it is created at the first emoji,
            // seeded with the characters before it.
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (isEmojiCharacter(c)) {
                    if (kept == null) {
                        // For a, b, an emoji, then c, the filter returns "abc".
                        kept = new StringBuilder(source.subSequence(start, i));
                    }
                } else if (kept != null) {
                    kept.append(c);
                }
            }
            // null keeps the source as it is
            return kept;
        }
    }
}
