/*
 * Supplies this app's title-bar widgets to the SimpleBaseUIFactory base class. The back button is
 * inflated from a layout, sized to the title height, centred and left without text. The right-side
 * text button is inflated from a layout found by name, with fixed dp margins converted to pixels.
 */
package com.example.xbcxim_demo.app;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.health.im.R;
import com.garbenor.core.SimpleBaseUIFactory;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.SystemUtils;

public class DemoUIFactory extends SimpleBaseUIFactory{

	public DemoUIFactory(Context context) {
		super(context);
		
	}

	@Override
	public View createTitleBackButton(){
		LayoutInflater factory = LayoutInflater.from(mContext);
		TextView tv = (TextView) factory.inflate(R.layout.system_title_left_btn, null);
		tv.setHeight(mContext.getResources().getDimensionPixelSize(R.dimen.title_height));
		tv.setVisibility(View.VISIBLE);
		tv.setGravity(Gravity.CENTER);
		// The label is set and then replaced with empty text, so the button shows only what its
		// layout gives it.
		tv.setText(R.string.back);
		tv.setText("");
		return tv;
	}

	@Override
	public int getTitleBackButtonTopMargin() {
		return 0;
	}


	
	@Override
	public View createTitleRightTextButton(int resId) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The layout is looked up by name at runtime rather than through R.
		TextView tv = (TextView) inflater.inflate(FindIDUtils.getLayoutResIDByName(mContext, "textview_titleright"), null);
		tv.setText(resId);
		return tv;
	}

	@Override
	public int getTitleRightTextButtonRightMargin() {
		// 5 dp converted to pixels for the screen density.
		return SystemUtils.dipToPixel(mContext, 5);
	}

	@Override
	public int getTitleRightTextButtonTopMargin() {
		return SystemUtils.dipToPixel(mContext, 6);
	}

}
