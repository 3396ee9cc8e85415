package com.health.patient.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.alnevex.fuyou.R;

/**
 * Background behind the guide pager that blends from one page's colour into the next while the
 * pages scroll. It becomes the pager's page-change listener and passes every callback on to the
 * listener given to setOnPageChangeListener.
 */
public class ColorAnimationView extends View implements ViewPager.OnPageChangeListener {

    private final ArgbEvaluator mEvaluator = new ArgbEvaluator();
    /**
     * Holds resource ids at first, then their colour values. Its length must match the pager's
     * page count.
     */
    private int[] mColors;
    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public ColorAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Five pages use guide_0_bg..guide_4_bg; with four pages (no appointments) guide_2_bg is
     * skipped, the same colours the 2.x layout gives its pages.
     */
    public void setmViewPager(ViewPager viewPager, int pageCount) {
        // Any count other than 5 gets the four-colour list.
        if (pageCount == 5) {
            mColors = new int[] {R.color.guide_0_bg, R.color.guide_1_bg, R.color.guide_2_bg,
                    R.color.guide_3_bg, R.color.guide_4_bg};
        } else {
            mColors = new int[] {R.color.guide_0_bg, R.color.guide_1_bg,
                    R.color.guide_3_bg, R.color.guide_4_bg};
        }
        for (int i = 0; i < mColors.length; i++) {
            // Each resource id is replaced in place by its resolved colour.
            mColors[i] = getResources().getColor(mColors[i]);
        }
        // Set now so the background matches the current page before any scroll.
        setBackgroundColor(mColors[viewPager.getCurrentItem()]);
        // This takes over the pager's listener slot. setOnPageChangeListener must be called before
        // the first callback, since every callback is forwarded to it.
        viewPager.setOnPageChangeListener(this);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mOnPageChangeListener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // On the last page there is no next colour to blend into.
        if (position < mColors.length - 1) {
            // For example, an offset of 0.5 between pages 0 and 1 gives the colour halfway between
            // theirs.
            setBackgroundColor((Integer) mEvaluator.evaluate(positionOffset, mColors[position], mColors[position + 1]));
        } else {
            setBackgroundColor(mColors[mColors.length - 1]);
        }
        mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        mOnPageChangeListener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mOnPageChangeListener.onPageScrollStateChanged(state);
    }
}
