/*
 * Shows one province's hospitals grouped by grade in a pull-to-refresh list, and opens a
 * hospital's detail screen when a row is tapped. The fragment hands itself as the view to a
 * HospitalListPresenterImpl, asks it for the "grade" listing of the current user and province in
 * syncGradeHostpital, and receives the reply through the HospitalListView callbacks.
 * refreshHospitals turns the grouped reply into a flat list where each grade header row precedes
 * its hospitals. The click handler relies on the "category_id" marker to skip header rows.
 */
package com.health.patient.provinceHosList;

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
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.hosdetail.HosDetailActivity;
import com.health.patient.hospitals.HospitalListPresenter;
import com.health.patient.hospitals.HospitalListPresenterImpl;
import com.health.patient.hospitals.HospitalListView;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.bean.HospitalInfo;
import com.evtario.patientbase.bean.ProvinceHospital;
import com.evtario.patientbase.bean.ProvinceHospitalModel;
import com.seldafen.app.BaseActivity;
import com.seldafen.app.BaseFragment;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;

import java.util.ArrayList;

/**
 * Fragment of provincehoslist's grade.
 */
public class ProvinceGradeHospitalFragment extends BaseFragment implements HospitalListView {

    /**
     * Shared by newInstance and onCreate so the province id is restored with the fragment's
     * arguments.
     */
    private static final String INTENT_PARAM_KEY_POROVINCE_ID = "province_id";

    private Activity mActivity;
    private ListView mListView;
    private ProvinceHospitalAdapter mHosAdapter;
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Fixed request values; since pull-up is empty, only page 1 is ever requested.
     */
    private int mPage = 1;
    private int mPage_num = 1000;

    /**
     * Holds the flattened rows between refreshes; it is cleared and rebuilt each time.
     */
    private ArrayList<HospitalInfo> mHospitalList = new ArrayList<HospitalInfo>();
    private String mProinceId;

    private HospitalListPresenter hosPresenter;

    /**
     *return a new fragment instance
     */
    static ProvinceGradeHospitalFragment newInstance(String id) {
        ProvinceGradeHospitalFragment newFragment = new ProvinceGradeHospitalFragment();
        Bundle bundle = new Bundle();

        // The id travels in the arguments bundle, which Android keeps when it recreates the
        // fragment.
        bundle.putString(INTENT_PARAM_KEY_POROVINCE_ID, id);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Kept for later use as the context of the adapter, presenter, toast and detail intent,
        // all of which are created after attach.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Relies on arguments set by newInstance; without them this line throws.
        mProinceId = getArguments().getString(INTENT_PARAM_KEY_POROVINCE_ID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hoslist, container, false);

        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.hos_list);
        mListView = mPullRefreshListView.getRefreshableView();
        // Starts with no rows until the first reply arrives.
        mHosAdapter = new ProvinceHospitalAdapter(mActivity);
        mListView.setAdapter(mHosAdapter);
        mListView.setOnItemClickListener(hosOnItemClickListener);

        // The presenter reports to this fragment, which is why it implements HospitalListView.
        hosPresenter = new HospitalListPresenterImpl(this, mActivity);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down repeats the full grade request.
                syncGradeHostpital();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial load waits until onCreateView has created the presenter and the list the
        // reply updates.
        syncGradeHostpital();
    }

    private void syncGradeHostpital() {
        // "grade" asks for grade grouping; the city fragment makes the same call with "city".
        hosPresenter.getHosArray(mPage, mPage_num, "grade", AppSharedPreferencesHelper.getCurrentUid(), mProinceId);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Releases the pull-to-refresh spinner.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void refreshHospitals(String result) {
        // A response without a "data" object is handled below like a failed model parse.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        ProvinceHospitalModel hosModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), ProvinceHospitalModel.class);
        if (hosModel != null) {
            // Without this clear, each refresh would append a second copy of every row.
            mHospitalList.clear();
            ArrayList<ProvinceHospital> categoryList = hosModel.getCategory_array();
            // Every grade adds one header row, with guid "category_id" and the grade name, and
            // then its hospital list. For example, grades X with one hospital and Y with three
            // give six rows: header X, X1, header Y, Y1, Y2, Y3.
            for (ProvinceHospital item : categoryList) {
                //the first item as title in hospital list
                HospitalInfo categoryindexInfo = new HospitalInfo();
                categoryindexInfo.setGuid("category_id");
                categoryindexInfo.setName(item.getGrade_name());
                mHospitalList.add(categoryindexInfo);
                mHospitalList.addAll(item.getHospital_list());
            }
            // The adapter copies the rows into its own list and notifies the ListView.
            mHosAdapter.alertData(mHospitalList);
        } else {
            Logger.e("invalid province hospital model");
        }
    }

    @Override
    public void setHttpException(String error) {
        // The spinner is stopped on errors too, and the message is shown as a toast.
        mPullRefreshListView.onRefreshComplete();
        ToastUtil.getInstance(mActivity).makeText(error);
    }

    /**
     * go to hospital detail view.
     */
    private AdapterView.OnItemClickListener hosOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Only hospital item views are handled; other views that reach the listener are
            // ignored.
            if (ProvinceHospitalItemView.class.isInstance(view)) {
                ProvinceHospitalItemView hiv = (ProvinceHospitalItemView) view;
                HospitalInfo item = hiv.getHospital();
                // Skips header rows by their marker; a hospital row is passed as a parcelable
                // under "hospital_info" to HosDetailActivity.
                if (!"category_id".equals(item.getGuid())) {
                    Bundle bd = new Bundle();
                    bd.putParcelable("hospital_info", item);
                    Intent intent = new Intent(mActivity, HosDetailActivity.class);
                    intent.putExtras(bd);
                    intent = BaseActivity.encodeSystemTitle(mActivity, intent);
                    mActivity.startActivity(intent);
                }
            }
        }
    };
}
