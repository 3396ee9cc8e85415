/*
 * Base for list-item layouts that load an image by its pic string into an ImageView. Each instance
 * keeps its context and takes one rounded display from ImageUtils at construction.
 */
package com.seldafen.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldavio.utils.ImageUtils;

public abstract class SNSItemView extends LinearLayout {
    protected Context mContext;
    private ImageUtils.RoundedDisplay display;


    public SNSItemView(Context context) {
        super(context);
        mContext = context;
        display = ImageUtils.getRoundedDisplay();
    }

    public SNSItemView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        mContext = ctx;
        display = ImageUtils.getRoundedDisplay();
    }

    /**
     * Passes pic and the ImageView to the rounded display's setImage.
     */
    protected void displayImage(String pic, ImageView imageView) {
        display.setImage(pic, imageView);
    }
}
