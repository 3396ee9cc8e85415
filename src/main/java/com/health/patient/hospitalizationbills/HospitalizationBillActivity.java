/*
 * Shows one patient's hospitalization bills for a bill date as a pull-to-refresh list, under a
 * header with name, inpatient number, balance, cumulative cost and date. onCreate fills the first
 * page from a PatientBillListModel passed in the intent extras. After that, page loads, refreshes
 * and date switches go through the bill presenter, which answers through
 * refreshHospitalizationBillSuccess or refreshHospitalizationBillFailure. mQueryType chooses
 * whether a request is keyed by card id or by inpatient number plus serial number. The shared
 * fields mPageIndex, mBills, isFromSwitchDate and isAddFooter link each request to how its
 * response is merged, so request code and response code must change together.
 */
package com.health.patient.hospitalizationbills;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.hospitalizationdetail.HospitalizationBillDetailActivity;
import com.health.patient.timessquare.CalendarPickerView;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.BillArray;
import com.evtario.patientbase.bean.PatientBillListModel;
import com.evtario.patientbase.util.CanlenderUtil;
import com.evtario.patientbase.util.ViewUtil;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;
import com.seldafen.widget.SystemTitle;

import java.util.ArrayList;
import java.util.Date;

public class HospitalizationBillActivity extends PatientBaseActivity implements PatientBascInfoView,
		HospitalizationBillView {
	private final static String TAG = HospitalizationBillActivity.class.getSimpleName();
	public final static String BUNDLE_HOSPTIALIZATION_BILL = "bundle_hosptailization_bill";
	public final static String BUNDLE_HOSPTIALIZATION_BILL_QUERY_TYPE = "bundle_hosptailization_bill_query_type";
	public final static String BUNDLE_HOSPTIALIZATION_BILL_CARD_ID = "bundle_hosptailization_bill_by_card_id";
	public final static String BUNDLE_HOSPTIALIZATION_BILL_HOSPIATLIAZTION_NUMBER = "bundle_hosptailization_bill_hosptailization_number";
	public final static String BUNDLE_HOSPTIALIZATION_BILL_SERIAL_NUMBER = "bundle_hosptailization_bill_serial_number";
	/**
	 * Every bill request asks for this many rows. A first page shorter than this is treated as the
	 * last page.
	 */
	private final static int PAGE_SIZE = 20;
	/**
	 * First page index. A response is merged by replacing the list when mPageIndex equals this
	 * value and by appending otherwise.
	 */
	private final static int PAGE_INDEX = 0;
	private int mPageIndex = PAGE_INDEX;

	@Bind(com.health.im.R.id.system_title)
	SystemTitle system_title;

	@Bind(R.id.patient_name)
	TextView patient_name;

	@Bind(R.id.hospitalization_number)
	TextView hospitalization_number;

	@Bind(R.id.balance)
	TextView balance;

	@Bind(R.id.cumulative_cost)
	TextView cumulative_cost;

	@Bind(R.id.current_date)
	TextView current_date;

	@Bind(R.id.no_record)
	LinearLayout no_record;

	@Bind(R.id.hospitalization_bills)
	PullToRefreshListView mPullToRefreshListView;
	private Dialog mPatientBascInfoDialog;

	private ListView mListView;

	private int mQueryType;
	private String mCardId;
	private String mHospitalizationNumber;
	private String mSerialNumber;
	private PatientBascInfoPresenter mPatientBascInfoPresenter;
	private HospitalizationBillAdapter mHospitalizationBillAdapter;
	private HospitalizationBillPresenter mHospitalizationBillPresenter;
	private String mCurrentDate;
	private String mInDate;
	/**
	 * Makes sure addFooter attaches the end-of-list footer only once. Only a date switch, after
	 * removing the footer, sets it back to false.
	 */
	private boolean isAddFooter;

	/**
	 * Only rows that are HospitalizationBillItemView open the detail screen, with the bill's item
	 * code passed as "bill_id". The footer view fails the isInstance check, so tapping it does
	 * nothing.
	 */
	private AdapterView.OnItemClickListener onBillItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View clickedView, int position, long id) {
			if (HospitalizationBillItemView.class.isInstance(clickedView)) {
				HospitalizationBillItemView view = (HospitalizationBillItemView) clickedView;
				BillArray bill = view.getBill();
				Bundle bundle = new Bundle();
				bundle.putString("bill_id", bill.getItemCode());
				startActivityBase(HospitalizationBillDetailActivity.class, bundle);
			}
		}
	};
	private ArrayList<BillArray> mBills = new ArrayList<BillArray>();
	private static final String data_format_str = "yyyy-MM-dd";

	private View CalenderDialogRootView;
	private CalendarPickerView mCalendarPickerView;
	private Dialog mCalendarDialog;
	private View mFooterView;

	/**
	 * Set when a new date is confirmed in the calendar. syncHospitalizationBill then saves the
	 * page index and resets it, and cleardata clears the flag and empties mBills before the
	 * response is merged.
	 */
	private boolean isFromSwitchDate;

	private int switch_date_pageIndex = 0;

	private String mSelectDate = "";
	private Dialog mHospitalizationInformationDialog;
	/**
	 * The first header refresh sets this whether or not a prompt was shown, so only the first
	 * model can ever open the prompt dialog.
	 */
	private boolean isDunningTipsed;
	/**
	 * Holds the page index saved just before a date switch resets it. Only
	 * refreshPatientBascInfoFailure restores it.
	 */
	private int mTemporaryPageIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hospitalization_bill);
		ButterKnife.bind(this);
		initTitle();
		mListView = mPullToRefreshListView.getRefreshableView();
		mHospitalizationBillAdapter = new HospitalizationBillAdapter(this);
		mListView.setAdapter(mHospitalizationBillAdapter);
		mListView.setOnItemClickListener(onBillItemClickListener);
		// Pull-down starts again from the first page and pull-up asks for the next one. Both pass
		// isProgress as false, while the calendar's date switch passes true.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex = PAGE_INDEX;
				syncHospitalizationBill(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPageIndex++;
				syncHospitalizationBill(false);
			}
		});

		// With no extras the list stays empty, and no bill request is sent until the user pulls
		// the list.
		if (getIntent() == null || getIntent().getExtras() == null) {
			// NOTE: do nothing
		} else {
			mQueryType = getIntent().getExtras().getInt(BUNDLE_HOSPTIALIZATION_BILL_QUERY_TYPE);
			mCardId = getIntent().getExtras().getString(BUNDLE_HOSPTIALIZATION_BILL_CARD_ID);
			mHospitalizationNumber = getIntent().getExtras().getString(BUNDLE_HOSPTIALIZATION_BILL_HOSPIATLIAZTION_NUMBER);
			mSerialNumber = getIntent().getExtras().getString(BUNDLE_HOSPTIALIZATION_BILL_SERIAL_NUMBER);
			PatientBillListModel model = (PatientBillListModel) getIntent().getExtras().getSerializable(BUNDLE_HOSPTIALIZATION_BILL);
			// The extras must hold a model whose bill array is not null, because it is read here
			// without a check.
			mBills.addAll(model.getBillArray());
			refreshHospitalizatinBillHeader(model);

			if (mBills.size() == 0) {
				no_record.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
			} else {
				no_record.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
			}

			// If fewer than PAGE_SIZE bills arrive, for example 12 when the page size is 20, the
			// first page is also the last, so the footer is shown right away.
			if (mBills.size() < PAGE_SIZE) {
				addFooter();
			}
			mHospitalizationBillAdapter.alertData(mBills);
			Logger.d(TAG, "mQueryType: " + mQueryType + ", mCardId: " + mCardId + ", mHospitalizationNumber: " + mHospitalizationNumber
					+ ", mSerialNumber: " + mSerialNumber + ", mPageIndex" + mPageIndex + ", model: " + model);
		}

		mPatientBascInfoPresenter = new PatientBascInfoPresenterImpl(this, this);
		mHospitalizationBillPresenter = new HospitalizationBillPresenterImpl(this, this);
	}

	/**
	 * Only non-empty values are copied, so a model that lacks a value keeps what the header
	 * already shows. The bill date goes into mCurrentDate, which a picked date is compared
	 * against. The admission date goes into mInDate, which is the calendar's lower bound.
	 */
	private void refreshHospitalizatinBillHeader(PatientBillListModel model) {
		if (model != null) {
			if (!TextUtils.isEmpty(model.getName())) {
				patient_name.setText(model.getName());
			}
			if (!TextUtils.isEmpty(model.getInPatientNo())) {
				hospitalization_number.setText(String.format(getString(R.string.hospitalization_number), model.getInPatientNo()));
			}
			if (!TextUtils.isEmpty(model.getBalanceAmount())) {
				balance.setText(model.getBalanceAmount());
			}
			if (!TextUtils.isEmpty(model.getBalanceCountAmount())) {
				cumulative_cost.setText(model.getBalanceCountAmount());
			}
			if (!TextUtils.isEmpty(model.getBillDate())) {
				mCurrentDate = model.getBillDate();
				current_date.setText(model.getBillDate());
			}
			if (!TextUtils.isEmpty(model.getInDate())) {
				mInDate = model.getInDate();
			}

			if (!isDunningTipsed) {
				if (model.isPrompt()) {
					showHospitalizationInformationDialog(model.getPromptMsg(), model.getPromptArray());
				}
				isDunningTipsed = true;
			}
		}
	}

	private void initTitle() {
		decodeSystemTitle(R.string.hospitalization_bill_title, backClickListener);
		system_title.setRightBtn(getString(R.string.switch_patient), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityBase(QueryHospitalizationBillActivity.class, null);
			}
		});
	}

	/**
	 * Query type 0 sends the inpatient and serial numbers with an empty card id. Any other type
	 * sends only the card id.
	 */
	public void gotoHospiatlizationInformation(View view) {
		if (mQueryType == 0) {
			mPatientBascInfoPresenter.getPatientBascInfo("", mHospitalizationNumber, mSerialNumber);
		} else {
			mPatientBascInfoPresenter.getPatientBascInfo(mCardId, "", "");
		}
	}



	private void showHospitalizationInformationDialog(String sub_title, ArrayList<String> items) {
		mHospitalizationInformationDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this,
				ViewUtil.createListView(this, getString(R.string.dialog_hurry_across_title),
						sub_title, items, ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT), null,
				getString(R.string.dialog_button), null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mHospitalizationInformationDialog.dismiss();
					}
				}, 0, 0);
	}

	@Override
	public void showProgress() {
		showLoadingView();
	}

	@Override
	public void hideProgress() {
		dismissLoadingView();
	}

	/**
	 * Merges one page into mBills. cleardata runs first, so the first response after a date switch
	 * drops the old date's bills. On the first page the list is replaced, and later pages are
	 * appended. A missing or empty bill array adds the footer instead; for example, a pull-up that
	 * returns nothing keeps the 40 bills already shown and adds the footer. A null model leaves
	 * mBills unchanged, but the adapter is still refreshed.
	 */
	@Override
	public void refreshHospitalizationBillSuccess(String result) {
		Logger.d(TAG, "result: " + result);
		mPullToRefreshListView.onRefreshComplete();
		// A response without a "data" object gives a null model.
		JSONObject jSONObject = JSONObject.parseObject(result);
		JSONObject data = jSONObject.getJSONObject("data");
		PatientBillListModel model = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), PatientBillListModel.class);
		cleardata();
		if (model != null) {
			if (mPageIndex == PAGE_INDEX) {
				mBills.clear();
			}
			if ((model.getBillArray() != null && model.getBillArray().size() > 0)) {
				mBills.addAll(model.getBillArray());
			} else {
				addFooter();
			}

			refreshHospitalizatinBillHeader(model);
			if (mBills.size() == 0) {
				no_record.setVisibility(View.VISIBLE);
				mPullToRefreshListView.setVisibility(View.GONE);
			} else {
				no_record.setVisibility(View.GONE);
				mPullToRefreshListView.setVisibility(View.VISIBLE);
			}
		}
		mHospitalizationBillAdapter.alertData(mBills);
	}

	/**
	 * Inflates the prompt footer and attaches it only once. The date-switch path removes it and
	 * clears isAddFooter, so it can be added again.
	 */
	private void addFooter() {
		if (!isAddFooter) {
			isAddFooter = true;
			mFooterView = LayoutInflater.from(this).inflate(R.layout.fragment_bill_footer, null);
			((TextView) mFooterView.findViewById(R.id.pormpt)).setText(R.string.hospitalization_bill_prompt);
			mListView.addFooterView(mFooterView);
		}
	}

	/**
	 * Clears the date-switch flag and empties mBills, so only the first response after a switch
	 * throws away the old date's bills.
	 */
	private void cleardata() {
		if (isFromSwitchDate) {
			isFromSwitchDate = false;
			mBills.clear();
		}
	}

	/**
	 * Takes back the page increment of a failed pull-up, so the next pull-up asks for the same
	 * page again. The index never drops below zero; for example, a failed request for page 3
	 * leaves mPageIndex at 2.
	 */
	@Override
	public void refreshHospitalizationBillFailure(String error) {
		mPullToRefreshListView.onRefreshComplete();
		if (mPageIndex > 0) {
			mPageIndex--;
		}
		ToastUtil.getInstance(this).makeText(error);
	}

	/**
	 * Reads data.array as a list of strings and shows them in a dialog. A response without data
	 * shows nothing. The data object must contain the array, because its size is read without a
	 * null check.
	 */
	@Override
	public void refreshPatientBascInfoSuccess(String result) {
		JSONObject jSONObject = JSONObject.parseObject(result);
		JSONObject data = jSONObject.getJSONObject("data");
		if (data == null) {
			return;
		}
		JSONArray array = data.getJSONArray("array");
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < array.size(); i++) {
			items.add(array.getString(i));
		}
		if (items != null) {
			showPatientBascInfoDialog(items);
		}
	}

	/**
	 * After showing the toast, a pending date switch is undone: the saved page index is restored
	 * and the flag is cleared.
	 */
	@Override
	public void refreshPatientBascInfoFailure(String error) {
		ToastUtil.getInstance(this).makeText(error);
		if(isFromSwitchDate){
			mPageIndex = mTemporaryPageIndex;
			isFromSwitchDate = false;
		}
	}

	private void showPatientBascInfoDialog(ArrayList<String> items) {
		mPatientBascInfoDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this,
				ViewUtil.createListView(this, getString(R.string.dialog_hospitalization_info),
						null, items, ViewUtil.ItemAlignmentType.ALIGNMENT_LEFT), null,
				getString(R.string.dialog_button), null, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPatientBascInfoDialog.dismiss();
					}
				}, 0, 0);
	}

	/**
	 * Opens the calendar with mInDate as the earliest day and CanlenderUtil.getYesterday as the
	 * latest, both in yyyy-MM-dd form.
	 */
	public void switch_date(View view) {
		showCalenderDialog(mInDate, CanlenderUtil.getYesterday());
	}

	/**
	 * Requests mSelectDate's bills at mPageIndex, PAGE_SIZE rows at a time. During a date switch
	 * the current index is first saved in mTemporaryPageIndex and the request starts from page 0.
	 * Which id fields are sent follows the same query-type rule as gotoHospiatlizationInformation.
	 */
	private void syncHospitalizationBill(boolean isProgress) {
		if (isFromSwitchDate) {
			mTemporaryPageIndex = mPageIndex;
			mPageIndex = PAGE_INDEX;
		}

		if (mQueryType == 0) {
			mHospitalizationBillPresenter.getHospitalizatinBill("", mHospitalizationNumber, mSerialNumber, mSelectDate,
					mPageIndex, PAGE_SIZE, isProgress);
		} else {
			mHospitalizationBillPresenter.getHospitalizatinBill(mCardId, "", "", mSelectDate, mPageIndex, PAGE_SIZE, isProgress);
		}
	}

	/**
	 * The root view and its button listeners are built on the first call only and reused after
	 * that. The date range is set again on every call.
	 */
	private void showCalenderDialog(String minDateStr, String maxDateStr) {
		if (CalenderDialogRootView == null) {

			CalenderDialogRootView = getLayoutInflater().inflate(R.layout.canlender_dialog, null, false);
			mCalendarPickerView = (CalendarPickerView) CalenderDialogRootView.findViewById(com.health.im.R.id.calendar_view);
			mCalendarPickerView.setBackgroundResource(R.drawable.date_dialog_bg);
			TextView btn_left = (TextView) CalenderDialogRootView.findViewById(com.health.im.R.id.btn_left);
			btn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mCalendarDialog.dismiss();
				}
			});

			TextView btn_right = (TextView) CalenderDialogRootView.findViewById(com.health.im.R.id.btn_right);
			btn_right.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Confirming the date that is already shown only closes the dialog. A
					// different date removes the footer, marks a date switch and reloads with the
					// loading view, so the response replaces the list.
					if (mCalendarPickerView.getSelectedDate() == null) {
						ToastUtil.getInstance(getApplication()).makeText(R.string.dialog_prompt_select_date);
					} else {
						mSelectDate = CanlenderUtil.getDate(mCalendarPickerView.getSelectedDate(), data_format_str);
						if (!TextUtils.equals(mSelectDate, mCurrentDate)) {
							if (isAddFooter && mListView != null && mFooterView != null) {
								mListView.removeFooterView(mFooterView);
								isAddFooter = false;
							}
							isFromSwitchDate = true;
							syncHospitalizationBill(true);
						}

						mCalendarDialog.dismiss();
					}

				}
			});
		}

		Date mindate = CanlenderUtil.getDate(minDateStr, data_format_str);
		Date maxdate = CanlenderUtil.getDate(maxDateStr, data_format_str);
		if (mCalendarPickerView.getSelectedDates().size() == 0) {
			mCalendarPickerView.init(mindate, maxdate, CalendarPickerView.SelectionMode.SINGLE);
		} else {
			mCalendarPickerView.init(mindate, maxdate, CalendarPickerView.SelectionMode.SINGLE);
		}

		// The dialog is created only once, with a size given in density-independent units; for
		// example, 300 dp wide is 900 px at density 3. The height, 350 dp when isSameMonth is true
		// and 400 dp otherwise, is decided from the picker's state at the first show only.
		if (mCalendarDialog == null) {
			mCalendarDialog = new Dialog(this, com.health.im.R.style.commonDialog);
			WindowManager.LayoutParams localLayoutParams = mCalendarDialog.getWindow().getAttributes();
			mCalendarDialog.onWindowAttributesChanged(localLayoutParams);
			mCalendarDialog.setContentView(CalenderDialogRootView);
			WindowManager.LayoutParams lp = mCalendarDialog.getWindow().getAttributes();
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			float density = metric.density;
			lp.width = (int) (300 * density);
			if (mCalendarPickerView.isSameMonth()) {
				lp.height = (int) (350 * density);
			} else {
				lp.height = (int) (400 * density);
			}
			mCalendarDialog.getWindow().setAttributes(lp);
		}
		mCalendarDialog.show();
	}

}
