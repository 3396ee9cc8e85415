/*
 * Shows either the user's followed doctors, loaded in pages, or the doctors of one department,
 * chosen by the from_Type argument that onCreate reads. onCreateView binds the views through
 * ButterKnife and creates both presenters; syncMyDcotor checks the network and then sends each
 * request to one of them. refreshDcotors pages like the appointment list and switches between the
 * list and an empty-data view, while refreshDepartmentDcotors replaces the whole list. On an error
 * the fragment shows either an error page or a toast, then runs the page rollback recorded by the
 * last pull-up. Event-bus events trigger reloads.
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.IntentUtils;
import com.health.patient.createAppointment.CreateAppointmentActivity;
import com.health.patient.departmentdoctors.DepartmentDepartmentDoctorView;
import com.health.patient.departmentdoctors.DepartmentDoctorListPresenter;
import com.health.patient.departmentdoctors.DepartmentDoctorListPresenterImpl;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.doctors.followhospital.DoctorListFollowHosPresenter;
import com.health.patient.doctors.followhospital.DoctorListFollowHosPresenterImpl;
import com.health.patient.doctors.followhospital.DoctorListFollowHosView;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.event.PageStatusReloadEvent;
import com.evtario.appbase.view.PageNullOrErrorView;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorListModel;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.app.BaseFragment;
import com.seldafen.event.RefreshMyDoctorEvent;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 我关注的专家、科室专家列表
 */
public class MyAttentionDoctorFragment extends BaseFragment implements DoctorListFollowHosView, DepartmentDepartmentDoctorView {

    /**
     * These fields are package-visible so the binder class in this package can assign them.
     */
    @Bind(R.id.lv_my_doctor)
    PullToRefreshListView mPullRefreshListView;
    @Bind(com.seldafen.R.id.page_status_view)
    PageNullOrErrorView promptView;
    /**
     * Empty-state view; refreshDcotors shows it when no doctors remain after a response.
     */
    @Bind(R.id.layout_no_data)
    View mNullDataView;
    /**
     * Tapping it opens the find-doctor screen through IntentUtils.
     */
    @Bind(R.id.add_btn)
    TextView mAttentionTextView;

    private ArrayList<DoctorInfo> mDoctorList = new ArrayList<DoctorInfo>();


    private int mPage = 1;
    private int mPage_num = 20;

    private DoctorListFollowHosPresenter doctorPresenter;
    private DepartmentDoctorListPresenter departmentDoctorPresenter;

    private Activity mActivity;
    private ListView mListView;
    private MyDoctorAdapter mDoctorAdapter;
    protected Method failCallMethod;

    /**
     * Selects behavior: 2 loads the department's doctors, 1 makes taps open
     * CreateAppointmentActivity, and any other value opens DoctorDetailActivity. It stays 3 only
     * when the fragment has no arguments.
     */
    private int mFromType = 3;
    private String mDepartMentID;
    private String mDepartmentName;
    private String mHosPitalID;

    /**
     * Time of the previous row tap, passed to the statistics report; it is 0 before the first tap.
     */
    private long mLastTime;

    /**
     * Root view, kept so showProgress can place the loading view over it.
     */
    private View doctorView;

