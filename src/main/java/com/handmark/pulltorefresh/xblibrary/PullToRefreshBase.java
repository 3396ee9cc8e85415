/*******************************************************************************
 * Copyright 2011, 2012 Chris Banes.
 *
 * Licensed under the Apache License, Version 2.0 (the "License");
 * you may not use this file except in compliance with the License.
 * You may obtain a copy of the License at
 *
 * http://www.apache.org/licenses/LICENSE-2.0
 *
 * Unless required by applicable law or agreed to in writing, software
 * distributed under the License is distributed on an "AS IS" BASIS,
 * WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
 * See the License for the specific language governing permissions and
 * limitations under the License.
 *******************************************************************************/
package com.handmark.pulltorefresh.xblibrary;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.xblibrary.internal.LoadingLayout;

/**
 * Fork of PullToRefreshBase from Chris Banes' Android-PullToRefresh 2.1.1, cut down to what this
 * package uses: a vertical pull from the start with one header LoadingLayout, no modes, XML
 * attributes or saved state. As in the library's later sources, the refresh listener is called
 * once the header has scrolled into view, for a pull and for setRefreshing() alike.
 * getHeaderSize() is public, so callers can wait for the header to be laid out before calling
 * setRefreshing().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Drag distance is divided by this, so a 300 px drag scrolls the header 150 px.
	 */
	static final float FRICTION = 2.0f;

	public static final int SMOOTH_SCROLL_DURATION_MS = 200;

	private int mTouchSlop;
	private float mLastMotionX, mLastMotionY;
	private float mInitialMotionY;

	private boolean mIsBeingDragged = false;
	/**
	 * mState only changes through setState, which also updates the header to match.
	 */
	private State mState = State.RESET;

	T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;

	private boolean mScrollingWhileRefreshingEnabled = false;

	private final Interpolator mScrollAnimationInterpolator = new DecelerateInterpolator();

	private LoadingLayout mHeaderLayout;

	private OnRefreshListener<T> mOnRefreshListener;

	private SmoothScrollRunnable mCurrentSmoothScrollRunnable;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final boolean isRefreshing() {
		// Both refresh states count here, so from this point a pull and setRefreshing() are
		// handled alike.
		return mState == State.REFRESHING || mState == State.MANUAL_REFRESHING;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		final int action = event.getAction();

		// An ended gesture always clears the drag, so the next DOWN starts fresh.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}

		// Once a pull has started, this view takes the rest of the gesture and the list no longer
		// sees its MOVE events.
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_MOVE: {
				// If we're refreshing, and the flag is set. Eat all MOVE events
				if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
					return true;
				}

				if (isReadyForPullStart()) {
					final float y = event.getY(), x = event.getX();
					final float diff = y - mLastMotionY;
					final float absDiff = Math.abs(diff);

					// A pull only starts on a downward move beyond the touch slop that is more
					// vertical than horizontal. Upward moves are left to the list.
					if (absDiff > mTouchSlop && absDiff > Math.abs(x - mLastMotionX) && diff >= 1f) {
						mLastMotionY = y;
						mLastMotionX = x;
						mIsBeingDragged = true;
					}
				}
				break;
			}
			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPullStart()) {
					// mInitialMotionY is the origin every pull distance is measured from. It is
					// only set when a pull could start.
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					mIsBeingDragged = false;
				}
				break;
			}
		}

		return mIsBeingDragged;
	}

	public final void onRefreshComplete() {
		// Calls made outside a refresh do nothing.
		if (isRefreshing()) {
			setState(State.RESET);
		}
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// If we're refreshing, and the flag is set. Eat the event
		if (!mScrollingWhileRefreshingEnabled && isRefreshing()) {
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
			return false;
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE: {
				if (mIsBeingDragged) {
					mLastMotionY = event.getY();
					mLastMotionX = event.getX();
					pullEvent();
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_DOWN: {
				if (isReadyForPullStart()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					// Taking the DOWN is what makes the later MOVE and UP events arrive here.
					return true;
				}
				break;
			}

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP: {
				if (mIsBeingDragged) {
					mIsBeingDragged = false;

					// Without a refresh listener a full pull does not refresh; it falls through to
					// RESET below.
					if (mState == State.RELEASE_TO_REFRESH && null != mOnRefreshListener) {
						setState(State.REFRESHING, true);
						return true;
					}

					// If we're already refreshing, just scroll back to the top
					if (isRefreshing()) {
						// This scrolls the header away but keeps the refreshing state; only
						// onRefreshComplete() ends it.
						smoothScrollTo(0);
						return true;
					}

					// If we haven't returned by here, then we're not in a state
					// to pull, so just reset
					setState(State.RESET);

					return true;
				}
				break;
			}
		}

		return false;
	}

	public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
		mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * Shows the header in its refreshing state and calls the refresh listener, as a pull would.
	 */
	public final void setRefreshing() {
		if (!isRefreshing()) {
			setState(State.MANUAL_REFRESHING, true);
		}
	}

	/**
	 * Height of the header's content, 0 until the header has been laid out.
	 */
	public final int getHeaderSize() {
		return mHeaderLayout.getContentSize();
	}

	/**
	 * REFRESHING and MANUAL_REFRESHING read params[0] as the doScroll flag and need it. The other
	 * states ignore params.
	 */
	final void setState(State state, final boolean... params) {
		mState = state;

		switch (mState) {
			case RESET:
				onReset();
				break;
			case PULL_TO_REFRESH:
				mHeaderLayout.pullToRefresh();
				break;
			case RELEASE_TO_REFRESH:
				mHeaderLayout.releaseToRefresh();
				break;
			case REFRESHING:
			case MANUAL_REFRESHING:
				onRefreshing(params[0]);
				break;
		}
	}

	/**
	 * This is implemented by derived classes to return the created View.
	 * 
	 * @param context Context to create view with
	 * @param attrs AttributeSet from wrapped class. Means that anything you
	 *            include in the XML layout declaration will be routed to the
	 *            created View
	 * @return New instance of the Refreshable View
	 */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * Implemented by derived class to return whether the View is in a state
	 * where the user can Pull to Refresh by scrolling from the start.
	 * 
	 * @return true if the View is currently the correct state (for example, top
	 *         of a ListView)
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * Called when the UI has been to be updated to be in the
	 * {@link State#REFRESHING} or {@link State#MANUAL_REFRESHING} state.
	 * 
	 * @param doScroll - Whether the UI should scroll for this event.
	 */
	protected void onRefreshing(final boolean doScroll) {
		// The header shows the refreshing label and spin before any scroll starts. The listener is
		// called only once the header is fully in view, or at once when there is no scroll.
		mHeaderLayout.refreshing();

		if (doScroll) {
			// Call Refresh Listener when the Scroll has finished
			smoothScrollTo(-getHeaderSize(), new OnSmoothScrollFinishedListener() {
				@Override
				public void onSmoothScrollFinished() {
					callRefreshListener();
				}
			});
		} else {
			callRefreshListener();
		}
	}

	/**
	 * Called when the UI has been to be updated to be in the
	 * {@link State#RESET} state.
	 */
	protected void onReset() {
		// Clearing the drag means a MOVE arriving after a refresh ends does not carry on an old
		// pull.
		mIsBeingDragged = false;
		mHeaderLayout.reset();
		smoothScrollTo(0);
	}

	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// We need to update the header when our size changes
		refreshLoadingViewsSize();

		// Update the Refreshable View layout
		refreshRefreshableViewSize(h);

		/**
		 * As we're currently in a Layout Pass, we need to schedule another one
		 * to layout any changes we've made here
		 */
		post(new Runnable() {
			@Override
			public void run() {
				requestLayout();
			}
		});
	}

	/**
	 * Re-measure the Loading View height, and adjust internal padding as
	 * necessary: the header sits above the top edge until pulled.
	 */
	protected final void refreshLoadingViewsSize() {
		// For an 800 px high view this is round(800 / 2) = 400, times 1.2 = 480. The top padding
		// is minus that height, so scrollY 0 shows exactly the wrapper.
		final int maximumPullScroll = (int) (Math.round(getHeight() / FRICTION) * 1.2f);

		mHeaderLayout.setHeight(maximumPullScroll);
		setPadding(getPaddingLeft(), -maximumPullScroll, getPaddingRight(), 0);
	}

	protected final void refreshRefreshableViewSize(int height) {
		// We need to set the Height of the Refreshable View to the same as
		// this layout
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mRefreshableViewWrapper.getLayoutParams();
		// Only set on a change, so repeated size events do not keep requesting layout.
		if (lp.height != height) {
			lp.height = height;
			mRefreshableViewWrapper.requestLayout();
		}
	}

	/**
	 * Helper method which just calls scrollTo() and shows the header while
	 * it is scrolled into view.
	 * 
	 * @param value - New Scroll value
	 */
	protected final void setHeaderScroll(final int value) {
		// The header is visible only while scrolled to a negative Y, the only direction a pull
		// goes.
		mHeaderLayout.setVisibility(value < 0 ? View.VISIBLE : View.INVISIBLE);
		scrollTo(0, value);
	}

	/**
	 * Smooth Scroll to position using the default duration of
	 * {@value #SMOOTH_SCROLL_DURATION_MS} ms.
	 * 
	 * @param newScrollValue - Position to scroll to
	 */
	protected final void smoothScrollTo(int newScrollValue) {
		smoothScrollTo(newScrollValue, null);
	}

	private void smoothScrollTo(int newScrollValue, OnSmoothScrollFinishedListener listener) {
		// A new scroll replaces the running one, so the old runnable does not keep moving scrollY
		// against the new one.
		if (null != mCurrentSmoothScrollRunnable) {
			mCurrentSmoothScrollRunnable.stop();
		}

		final int oldScrollValue = getScrollY();
		if (oldScrollValue != newScrollValue) {
			mCurrentSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue,
					SMOOTH_SCROLL_DURATION_MS, listener);
			post(mCurrentSmoothScrollRunnable);
		} else if (null != listener) {
			// When the view is already at the target, the listener runs before this method
			// returns, so setRefreshing() then calls the refresh listener synchronously.
			listener.onSmoothScrollFinished();
		}
	}

	private void callRefreshListener() {
		if (null != mOnRefreshListener) {
			mOnRefreshListener.onRefresh(this);
		}
	}

	/**
	 * Runs from the constructor, so createRefreshableView is called before a subclass's own fields
	 * are initialized and must not rely on them.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);

		ViewConfiguration config = ViewConfiguration.get(context);
		mTouchSlop = config.getScaledTouchSlop();

		// Refreshable View
		// By passing the attrs, we can add ListView/GridView params via XML
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mHeaderLayout = new LoadingLayout(context);
		mHeaderLayout.setVisibility(View.INVISIBLE);

		// The header is added first so the vertical layout places it above the list. Its size here
		// is still 0; the padding only takes effect once onSizeChanged reruns
		// refreshLoadingViewsSize with a real height.
		addView(mHeaderLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));

		// Hide Loading Views
		refreshLoadingViewsSize();
	}

	/**
	 * Actions a Pull Event
	 */
	private void pullEvent() {
		// Only a downward drag from the start point scrolls, because mInitialMotionY -
		// mLastMotionY is negative then and clamped to 0 otherwise. A 300 px drag gives -150.
		final int newScrollValue = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
		final int itemDimension = getHeaderSize();

		setHeaderScroll(newScrollValue);

		if (newScrollValue != 0 && !isRefreshing()) {
			// With a 120 px header, a scroll of -150 gives a scale of 1.25, and since 150 > 120
			// the state moves to RELEASE_TO_REFRESH. Dragging back to 120 or less returns to
			// PULL_TO_REFRESH.
			float scale = Math.abs(newScrollValue) / (float) itemDimension;
			mHeaderLayout.onPull(scale);

			if (mState != State.PULL_TO_REFRESH && itemDimension >= Math.abs(newScrollValue)) {
				setState(State.PULL_TO_REFRESH);
			} else if (mState == State.PULL_TO_REFRESH && itemDimension < Math.abs(newScrollValue)) {
				setState(State.RELEASE_TO_REFRESH);
			}
		}
	}

	/**
	 * Simple Listener that allows you to be notified when the user has scrolled
	 * to the end of the AdapterView. See (
	 * {@link PullToRefreshAdapterViewBase#setOnLastItemVisibleListener}.
	 * 
	 * @author Chris Banes
	 */
	public static interface OnLastItemVisibleListener {

		/**
		 * Called when the user has scrolled to the end of the list
		 */
		public void onLastItemVisible();

	}

	/**
	 * Simple Listener to listen for any callbacks to Refresh.
	 * 
	 * @author Chris Banes
	 */
	public static interface OnRefreshListener<V extends View> {

		/**
		 * onRefresh will be called when the user has pulled from the start
		 * and released.
		 */
		public void onRefresh(final PullToRefreshBase<V> refreshView);

	}

	public static enum State {

		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,

		/**
		 * When the UI is being pulled by the user, but has not been pulled far
		 * enough so that it refreshes when released.
		 */
		PULL_TO_REFRESH,

		/**
		 * When the UI is being pulled by the user, and <strong>has</strong>
		 * been pulled far enough so that it will refresh when released.
		 */
		RELEASE_TO_REFRESH,

		/**
		 * When the UI is currently refreshing, caused by a pull gesture.
		 */
		REFRESHING,

		/**
		 * When the UI is currently refreshing, caused by a call to
		 * {@link PullToRefreshBase#setRefreshing() setRefreshing()}.
		 */
		MANUAL_REFRESHING;
	}

	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator;
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private OnSmoothScrollFinishedListener mListener;

		private boolean mContinueRunning = true;
		private long mStartTime = -1;
		private int mCurrentY = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration, OnSmoothScrollFinishedListener listener) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mInterpolator = mScrollAnimationInterpolator;
			mDuration = duration;
			mListener = listener;
		}

		@Override
		public void run() {

			/**
			 * Only set mStartTime if this is the first time we're starting,
			 * else actually calculate the Y delta
			 */
			if (mStartTime == -1) {
				// The first frame only records the start time; the header first moves on the next
				// frame.
				mStartTime = System.currentTimeMillis();
			} else {

				/**
				 * We do do all calculations in long to reduce software float
				 * calculations. We use 1000 as it gives us good accuracy and
				 * small rounding errors
				 */
				long normalizedTime = (1000 * (System.currentTimeMillis() - mStartTime)) / mDuration;
				// After 100 ms of 200, normalizedTime is 500 and the decelerating curve gives
				// 0.75, so a scroll from 0 to -120 is at -90. Clamping to 1000 makes the last
				// frame land exactly on mScrollToY.
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				final int deltaY = Math.round((mScrollFromY - mScrollToY)
						* mInterpolator.getInterpolation(normalizedTime / 1000f));
				mCurrentY = mScrollFromY - deltaY;
				setHeaderScroll(mCurrentY);
			}

			// If we're not at the target Y, keep going...
			if (mContinueRunning && mScrollToY != mCurrentY) {
				// Posted on the animation timing so each step lands on a display frame.
				ViewCompat.postOnAnimation(PullToRefreshBase.this, this);
			} else {
				if (null != mListener) {
					mListener.onSmoothScrollFinished();
				}
			}
		}

		public void stop() {
			mContinueRunning = false;
			removeCallbacks(this);
		}
	}

	static interface OnSmoothScrollFinishedListener {
		void onSmoothScrollFinished();
	}

}
