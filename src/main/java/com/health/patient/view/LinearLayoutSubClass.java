package com.health.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Holds the sub-department list; beginScroll slides its content in from the right edge when a
 * category is chosen.
 */
public class LinearLayoutSubClass extends LinearLayout {

    private static final int SCROLL_DURATION = 300;

    private Scroller mScroller;

    public LinearLayoutSubClass(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    /**
     * Moves the content one width to the right and scrolls it back into place; the background
     * stays put.
     */
    public void beginScroll() {
        int width = getWidth();
        // A negative scroll X shows the content shifted right. With a width of 400, it starts at
        // -400 and the scroller moves it +400 back to 0.
        scrollTo(-width, 0);
        mScroller.startScroll(-width, 0, width, 0, SCROLL_DURATION);
        // Redrawing drives computeScroll, which steps the animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            // Keeps requesting frames until the scroller reports it has finished.
            postInvalidate();
        }
    }
}
