/*
 * Shows the user's pending appointments in a pull-to-refresh list and acts as the view for a
 * RegisterAppointmentPendingPresenter. The first load runs from onActivityCreated with a loading
 * overlay, and each pull-down reloads without it. The presenter answers through showProgress,
 * hideProgress, setHttpException and getAppointmentEnd. getAppointmentEnd rebuilds
 * mAppointmentList from the response's "data" object and switches between the list and an
 * empty-state view, while a RefreshAppointmentEvent removes one matching entry locally. Tapping a
 * row opens ScheduleAppointmentDetailActivity with that row's appointment.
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
import com.evtario.patientbase.hospitalRegisterAppointmentPendingArray.RegisterAppointmentPendingPresenter;
import com.evtario.patientbase.hospitalRegisterAppointmentPendingArray.RegisterAppointmentPendingPresenterImpl;
import com.evtario.patientbase.hospitalRegisterAppointmentPendingArray.RegisterAppointmentPendingView;
import com.seldafen.app.BaseFragment;

import java.util.ArrayList;

public class AppointmentpeddingFragment  extends BaseFragment implements RegisterAppointmentPendingView{
    private static final String TAG = AppointmentpeddingFragment.class.getSimpleName();


    private RegisterAppointmentPendingPresenter appointmentPresenter;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private AppointmentAdapter mAppointmentAdapter;
    private ArrayList<Appointment> mAppointmentList = new ArrayList<Appointment>();

    private View noneView;
    private TextView noneTv;
    private Activity mActivity;
    private View appointmentView;


    static AppointmentpeddingFragment newInstance() {
        return new AppointmentpeddingFragment();
    }

    @Override
    public void onAttach(Activity activity)
    {
        // Stored before onCreateView runs, which then passes it to the adapter and the presenter;
        // onAttach always comes before onCreateView in the fragment lifecycle.
        this.mActivity = activity;
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        appointmentView = inflater.inflate(R.layout.fragment_my_appointment, container, false);

        mPullRefreshListView = (PullToRefreshListView) appointmentView.findViewById(R.id.lv_my_doctor);
        // Only pull-down is enabled, so only onPullDownToRefresh below fires; the empty
        // onPullUpToRefresh exists only because OnRefreshListener2 requires it.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();
        mAppointmentAdapter = new AppointmentAdapter(mActivity,false);
        mListView.setAdapter(mAppointmentAdapter);
        mListView.setOnItemClickListener(onDoctorItemClickListener);


        // noneView is the empty-state panel; getAppointmentEnd and the event handler show it in
        // place of the list when no pending appointments remain.
        noneView = appointmentView.findViewById(R.id.none_ll);
        noneTv = (TextView) appointmentView.findViewById(R.id.none_tv);
        noneTv.setText(R.string.label_have_no_pengding_appointment);


        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // false skips the loading overlay because the pull header already shows progress;
                // hideProgress or setHttpException ends that header.
                syncAppointment(false);
            }

            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }

        });


        // onActivityCreated runs after onCreateView, so the presenter exists by the time the first
        // syncAppointment call uses it.
        appointmentPresenter=new RegisterAppointmentPendingPresenterImpl(this,mActivity);

        return appointmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        syncAppointment(true);

    }

    /**
     * 同步预约信息
     *
     */
    private void syncAppointment(boolean isshowprogress) {

        appointmentPresenter.hospitalRegisterAppointmentPendingArray(isshowprogress);

    }

    @Override
    public void showProgress() {
        showLoadingView(appointmentView);
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();

        // Also ends the pull-to-refresh animation, so one callback closes both the first load and
        // a pull-down reload.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void setHttpException(String error) {

        // Only the refresh header is stopped here; no message is shown and the current list is
        // left as it is.
        mPullRefreshListView.onRefreshComplete();

    }

    private AdapterView.OnItemClickListener onDoctorItemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The appointment is read from the clicked row view, not looked up by position; clicks
            // on any other kind of view do nothing.
            if(AppointmentItemView.class.isInstance(view)) {
                AppointmentItemView itemView = (AppointmentItemView) view;
                Appointment item = itemView.getAppointment();

                if(item != null){
                    Bundle bd = new Bundle();
                    bd.putString("appointment_id", item.getId());
                    bd.putParcelable("appointment_info", item);

                    startActivity(ScheduleAppointmentDetailActivity.class, bd);
                }
            }

        }
    };


    /**
     * Builds an explicit Intent for cls; a null bundle starts the activity with no extras.
     */
    private void startActivity(Class<?> cls, Bundle bundle){
        Intent intent = new Intent();
        if(bundle != null){
            intent.putExtras(bundle);
        }
        intent.setClass(mActivity, cls);
        startActivity(intent);
    }

    @Override
    public void getAppointmentEnd(String result) {

        // If the response has no "data" object, the previous list is kept.
        JSONObject  data = JSONObject.parseObject(result).getJSONObject("data");
        if (data == null) {
            Log.e(TAG, "getAppointmentEnd, no data in result = " + result);
            return;
        }

        // The "data" object is serialised again and bound to AppointmentModel; a parse failure
        // gives null instead of throwing and is logged by the else branch, with the old list left
        // as it was.
        AppointmentModel mAppointmentModel = JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentModel.class);

        if(mAppointmentModel != null){
            mAppointmentList.clear();

            if(mAppointmentModel.getAppointment_array() != null && mAppointmentModel.getAppointment_array().size() > 0){

                // Example: three entries in appointment_array show the list with those three rows;
                // a null or empty array shows the empty-state view instead.
                noneView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);

                mAppointmentList.addAll(mAppointmentModel.getAppointment_array());

                mAppointmentAdapter.alertData(mAppointmentList);
            }else{

                // The adapter is not updated on this path; the list view is hidden instead.
                noneView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);

            }

        }else{
            Log.e(TAG, "getAppointmentEnd, invalid appointment model result = " + result);
        }

    }

    @Override
    public void onEventMainThread(Object event) {
        if(event instanceof RefreshAppointmentEvent) {
            Object appointment = ((RefreshAppointmentEvent) event).mAppointment;
            if(appointment instanceof Appointment) {
                Appointment tmpAppointment = (Appointment) appointment;
                // indexOf matches through Appointment.equals; when nothing matches, index is -1
                // and the list stays unchanged.
                int index = mAppointmentList.indexOf(tmpAppointment);
                if(index >= 0) {
                    mAppointmentList.remove(index);
                    mAppointmentAdapter.alertData(mAppointmentList);

                    // Removing the last pending appointment switches to the empty-state view, as
                    // an empty response does in getAppointmentEnd.
                    if(mAppointmentList.size() <= 0){
                        noneView.setVisibility(View.VISIBLE);
                        mListView.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // Other event types go to BaseFragment; a RefreshAppointmentEvent is handled here and
            // not passed on.
            super.onEventMainThread(event);
        }
    }

}
