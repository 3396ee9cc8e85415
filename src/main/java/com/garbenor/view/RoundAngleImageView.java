/*
 * Clips the drawn image to a rounded rectangle the size of the view. onDraw converts the dp radius
 * to pixels, rebuilds the path and clips the canvas before ImageView draws.
 */
package com.garbenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garbenor.utils.SystemUtils;

/**
 * An ImageView with rounded corners; the corner radius is given in dp (4 unless set).
 */
public class RoundAngleImageView extends ImageView {

    private int mRoundSize = 4;

    /**
     * The path and the rectangle are reused on every draw, so onDraw allocates nothing.
     */
    private final Path mPath = new Path();

    private final RectF mRect = new RectF();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundSize(int roundSizeDip) {
        mRoundSize = roundSizeDip;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, the default of 4 dp at density 2.0 gives a radius of 8 px.
        float radius = SystemUtils.dipToPixel(getContext(), mRoundSize);
        mRect.set(0, 0, getWidth(), getHeight());
        mPath.reset();
        mPath.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        // Restoring removes the clip, so nothing drawn after this is clipped.
        canvas.restoreToCount(save);
    }
}
