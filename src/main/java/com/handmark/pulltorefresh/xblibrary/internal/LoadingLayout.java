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
package com.handmark.pulltorefresh.xblibrary.internal;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.garbenor.utils.FindIDUtils;
import com.handmark.pulltorefresh.xblibrary.ILoadingLayout;

/**
 * Fork of LoadingLayout and RotateLoadingLayout from Chris Banes' Android-PullToRefresh 2.1.1:
 * the header shown above the list, with a drawable that turns while pulling and spins while
 * refreshing. Its layout, labels and drawable are the library's resources, looked up by name.
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

	static final int ROTATION_ANIMATION_DURATION = 1200;

	private FrameLayout mInnerLayout;

	private final ImageView mHeaderImage;

	private final TextView mHeaderText;
	private final TextView mSubHeaderText;

	private CharSequence mPullLabel;
	private CharSequence mRefreshingLabel;
	private CharSequence mReleaseLabel;

	private final Animation mRotateAnimation;
	private final Matrix mHeaderImageMatrix;

	private float mRotationPivotX, mRotationPivotY;

	/**
	 * Every view, label and drawable is looked up by resource name, so the inflated layout must
	 * contain fl_inner and the three pull_to_refresh views found in it.
	 */
	public LoadingLayout(Context context) {
		super(context);

		LayoutInflater.from(context).inflate(
				FindIDUtils.getLayoutResIDByName(context, "pull_to_refresh_header_vertical"), this);

		mInnerLayout = (FrameLayout) findViewById(FindIDUtils.getIdResIDByName(context, "fl_inner"));
		mHeaderText = (TextView) mInnerLayout.findViewById(FindIDUtils.getIdResIDByName(context, "pull_to_refresh_text"));
		mSubHeaderText = (TextView) mInnerLayout.findViewById(
				FindIDUtils.getIdResIDByName(context, "pull_to_refresh_sub_text"));
		mHeaderImage = (ImageView) mInnerLayout.findViewById(FindIDUtils.getIdResIDByName(context, "pull_to_refresh_image"));

		// The header sits above the list, so its content hangs at the bottom edge.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInnerLayout.getLayoutParams();
		lp.gravity = Gravity.BOTTOM;

		mPullLabel = context.getString(FindIDUtils.getStringResIDByName(context, "pull_to_refresh_pull_label"));
		mRefreshingLabel = context.getString(FindIDUtils.getStringResIDByName(context, "pull_to_refresh_refreshing_label"));
		mReleaseLabel = context.getString(FindIDUtils.getStringResIDByName(context, "pull_to_refresh_release_label"));

		// The MATRIX scale type lets onPull rotate the image through mHeaderImageMatrix.
		mHeaderImage.setScaleType(ScaleType.MATRIX);
		mHeaderImageMatrix = new Matrix();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);

		// This gives two full turns per 1200 ms cycle at constant speed, repeated until reset()
		// clears it.
		mRotateAnimation = new RotateAnimation(0, 720, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		mRotateAnimation.setInterpolator(new LinearInterpolator());
		mRotateAnimation.setDuration(ROTATION_ANIMATION_DURATION);
		mRotateAnimation.setRepeatCount(Animation.INFINITE);
		mRotateAnimation.setRepeatMode(Animation.RESTART);

		setLoadingDrawable(context.getResources().getDrawable(
				FindIDUtils.getDrawableResIDByName(context, "default_ptr_rotate")));

		// The header starts in the reset look: pull label and no rotation.
		reset();
	}

	/**
	 * This needs layout params, so it only works after the view has been added to a parent.
	 * PullToRefreshBase calls it after addView.
	 */
	public final void setHeight(int height) {
		ViewGroup.LayoutParams lp = getLayoutParams();
		lp.height = height;
		requestLayout();
	}

	public final int getContentSize() {
		// This is 0 until laid out. Pull thresholds use this content height, not the larger height
		// set through setHeight.
		return mInnerLayout.getHeight();
	}

	public final void onPull(float scaleOfLayout) {
		// The image turns a quarter turn per header height pulled: scale 1 gives 90°, scale 2
		// gives 180°, about the drawable's centre.
		mHeaderImageMatrix.setRotate(scaleOfLayout * 90f, mRotationPivotX, mRotationPivotY);
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);
	}

	public final void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
	}

	public final void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		mHeaderImage.startAnimation(mRotateAnimation);
		// The sub text is hidden while refreshing; reset() shows it again if it has text.
		mSubHeaderText.setVisibility(View.GONE);
	}

	public final void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
	}

	public final void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderImage.setVisibility(View.VISIBLE);

		mHeaderImage.clearAnimation();
		mHeaderImageMatrix.reset();
		mHeaderImage.setImageMatrix(mHeaderImageMatrix);

		if (TextUtils.isEmpty(mSubHeaderText.getText())) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		if (TextUtils.isEmpty(label)) {
			mSubHeaderText.setVisibility(View.GONE);
		} else {
			mSubHeaderText.setText(label);
			mSubHeaderText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void setLoadingDrawable(Drawable imageDrawable) {
		mHeaderImage.setImageDrawable(imageDrawable);
		if (null != imageDrawable) {
			// Pivots are in drawable coordinates, the space the image matrix works in. Passing
			// null keeps the previous pivots.
			mRotationPivotX = imageDrawable.getIntrinsicWidth() / 2f;
			mRotationPivotY = imageDrawable.getIntrinsicHeight() / 2f;
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		// New labels apply at the next state change; the text already shown is not updated.
		mPullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
	}
}
