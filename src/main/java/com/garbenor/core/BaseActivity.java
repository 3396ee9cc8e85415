package com.garbenor.core;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the IM screens: a title bar over the content layout named in BaseAttribute, toasts,
 * progress and yes/no dialogs, and events run through the AndroidEventManager with their end
 * reported to eventRunEnd.
 *
 * The library carries no R class, so its own resources are looked up by name. A screen that sets
 * no layout gets "activity_" + its class name in lower case without "Activity", e.g.
 * SelectPicActivity shows activity_selectpic.
 */
public abstract class BaseActivity extends com.health.im.BaseActivity implements EventManager.OnEventListener {

	protected BaseAttribute mBaseAttribute;

	protected RelativeLayout mRelativeLayoutTitle;

	protected TextView mTextViewTitle;

	protected ToastManager mToastManager;

	/**
	 * One manager for the whole process, so every listener this screen registers must be removed
	 * in onDestroy.
	 */
	protected AndroidEventManager mEventManager = AndroidEventManager.getInstance();

	protected SimpleBaseUIFactory mBaseUIFactory;

	/**
	 * Codes this screen listens to; all are removed in onDestroy.
	 */
	private List<Integer> mManagedEventCodes = new ArrayList<Integer>();

	/**
	 * Events pushed with a progress dialog; the dialog goes when the last of them has ended.
	 */
	private List<Event> mProgressEvents = new ArrayList<Event>();

	private ProgressDialog mProgressDialog;

	private Dialog mXProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mToastManager = new ToastManager(getApplicationContext());
		mBaseUIFactory = BaseUIProvider.createBaseUIFactory(this);

