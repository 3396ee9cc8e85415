package com.garbenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.utils.FindIDUtils;

/**
 * A ListView with a hidden header that opens when the list is pulled down from its top. Pulled
 * past the header's height and released, it starts a run: the header stays open with a spinner
 * and the listener is told to refresh, until endRun closes it.
 */
public class PulldownableListView extends ListView {

    /** Finger movement is halved, so the header opens at half the finger's speed. */
    private static final float FRICTION = 2.0f;

    private View mHeaderView;
    private View mProgressBar;
    private TextView mTextView;
    private int mHeaderHeight;
    private int mPullLabelId;
    private int mReleaseLabelId;
    private int mRefreshingLabelId;

    private OnPullDownListener mOnPullDownListener;

    private boolean mIsRunning;
    private boolean mCanPull;
    private boolean mIsPulling;
    private float mStartY;

    public PulldownableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderView = LayoutInflater.from(context).inflate(
                FindIDUtils.getLayoutResIDByName(context, "view_ptr_loading"), this, false);
        mProgressBar = mHeaderView.findViewById(FindIDUtils.getIdResIDByName(context, "pb"));
        mTextView = (TextView) mHeaderView.findViewById(FindIDUtils.getIdResIDByName(context, "tv"));
        mPullLabelId = FindIDUtils.getStringResIDByName(context, "ptr_pull_label");
        mReleaseLabelId = FindIDUtils.getStringResIDByName(context, "ptr_release_label");
        mRefreshingLabelId = FindIDUtils.getStringResIDByName(context, "ptr_refreshing_label");
        mTextView.setText(mPullLabelId);
        // Measured once, unconstrained and before attaching, so mHeaderHeight is the header's
        // natural height. Later label changes do not remeasure it.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        // A top padding of minus its height hides the header above the list. The padding rises
        // toward 0 as the header opens.
        setHeaderPadding(-mHeaderHeight);
        // Added as a header that cannot be selected.
        addHeaderView(mHeaderView, null, false);
    }

    public void setOnPullDownListener(OnPullDownListener listener) {
        mOnPullDownListener = listener;
    }

    /**
     * Opens the header with its spinner and tells the listener to start refreshing. Does nothing
     * while a run is going on.
     */
    public void startRun() {
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mIsPulling = false;
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(mRefreshingLabelId);
        setHeaderPadding(0);
        // Scrolls to the header so the opened header is in view.
        setSelection(0);
        if (mOnPullDownListener != null) {
            mOnPullDownListener.onStartRun(this);
        }
    }

    /** Closes the header; the list can be pulled again. */
    public void endRun() {
        mIsRunning = false;
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(mPullLabelId);
        setHeaderPadding(-mHeaderHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mStartY = ev.getY();
            // A pull can start only when no run is going and the first row sits fully at the top.
            mCanPull = !mIsRunning && isAtTop();
            mIsPulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            if (!mCanPull) {
                // A gesture that scrolled the list back to its top can go on into a pull.
                if (!mIsRunning && isAtTop()) {
                    mCanPull = true;
                    mStartY = ev.getY();
                }
                break;
            }
            // A finger 200 px down opens 100 px of header. With a 120 px header the release label
            // appears once the finger is 240 px down.
            int distance = (int) ((ev.getY() - mStartY) / FRICTION);
            if (distance > 0) {
                mIsPulling = true;
                setHeaderPadding(distance - mHeaderHeight);
                mTextView.setText(distance >= mHeaderHeight ? mReleaseLabelId : mPullLabelId);
            } else if (mIsPulling) {
                mIsPulling = false;
                setHeaderPadding(-mHeaderHeight);
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mIsPulling) {
                mIsPulling = false;
                // Padding at or above 0 means the pull reached the header's full height.
                if (mHeaderView.getPaddingTop() >= 0) {
                    startRun();
                } else {
                    setHeaderPadding(-mHeaderHeight);
                }
            }
            mCanPull = false;
            break;
        }
        // Every event still reaches ListView, so scrolling and item clicks keep working during a
        // pull.
        return super.onTouchEvent(ev);
    }

    private boolean isAtTop() {
        // An empty list counts as being at the top.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getListPaddingTop());
    }

    private void setHeaderPadding(int top) {
        mHeaderView.setPadding(mHeaderView.getPaddingLeft(), top,
                mHeaderView.getPaddingRight(), mHeaderView.getPaddingBottom());
    }

    public interface OnPullDownListener {
        /** The header opened, by a pull or by startRun; endRun closes it when the refresh is done. */
        void onStartRun(PulldownableListView view);
    }
}
