/*
 * Shows pending appointments in a pull-to-refresh list. onCreateView builds the list, an adapter
 * in pending mode, the empty-state view and the presenter. onActivityCreated then asks for data
 * with a progress indicator, and a pull from the top asks again without one. The presenter answers
 * through the progress callbacks, setHttpException and getCurrentAppointmentEnd, and the last of
 * these fills mAppointmentList and picks either the list or the empty view. A
 * RefreshAppointmentEvent removes a matching appointment from this list, and tapping a row opens
 * the detail screen with that appointment attached.
 */
package com.health.patient.mycurrentappointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.appointmentdetail.CurrentAppointmentDetailActivity;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.AppointmentModel;
import com.evtario.patientbase.event.RefreshAppointmentEvent;
import com.evtario.patientbase.hospitalCurrentAppointmentPendingArray.CurrentAppointmentPendingPresenter;
import com.evtario.patientbase.hospitalCurrentAppointmentPendingArray.CurrentAppointmentPendingPresenterImpl;
import com.evtario.patientbase.hospitalCurrentAppointmentPendingArray.CurrentAppointmentPendingView;
import com.seldafen.app.BaseFragment;

import java.util.ArrayList;

public class CurrentAppointmentpeddingFragment extends BaseFragment implements CurrentAppointmentPendingView {
    private static final String TAG = CurrentAppointmentpeddingFragment.class.getSimpleName();

    private View appointmentView;
    /**
     * Assigned in onAttach, which comes before onCreateView, where it serves as context for the
     * adapter and presenter.
     */
    private Activity mActivity;
    private PullToRefreshListView mPullRefreshListView;
    private CurrentAppointmentAdapter mAppointmentAdapter;
    /**
     * Held here so an event can remove an entry and hand the shortened list back to the adapter.
     */
    private ArrayList<Appointment> mAppointmentList = new ArrayList<Appointment>();
    private ListView mListView;
    private View noneView;
    private TextView noneTv;

    private CurrentAppointmentPendingPresenter appointmentPresenter;


    static CurrentAppointmentpeddingFragment newInstance() {
        return new CurrentAppointmentpeddingFragment();
    }

    @Override
    public void onAttach(Activity activity) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appointmentView = inflater.inflate(R.layout.fragment_my_appointment, container, false);

        mPullRefreshListView = (PullToRefreshListView) appointmentView.findViewById(R.id.lv_my_doctor);
        // Refresh is only by pulling from the top; the pull-up callback does nothing.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mListView = mPullRefreshListView.getRefreshableView();
        // false keeps each row's payment status area visible, showing pay or paid.
        mAppointmentAdapter = new CurrentAppointmentAdapter(mActivity, false);
        mListView.setAdapter(mAppointmentAdapter);
        mListView.setOnItemClickListener(onDoctorItemClickListener);


        noneView = (View) appointmentView.findViewById(R.id.none_ll);
        ImageView iv = (ImageView) appointmentView.findViewById(R.id.none_iv);
        iv.setImageResource(R.drawable.no_msg);
        noneTv = (TextView) appointmentView.findViewById(R.id.none_tv);
        noneTv.setText(R.string.label_have_no_record);


        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                syncAppointment(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // Created after the views, since its callbacks change the pull view, the list and the
        // empty view.
        appointmentPresenter = new CurrentAppointmentPendingPresenterImpl(this, mActivity);
        return appointmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first request, made once onCreateView has set up the presenter, with the progress
        // indicator on.
        syncAppointment(true);
    }

    /**
     * Passes the flag to the presenter unchanged: true on the first load, false on a pull-down.
     */
    private void syncAppointment(boolean isshowprogress) {
        appointmentPresenter.hospitalRegisterAppointmentPendingArray(isshowprogress);
    }

    private AdapterView.OnItemClickListener onDoctorItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Handles only item views, and takes the appointment from the row view rather than
            // from the position.
            if (CurrentAppointmentItemView.class.isInstance(view)) {
                CurrentAppointmentItemView itemView = (CurrentAppointmentItemView) view;
                Appointment item = itemView.getAppointment();
                if (item != null) {
                    Bundle bd = new Bundle();
                    // Tells the detail screen the tap came from the pending list; the keys match
                    // those sent by the finished list.
                    bd.putString("from_type", "my_pending_appointment");
                    bd.putString("appointment_guid", item.getGuid());
                    bd.putString("appointment_id", item.getId());
                    bd.putParcelable("appointment_info", item);
                    startActivity(CurrentAppointmentDetailActivity.class, bd);
                }
            }
        }
    };


    @Override
    public void showProgress() {
        showLoadingView(appointmentView);
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
        // Also closes the pull-to-refresh header, so a first load and a pull-down end alike.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void setHttpException(String error) {
        // Closes the refresh header; the error text itself is not shown.
        mPullRefreshListView.onRefreshComplete();
    }

    /**
     * Builds an explicit intent for the given class, adding extras only when a bundle is passed.
     */
    private void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(mActivity, cls);
        startActivity(intent);
    }


    @Override
    public void getCurrentAppointmentEnd(String result) {
        // Assumes the result is JSON; a missing data key gives a null model.
        com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSONObject.parseObject(result);
        com.alibaba.fastjson.JSONObject data = json.getJSONObject("data");
        AppointmentModel mAppointmentModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentModel.class);
        // When the model is null the current rows and views stay, and the raw reply is only
        // logged.
        if (mAppointmentModel != null) {
            // Emptied first so each reply replaces the rows instead of adding to them.
            mAppointmentList.clear();
            if (mAppointmentModel.getArray() != null && mAppointmentModel.getArray().size() > 0) {
                noneView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAppointmentList.addAll(mAppointmentModel.getArray());
                mAppointmentAdapter.alertData(mAppointmentList);
            } else {
                // With no rows in the reply, the empty view takes the list's place.
                noneView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
            }
        } else {
            Log.e(TAG, "getAppointment, invalid appointment model result = " + result);
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        if (event instanceof RefreshAppointmentEvent) {
            Object appointment = ((RefreshAppointmentEvent) event).mAppointment;
            if (appointment instanceof Appointment) {
                Appointment tmpAppointment = (Appointment) appointment;
                // Found through Appointment.equals, and only the first match is removed. For
                // example, [A, B] with an event for B becomes [A], and a second event for B
                // changes nothing.
                int index = mAppointmentList.indexOf(tmpAppointment);
                if (index >= 0) {
                    mAppointmentList.remove(index);
                    mAppointmentAdapter.alertData(mAppointmentList);
                    // When the last row is removed, the empty view is shown in place of the list.
                    if (mAppointmentList.size() <= 0) {
                        noneView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            // Every other event type goes to the base fragment.
            super.onEventMainThread(event);
        }
    }


}
