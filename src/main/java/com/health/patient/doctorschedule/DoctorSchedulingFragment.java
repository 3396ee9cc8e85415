/*
 * Shows a doctor's schedule as a single list and routes a tapped entry to the next booking screen.
 * The doctor arrives as a Parcelable argument, the presenter is created in onCreateView, and the
 * fetch starts in onActivityCreated, so the views and presenter exist before results return.
 * Progress display is delegated to the host activity when it implements DoctorDetailView.
 * Selections arrive as DoctorScheduleAppointmentEvent through onEventMainThread. A current-day
 * entry opens the schedule-info screen directly, while any other entry opens the time-slot screen
 * first.
 */
package com.health.patient.doctorschedule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.doctordetail.DoctorDetailView;
import com.health.patient.doctorscheduleinfo.DoctorScheduleInfoActivity;
import com.health.patient.util.PatientUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorSchedule;
import com.evtario.patientbase.doctorschedule.DoctorScheduleAdapter;
import com.evtario.patientbase.doctorschedule.DoctorScheduleListModel;
import com.evtario.patientbase.doctorschedule.DoctorSchedulePresenter;
import com.evtario.patientbase.doctorschedule.DoctorSchedulePresenterImpl;
import com.evtario.patientbase.doctorschedule.DoctorScheduleView;
import com.evtario.patientbase.event.DoctorScheduleAppointmentEvent;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.app.BaseFragment;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

import java.util.ArrayList;

