/*
 * Draws a column of section labels and turns touches into section indices. onDraw and onTouchEvent
 * both use getItemHeight, so a touch maps to the row drawn under it. The selected index is
 * remembered, so the prompt and listener are updated only when the finger moves onto another
 * section. Lifting the finger resets the index and hides the prompt.
 */
package com.garbenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The letter bar beside a sectioned list: the sections are drawn top to bottom, and touching or
 * sliding over one selects it and shows its letter in the prompt view until the finger lifts.
 */
public class SectionIndexerView extends View {

    private List<String> mSections = new ArrayList<String>();

    private OnSectionListener mOnSectionListener;

    private TextView mTextViewPrompt;

    /**
     * -1 means no section is selected, so the first touch always notifies.
     */
    private int mSelectedIndex = -1;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SectionIndexerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSectionListener(OnSectionListener listener) {
        mOnSectionListener = listener;
    }

    public void setTextViewPrompt(TextView textView) {
        mTextViewPrompt = textView;
    }

    public void setSections(List<String> sections) {
        // The caller's list is kept as given, and later changes to it show on the next draw.
        mSections = sections;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mSections.size();
        if (count == 0) {
            return;
        }
        float itemHeight = getItemHeight();
        // The text is 80% of the row height or 70% of the width, whichever is smaller.
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.7f));
        float x = getWidth() / 2f;
        for (int i = 0; i < count; i++) {
            // ascent is negative, so this centres the text in its row: for example, a 40 px row
            // with ascent -24 and descent 6 gives a baseline of 29.
            float baseline = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(mSections.get(i), x, baseline, mPaint);
        }
    }

    /**
     * Every section gets an equal share of the height, but no more than the width, so a few
     * sections stay together at the top.
     */
    private float getItemHeight() {
        // For example, 600 px of height with 26 sections gives rows of about 23 px, while 5
        // sections in a 40 px wide bar give rows capped at 40 px.
        return Math.min((float) getHeight() / mSections.size(), getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Lifting is handled before the empty check, so the prompt is hidden even with no
        // sections.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mSelectedIndex = -1;
            if (mTextViewPrompt != null) {
                mTextViewPrompt.setVisibility(View.GONE);
            }
            // Returning true on every event, including the first down, keeps the rest of the
            // gesture coming to this view.
            return true;
        }
        if (mSections.size() == 0) {
            return true;
        }
        // Touches below the last row are clamped: y = 300 with 40 px rows and 5 sections gives 7,
        // which becomes 4.
        int index = (int) (event.getY() / getItemHeight());
        if (index < 0) {
            index = 0;
        } else if (index >= mSections.size()) {
            index = mSections.size() - 1;
        }
        if (index != mSelectedIndex) {
            mSelectedIndex = index;
            if (mTextViewPrompt != null) {
                mTextViewPrompt.setText(mSections.get(index));
                mTextViewPrompt.setVisibility(View.VISIBLE);
            }
            if (mOnSectionListener != null) {
                mOnSectionListener.onSectionSelected(this, index);
            }
        }
        return true;
    }

    public interface OnSectionListener {
        void onSectionSelected(SectionIndexerView view, int section);
    }
}
