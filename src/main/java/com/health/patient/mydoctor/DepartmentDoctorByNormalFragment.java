/*
 * Shows one department's doctors in a pull-to-refresh list, following the same flow as the expert
 * variant but without a scheduling button. Doctors arrive only through the public methods called
 * from outside. A pull-down just posts a ReloadAppointmentDoctorEvent on the default EventBus, and
 * the refresh state ends when hideProgress is called. The adapter and views are built in
 * onCreateView, so refreshData and clearData need it to have run. Tapping a row opens doctor
 * details only when the row's doctor is present and its guid is not "-1".
 */
package com.health.patient.mydoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.IntentUtils;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.event.ReloadAppointmentDoctorEvent;
import com.seldafen.app.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DepartmentDoctorByNormalFragment extends BaseFragment {

    private Activity mActivity;

    private View doctorView;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;

    private ArrayList<DoctorInfo> mDoctorList = new ArrayList<DoctorInfo>();
    private int mFromType;
    private String mDepartMentID;
    private String date = null;

    private MyDoctorAdapter mDoctorAdapter;

    private PageNullOrErrorView nullOrErrorView;

    static DepartmentDoctorByNormalFragment newInstance(Bundle bd) {
        DepartmentDoctorByNormalFragment newFragment = new DepartmentDoctorByNormalFragment();
        newFragment.setArguments(bd);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before super so that onCreateView can build the adapter with this Context.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave the department id null and the from type 0.
        if (getArguments() != null) {
            mDepartMentID = getArguments().getString("department_id");
            mFromType = getArguments().getInt("from_Type");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        doctorView = inflater.inflate(R.layout.activity_my_doctor, container, false);
        nullOrErrorView = (PageNullOrErrorView) doctorView.findViewById(com.seldafen.R.id.page_status_view);

        mPullRefreshListView = (PullToRefreshListView) doctorView.findViewById(R.id.lv_my_doctor);
        // Only the pull-down gesture is enabled, which makes onPullDownToRefresh the active
        // callback.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();

        mDoctorAdapter = new MyDoctorAdapter(mActivity);
        mDoctorAdapter.setFromType(mFromType);
        mListView.setAdapter(mDoctorAdapter);
        mListView.setOnItemClickListener(onDoctorItemClickListener);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Nothing is loaded here; the event's subscriber is expected to supply data
                // through refreshData and to end the spinner through hideProgress.
                EventBus.getDefault().post(new ReloadAppointmentDoctorEvent());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        return doctorView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void hideProgress() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.onRefreshComplete();
        }
    }

    /**
     * Wraps the optional bundle into an explicit intent that targets cls from the host activity.
     */
    private void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(mActivity, cls);
        startActivity(intent);
    }

    public void refreshData(ArrayList<DoctorInfo> doctorList) {
        // A null list is treated as size 0. For example, an empty result shows the no-doctors
        // text, hides the list and leaves mDoctorList unchanged.
        int listSize = doctorList == null ? 0 : doctorList.size();
        if (listSize > 0) {
            PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);
            // Replacing the contents of the fragment's own list lets the adapter keep the same
            // list instance across refreshes.
            mDoctorList.clear();
            mDoctorList.addAll(doctorList);
            mDoctorAdapter.alertData(mDoctorList);
        } else {
            PageNullOrErrorView.showResponseNullDataView(nullOrErrorView, getString(R.string.null_doctors_list));
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }


    /**
     * Empties the shown list without switching to the empty-state view.
     */
    public void clearData() {
        mDoctorList.clear();
        mDoctorAdapter.alertData(mDoctorList);
    }


    public void setHttpException(String error) {
        // The error string is ignored; only the generic error view is shown, and the list is
        // hidden if the view has been created.
        PageNullOrErrorView.showResponseErrorView(nullOrErrorView);
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes the status view before a reload, so a later refreshData decides again what is
     * visible.
     */
    public void reloadData(){
        PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);
    }

    private AdapterView.OnItemClickListener onDoctorItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Views that are not MyDoctorItemView carry no doctor and are skipped.
            if (MyDoctorItemView.class.isInstance(view)) {
                MyDoctorItemView item_doctor = (MyDoctorItemView) view;
                DoctorInfo doctor = item_doctor.getDoctor();
                // A tap does nothing when getDoctor returns null or the guid equals "-1". Because
                // the literal is on the left, a null guid raises no exception and is let through.
                if(doctor != null && !"-1".equals(doctor.getDoctor_guid())) {
                    Bundle bd = IntentUtils.encodeDoctorBundle(doctor);
                    // Both 4 and 5 are sent on as 4, so mFromType 5 opens details with from_Type
                    // 4.
                    if(4 == mFromType ||
                            5 == mFromType) {
                        bd.putInt("from_Type", 4);
                    }
                    startActivity(DoctorDetailActivity.class, bd);
                }
            }
        }
    };

}
