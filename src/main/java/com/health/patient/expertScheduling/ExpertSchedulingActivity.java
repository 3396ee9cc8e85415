/*
 * Loads an expert schedule for one department and shows it as a vertical list of half-day rows,
 * each holding a horizontal list of doctors. onCreate reads the department id and an optional
 * title from the extras, sets up the RecyclerView with ExpertSchedulingVerAdapter and requests
 * data through the presenter. The presenter answers in refreshExpertScheduling or
 * setHttpException; an empty or failed response shows PageNullOrErrorView, and a
 * PageStatusReloadEvent hides that view and requests again. Each day of a response becomes up to
 * two rows in mDoctorList, which is then handed to the adapter.
 */
package com.health.patient.expertScheduling;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.ExpertSchedulingDoctorListModel;
import com.evtario.patientbase.bean.ExpertSchedulingParseListModel;
import com.evtario.patientbase.bean.ExpertSchedulingParseModel;
import com.evtario.patientbase.expertscheduling.ExpertSchedulingPresenter;
import com.evtario.patientbase.expertscheduling.ExpertSchedulingPresenterImpl;
import com.evtario.patientbase.expertscheduling.ExpertSchedulingView;
import com.seldafen.util.StringUtil;

import java.util.ArrayList;

public class ExpertSchedulingActivity extends PatientBaseActivity implements ExpertSchedulingView {

	private PageNullOrErrorView nullOrErrorView;
	private ExpertSchedulingVerAdapter mAdapter;
	private ExpertSchedulingPresenter expertSchdulingPresenter;
	/**
	 * Rows built from responses; refreshData appends to it and hands it to the adapter, which
	 * copies the entries into its own list.
	 */
	private ArrayList<ExpertSchedulingDoctorListModel> mDoctorList = new ArrayList<ExpertSchedulingDoctorListModel>();
	/**
	 * Stays null when the intent has no extras and is passed to the presenter as it is.
	 */
	private String mDepartMentID;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expert_scheduling);
		Bundle intentBd = getIntent().getExtras();
		if (intentBd != null) {
			mDepartMentID = intentBd.getString("department_id");
			initTitle(intentBd.getString("intent_title"));
		} else {
			initTitle(null);
		}
		nullOrErrorView = (PageNullOrErrorView)findViewById(com.seldafen.R.id.page_status_view);
		RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new ExpertSchedulingVerAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
		expertSchdulingPresenter = new ExpertSchedulingPresenterImpl(this, this);
		syncData();
	}

	private void syncData() {
		expertSchdulingPresenter.getExperScheduling(mDepartMentID);
	}


	private void initTitle(String title) {
		// An empty or missing title falls back to the default expert scheduling title.
		if (StringUtil.isEmpty(title)) {
			decodeSystemTitle(getString(R.string.title_expert_scheduling), backClickListener);
		} else {
			decodeSystemTitle(title, backClickListener);
		}
	}

	// Flattens each day into separate morning and afternoon rows
	private void refreshData(ExpertSchedulingParseListModel listModel) {
		if (listModel != null && listModel.getDate_array() != null) {
			ArrayList<ExpertSchedulingParseModel> schedulinigList = listModel.getDate_array();
			for (ExpertSchedulingParseModel tmpModel : schedulinigList) {
				// Builds the row label prefix: a date D and week day W give "D  (W)  ", to which
				// the half-day word is added later; an empty date gets no spaces after it.
				StringBuilder indexBuild = new StringBuilder(tmpModel.getDate());
				if (indexBuild.length() > 0) {
					indexBuild.append("  ");
				}
				if (!TextUtils.isEmpty(tmpModel.getWeek_day())) {
					indexBuild.append("(").append(tmpModel.getWeek_day()).append(")").append("  ");
				}
				ArrayList<DoctorInfo> morningDoctor = tmpModel.getMorning();
				ArrayList<DoctorInfo> afterDoctor = tmpModel.getAfternoon();
				// A half day without doctors produces no row, so one day gives zero, one or two
				// rows.
				if (morningDoctor != null && morningDoctor.size() > 0) {
					generationListData(true, indexBuild.toString(), morningDoctor);
				}
				if (afterDoctor != null && afterDoctor.size() > 0) {
					generationListData(false, indexBuild.toString(), afterDoctor);
				}
			}
		}
		mAdapter.alertData(mDoctorList);
	}

	private void generationListData(boolean isMoning, String indexSb, ArrayList<DoctorInfo> doctorList) {
		ExpertSchedulingDoctorListModel doctorListModel = new ExpertSchedulingDoctorListModel();
		if (isMoning) {
			// 上午 marks the morning row and 下午 the afternoon row, appended after the date prefix.
			doctorListModel.setIndex_str(new StringBuilder(indexSb).append("上午").toString());
		} else {
			doctorListModel.setIndex_str(new StringBuilder(indexSb).append("下午").toString());
		}
		doctorListModel.setDoctor_array(doctorList);
		mDoctorList.add(doctorListModel);
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public void showProgress() {
		showLoadingView();
	}

	@Override
	public void hideProgress() {
		dismissLoadingView();
	}

	@Override
	public void refreshExpertScheduling(String result) {
		// A missing "data" object is treated as no data.
		JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
		ExpertSchedulingParseListModel infoModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), ExpertSchedulingParseListModel.class);
		// A missing or empty date_array shows the no-data view instead of the list.
		if (infoModel == null || infoModel.getDate_array() == null || infoModel.getDate_array().size() <= 0) {
			PageNullOrErrorView.showResponseNullDataView(nullOrErrorView, getString(R.string.expert_scheduling_null_data));
		} else {
			refreshData(infoModel);
		}
	}

	@Override
	public void setHttpException(String error) {
		// Any HTTP failure shows the error view and leaves the list as it was.
		PageNullOrErrorView.showResponseErrorView(nullOrErrorView);
	}

	@Override
	public void onEventMainThread(Object event) {
		// Only reload events are handled; other events are not passed to the base class.
		if (event instanceof PageStatusReloadEvent) {
			PageNullOrErrorView.hide(nullOrErrorView, null);
			syncData();
		}
	}
}
