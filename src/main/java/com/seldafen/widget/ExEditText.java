package com.seldafen.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText of the search box (search_ex_edit_text); it behaves as a plain EditText.
 */
public class ExEditText extends EditText {

    /**
     * Constructor for inflation from a layout; there is no code-only constructor.
     */
    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