		mBaseAttribute = new BaseAttribute();
		onInitAttribute(mBaseAttribute);
		// 0 means onInitAttribute set no layout. If the id is still 0 after the lookup by name,
		// only the title bar is shown.
		if (mBaseAttribute.mActivityLayoutId == 0) {
			String name = getClass().getSimpleName().toLowerCase();
			// The name is lower-cased first, so a class ending in "Activity" matches the
			// "activity" suffix.
			if (name.endsWith("activity")) {
				name = name.substring(0, name.length() - "activity".length());
			}
			mBaseAttribute.mActivityLayoutId = FindIDUtils.getLayoutResIDByName(this, "activity_" + name);
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Without a title, mRelativeLayoutTitle and mTextViewTitle stay null, so the title-right
		// buttons need mHasTitle.
		if (mBaseAttribute.mHasTitle) {
			// Passing root with attachToRoot false resolves the XML layout params against a
			// LinearLayout. The view is added on the next line.
			mRelativeLayoutTitle = (RelativeLayout) getLayoutInflater().inflate(
					FindIDUtils.getLayoutResIDByName(this, "xbase_title"), root, false);
			root.addView(mRelativeLayoutTitle);
			mTextViewTitle = (TextView) mRelativeLayoutTitle.findViewById(
					FindIDUtils.getIdResIDByName(this, "tvTitle"));
			// A string resource id takes precedence over mTitleText.
			if (mBaseAttribute.mTitleTextStringId != 0) {
				mTextViewTitle.setText(mBaseAttribute.mTitleTextStringId);
			} else if (mBaseAttribute.mTitleText != null) {
				mTextViewTitle.setText(mBaseAttribute.mTitleText);
			}
			if (mBaseAttribute.mAddBackButton) {
				View back = mBaseUIFactory.createTitleBackButton();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				lp.topMargin = mBaseUIFactory.getTitleBackButtonTopMargin();
				mRelativeLayoutTitle.addView(back, lp);
				back.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();
					}
				});
			}
		}
		if (mBaseAttribute.mActivityLayoutId != 0) {
			View content = getLayoutInflater().inflate(mBaseAttribute.mActivityLayoutId, root, false);
			// A height of 0 with weight 1 lets the content fill whatever height the title bar
			// leaves.
			root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(root);
	}

	@Override
	protected void onDestroy() {
		// Removes this screen from the shared manager so no event reaches a destroyed screen.
		for (Integer code : mManagedEventCodes) {
			mEventManager.removeEventListener(code, this);
		}
		mManagedEventCodes.clear();
		// Dismissed before super.onDestroy so no dialog window outlives the activity.
		dismissProgressDialog();
		dismissXProgressDialog();
		super.onDestroy();
	}

	/**
	 * Subclasses set their layout and title here; it runs in onCreate before the views are made.
	 */
	protected void onInitAttribute(BaseAttribute ba) {
	}

	protected void onTitleRightButtonClicked(View v) {
	}

	/**
	 * Call after onCreate, and only with a title bar.
	 */
	public View addTextButtonInTitleRight(int stringResId) {
		View v = mBaseUIFactory.createTitleRightTextButton(stringResId);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp.rightMargin = mBaseUIFactory.getTitleRightTextButtonRightMargin();
		lp.topMargin = mBaseUIFactory.getTitleRightTextButtonTopMargin();
		addTitleRightButton(v, lp);
		return v;
	}

	public View addImageButtonInTitleRight(int drawableResId) {
		ImageView v = new ImageView(this);
		v.setImageResource(drawableResId);
		v.setScaleType(ImageView.ScaleType.CENTER);
		int padding = SystemUtils.dipToPixel(this, 10);
		v.setPadding(padding, 0, padding, 0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		addTitleRightButton(v, lp);
		return v;
	}

	/**
	 * All right-side buttons report to onTitleRightButtonClicked; tell them apart by the view that
	 * was returned.
	 */
	private void addTitleRightButton(View v, RelativeLayout.LayoutParams lp) {
		mRelativeLayoutTitle.addView(v, lp);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTitleRightButtonClicked(v);
			}
		});
	}

	/**
	 * One dialog is reused. Each show resets the text and makes it cancelable, so values from an
	 * earlier pushEventEx do not carry over.
	 */
	public void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
		}
		mProgressDialog.setMessage(getString(FindIDUtils.getStringResIDByName(this, "loading")));
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
	}

	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * The library's own progress: a spinner alone, without frame or text.
	 */
	public void showXProgressDialog() {
		// Built once and reused by every later show.
		if (mXProgressDialog == null) {
			mXProgressDialog = new Dialog(this);
			mXProgressDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
			mXProgressDialog.setContentView(new ProgressBar(this));
			// A transparent window background leaves only the spinner visible.
			mXProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		mXProgressDialog.show();
	}

	public void dismissXProgressDialog() {
		if (mXProgressDialog != null) {
			mXProgressDialog.dismiss();
		}
	}

	/**
	 * The listener hears both buttons and tells them apart by DialogInterface.BUTTON_POSITIVE /
	 * BUTTON_NEGATIVE.
	 */
	public void showYesNoDialog(int titleResId, int messageResId, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(this)
				.setTitle(titleResId)
				.setMessage(messageResId)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener)
				.show();
	}

	/**
	 * Listens to the code until this screen is destroyed. Listening twice to one code still
	 * reports each event once.
	 */
	public void addAndManageEventListener(int eventCode) {
		// The contains check registers each code with the manager only once.
		if (!mManagedEventCodes.contains(eventCode)) {
			mManagedEventCodes.add(eventCode);
			mEventManager.addEventListener(eventCode, this, false);
		}
	}

	/**
	 * Runs the event in the background under a progress dialog; its end comes to eventRunEnd.
	 */
	public Event pushEvent(int eventCode, Object... params) {
		return pushEventEx(eventCode, true, true, null, params);
	}

	public Event pushEventNoProgress(int eventCode, Object... params) {
		return pushEventEx(eventCode, false, false, null, params);
	}

	/**
	 * progressText null shows the default text. The code stays listened to until this screen is
	 * destroyed.
	 */
	public Event pushEventEx(int eventCode, boolean bShowProgress, boolean bProgressCancelable,
			String progressText, Object... params) {
		addAndManageEventListener(eventCode);
		Event event = mEventManager.pushEvent(eventCode, params);
		if (bShowProgress) {
			showProgressDialog();
			// Set after showProgressDialog, because that call resets cancelable to true and the
			// text to the default.
			mProgressDialog.setCancelable(bProgressCancelable);
			if (progressText != null) {
				mProgressDialog.setMessage(progressText);
			}
			// Overlapping events share one dialog. It stays until all of them have ended.
			mProgressEvents.add(event);
		}
		return event;
	}

	@Override
	public void eventRunEnd(Event event) {
		// remove is false for events pushed without progress, so those never dismiss the dialog.
		if (mProgressEvents.remove(event) && mProgressEvents.isEmpty()) {
			dismissProgressDialog();
		}
	}

	/**
	 * Defaults: layout 0 (derived from the class name), a title bar, and no back button.
	 */
	public static class BaseAttribute {

		public int mActivityLayoutId;

		public int mTitleTextStringId;

		public String mTitleText;

		public boolean mAddBackButton;

		public boolean mHasTitle = true;
	}
}
