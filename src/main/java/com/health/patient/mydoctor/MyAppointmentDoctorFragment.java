/*
 * Shows a paged, pull-to-refresh list of doctors that AppointmentDoctorPresenter loads and returns
 * through this fragment's view callbacks. onCreateView builds the list, adapter and presenter, and
 * onActivityCreated then requests page 1 with progress shown. Pull-down resets mPage to 1 and
 * reloads. Pull-up raises mPage, records SubApplicationPage as the rollback for a failed request,
 * and asks for the next page. refreshDcotors replaces or extends mDoctorList depending on mPage
 * and decides whether pull-up stays enabled, while setHttpException ends the pull animation and
 * runs the recorded rollback.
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

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.IntentUtils;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorListModel;
import com.evtario.patientbase.myAppointmentdoctor.AppointmentDoctorPresenter;
import com.evtario.patientbase.myAppointmentdoctor.AppointmentDoctorPresenterImpl;
import com.evtario.patientbase.myAppointmentdoctor.AppointmentDoctorView;
import com.seldafen.app.BaseFragment;
import com.seldafen.util.Logger;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class MyAppointmentDoctorFragment extends BaseFragment implements AppointmentDoctorView {


    /**
     * Doctors gathered across all loaded pages; it is cleared when page 1 arrives and handed to
     * the adapter after each response.
     */
    private ArrayList<DoctorInfo> mDoctorList = new ArrayList<DoctorInfo>();


    /**
     * 1-based page number sent with each request; pull-up raises it, pull-down resets it, and a
     * failed load-more lowers it again.
     */
    private int mPage = 1;
    /**
     * Requested page size; in refreshDcotors a response shorter than this is treated as the last
     * page.
     */
    private int mPage_num = 20;

    private AppointmentDoctorPresenter doctorPresenter;
    private PullToRefreshListView mPullRefreshListView;

    private Activity mActivity;
    private ListView mListView;
    private MyDoctorAdapter mDoctorAdapter;
    /**
     * loadMoreDoctor sets this to the no-argument SubApplicationPage method, and
     * callFailLoadMethod runs it after a request error; it stays null until the first pull-up.
     */
    protected Method failCallMethod;

    public static final String INTENT_PARAM_KEY_DEPARTMENT_ID = "department_id";
    public static final String INTENT_PARAM_KEY_DEPARTMENT_NAME = "department_name";
    public static final String INTENT_PARAM_KEY_HOSPITAL_ID = "hospital_id";

    /**
     * Factory that attaches the bundle as the fragment's arguments; onCreate here reads nothing
     * from them.
     */
    static MyAppointmentDoctorFragment newInstance(Bundle bd) {
        MyAppointmentDoctorFragment newFragment = new MyAppointmentDoctorFragment();
        newFragment.setArguments(bd);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept so onCreateView can build the adapter and presenter with it, and so row taps can
        // start activities from it.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_my_doctor, container, false);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_my_doctor);
        // The list starts hidden and is shown once doctor data arrives in refreshDcotors.
        mPullRefreshListView.setVisibility(View.GONE);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();
        mDoctorAdapter = new MyDoctorAdapter(mActivity);
        mDoctorAdapter.setFromType(3); //专门处理该类型
        mListView.setAdapter(mDoctorAdapter);
        mListView.setOnItemClickListener(onDoctorItemClickListener);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down always restarts at page 1, so the next response clears the list
                // before adding to it.
                mPage = 1;
                syncMyDcotor(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreDoctor();
            }
        });

        // Created after the views so its callbacks can reach the list; syncMyDcotor uses it, so no
        // request can be made before onCreateView.
        doctorPresenter = new AppointmentDoctorPresenterImpl(this, mActivity);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first load shows the presenter's progress; later pulls pass false because the
        // pull header already shows activity.
        syncMyDcotor(true);
    }

    /**
     * 获取我的专家
     */
    private void syncMyDcotor(boolean isshwoProgress) {
        doctorPresenter.myAppointmentHospitalDoctorArray(mPage, mPage_num, isshwoProgress);
    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {
        // Ends the pull animation whether the load came from a pull or from the first request.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void setHttpException(String error) {
        mPullRefreshListView.onRefreshComplete();
        // Example: a failed pull-up for page 2 runs SubApplicationPage, so mPage drops back to 1
        // and the next pull-up asks for page 2 again.
        callFailLoadMethod();
    }


    private void loadMoreDoctor() {
        mPage++;
        Logger.i("mPage:" + mPage);
        try {
            // With null parameter types this finds the class's own protected no-argument method; a
            // lookup failure is swallowed and leaves failCallMethod unchanged.
            failCallMethod = MyAppointmentDoctorFragment.class.getDeclaredMethod("SubApplicationPage", (Class<?>[]) null);
        } catch (Exception e) {

        }
        syncMyDcotor(false);
    }

    /**
     * Undoes the increment from loadMoreDoctor, with a floor of 1: mPage 3 becomes 2, and mPage 1
     * would become 0, so it is reset to 1.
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
                // Invoked by reflection on this fragment; any exception is printed and otherwise
                // ignored.
                failCallMethod.invoke(MyAppointmentDoctorFragment.this, (Object[]) null);
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    private AdapterView.OnItemClickListener onDoctorItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Views that are not MyDoctorItemView carry no doctor, so taps on them do nothing.
            if (MyDoctorItemView.class.isInstance(view)) {
                MyDoctorItemView itemView = (MyDoctorItemView) view;
                DoctorInfo item = itemView.getDoctor();
                Bundle bd = IntentUtils.encodeDoctorBundle(item);
                startActivity(DoctorDetailActivity.class, bd);
            }
        }
    };

    /**
     * Builds an explicit intent to cls, copies in the bundle extras when there are any, and hands
     * it to the fragment's own startActivity(Intent).
     */
    private void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent();
        if(bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setClass(mActivity, cls);
        startActivity(intent);
    }

    @Override
    public void refreshDcotors(String result) {
        // This throws if result is not JSON. A missing "data" object is logged like a null model
        // from parseObjectWithoutException.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        DoctorListModel doctorModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), DoctorListModel.class);
        if(doctorModel != null) {
            // Page 1 replaces the list, and later pages append to it: after page 2 with 20 entries
            // on top of page 1's 20, the list holds 40 rows.
            if (mPage == 1) {
                mDoctorList.clear();
            }
            // A null doctor_array adds nothing.
            if (doctorModel.getDoctor_array() != null) {
                mDoctorList.addAll(doctorModel.getDoctor_array());
            }
            mDoctorAdapter.alertData(mDoctorList);
            mPullRefreshListView.setVisibility(View.VISIBLE);
            // With mPage_num 20, a full page of 20 keeps pull-up on (BOTH). A page of 7, or none
            // at all, means there is no more data, so only pull-down remains.
            if(doctorModel.getDoctor_array() == null || doctorModel.getDoctor_array().size() < mPage_num){
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }else{
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }else{
            Logger.e("invalid doctor Model");
        }
    }
}
