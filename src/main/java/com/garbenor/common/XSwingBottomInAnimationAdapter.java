/*
 * Wraps a BaseAdapter so list rows slide up into place as they appear. Only the per-row animator
 * the library builds is replaced; timing still comes from the constructor arguments.
 */
package com.garbenor.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * BottomIn效果没有启动时候瞬间的跳动,只加上Start的效果
 */
public class XSwingBottomInAnimationAdapter extends SwingBottomInAnimationAdapter{

	public XSwingBottomInAnimationAdapter(BaseAdapter baseAdapter) {
		// Defaults to 100 ms between rows and a 300 ms animation.
		super(baseAdapter, 100, 300);
	}

	public XSwingBottomInAnimationAdapter(BaseAdapter baseAdapter, long animationDelayMillis) {
		super(baseAdapter, animationDelayMillis, 300);
	}

	public XSwingBottomInAnimationAdapter(BaseAdapter baseAdapter, long animationDelayMillis, long animationDurationMillis) {
		super(baseAdapter, animationDelayMillis, animationDurationMillis);
	}
	
	@Override
	protected Animator getAnimator(ViewGroup parent, View view) {
		// Moves translationY from the row's height down to 0. A view not yet measured reports
		// height 0, so 500 is used to still start it below its final place.
		return ObjectAnimator.ofFloat(view, "translationY", view.getHeight() == 0 ? 500 : view.getHeight() , 0);
	}

}
