/*
 * Lists finished appointments in a tab page. The view is built in onCreateView, and the first load
 * starts in onActivityCreated with a progress view; later pull-down refreshes load again without
 * it. The presenter then calls getAppointmentEnd, hideProgress or setHttpException. Each reply
 * replaces the whole list, and an empty reply swaps the list for a placeholder text. Tapping a row
 * opens its detail screen, and RefreshAppointmentEvent posts insert an appointment at the top.
 */
package com.health.patient.myappointmenttab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.appointmentdetail.ScheduleAppointmentDetailActivity;
import com.health.patient.myappointment.AppointmentAdapter;
import com.health.patient.myappointment.AppointmentItemView;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.AppointmentModel;
import com.evtario.patientbase.event.RefreshAppointmentEvent;
import com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray.RegisterAppointmentFinishedPresenter;
import com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray.RegisterAppointmentFinishedPresenterImpl;
import com.evtario.patientbase.hospitalRegisterAppointmentFinishedArray.RegisterAppointmentFinishedView;
import com.seldafen.app.BaseFragment;
import com.seldafen.util.ToastUtil;

import java.util.ArrayList;

public class AppointmentEndFragment extends BaseFragment implements RegisterAppointmentFinishedView {
	private final static String TAG = AppointmentEndFragment.class.getSimpleName();

	private View appointmentView;

	private Activity mActivity;
	private View noneView;
	private TextView noneTv;

	private  RegisterAppointmentFinishedPresenter appointmentPresenter;

	private PullToRefreshListView mPullRefreshListView;

	private ListView mListView;
	private AppointmentAdapter mAppointmentAdapter;

	private ArrayList<Appointment> mAppointmentList = new ArrayList<Appointment>();

	/**
	 * Built with no arguments; each instance loads its own data once its activity is created.
	 */
	static AppointmentEndFragment newInstance() {
		return new AppointmentEndFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		// Kept as the context for the adapter, presenter and detail intents created later.
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		appointmentView = inflater.inflate(R.layout.fragment_my_appointment, container, false);
		mPullRefreshListView = (PullToRefreshListView) appointmentView
				.findViewById(R.id.lv_my_doctor);
		// Pull-from-start only, so the empty pull-up handler below is not triggered while this
		// mode holds.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView = mPullRefreshListView.getRefreshableView();
		// true hides the payment badge in every row.
		mAppointmentAdapter = new AppointmentAdapter(mActivity,true);
		mListView.setAdapter(mAppointmentAdapter);

		mListView.setOnItemClickListener(onDoctorItemClickListener);

		noneView = appointmentView.findViewById(R.id.none_ll);
		noneTv = (TextView) appointmentView.findViewById(R.id.none_tv);
		noneTv.setText(R.string.label_have_no_end_appointment);

		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						syncAppointment(false);
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

					}
				});

		appointmentPresenter = new RegisterAppointmentFinishedPresenterImpl(this, mActivity);
		return appointmentView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first load runs once the activity exists and shows the loading view. Pull-down
		// passes false because the pull header already shows progress.
		syncAppointment(true);
	}

	private void syncAppointment(boolean isshowprogress) {
		appointmentPresenter.hospitalRegisterAppointmentFinishedArray(isshowprogress);
	}

	@Override
	public void showProgress() {
		showLoadingView(appointmentView);
	}

	@Override
	public void hideProgress() {
		dismissLoadingView();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void setHttpException(String error) {
		// The toast is skipped when the fragment is detached, but the refresh header is always
		// stopped.
		if (getActivity() != null) {
			ToastUtil.getInstance(getActivity()).makeText(error);
		}
		mPullRefreshListView.onRefreshComplete();
	}

	private void startActivity(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// mActivity is used rather than getActivity, so this relies on onAttach having run.
		intent.setClass(mActivity, cls);
		startActivity(intent);
	}

	@Override
	public void getAppointmentEnd(String result) {
		JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
		AppointmentModel mAppointmentModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentModel.class);
		if (mAppointmentModel != null) {
			// Each reply replaces the whole list; there is no paging here.
			mAppointmentList.clear();
			if(mAppointmentModel.getAppointment_array() != null&& mAppointmentModel.getAppointment_array().size() > 0 ) {
				noneView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
				mAppointmentList.addAll(mAppointmentModel.getAppointment_array());
				mAppointmentAdapter.alertData(mAppointmentList);
			}
			else {
				noneView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
		}else {
			Log.e(TAG, "getAppointmentEnd, invalid appointment model result = " + result);
		}
	}

	private AdapterView.OnItemClickListener onDoctorItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Only AppointmentItemView rows carry an appointment; other row views are ignored.
			if (AppointmentItemView.class.isInstance(view)) {
				AppointmentItemView itemView = (AppointmentItemView) view;
				Appointment item = itemView.getAppointment();
				if (item != null) {
					Bundle bd = new Bundle();
					bd.putString("appointment_id", item.getId());

					// The detail screen gets both the id and the whole appointment as a
					// Parcelable.
					bd.putParcelable("appointment_info",item);

					startActivity(ScheduleAppointmentDetailActivity.class, bd);
				}
			}
		}
	};

	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof  RefreshAppointmentEvent) {
			Appointment appointment = ((RefreshAppointmentEvent) event).mAppointment;
			// This check is false for null, so an event without an appointment is ignored.
			if (appointment instanceof  Appointment) {//挂号数据
				Appointment tmpAppointment = appointment;
				mAppointmentList.add(0,tmpAppointment);
				mAppointmentAdapter.alertData(mAppointmentList);
				// The first added item must bring the list back if the placeholder was showing.
				if(noneView.getVisibility()  == View.VISIBLE) {
					noneView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				}
			}
		}else {
			super.onEventMainThread(event);
		}
	}
}