    static MyAttentionDoctorFragment newInstance(Bundle bd) {
        MyAttentionDoctorFragment newFragment = new MyAttentionDoctorFragment();
        newFragment.setArguments(bd);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a bundle without from_Type loads
            // followed doctors and taps open the detail page.
            mFromType = getArguments().getInt("from_Type");
            mDepartMentID = getArguments().getString("department_id");
            mDepartmentName = getArguments().getString("department_name");
            mHosPitalID = getArguments().getString("hospital_id");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        doctorView = inflater.inflate(R.layout.activity_my_doctor, container, false);
        // Must run before the bound fields below are used; until then they are null.
        ButterKnife.bind(this, doctorView);

        mAttentionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.gotoFindDoctor(getActivity());
            }
        });

        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();
        mDoctorAdapter = new MyDoctorAdapter(mActivity);
        mDoctorAdapter.setFromType(mFromType); //专门处理该类型
        mListView.setAdapter(mDoctorAdapter);
        mListView.setOnItemClickListener(onDoctorItemClickListener);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mPage = 1;
                syncMyDcotor(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreDoctor();
            }
        });

        doctorPresenter = new DoctorListFollowHosPresenterImpl(this, mActivity);
        // Both presenters are created, but mFromType decides which one syncMyDcotor calls.
        departmentDoctorPresenter = new DepartmentDoctorListPresenterImpl(this, mActivity);

        return doctorView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        syncMyDcotor(true);
    }

    /**
     * 获取我的专家
     */
    private void syncMyDcotor(boolean isshowprogress) {
        // When offline, no request is sent and the no-internet prompt takes the list's place; a
        // PageStatusReloadEvent in onEventMainThread tries again.
        if (isNetworkAvailable()) {
            PageNullOrErrorView.hide(promptView, mPullRefreshListView);
            if (2 == mFromType) { //该科室下的专家
                // Department requests carry no page, so mPage and pull-up paging have no effect in
                // this mode.
                departmentDoctorPresenter.getDepartmentDoctorArray(mDepartMentID, isshowprogress);
            } else {
                doctorPresenter.getMyFollowHospitalDoctorArray(mPage, mPage_num, isshowprogress);
            }
        } else {
            PageNullOrErrorView.showNoInternetView(promptView);
            mPullRefreshListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showProgress() {
        showLoadingView(doctorView);
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void setHttpException(String error) {
        mPullRefreshListView.onRefreshComplete();
        // When nothing is shown yet (page 1, empty list), an error page replaces the list. When
        // rows are already visible they stay, and only a toast with the error appears.
        if (mPage == 1 && mDoctorList.isEmpty()) {
            PageNullOrErrorView.showResponseErrorView(promptView);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            ToastUtil.getInstance(getActivity()).makeText(error);
        }
        // Rolls back the page raised by a pull-up, as in the appointment list: mPage 2 becomes 1.
        callFailLoadMethod();
    }


    private void loadMoreDoctor() {
        mPage++;
        Logger.i("mPage:" + mPage);
        try {
            failCallMethod = MyAttentionDoctorFragment.class.getDeclaredMethod("SubApplicationPage", (Class<?>[]) null);
        } catch (Exception e) {

        }
        syncMyDcotor(false);
    }

    /**
     * Same floor at 1: mPage 3 becomes 2, and mPage 1 stays 1.
     */
    protected void SubApplicationPage() {
        mPage--;
        if (mPage < 1) {
            mPage = 1;
        }
    }

    protected void callFailLoadMethod() {
        try {
            if (failCallMethod != null) {
                failCallMethod.invoke(MyAttentionDoctorFragment.this, (Object[]) null);
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    private AdapterView.OnItemClickListener onDoctorItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            if (MyDoctorItemView.class.isInstance(view)) {
                // The report runs before mLastTime is updated, so each report gets the previous
                // tap's time, which is 0 on the first tap.
                StatisticsUtils.reportViewDoctorFromMyDoctorEvent(mActivity, mLastTime);
                mLastTime = System.currentTimeMillis();
                MyDoctorItemView itemView = (MyDoctorItemView) view;
                DoctorInfo item = itemView.getDoctor();
                Bundle bd = IntentUtils.encodeDoctorBundle(item);
                // Type 1 goes straight to booking the tapped doctor instead of to the detail page.
                if (mFromType == 1) {
                    startActivity(CreateAppointmentActivity.class, bd);
                } else {
                    startActivity(DoctorDetailActivity.class, bd);
                }
            }
        }
    };

    private void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(mActivity, cls);
        startActivity(intent);
    }

    @Override
    public void refreshDcotors(String result) {
        // This throws if result is not JSON. A missing "data" object is logged like a failed
        // model parse.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        DoctorListModel doctorModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), DoctorListModel.class);
        if (doctorModel != null) {
            ArrayList<DoctorInfo> doctorList = doctorModel.getDoctor_array();
            if (mPage == 1) {
                mDoctorList.clear();
            }
            if (doctorList != null) {
                mDoctorList.addAll(doctorList);
            }
            mDoctorAdapter.alertData(mDoctorList);
            // A null doctor_array counts as size 0, so it also turns off pull-up paging.
            int doctorSize = (doctorList == null ? 0 : doctorList.size());
            if (doctorSize < mPage_num) {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

            // Visibility depends on the whole list, not on the last page: an empty page 3 after 40
            // rows still shows the list.
            if (mDoctorList.isEmpty()) {
                mNullDataView.setVisibility(View.VISIBLE);
                mPullRefreshListView.setVisibility(View.GONE);
            } else {
                mNullDataView.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
            }
        } else {
            Logger.e("invalid doctor model");
        }
    }

    @Override
    public void refreshDepartmentDcotors(String result) {
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        DoctorListModel doctorModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), DoctorListModel.class);
        if (doctorModel != null) {
            // Department data is not paged, so each response replaces the list. The pull mode and
            // the visibility of the list and the empty view are left as they are.
            mDoctorList.clear();
            // A null doctor_array leaves the list empty.
            if (doctorModel.getDoctor_array() != null) {
                mDoctorList.addAll(doctorModel.getDoctor_array());
            }
            mDoctorAdapter.alertData(mDoctorList);
        } else {
            Logger.e("invalid doctor model");
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        // A reload from the error page shows progress, while an external refresh event reloads
        // quietly from page one.
        if (event instanceof PageStatusReloadEvent) {
            syncMyDcotor(true);
        } else if (event instanceof RefreshMyDoctorEvent) {
            mPage = 1;
            syncMyDcotor(false);
        } else {
            super.onEventMainThread(event);
        }
    }
}
