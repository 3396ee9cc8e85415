/*
 * Lists the time slots of one schedule entry and forwards the chosen slot to the schedule-info
 * screen. onCreate needs both the doctor and the schedule from the intent extras. It builds the
 * adapter around the schedule's getRegTime value and starts the fetch by the schedule's info id.
 * Results come back through refreshScheduleTime. A slot tap arrives as a DoctorScheduleTimeEvent,
 * which sends all three objects onward.
 */
package com.health.patient.doctorschedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.doctorscheduleinfo.DoctorScheduleInfoActivity;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorSchedule;
import com.evtario.patientbase.bean.DoctorScheduleTime;
import com.evtario.patientbase.doctorscheduletime.DoctorScheduleTimeAdapter;
import com.evtario.patientbase.doctorscheduletime.DoctorScheduleTimeListModel;
import com.evtario.patientbase.doctorscheduletime.DoctorScheduleTimePresenter;
import com.evtario.patientbase.doctorscheduletime.DoctorScheduleTimePresenterImpl;
import com.evtario.patientbase.doctorscheduletime.DoctorScheduleTimeView;
import com.evtario.patientbase.event.DoctorScheduleTimeEvent;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

import java.util.ArrayList;

public class DoctorSchedulingTimeActivity extends PatientBaseActivity
		implements DoctorScheduleTimeView
{
	/**
	 * Must match the key DoctorSchedulingFragment uses when it opens this activity.
	 */
	private static final String FRAGMENT_INTENT_PARAM_KEY_DOCTOR_INFO = "doctor_info";
	private ListView scheduling_list;
	private View none_view_include;
	private TextView none_tv;
	private DoctorScheduleTimePresenter mPresenter;
	private DoctorScheduleTimeAdapter mAdpater;
	private ArrayList<DoctorScheduleTime> schedule_array;
	private DoctorInfo mDoctorInfo;
	private DoctorSchedule mScheduleInfo;
	private DoctorScheduleTime mDcotorScheduleTime;

	public DoctorSchedulingTimeActivity()
	{
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_scheduling_time);
		Bundle bd = getIntent().getExtras();
		if (bd != null)
		{
			mDoctorInfo = (DoctorInfo) bd
					.getParcelable(FRAGMENT_INTENT_PARAM_KEY_DOCTOR_INFO);
			mScheduleInfo = (DoctorSchedule) bd
					.getParcelable("schedule_info");
		}
		// Finishing and returning here leaves the views and presenter unset, so nothing below runs
		// when the extras are incomplete.
		if (mDoctorInfo == null || mScheduleInfo == null)
		{
			Logger.e("doctor info or schedule info is null");
			finish();
			return;
		}
		initTitle();
		initView();
		// The activity serves as both the view and the Context for the presenter.
		mPresenter = new DoctorScheduleTimePresenterImpl(this, this);

		// The request is made only for a doctor with a non-empty guid, and it is keyed by the
		// schedule's info id.
		if (!StringUtil.isEmpty(mDoctorInfo.getUserGuid()))
		{
			mPresenter.getDoctorScheduleTime(mScheduleInfo.getInfoId());
		}
	}

	private void initTitle()
	{
		decodeSystemTitle(R.string.title_schedule_time, backClickListener);
	}

	private void initView()
	{
		scheduling_list = (ListView) findViewById(R.id.scheduling_list);
		none_view_include = (View) findViewById(R.id.none_view_include);
		none_tv = (TextView) findViewById(R.id.none_tv);
		none_tv.setText(R.string.without_outpatient_service_thisweek);
		// The adapter receives the schedule's getRegTime value when it is built, before any slot
		// data arrives.
		mAdpater = new DoctorScheduleTimeAdapter(this, mScheduleInfo.getRegTime());

		scheduling_list.setAdapter(mAdpater);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void showProgress()
	{
		showLoadingView();
	}

	@Override
	public void hideProgress()
	{
		dismissLoadingView();
	}

	@Override
	public void refreshScheduleTime(String result)
	{
		// Expects a JSON object with a "data" object. Without one, the model is null and the
		// empty view is shown.
		JSONObject infoModel = JSONObject.parseObject(result);
		JSONObject data = infoModel.getJSONObject("data");
		DoctorScheduleTimeListModel doctorModel = data == null ? null : JSON.parseObject(
				data.toJSONString(), DoctorScheduleTimeListModel.class);
		if (doctorModel != null)
		{
			// A missing list leaves schedule_array null; the empty view is shown and the adapter
			// is still handed that null.
			schedule_array = doctorModel.getList();
			if (schedule_array != null && !schedule_array.isEmpty())
			{
				showEmptyView(false);
			}
			else
			{
				showEmptyView(true);
			}
			mAdpater.alertData(schedule_array);
		}
		else
		{
			Logger.e("hosModel is null ");
			showEmptyView(true);
		}
	}

	public void showEmptyView(boolean tag)
	{
		if (tag)
		{
			scheduling_list.setVisibility(View.GONE);
			none_view_include.setVisibility(View.VISIBLE);
		}
		else
		{
			scheduling_list.setVisibility(View.VISIBLE);
			none_view_include.setVisibility(View.GONE);
		}
	}

	@Override
	public void setHttpException(String error)
	{
		// Errors are only logged; the current list or empty view stays as it is.
		Logger.e("get doctor schedule error : " + error);
	}

	@Override
	public void onEventMainThread(Object event)
	{
		if (event instanceof DoctorScheduleTimeEvent)
		{
			DoctorScheduleTime infoModel = ((DoctorScheduleTimeEvent) event).mSchedule;
			// The instanceof check also filters out a null slot from the event.
			if (infoModel instanceof DoctorScheduleTime)
			{
				mDcotorScheduleTime = infoModel;
				// Each slot event opens the info screen immediately, with no login check at this
				// step.
				startScheduleInfoActivity();
			}
		}
		else
		{
			super.onEventMainThread(event);
		}
	}

	private void startScheduleInfoActivity()
	{
		// Carries the doctor and schedule received in onCreate plus the chosen slot, under the
		// keys doctor_info, schedule_info and schedule_time_info.
		Bundle bd = new Bundle();
		bd.putParcelable(FRAGMENT_INTENT_PARAM_KEY_DOCTOR_INFO, mDoctorInfo);
		bd.putParcelable("schedule_info", mScheduleInfo);
		bd.putParcelable(
				"schedule_time_info", mDcotorScheduleTime);
		Intent intent = new Intent(this, DoctorScheduleInfoActivity.class);
		intent.putExtras(bd);
		startActivity(intent);
	}

	/**
	 * Changes only the doctor forwarded on later slot selections; the fetch in onCreate has
	 * already run from the extras.
	 */
	public void setDoctorInfo(DoctorInfo info)
	{
		mDoctorInfo = info;
	}
}
