package com.garbenor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.utils.FindIDUtils;

/**
 * A PulldownableListView with a load-more footer. While more can be loaded, scrolling to the last
 * row tells the listener to load the next page; endLoad ends that load. After setLoadFail the
 * footer offers a retry on tap.
 */
public class ScrollBottomLoadListView extends PulldownableListView {

    /** The footer row; its content is hidden to collapse it, as a list footer itself cannot go. */
    private FrameLayout mBottomWrap;
    private View mBottomView;
    private View mProgressBar;
    private TextView mTextView;

    private OnScrollBottomListener mOnScrollBottomListener;
    /** A listener set from outside; the list keeps its own one and passes the calls on. */
    private OnScrollListener mOnScrollListener;

    private boolean mHasMore;
    private boolean mIsLoading;
    private boolean mIsFail;

    public ScrollBottomLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBottomWrap = new FrameLayout(context);
        mBottomView = LayoutInflater.from(context).inflate(
                FindIDUtils.getLayoutResIDByName(context, "view_ptr_loading"), mBottomWrap, false);
        mProgressBar = mBottomView.findViewById(FindIDUtils.getIdResIDByName(context, "pb"));
        mTextView = (TextView) mBottomView.findViewById(FindIDUtils.getIdResIDByName(context, "tv"));
        mBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap retries only after a failure; tapping while the footer shows loading does
                // nothing.
                if (mIsFail) {
                    startLoad();
                }
            }
        });
        mBottomWrap.addView(mBottomView);
        // Added as a footer that cannot be selected.
        addFooterView(mBottomWrap, null, false);
        // The internal listener is installed through super. The override below only stores an
        // outside listener, so setOnScrollListener cannot displace the load trigger.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A load starts when the last row, footer included, is in view, more can be
                // loaded, no load is running and the last load did not fail. The failure guard
                // stops a failing page from being requested on every scroll.
                if (mHasMore && !mIsLoading && !mIsFail && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoad();
                }
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        mOnScrollBottomListener = listener;
    }

    /** Hides the footer; nothing more is loaded until hasMoreLoad(true). */
    public void hideBottomView() {
        mHasMore = false;
        mIsFail = false;
        // Only the content is hidden; mBottomWrap stays as an empty footer row.
        mBottomView.setVisibility(View.GONE);
    }

    /** With true the footer shows "loading" and reaching it loads the next page; false hides it. */
    public void hasMoreLoad(boolean hasMore) {
        if (hasMore) {
            mHasMore = true;
            mIsFail = false;
            showLoading();
        } else {
            hideBottomView();
        }
    }

    /** The footer shows the failure and a tap on it loads again. */
    public void setLoadFail() {
        mIsFail = true;
        mIsLoading = false;
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(FindIDUtils.getStringResIDByName(getContext(), "ptr_load_more_fail"));
        mBottomView.setVisibility(View.VISIBLE);
    }

    /** The current load has ended, so reaching the bottom may start the next one. */
    public void endLoad() {
        // The footer is left as it is. hasMoreLoad or setLoadFail sets what it shows next.
        mIsLoading = false;
    }

    /**
     * The bottom listener must be set before a load can start, since it is called here unchecked.
     */
    private void startLoad() {
        mIsLoading = true;
        mIsFail = false;
        showLoading();
        mOnScrollBottomListener.onScrollBottom(this);
    }

    private void showLoading() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(FindIDUtils.getStringResIDByName(getContext(), "ptr_loading_more"));
        mBottomView.setVisibility(View.VISIBLE);
    }

    public interface OnScrollBottomListener {
        /** The last row came into view while more can be loaded; load the next page, then call endLoad. */
        void onScrollBottom(ScrollBottomLoadListView view);
    }
}
