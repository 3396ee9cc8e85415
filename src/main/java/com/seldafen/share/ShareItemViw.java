/*
 * Builds one vertically stacked, horizontally centred cell in code, with an ImageView on top and a
 * 13sp TextView below it. Callers create the cell with just a Context, then fill it through
 * setImageView with a drawable resource id and setTextView with the label.
 */
package com.seldafen.share;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seldafen.R;

/**
 * Grid cell of the share popup: an icon above its label, built in code.
 */
public class ShareItemViw extends LinearLayout {
    private ImageView mImageView;
    private TextView mTextView;

    public ShareItemViw(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 8dp converted to pixels for this screen's density; it pads the cell above and below and,
        // halved (4dp), spaces the label from the icon.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);

        mImageView = new ImageView(context);
        addView(mImageView, new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));

        mTextView = new TextView(context);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTextView.setTextColor(getResources().getColor(R.color.list_item_major_label));
        mTextView.setGravity(Gravity.CENTER);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textParams.topMargin = padding / 2;
        addView(mTextView, textParams);
    }

    public void setImageView(int resId) {
        mImageView.setImageResource(resId);
    }

    public void setTextView(String text) {
        mTextView.setText(text);
    }
}