public class DoctorSchedulingFragment extends BaseFragment implements
		DoctorScheduleView
{
	private static final String TAG = DoctorSchedulingFragment.class
			.getSimpleName();
	/**
	 * DoctorSchedulingTimeActivity reads the doctor back under this same string, so the two must
	 * stay equal.
	 */
	private static final String FRAGMENT_INTENT_PARAM_KEY_DOCTOR_INFO = "doctor_info";
	private Activity mActivity;
	private ListView scheduling_list;
	private View none_view_include;
	private TextView none_tv;
	private ImageView none_iv;
	private DoctorSchedulePresenter mPresenter;
	private DoctorScheduleAdapter mAdpater;
	private ArrayList<DoctorSchedule> schedule_array;
	private DoctorInfo mDoctorInfo;
	private DoctorDetailView mDoctorDetailView;
	/**
	 * Entry from the most recent appointment event; startScheduleInfoActivity reads it.
	 */
	private DoctorSchedule mDcotorSchedule;
	/**
	 * Time of the previous appointment event, 0 until the first one. It is passed to the
	 * statistics report before being updated.
	 */
	private long mLastTime;

	public DoctorSchedulingFragment()
	{
	}

	/**
	 * The doctor is stored in the arguments Bundle, which survives fragment re-creation;
	 * onCreateView reads it back.
	 */
	public static DoctorSchedulingFragment newInstance(DoctorInfo info)
	{
		DoctorSchedulingFragment newFragment = new DoctorSchedulingFragment();
		Bundle bd = new Bundle();
		bd.putParcelable(FRAGMENT_INTENT_PARAM_KEY_DOCTOR_INFO, info);
		newFragment.setArguments(bd);
		return newFragment;
	}

	@Override
	public void onAttach(final Activity activity)
	{
		// Stored before super.onAttach so the activity reference is ready for the cast below and
		// for later view and config lookups.
		mActivity = activity;
		super.onAttach(activity);
		try
		{
			// A host that does not implement DoctorDetailView throws ClassCastException here. The
			// catch leaves the field null, which turns showProgress and hideProgress into no-ops.
			mDoctorDetailView = (DoctorDetailView) mActivity;
		}
		catch (Exception e)
		{
			mDoctorDetailView = null;
		}

	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_doctor_scheduling,
				container, false);
		scheduling_list = (ListView) view.findViewById(R.id.scheduling_list);
		none_view_include = (View) view.findViewById(R.id.none_view_include);
		none_tv = (TextView) view.findViewById(R.id.none_tv);
		none_iv = (ImageView) view.findViewById(R.id.none_iv);
		none_iv.setImageResource(R.drawable.no_msg);
		none_tv.setText(R.string.without_outpatient_service_thisweek);
		mAdpater = new DoctorScheduleAdapter(mActivity);
		scheduling_list.setAdapter(mAdpater);
		// 是否支持预约
		boolean enableAppointment = true;
		// Boolean.parseBoolean gives false for null or for any text other than "true" in any case,
		// so the default true remains only when loading the item throws.
		try
		{
			enableAppointment = Boolean.parseBoolean(PatientUtil
					.loadConfigItem(mActivity, "enableAppointment"));
		}
		catch (Exception e)
		{
		}
		mAdpater.setEnableAppointment(enableAppointment);
		mDoctorInfo = (DoctorInfo) getArguments().getParcelable(
				FRAGMENT_INTENT_PARAM_KEY_DOCTOR_INFO);
		mPresenter = new DoctorSchedulePresenterImpl(this, mActivity);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Without a doctor or with an empty user guid, no request is made, so refreshSchedule is
		// never called.
		if (mDoctorInfo != null)
		{
			if (StringUtil.isEmpty(mDoctorInfo.getUserGuid()))
			{
				Logger.e("intent doctor is null");
			}
			else
			{
				mPresenter.getDoctorSchedule(mDoctorInfo.getUserGuid(), "1");
			}
		}
	}

	@Override
	public void showProgress()
	{
		if (mDoctorDetailView != null)
		{
			mDoctorDetailView.showProgress();
		}
	}

	@Override
	public void hideProgress()
	{
		if (mDoctorDetailView != null)
		{
			mDoctorDetailView.hideProgress();
		}
	}

	@Override
	public void refreshSchedule(String result)
	{
		// Expects a JSON object; invalid JSON throws here. A missing "data" gives a null model,
		// handled below.
		JSONObject infoModel = JSONObject.parseObject(result);
		JSONObject data = infoModel.getJSONObject("data");
		DoctorScheduleListModel doctorModel = data == null ? null : JSonUtils
				.parseObjectWithoutException(data.toJSONString(),
						DoctorScheduleListModel.class);
		if (doctorModel != null)
		{
			this.schedule_array = new ArrayList<DoctorSchedule>();

			ArrayList<DoctorSchedule> currentArray = doctorModel
					.getCurrday_schedule_array();
			ArrayList<DoctorSchedule> scheduleArray = doctorModel
					.getSchedule_array();

			// hasCurrent decides whether a divider row is needed between the two groups. A failed
			// config lookup keeps onlyDisplayAppointment false.
			boolean hasCurrent = false;
			boolean onlyDisplayAppointment = false;
			try
			{
				onlyDisplayAppointment = Boolean.parseBoolean(PatientUtil
						.loadConfigItem(mActivity, "onlyDisplayAppointment"));
			}
			catch (Exception e)
			{
			}
			// 获取当前可约挂号集合
			if (!onlyDisplayAppointment && currentArray != null
					&& !currentArray.isEmpty())
			{
				hasCurrent = true;
				for (int i = 0, size = currentArray.size(); i < size; i++)
				{
					// Flagging each current-day entry lets startScheduleInfoActivity skip the
					// time-slot screen for it later.
					currentArray.get(i).setIsCurrent(true);
				}
				schedule_array.addAll(currentArray);
			}
			// Example: 2 current-day entries and 3 later ones give 6 rows, with the blank divider
			// at index 2. With onlyDisplayAppointment true, only the 3 later rows appear and no
			// divider is added.
			if (scheduleArray != null && !scheduleArray.isEmpty())
			{
				if (hasCurrent)
				{
					// A default-constructed DoctorSchedule serves as the divider row, added only
					// when both groups are non-empty.
					DoctorSchedule divider = new DoctorSchedule();
					schedule_array.add(divider);
				}
				schedule_array.addAll(scheduleArray);
			}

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
			Log.e(TAG, "invalid doctor model result = " + result);
			showEmptyView(true);
		}
	}

	/**
	 * true hides the list and shows the placeholder set up in onCreateView; false does the
	 * reverse. Both views must already exist, so call this only after onCreateView.
	 */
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
		// Errors are only logged; the list and empty view keep their current state.
		Logger.e("get doctor schedule error : " + error);
	}

	@Override
	public void onEventMainThread(Object event)
	{
		if (event instanceof DoctorScheduleAppointmentEvent)
		{
			DoctorSchedule infoModel = ((DoctorScheduleAppointmentEvent) event).mSchedule;
			// The instanceof check also rejects a null schedule carried by the event.
			if (infoModel instanceof DoctorSchedule)
			{
				// The report uses the previous event's time, then this event's time is recorded
				// for the next report.
				StatisticsUtils.reportNewAppointmentEvent(mActivity, mLastTime);
				mLastTime = System.currentTimeMillis();
				mDcotorSchedule = infoModel;
				// When checkIsLoging returns false, the schedule is still stored but no screen
				// opens.
				if (PatientUtil.checkIsLoging(mActivity))
				{
					startScheduleInfoActivity();
				}
			}
		}
		else if (!(event instanceof OnLoginEvent))
		{
			// OnLoginEvent never reaches the base class; every other unrecognised event does.
			super.onEventMainThread(event);
		}
	}

	private void startScheduleInfoActivity()
	{
		// An entry with an empty or null info id cannot be opened and only shows an error toast.
		if (TextUtils.isEmpty(mDcotorSchedule.getInfoId()))
		{
			ToastUtil.getInstance(mActivity).makeText(
					R.string.tips_error_schedule_info);
		}
		else
		{
			// These keys match what DoctorSchedulingTimeActivity.onCreate reads, and that activity
			// finishes at once if either value is missing.
			Bundle bd = new Bundle();
			bd.putParcelable(FRAGMENT_INTENT_PARAM_KEY_DOCTOR_INFO, mDoctorInfo);
			bd.putParcelable("schedule_info",
					mDcotorSchedule);
			Intent intent = null;
			// Current-day entries skip time-slot selection and go straight to
			// DoctorScheduleInfoActivity.
			if (mDcotorSchedule.isCurrent())
			{
				intent = new Intent(mActivity, DoctorScheduleInfoActivity.class);
			}
			else
			{
				intent = new Intent(mActivity,
						DoctorSchedulingTimeActivity.class);
			}
			if (intent != null)
			{
				intent.putExtras(bd);
				startActivity(intent);
			}
		}
	}

	/**
	 * This takes effect only when called after onCreateView, because that method overwrites the
	 * field from the arguments.
	 */
	public void setDoctorInfo(DoctorInfo info)
	{
		mDoctorInfo = info;
	}
}
