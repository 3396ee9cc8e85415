/*
 * Base activity for list screens with refresh and bottom load-more, built around an
 * XEndlessAdapter that wraps the subclass adapter. When onUseGrid returns more than 1, that
 * adapter is first wrapped in a GridAdapterWrapper. Refresh events are tracked as a set and one
 * load event is tracked separately. When they end, the XHttpPagination each returns updates the
 * endless adapter's has-more state, and a failure shows either a full fail overlay or the footer's
 * fail state. Events bound with bindRefreshEventCode trigger startRefresh when they end. The
 * footer is inflated here, but attaching it to a list is left to subclasses.
 */
package com.garbenor.core;

import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public abstract class PullToRefreshBaseActivity extends XBaseActivity implements AdapterView.OnItemClickListener,AbsListView.OnScrollListener,
																				XEndlessAdapter.OnLoadMoreListener,GridAdapterWrapper.OnGridItemClickListener{
	/**
	 * These statics are copied into instance fields when each activity is constructed, so changing
	 * them affects only activities created afterwards.
	 */
	public static boolean UseDefaultAnimation;
	public static long CreateRefreshDelayTime_Default = 200;
	public static boolean HideViewFirstLoad = false;
	
	protected View mViewFooter;
	protected XHttpPagination mHttpPagination;
	protected XEndlessAdapter mEndlessAdapter;
	protected boolean mIsCreateRefresh = true;
	/**
	 * While true, a failed refresh shows the full fail overlay; the first successful refresh
	 * clears it.
	 */
	protected boolean mIsHideViewFirstLoad = HideViewFirstLoad;
	protected boolean mIsScrollToFirstItemWhenClickTitle = true;
	protected boolean mIsUseDefaultAnimation = UseDefaultAnimation;
	protected long mCreateRefreshDelayTime = CreateRefreshDelayTime_Default;
	/**
	 * Used as a set: each bound code maps to itself, and a lookup with default -1 tells
	 * membership.
	 */
	protected SparseIntArray mBindRefreshEventCodes;
	
	private List<Event> mCurrentRefreshEvents = new ArrayList<Event>();
	/**
	 * Only the most recent load event is kept; a newer pushEventLoad replaces it, so an earlier
	 * load ending is no longer treated as a load end.
	 */
	private Event mCurrentLoadEvent;
	
	private boolean mIsShowNoResultView = false;
	/**即查询结果无数据时所显示的文字id*/
	private int mNoResultTextId;
	/**即查询结果无数据时所显示的空白view*/
    private TextView mTextViewNoResult;
    
    private View mViewNoResult;
    private View mViewFail;
	protected abstract void startRefresh();
	protected abstract ListAdapter onCreateAdapter();
	protected abstract void completeRefresh();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The footer is inflated without a parent.
		mViewFooter = getLayoutInflater().inflate(FindIDUtils.getLayoutResIDByName(this, "footer_pulltorefresh"), null);
		
		// onCreateAdapter runs exactly once on either branch, with the grid wrapper placed between
		// it and the endless adapter when there is more than one column.
		int columnNum = onUseGrid();
		if(columnNum > 1){
			GridAdapterWrapper adapter = new GridAdapterWrapper(onCreateAdapter(), columnNum);
			adapter.setOnGridItemClickListener(this);
			onConfigGridAdapterWrapper(adapter);
			mEndlessAdapter = onCreateEndlessAdapter(adapter);
		}else{
			mEndlessAdapter = onCreateEndlessAdapter(onCreateAdapter());
		}
		mEndlessAdapter.setOnLoadMoreListener(this);
		// Load-more stays hidden until a refresh returns pagination that says there is more.
		mEndlessAdapter.hideBottomView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	protected XEndlessAdapter onCreateEndlessAdapter(ListAdapter wrapped){
		return new XEndlessAdapter(this, wrapped);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-checked on every resume: the footer gets 45 dp of top padding only while the chat
		// room bar is visible.
		if(mIsShowChatRoomBar){
			if(isChatRoomBarVisible()){
				mViewFooter.setPadding(0, SystemUtils.dipToPixel(PullToRefreshBaseActivity.this, 45), 0, 0);
			}else{
				mViewFooter.setPadding(0, 0, 0, 0);
			}
		}
	}
	/**可重写返回大于1的值,启用网格功能*/
	protected int onUseGrid(){
		return 0;
	}
	/**可重写此方法,与onUseGrid()方法结合使用*/
	protected void onConfigGridAdapterWrapper(GridAdapterWrapper wrapper){}
	
	protected void pushEventRefresh(int eventCode,Object...params){
		mCurrentRefreshEvents.add(pushEventNoProgress(eventCode, params));
	}
	protected void pushEventLoad(int eventCode,Object...params){
		mCurrentLoadEvent = pushEventNoProgress(eventCode, params);
	}
	/**绑定的事件结束时会调用startRefresh()*/
	protected void bindRefreshEventCode(int code){
		if(mBindRefreshEventCodes == null){
			mBindRefreshEventCodes = new SparseIntArray();
		}
		mBindRefreshEventCodes.put(code, code);
		addAndManageEventListener(code);
	}
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		// Branch order matters: an event matched as a tracked refresh or as the current load is
		// not also checked against the bound codes.
		if(mCurrentRefreshEvents.remove(event)){
			onOneRefreshEventEnd(event);
			if(mCurrentRefreshEvents.size() == 0){
				onRefreshEventEnd(event);
			}
		}else if(mCurrentLoadEvent != null && event.equals(mCurrentLoadEvent)){
			onBottomLoadEventEnd(event);
		}else if(mBindRefreshEventCodes != null && mBindRefreshEventCodes.get(event.getEventCode(), -1) != -1){
			startRefresh();
		}
	}
	
	protected void onOneRefreshEventEnd(Event event){
		if(event.isSuccess()){
			// Runs only on the first success: the subclass hook swaps in the real adapter, then
			// the fail overlay is hidden.
			if(mIsHideViewFirstLoad){
				onFirstLoadSuccess();
				hideFailView();
				mIsHideViewFirstLoad = false;
			}
			XHttpPagination p = event.findReturnParam(XHttpPagination.class);
			if(p != null){
				mHttpPagination = p;
				mEndlessAdapter.setHasMore(p.hasMore());
			}else{
				mEndlessAdapter.hideBottomView();
			}
            
            // This check comes after the pagination update, so an empty result's hideBottomView
            // overrides setHasMore.
            if(mIsShowNoResultView){
                onCheckNoResult(event);
            }
		}else{
			onRefreshFail(event);
		}
	}
	
	protected void onFirstLoadSuccess(){
		
	}

	protected void onRefreshEventEnd(Event event){
		completeRefresh();
	}
	protected void onBottomLoadEventEnd(Event event){
		// The footer's loading state is ended before success or failure is handled; a success
		// without pagination leaves has-more unchanged.
		mEndlessAdapter.endLoad();
		if(event.isSuccess()){
			XHttpPagination p = event.findReturnParam(XHttpPagination.class);
			if(p != null){
				mHttpPagination = p;
				mEndlessAdapter.setHasMore(p.hasMore());
			}
		}else{
			mEndlessAdapter.setLoadFail();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {}
	
    @Override
    public void onGridItemClicked(View v, int position) {
    }
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			FinalBitmap.create(this).pauseWork(true);
		} else {
			FinalBitmap.create(this).pauseWork(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {}
	
	protected void onRefreshFail(Event e){
		
		// Before the first success there is no list content to keep, so the whole overlay is
		// shown; afterwards only the footer shows the failure.
		if(mIsHideViewFirstLoad){
			showFailView();
		}else{
			mEndlessAdapter.setLoadFail();
		}
	}
	protected void showFailView(){
        // Inflated once and then toggled, bottom-aligned at screen height minus dipToPixel(50),
        // like the no-result overlay.
        if(mViewFail == null){
			mViewFail = getLayoutInflater().inflate(FindIDUtils.getLayoutResIDByName(this, "view_fail"),null);
	        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
	        										XApplication.getScreenHeight() - SystemUtils.dipToPixel(this, 50));
	        lp.gravity = Gravity.BOTTOM;
	        addContentView(mViewFail, lp);
		}else{
			mViewFail.setVisibility(View.VISIBLE);
		}
	}
	protected void hideFailView(){
		if(mViewFail != null){
			mViewFail.setVisibility(View.GONE);
		}
	}
	protected void setNoResultTextId(int textId){
		mNoResultTextId = textId;
		// The text id is applied only when the no-result overlay is first inflated.
		mIsShowNoResultView = true;
    }
    /**
     * 判断是否没有数据,然后控制显示空白的View
     * @param e
     */
    protected void onCheckNoResult(Event e){
        // Failed events and events without a List return leave the overlay unchanged.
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
        // An empty result also hides the footer's load-more view.
        mEndlessAdapter.hideBottomView();
    }
    protected void hideNoResultView(){
        if(mViewNoResult != null){
            mViewNoResult.setVisibility(View.GONE);
        }
    }
    protected boolean isNoResultViewVisible(){
		return mViewNoResult != null && mViewNoResult.getVisibility() == View.VISIBLE;
	}
    
    /**
     * One-row placeholder adapter. Its view type count is BaseAdapter's default plus one, so 2.
     * Each getView call returns a new empty View and ignores convertView.
     */
    protected static class EmptyAdapter extends BaseAdapter{
		
		@Override
		public int getViewTypeCount() {
			return super.getViewTypeCount() + 1;
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return new View(parent.getContext());
		}
		
	}
}
