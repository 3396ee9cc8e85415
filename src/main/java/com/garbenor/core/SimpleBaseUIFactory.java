package com.garbenor.core;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garbenor.utils.FindIDUtils;

/**
 * Builds the title bar buttons of the IM screens. The library carries no R class, so resources
 * are looked up by name in the app package.
 */
public class SimpleBaseUIFactory {

	protected Context mContext;

	public SimpleBaseUIFactory(Context context) {
		mContext = context;
	}

	/**
	 * Text comes from the app's "back" string. A subclass registered with BaseUIProvider can
	 * change the look.
	 */
	public View createTitleBackButton() {
		TextView tv = new TextView(mContext);
		tv.setText(FindIDUtils.getStringResIDByName(mContext, "back"));
		return tv;
	}

	/**
	 * Pixels, applied directly as a layout margin.
	 */
	public int getTitleBackButtonTopMargin() {
		return 0;
	}

	public View createTitleRightTextButton(int resId) {
		TextView tv = new TextView(mContext);
		tv.setText(resId);
		return tv;
	}

	public int getTitleRightTextButtonRightMargin() {
		return 0;
	}

	public int getTitleRightTextButtonTopMargin() {
		return 0;
	}
}
