/*
 * Shows one department's doctors in a pull-to-refresh list, plus an expert-scheduling button that
 * a config flag can hide. The fragment never fetches doctors itself: a pull-down only posts a
 * ReloadAppointmentDoctorEvent on the default EventBus. The list changes only when outside code
 * calls refreshData, clearData, setHttpException, reloadData or hideProgress. Those calls use
 * views and the adapter built in onCreateView, so the view must exist first. Arguments passed
 * through newInstance supply the department id and from type, which are read in onCreate and
 * reused for the adapter, the scheduling screen and the doctor-detail screen.
 */
package com.health.patient.mydoctor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.IntentUtils;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.expertScheduling.ExpertSchedulingActivity;
import com.health.patient.util.PatientUtil;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.event.ReloadAppointmentDoctorEvent;
import com.seldafen.app.BaseFragment;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class DepartmentDoctorByExpertFragment extends BaseFragment {

    private Activity mActivity;

    private View doctorView;
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;

    private ArrayList<DoctorInfo> mDoctorList = new ArrayList<>();
    private int mFromType;
    private String mDepartMentID;

    private MyDoctorAdapter mDoctorAdapter;

    private PageNullOrErrorView nullOrErrorView;

    static DepartmentDoctorByExpertFragment newInstance(Bundle bd) {
        DepartmentDoctorByExpertFragment newFragment = new DepartmentDoctorByExpertFragment();
        newFragment.setArguments(bd);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept because onCreateView needs this Context for the adapter, the config lookup and the
        // animation, and onAttach runs before it.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mDepartMentID stays null and mFromType stays 0.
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
        // Only pulling from the top is enabled, so the pull-down callback below is the one that
        // matters.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();

        mDoctorAdapter = new MyDoctorAdapter(mActivity);
        mDoctorAdapter.setFromType(mFromType);
        mListView.setAdapter(mDoctorAdapter);
        mListView.setOnItemClickListener(onDoctorItemClickListener);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloading is handed to whatever subscriber receives the event; here the refresh
                // state ends only through hideProgress.
                EventBus.getDefault().post(new ReloadAppointmentDoctorEvent());
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The button is shown by default. Boolean.parseBoolean gives false for null or any text
        // other than "true" (case ignored), so a null config value hides the button; only a thrown
        // exception keeps the default true.
        boolean enableAppointment = true;
        try {
            enableAppointment = Boolean.parseBoolean(PatientUtil.loadConfigItem(mActivity, "enableAppointment"));
        }catch (Exception e){
            // keep the default when the config item cannot be read
        }
        ImageView expertSchedulingView = (ImageView) doctorView.findViewById(R.id.btn_expert_scheduling);
        if(enableAppointment) {
            expertSchedulingView.setVisibility(View.VISIBLE);
            expertSchedulingView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bd = new Bundle();
                    bd.putString("department_id", mDepartMentID);
                    // The title is taken from this fragment's own arguments at click time, not
                    // from a field.
                    bd.putString("intent_title", getArguments().getString("intent_title"));
                    startActivity(ExpertSchedulingActivity.class, bd);
                }
            });

            Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.list_anim);
            expertSchedulingView.startAnimation(animation);
        }else {
            expertSchedulingView.setVisibility(View.GONE);
        }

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
     * Builds an explicit intent to cls from the host activity, copying the extras only when a
     * bundle is given, then launches it through Fragment.startActivity(Intent).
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
        // A null list counts as empty. For example, null or size 0 gives listSize 0, so the
        // no-doctors text is shown and the list is hidden, while mDoctorList keeps its earlier
        // entries.
        int listSize = doctorList == null ? 0 : doctorList.size();
        if (listSize > 0) {
            PageNullOrErrorView.hide(nullOrErrorView, mPullRefreshListView);
            // Entries are copied into the fragment's own list, so the adapter always receives
            // mDoctorList and never the caller's list.
            mDoctorList.clear();
            mDoctorList.addAll(doctorList);
            mDoctorAdapter.alertData(mDoctorList);
        } else {
            PageNullOrErrorView.showResponseNullDataView(nullOrErrorView, getString(R.string.null_doctors_list));
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }


    /**
     * This needs onCreateView to have run, because mDoctorAdapter is created there.
     */
    public void clearData() {
        mDoctorList.clear();
        mDoctorAdapter.alertData(mDoctorList);
    }


    public void setHttpException(String error) {
        // The error text is not displayed; the generic error view takes the place of the list.
        PageNullOrErrorView.showResponseErrorView(nullOrErrorView);
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the empty or error state before a new load, passing the list view along with the
     * status view.
     */
    public void reloadData(){
        PageNullOrErrorView.hide(nullOrErrorView,mPullRefreshListView);
    }

    private AdapterView.OnItemClickListener onDoctorItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only rows that are MyDoctorItemView carry a doctor; taps on any other view are
            // ignored.
            if (MyDoctorItemView.class.isInstance(view)) {
                MyDoctorItemView item_doctor = (MyDoctorItemView) view;
                DoctorInfo doctor = item_doctor.getDoctor();
                Bundle bd = IntentUtils.encodeDoctorBundle(doctor);
                // From types 4 and 5 both reach the detail screen as 4. For example, mFromType 5
                // writes from_Type 4 over the encoded bundle, and any other value leaves the
                // bundle as encoded.
                if(4 == mFromType ||
                        5 == mFromType) {
                    bd.putInt("from_Type", 4);
                }
                startActivity(DoctorDetailActivity.class, bd);
            }
        }
    };
}
