package com.health.patient.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnevex.fuyou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker of strings: the selected row sits in the middle, drawn largest, with its
 * neighbours shrinking and fading above and below. Dragging moves the rows; on release the
 * nearest row snaps to the middle and, if it changed, the listener gets its text.
 */
public class PickerView extends View {

    /**
     * Rows shown at once: the selected one and two on each side.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SNAP_DURATION = 200;

    public interface onSelectListener {
        void onSelect(String text);
    }

    private List<String> mDataList = new ArrayList<String>();
    /**
     * Index into mDataList. setData takes it as given, and touch moves keep it inside the list.
     */
    private int mCurrentSelected;
    /**
     * The selection at touch down, so the listener is told only when the release lands on another
     * row.
     */
    private int mDownSelected;
    /**
     * How far the rows are dragged from their resting place, in pixels; positive is downwards.
     */
    private float mMoveLen;
    private float mLastY;
    private Paint mPaint;
    private int mSelectedColor;
    private int mNormalColor;
    /**
     * Cancelled on new data and on touch down, so an unfinished snap cannot overwrite mMoveLen.
     */
    private ValueAnimator mSnapAnimator;
    private onSelectListener mSelectListener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedColor = getResources().getColor(R.color.primary);
        mNormalColor = getResources().getColor(R.color.second_text_color);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
    }

    /**
     * Selects the first entry.
     */
    public void setData(List<String> datas) {
        setData(datas, 0);
    }

    public void setData(List<String> datas, int selected) {
        if (mSnapAnimator != null) {
            mSnapAnimator.cancel();
        }
        // The list is held, not copied, so later changes by the caller show at the next draw.
        mDataList = datas;
        mCurrentSelected = selected;
        // Cleared so new data starts at rest, with no leftover drag.
        mMoveLen = 0;
        invalidate();
    }

    /**
     * Null while the picker has no data.
     */
    public String getSelectedItem() {
        if (mDataList.isEmpty()) {
            return null;
        }
        return mDataList.get(mCurrentSelected);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With a height of 500, rows are 100 high, the centre is at 250, and text runs from 40 to
        // 60.
        float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
        float centerY = getHeight() / 2f;
        float maxTextSize = itemHeight * 0.6f;
        float minTextSize = itemHeight * 0.4f;
        // One extra row on each side, so rows slide in rather than pop in while dragging.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = mCurrentSelected + i;
            if (index < 0 || index >= mDataList.size()) {
                continue;
            }
            float offset = i * itemHeight + mMoveLen;
            // 1 in the middle, falling to 0 at the top and bottom edges.
            float scale = Math.max(0f, 1f - Math.abs(offset) / centerY);
            // For example, a row 100 from the centre at height 500 gets scale 0.6, text size 52
            // and alpha 183.
            mPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
            mPaint.setColor(i == 0 ? mSelectedColor : mNormalColor);
            mPaint.setAlpha((int) (255 * (0.3f + 0.7f * scale)));
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // Ascent is negative, so this moves the baseline down by half the text height and
            // centres the glyphs on the row.
            float baseline = centerY + offset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(mDataList.get(index), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mSnapAnimator != null) {
                    mSnapAnimator.cancel();
                }
                mDownSelected = mCurrentSelected;
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float itemHeight = getHeight() / (float) VISIBLE_ITEMS;
                mMoveLen += event.getY() - mLastY;
                mLastY = event.getY();
                // Past half a row the neighbour becomes the selected row.
                while (mMoveLen > itemHeight / 2 && mCurrentSelected > 0) {
                    mCurrentSelected--;
                    mMoveLen -= itemHeight;
                }
                while (mMoveLen < -itemHeight / 2 && mCurrentSelected < mDataList.size() - 1) {
                    mCurrentSelected++;
                    mMoveLen += itemHeight;
                }
                // At the first and last rows the list stops half a row past its end.
                mMoveLen = Math.max(-itemHeight / 2, Math.min(itemHeight / 2, mMoveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The listener below fires at release, while the snap animation is still running.
                snapToCenter();
                if (mCurrentSelected != mDownSelected && mSelectListener != null) {
                    mSelectListener.onSelect(getSelectedItem());
                }
                break;
        }
        // Every event is consumed, so the moves after a down keep coming to this view.
        return true;
    }

    private void snapToCenter() {
        mSnapAnimator = ValueAnimator.ofFloat(mMoveLen, 0f);
        mSnapAnimator.setDuration(SNAP_DURATION);
        mSnapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mMoveLen = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSnapAnimator.start();
    }
}
