/*
 * Base activity for a pull-down list that runs a batch of refresh events and stops the list's
 * pull-down state once all of them have ended. onCreate wires the list found by the id name "lv"
 * and, when mIsCreateRefresh is set, defers attaching the scroll listener and calling startRun.
 * Each event pushed through pushEventRefresh is kept in mCurrentRefreshEvents until eventRunEnd
 * removes it. That fires onOneRefreshEventEnd per event and onRefreshEventEnd once the list is
 * empty. An optional no-result overlay is inflated lazily and toggled from the List each
 * successful event returns.
 */
package com.garbenor.core;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.SystemUtils;
import com.garbenor.view.PulldownableListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public abstract class PullDownloadRefreshActivity extends XBaseActivity implements
											PulldownableListView.OnPullDownListener,
											AbsListView.OnScrollListener,AdapterView.OnItemClickListener{

	/**
	 * Read during onCreate after super.onCreate, so a subclass must change it before that point;
	 * when false, no scroll listener is attached and startRun is never called here.
	 */
	protected boolean mIsCreateRefresh = true;
	
	protected PulldownableListView mListView;
	
	/**即查询结果无数据时所显示的文字id*/
	private int mNoResultTextId;
	/**即查询结果无数据时所显示的空白view*/
    protected TextView mTextViewNoResult;
    private View mViewNoResult;
    
	private List<Event> mCurrentRefreshEvents = new ArrayList<Event>();
	private boolean mIsShowNoResultView = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The cast requires the view with id name "lv" to be a PulldownableListView; if none is
		// found, the next line throws a NullPointerException.
		mListView = (PulldownableListView)findViewById(FindIDUtils.getIdResIDByName(this, "lv"));
		mListView.setDivider(null);
		mListView.setOnPullDownListener(this);
		mListView.setOnItemClickListener(this);
		mListView.setVerticalFadingEdgeEnabled(false);
		
		if(mIsCreateRefresh){
			// post defers this block until the UI thread reaches it, after onCreate has returned.
			mListView.post(new Runnable() {
				
				@Override
				public void run() {
					mListView.setOnScrollListener(PullDownloadRefreshActivity.this);
					mListView.startRun();
				}
			});
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// endRun is called even when startRun never ran because mIsCreateRefresh was false.
		mListView.endRun();
	}

	
	protected void pushEventRefresh(int eventCode,Object...params){
		// Only events pushed here are tracked, so eventRunEnd ignores events started any other
		// way.
		mCurrentRefreshEvents.add(pushEventEx(eventCode, false, false, null, params));
	}
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		
		// remove returns false for untracked events, so only tracked ones reach the hooks. With
		// two refresh events pushed, the first to end calls only onOneRefreshEventEnd, and the
		// second also calls onRefreshEventEnd.
		if(mCurrentRefreshEvents.remove(event)){
			onOneRefreshEventEnd(event);
			if(mCurrentRefreshEvents.size() == 0){
				onRefreshEventEnd(event);
			}
		}
	}
	
	protected void setNoResultTextId(int textId){
		// The text is applied only when the overlay is first inflated, so changing the id after it
		// exists does not update the shown text.
		mNoResultTextId = textId;
		mIsShowNoResultView = true;
    }
	
	protected void onOneRefreshEventEnd(Event event) {
		if(mIsShowNoResultView){
			onCheckNoResult(event);
		}
	}
	/**
	 * 判断是否没有数据,然后控制显示空白的View
	 * @param e
	 */
	protected void onCheckNoResult(Event e){
		// A failed event, or one that returns no List, leaves the overlay as it is.
		if(e.isSuccess()){
			List<?> items = e.findReturnParam(List.class);
			if(items != null){
				if(items.size() == 0){
					onShowNoResultView();
				}else{
					hideNoResultView();
				}
			}
		}
	}
	
	protected void onShowNoResultView(){
		if(mViewNoResult == null){
			// Inflated once and then only shown or hidden. It is bottom-aligned with height screen
			// height minus dipToPixel(50), so a strip of that size stays uncovered at the top. If
			// that call gives 150 on a 1920 px screen, the overlay is 1770 px high.
			mViewNoResult = LayoutInflater.from(this).inflate(FindIDUtils.getLayoutResIDByName(this, "view_no_search_result"),null);
	        mTextViewNoResult = (TextView) mViewNoResult.findViewById(FindIDUtils.getIdResIDByName(this, "tv"));
	        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
	                                        FrameLayout.LayoutParams.MATCH_PARENT,
	                                        XApplication.getScreenHeight() - SystemUtils.dipToPixel(this, 50));
	        lp.gravity = Gravity.BOTTOM;
	        mTextViewNoResult.setText(mNoResultTextId);
	        addContentView(mViewNoResult, lp);
		}else{
			mViewNoResult.setVisibility(View.VISIBLE);
		}
	}
	
	protected void hideNoResultView(){
		if(mViewNoResult != null){
			mViewNoResult.setVisibility(View.GONE);
		}
	}
	
	protected boolean isNoResultViewVisible(){
		// False until the overlay has been inflated at least once.
		return mViewNoResult != null && mViewNoResult.getVisibility() == View.VISIBLE;
	}
	
	protected void onRefreshEventEnd(Event event){
		// Runs once per batch, with the last tracked event to end.
		mListView.endRun();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image work is paused for any non-idle state (touch scroll or fling) and resumed only at
		// idle.
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			FinalBitmap.create(this).pauseWork(true);
		} else {
			FinalBitmap.create(this).pauseWork(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
	
	
}
