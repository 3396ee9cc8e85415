/*
 * Presents an organization tree as a stack of side-by-side ListViews that slide in from the right
 * as the user drills down and slide back out on back. mMultiLevelViews holds the stack with the
 * root list at index 0, and each list's tag holds its NewOrganizeAdapter so getAdapter can reach
 * it by stack index. Clicking a department records in addtype how its children should appear and
 * calls requestGetData; addData then takes the children and either pushes a new list or refills
 * the top one. One Scroller plus mRunnableMoveList, reposted on the main handler, animates the
 * layout margins of the top two lists and of the shadow.
 */
package com.garbenor.im.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.garbenor.adapter.NewOrganizeAdapter;
import com.garbenor.adapter.OrganizeAdapter.Organize;
import com.garbenor.core.XApplication;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class OrganizeListActivity extends SelectMemeberActivity implements AdapterView.OnItemClickListener, NewOrganizeAdapter.checkSelected {
	protected RelativeLayout mLayoutListView;
	protected Scroller mScroller;
	protected View mViewShadow;
	/**
	 * Left edge of a non-leftmost list at rest: two fifths of the screen width, e.g. 432 px on a
	 * 1080 px screen.
	 */
	protected int mListLv2MinLeftMargin;
	protected List<View> mMultiLevelViews = new ArrayList<View>();
	/**
	 * True while a back animation runs; the runnable then removes the top list once the Scroller
	 * finishes.
	 */
	protected boolean mIsBack;
	protected boolean mIsCheck; // 是否勾选
	/**
	 * True when the clicked list sits at left margin 0, so the new list slides over part of it
	 * instead of shifting it left.
	 */
	protected boolean mIsClickLv1;
	protected Handler mHandler;
	protected NewOrganizeAdapter mRootAdapter;
	/**
	 * The shadow is drawn this many pixels (7 dp) left of the moving list's edge.
	 */
	protected int mShadowOffset;

	/**
	 * Each run reads the next Scroller position and reposts itself until computeScrollOffset
	 * returns false. X and Y serve as two independent tracks, so two list edges move in step from
	 * one startScroll call.
	 */
	protected Runnable mRunnableMoveList = new Runnable() {

		@Override
		public void run() {
			if (mScroller.computeScrollOffset()) {
				if (mIsBack) {
					View viewLv1 = mMultiLevelViews.get(mMultiLevelViews.size() - 2);
					View viewLv2 = mMultiLevelViews.get(mMultiLevelViews.size() - 1);

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewLv2.getLayoutParams();
					lp.leftMargin = mScroller.getCurrX();
					viewLv2.setLayoutParams(lp);

					// Only the root and one child remain: the root's right margin follows the
					// child's left edge, so with W=1080 the root widens from 432 px to full width
					// as X goes from 432 to 1080.
					if (mMultiLevelViews.size() == 2) {
						lp = (RelativeLayout.LayoutParams) viewLv1.getLayoutParams();
						lp.rightMargin = XApplication.getScreenWidth() - mScroller.getCurrX();
						viewLv1.setLayoutParams(lp);

						setViewShadowLeftMargin(mScroller.getCurrX() - mShadowOffset);
					} else {
						// Deeper stack: the list below slides back from left 0 to the rest margin
						// on the Y track (0 to 432 on a 1080 px screen).
						lp = (RelativeLayout.LayoutParams) viewLv1.getLayoutParams();
						lp.leftMargin = mScroller.getCurrY();
						lp.rightMargin = 0;
						viewLv1.setLayoutParams(lp);

						setViewShadowLeftMargin(mScroller.getCurrY() - mShadowOffset);
					}

					mHandler.post(this);
				} else {
					// First push: the new list's left edge runs from screen width to the rest
					// margin and the clicked list's right margin tracks it, leaving that list 432
					// px wide at the end for W=1080.
					if (mIsClickLv1) {
						View viewLv1 = mMultiLevelViews.get(mMultiLevelViews.size() - 2);
						View viewLv2 = mMultiLevelViews.get(mMultiLevelViews.size() - 1);

						int currx = mScroller.getCurrX();

						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewLv2.getLayoutParams();
						lp.leftMargin = currx;
						viewLv2.setLayoutParams(lp);

						lp = (RelativeLayout.LayoutParams) viewLv1.getLayoutParams();
						lp.rightMargin = XApplication.getScreenWidth() - currx;
						viewLv1.setLayoutParams(lp);

						setViewShadowLeftMargin(currx - mShadowOffset);
						mHandler.post(this);
					} else {
						// Deeper push: the previous top list shifts from the rest margin to 0 on
						// X, while its right edge and the new list's left edge both follow Y from
						// screen width down to the rest margin.
						View viewLv2 = mMultiLevelViews.get(mMultiLevelViews.size() - 2);
						View viewLv3 = mMultiLevelViews.get(mMultiLevelViews.size() - 1);

						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewLv2.getLayoutParams();
						lp.leftMargin = mScroller.getCurrX();
						lp.rightMargin = XApplication.getScreenWidth() - mScroller.getCurrY();
						viewLv2.setLayoutParams(lp);

						lp = (RelativeLayout.LayoutParams) viewLv3.getLayoutParams();
						lp.leftMargin = mScroller.getCurrY();
						viewLv3.setLayoutParams(lp);

						setViewShadowLeftMargin(mScroller.getCurrY() - mShadowOffset);
						mHandler.post(this);
					}
				}
			} else {
				// Removal waits for the animation to end so the sliding list stays visible until
				// it is off screen.
				if (mIsBack) {
					removeMultiLevelView(mMultiLevelViews.size() - 1);
					mIsBack = false;
				}
			}
		}
	};
	/**
	 * 1 pushes a list beside the leftmost list, 2 refills the top list, 3 pushes a list and shifts
	 * the stack left; set by OnClickOrganize and read by addData.
	 */
	int addtype = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLayoutListView = (RelativeLayout) findViewById(FindIDUtils.getIdResIDByName(this, "layoutListView"));
		mViewShadow = findViewById(FindIDUtils.getIdResIDByName(this, "viewShadow"));
		// The shadow starts at screen width, outside the visible area, until a list slides in.
		setViewShadowLeftMargin(XApplication.getScreenWidth());
		ListView lv1 = (ListView) findViewById(FindIDUtils.getIdResIDByName(this, "lv"));// 第一个layout的lv
		lv1.setOnItemClickListener(this);
		lv1.setDivider(null);

		mRootAdapter = new NewOrganizeAdapter();
		mRootAdapter.setShowcheck(mIsCheck);
		mRootAdapter.setSelectItem(null);
		lv1.setAdapter(mRootAdapter);
		// The tag carries the adapter so getAdapter can look it up by stack index.
		lv1.setTag(mRootAdapter);
		mMultiLevelViews.add(lv1);

		mScroller = new Scroller(this);
		mHandler = XApplication.getMainHandler();
		mListLv2MinLeftMargin = XApplication.getScreenWidth() * 2 / 5;
		mShadowOffset = SystemUtils.dipToPixel(this, 7);
	}

	protected void removeMultiLevelView(int index) {
		View viewRemove = mMultiLevelViews.get(index);
		mLayoutListView.removeView(viewRemove);
		mMultiLevelViews.remove(index);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed on key down while a child list is shown, so the press is handled once,
		// on key up, by onBackPressed.
		if (keyCode == KeyEvent.KEYCODE_BACK && mMultiLevelViews.size() > 1) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mMultiLevelViews.size() > 1) {
			onBackPressed();
		} else {
			return super.onKeyUp(keyCode, event);
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (mMultiLevelViews.size() > 1) {
			// A press during an animation is dropped, so the Scroller tracks are never restarted
			// mid-move.
			if (mScroller.isFinished()) {
				mIsBack = true;
				// X moves the top list from the rest margin to screen width; Y moves the list
				// below from 0 to the rest margin, which the runnable uses only when three or more
				// lists are stacked.
				mScroller.startScroll(mListLv2MinLeftMargin, 0, XApplication.getScreenWidth() - mListLv2MinLeftMargin, mListLv2MinLeftMargin, 1000);
				mHandler.post(mRunnableMoveList);

				// The list that becomes the top loses its highlighted item.
				NewOrganizeAdapter adapter = getAdapter(mMultiLevelViews.size() - 2);
				adapter.setSelectItem(null);
				adapter.setLV1ListBack(false);
			}
		} else {
			super.onBackPressed();
		}
	}

	protected void setViewShadowLeftMargin(int leftMargin) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewShadow.getLayoutParams();
		lp.leftMargin = leftMargin;
		mViewShadow.setLayoutParams(lp);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Clicks are ignored while lists are moving, keeping the stack and the Scroller in step.
		if (!mScroller.isFinished()) {
			return;
		}

		mIsBack = false;
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) parent.getLayoutParams();
		// A list at left margin 0 is the leftmost visible one; that may be the root or, after
		// deeper pushes, a child list.
		if (lp.leftMargin == 0) {
			mIsClickLv1 = true;
		} else {
			mIsClickLv1 = false;
		}
		final Organize org = (Organize) parent.getItemAtPosition(pos);

		NewOrganizeAdapter adapter = getAdapter(mMultiLevelViews.indexOf(parent));
		// Clicking the already selected department does nothing; a member click goes to
		// onClickUser and leaves the selection unchanged.
		if (!org.equals(adapter.getSelectItem())) {
			if (Organize.OrganizeType.MEMBER == org.getType()) {
				onClickUser(org);
				adapter.notifyDataSetChanged();
			} else {
				// OnClickOrganize runs before setSelectItem so it can see whether this list
				// already had a selection.
				OnClickOrganize(adapter, org, mIsClickLv1);
				adapter.setSelectItem(org);
				if (mRootAdapter == adapter) {
					mRootAdapter.setLV1ListBack(true);
				}
			}

		}
	}

	/**
	 * Receives the children of the department last passed to requestGetData and acts by addtype;
	 * with addtype 0, as before any department click, nothing happens.
	 */
	protected void addData(List<Organize> list) {
		if (1 == addtype) {
			mIsClickLv1 = true;
			addNewListView(list);

		} else if (2 == addtype) {
			NewOrganizeAdapter twoadapter = getAdapter(mMultiLevelViews.size() - 1);
			twoadapter.replaceAll(list);

		} else if (3 == addtype) {
			mIsClickLv1 = false;
			addNewListView(list);
		}
	}

	protected void requestGetData(Organize org) {

	}

	protected void onClickUser(Organize org) {

	}

	protected void OnClickOrganize(NewOrganizeAdapter adapter, final Organize org, boolean leftMarginIs0) {
		if (leftMarginIs0) {
			// No prior selection means no child list exists yet for this list, so a new one is
			// pushed; otherwise the existing top list is refilled.
			if (adapter.getSelectItem() == null) {
				addtype = 1;
			} else {
				addtype = 2;
			}

		} else {
			addtype = 3;
		}

		requestGetData(org);
	}

	/**
	 * Clears mRootAdapter, then refills whatever adapter is tagged on the root list, which differs
	 * from mRootAdapter only after changeAdapter(0, ...).
	 */
	protected void setRootAdapter(List<Organize> datas) {
		mRootAdapter.clear();
		NewOrganizeAdapter adapter = getAdapter(0);
		adapter.replaceAll(datas);
	}

	protected void setNewOrgAdapterAttr(NewOrganizeAdapter adapter) {
		adapter.setShowcheck(mIsCheck);
		adapter.setmSelected(this);
	}

	@Override
	public boolean selected(Organize data) {
		return false;
	}

	/**
	 * The tag is updated with the adapter so getAdapter keeps returning the one in use.
	 */
	protected void changeAdapter(int index, NewOrganizeAdapter adapter) {
		ListView lvLv1 = (ListView) mMultiLevelViews.get(index);
		lvLv1.setAdapter(adapter);
		lvLv1.setTag(adapter);
	}

	protected ListView addNewListView(List<Organize> departs) {
		NewOrganizeAdapter tempadapter = new NewOrganizeAdapter();
		tempadapter.addAllItem(departs);
		return addNewListViewWithAdapter(tempadapter);
	}

	/**
	 * Builds a list that starts off screen with left margin equal to the screen width, adds it at
	 * the child index equal to the stack depth, and starts the slide-in chosen by mIsClickLv1.
	 */
	protected ListView addNewListViewWithAdapter(NewOrganizeAdapter adapter) {
		setNewOrgAdapterAttr(adapter);
		// Read before the new list is added, so this is the current top list.
		NewOrganizeAdapter adapterPrev = getAdapter(mMultiLevelViews.size() - 1);

		ListView lvNew = new ListView(this);
		lvNew.setSelector(new ColorDrawable(0));
		lvNew.setCacheColorHint(0);
		lvNew.setDivider(null);
		lvNew.setBackgroundColor(Color.WHITE);
		lvNew.setOnItemClickListener(this);

		lvNew.setAdapter(adapter);
		lvNew.setTag(adapter);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.leftMargin = XApplication.getScreenWidth();
		mLayoutListView.addView(lvNew, mMultiLevelViews.size(), lp);
		mMultiLevelViews.add(lvNew);

		if (mIsClickLv1) {
			mScroller.startScroll(XApplication.getScreenWidth(), 0, mListLv2MinLeftMargin - XApplication.getScreenWidth(), 0, 700);
			mHandler.post(mRunnableMoveList);
		} else {
			// The previous top list will be shifted to the left edge, so its adapter is told via
			// setLV1ListBack(true).
			adapterPrev.setLV1ListBack(true);
			// X moves the old top list from the rest margin to 0; Y moves the new list from screen
			// width to the rest margin over 700 ms.
			mScroller.startScroll(mListLv2MinLeftMargin, XApplication.getScreenWidth(), 0 - mListLv2MinLeftMargin, mListLv2MinLeftMargin - XApplication.getScreenWidth(), 700);
			mHandler.post(mRunnableMoveList);
		}
		return lvNew;
	}

	protected NewOrganizeAdapter getAdapter(int viewIndex) {
		return (NewOrganizeAdapter) mMultiLevelViews.get(viewIndex).getTag();
	}

	/**
	 * Refreshes the top list and, if present, the one beneath it.
	 */
	protected void notifyLastTwoAdapter() {
		NewOrganizeAdapter adapter = getAdapter(mMultiLevelViews.size() - 1);
		adapter.notifyDataSetChanged();
		if (mMultiLevelViews.size() > 1) {
			adapter = getAdapter(mMultiLevelViews.size() - 2);
			adapter.notifyDataSetChanged();
		}
	}
}
