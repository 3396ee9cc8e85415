package com.handmark.pulltorefresh.xblibrary;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Define an interface for an implementation of a Loading Layout.
 */
public interface ILoadingLayout {

	/**
	 * Sets this text TextView font typeface
	 * 
	 * @param tf - The Typeface
	 */
	void setTextTypeface(Typeface tf);
	/**
	 * Set the text in the 'Last Updated' View.
	 * 
	 * @param label - Text to set
	 */
	void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the text in the 'pull to Refresh' View.
	 * 
	 * @param label - Text to set
	 */
	void setPullLabel(CharSequence label);

	/**
	 * Set the text in the 'refreshing' View.
	 * 
	 * @param label - Text to set
	 */
	void setRefreshingLabel(CharSequence label);

	/**
	 * Set the text in the 'release to data refresh' View.
	 * 
	 * @param label - Text to set
	 */
	void setReleaseLabel(CharSequence label);

	/**
	 * Set the Drawable set on the View used in 'refreshing' state.
	 * Usually a rotating View
	 * 
	 * @param image - Image to show
	 */
	void setLoadingDrawable(Drawable image);
}
