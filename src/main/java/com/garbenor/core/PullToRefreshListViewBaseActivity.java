/*
 * Puts the pull-to-refresh base onto a ListView the subclass supplies. It attaches listeners and
 * the footer, then sets the adapter chain: the endless adapter, optionally behind a swing-in
 * animation decorator. While the first load is hidden, an EmptyAdapter fills the list until
 * onFirstLoadSuccess installs the real chain. A title click scrolls to the top. When the wrapped
 * adapter implements StickyHeader, a frame overlay is added below the title, and onScroll shows
 * the header view of the nearest sticky row at or above the first visible row, pushing it up as
 * the next sticky row approaches.
 */
package com.garbenor.core;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nhaarman.listviewanimations.BaseAdapterDecorator;
import com.nineoldandroids.view.ViewHelper;
import com.garbenor.adapter.StickyHeader;
import com.garbenor.common.XSwingBottomInAnimationAdapter;

public abstract class PullToRefreshListViewBaseActivity extends PullToRefreshBaseActivity{

	protected ListView mListView;
	protected BaseAdapterDecorator mAnimationAdapter;
	private boolean mIsStickyHeader;
	private FrameLayout mStickyViewWrap;
	private StickyHeader mStickyHeader;
	private View mCurrentStickyView;
	
	protected abstract ListView onCreateListView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mListView = onCreateListView();
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(this);
		mListView.setSelector(new ColorDrawable(0));
		mListView.setCacheColorHint(0);
		mListView.setDivider(null);
		mListView.addFooterView(mViewFooter);
		// In grid mode, clicks are delivered through GridAdapterWrapper's listener, so the list's
		// own item click listener is removed.
		if(onUseGrid() > 1){
			mListView.setOnItemClickListener(null);
		}
		// Created now even if setting it on the list is deferred to onFirstLoadSuccess.
		mAnimationAdapter = onCreateAnimationAdapter(mEndlessAdapter);
		if(mIsHideViewFirstLoad){
			mListView.setAdapter(new EmptyAdapter());
		}else{
			onSetAdapter();
		}
		
		
		// 点击标题栏时滚动到顶部
		if(mIsScrollToFirstItemWhenClickTitle && mTextViewTitle != null){
			// The cast assumes the title sits in a RelativeLayout.
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTextViewTitle.getLayoutParams();
			// The horizontal padding is moved into the margins, so the text keeps its place while
			// that space is no longer part of the view.
			lp.leftMargin += mTextViewTitle.getPaddingLeft();
			lp.rightMargin += mTextViewTitle.getPaddingRight();
			mTextViewTitle.setPadding(0, mTextViewTitle.getPaddingTop(), 0, mTextViewTitle.getPaddingBottom());
			mTextViewTitle.setLayoutParams(lp);
			mTextViewTitle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					mListView.setSelection(0);
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	protected BaseAdapterDecorator onCreateAnimationAdapter(BaseAdapter wrap){
		return mIsUseDefaultAnimation ? new XSwingBottomInAnimationAdapter(wrap) : null;
	}
	
	@Override
	protected void onFirstLoadSuccess() {
		super.onFirstLoadSuccess();
		onSetAdapter();
	}
	protected void onSetAdapter(){
		if(mAnimationAdapter == null){
			mListView.setAdapter(mEndlessAdapter);
		}else{
			// The decorator is given the list before it becomes the list's adapter.
			mAnimationAdapter.setAbsListView(mListView);
			mListView.setAdapter(mAnimationAdapter);
		}
		ListAdapter adapter = mEndlessAdapter.getWrappedAdapter();
		// Sticky behaviour depends on the adapter inside the endless wrapper, not the grid or
		// animation layer.
		if(adapter instanceof StickyHeader){
			mIsStickyHeader = true;
			mStickyHeader = (StickyHeader)adapter;
			mStickyViewWrap = new FrameLayout(this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
															FrameLayout.LayoutParams.WRAP_CONTENT);
			// The sticky header container sits just below the title bar, at its set height: its
			// laid-out height is still 0 here.
			lp.topMargin = getStickyViewTopMargin();
			lp.gravity = Gravity.TOP;
			addContentView(mStickyViewWrap,lp);
		}
	}
	
	@Override
	public void onStartLoadMore(XEndlessAdapter adapter) {
		
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

		if(mIsStickyHeader){
			// getAdapter returns the adapter set on the list, wrapped with the footer, so
			// positions here include the footer row.
			int firstItemViewType = mListView.getAdapter().getItemViewType(firstVisibleItem);
			if(!mStickyHeader.isItemViewTypeSticky(firstItemViewType)){
				boolean bFind = false;
				int index;
				// Walks back from the first visible row to row 0 to find the sticky row whose
				// section is on screen.
				for(index = firstVisibleItem; index >= 0;--index){
					int type = mListView.getAdapter().getItemViewType(index);
					if(mStickyHeader.isItemViewTypeSticky(type)){
						View v = mStickyHeader.getStickyHeaderView(type);
						setCurrentStickyView(v);
						bFind = true;
						break;
					} 
				}
				
				if(bFind){
					// Stops early if no sticky view has been set.
					if(mCurrentStickyView == null){
						return;
					}

					int findIndex = firstVisibleItem + visibleItemCount;
					for(index = firstVisibleItem;index < findIndex; ++index){
						int type = mListView.getAdapter().getItemViewType(index);
						if(mStickyHeader.isItemViewTypeSticky(type)){

							// Child indices are relative to the first visible row, hence the
							// subtraction.
							View nextSticky = mListView.getChildAt(index - firstVisibleItem);
							if(mStickyHeader.getStickyHeaderView(type) != mCurrentStickyView){
								mStickyHeader.getStickyHeaderView(type).setVisibility(View.GONE);
							}
							int nextStickyH = mCurrentStickyView.getHeight();
							// The current header is pushed up by the overlap. With a header 60 px
							// high and the next sticky row's top at 40, delta is -20, so the
							// header moves up 20 px; at 60 or below it, the translation resets to
							// 0.
							int delta = nextSticky.getTop() - nextStickyH;
							if(delta < 0){
								ViewHelper.setTranslationY(mCurrentStickyView, delta);
							}else{
								ViewHelper.setTranslationY(mCurrentStickyView, 0);
							}
							
							break;
						}
					}
				}else{
					// With no sticky row at or above the first visible row, the header is hidden
					// and forgotten.
					if(mCurrentStickyView != null){
						mCurrentStickyView.setVisibility(View.GONE);
						mCurrentStickyView = null;
					}
				}
				
			}else{
				if(mCurrentStickyView != null){
					mCurrentStickyView.setVisibility(View.GONE);
				}
				// When the first visible row is itself sticky, its header view replaces the
				// current one.
				setCurrentStickyView(mStickyHeader.getStickyHeaderView(firstItemViewType));
			}
		}
	}

	protected void setCurrentStickyView(View v){

		// A header view is added to the overlay the first time it is used and only made visible
		// after that; the previous current view is not hidden here.
		if(v.getParent() == null){
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.TOP;
			mStickyViewWrap.addView(v,lp);
		}else{
			v.setVisibility(View.VISIBLE);
		}
		mCurrentStickyView = v;
	}
	protected int getStickyViewTopMargin(){
		// Uses the title bar's height from its layout params, or 0 when there is no title.
		return mBaseAttribute.mHasTitle ? mRelativeLayoutTitle.getLayoutParams().height : 0;
	}
}
