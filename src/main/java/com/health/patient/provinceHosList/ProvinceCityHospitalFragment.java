/*
 * Shows one province's hospitals grouped by city in a pull-to-refresh list, and opens a hospital's
 * detail screen when a row is tapped. A HospitalListPresenterImpl is given this fragment as its
 * view: syncCityHostpital asks it for the "city" listing with the current user id and province id,
 * and the presenter reports back through the HospitalListView callbacks. refreshHospitals flattens
 * the grouped reply into one list of header rows and hospital rows for ProvinceHospitalAdapter.
 * The click listener uses the same "category_id" marker to tell header rows from hospital rows.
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
 * Fragment of provincehoslist's city.
 */
public class ProvinceCityHospitalFragment extends BaseFragment implements HospitalListView {

    /**
     * Argument key shared by newInstance and onCreate, so the province id survives the fragment
     * being recreated from its arguments.
     */
    private static final String INTENT_PARAM_KEY_POROVINCE_ID = "province_id";

    private Activity mActivity;
    private ListView mListView;
    private ProvinceHospitalAdapter mHosAdapter;
    private PullToRefreshListView mPullRefreshListView;

    /**
     * Both values are fixed, and pull-up does nothing, so every request asks for page 1 with the
     * same second argument.
     */
    private int mPage = 1;
    private int mPage_num = 1000;

    /**
     * Reused on each refresh: cleared, then refilled with header and hospital rows before being
     * handed to the adapter.
     */
    private ArrayList<HospitalInfo> mHospitalList = new ArrayList<HospitalInfo>();

    private String mProinceId;

    private HospitalListPresenter hosPresenter;

    /**
     * Builds the fragment with the province id stored in its arguments rather than in a field,
     * since Android restores arguments on recreation.
     */
    static ProvinceCityHospitalFragment newInstance(String id) {
        ProvinceCityHospitalFragment newFragment = new ProvinceCityHospitalFragment();
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_PARAM_KEY_POROVINCE_ID, id);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before onCreateView runs, because the adapter, the presenter, the toast and the
        // detail intent all use this activity as their context.
        mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects arguments set by newInstance; a fragment created any other way has no arguments
        // and fails here.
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
        // The adapter starts empty and is filled only by refreshHospitals.
        mHosAdapter = new ProvinceHospitalAdapter(mActivity);
        mListView.setAdapter(mHosAdapter);
        mListView.setOnItemClickListener(hosOnItemClickListener);

        // Passing this fragment makes it the presenter's view, so results come back through
        // refreshHospitals and setHttpException.
        hosPresenter = new HospitalListPresenterImpl(this, mActivity);

        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down reloads the whole city listing with the same fixed page arguments.
                syncCityHostpital();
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
        // First load happens here, after onCreateView has created the presenter and the list that
        // the callbacks touch.
        syncCityHostpital();
    }

    private void syncCityHostpital() {
        // The "city" argument selects city grouping; the sibling fragment sends "grade" with the
        // same other arguments.
        hosPresenter.getHosArray(mPage, mPage_num, "city", AppSharedPreferencesHelper.getCurrentUid(), mProinceId);
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Ends the pull-to-refresh spinner so the list can be pulled again.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void refreshHospitals(String result) {
        // A response without a "data" object gives a null model, handled below.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        ProvinceHospitalModel hosModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), ProvinceHospitalModel.class);
        if (hosModel != null) {
            // Clearing first means a refresh replaces rows instead of appending duplicates.
            mHospitalList.clear();
            ArrayList<ProvinceHospital> categoryList = hosModel.getCategory_array();
            // Each city becomes a header row marked with guid "category_id" and the city name,
            // followed by that city's hospitals. For example, city A with two hospitals and city B
            // with one give five rows: header A, A1, A2, header B, B1.
            for (ProvinceHospital item : categoryList) {
                //the first item as title in hospital list
                HospitalInfo categoryindexInfo = new HospitalInfo();
                categoryindexInfo.setGuid("category_id");
                categoryindexInfo.setName(item.getCity_name());
                mHospitalList.add(categoryindexInfo);
                mHospitalList.addAll(item.getHospital_list());
            }
            // alertData copies these rows into the adapter's own list and redraws the ListView.
            mHosAdapter.alertData(mHospitalList);
        } else {
            Logger.e("invalid province hospital Model");
        }
    }

    @Override
    public void setHttpException(String error) {
        // Stops the refresh spinner on failure as well, then shows the error text in a toast.
        mPullRefreshListView.onRefreshComplete();
        ToastUtil.getInstance(mActivity).makeText(error);
    }

    private AdapterView.OnItemClickListener hosOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Checks the row's view type before casting, because the pull-to-refresh list can pass
            // other views to this listener.
            if (ProvinceHospitalItemView.class.isInstance(view)) {
                ProvinceHospitalItemView hiv = (ProvinceHospitalItemView) view;
                HospitalInfo item = hiv.getHospital();
                // Header rows carry the "category_id" marker and are ignored; any other row opens
                // HosDetailActivity with the hospital under the "hospital_info" key.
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
