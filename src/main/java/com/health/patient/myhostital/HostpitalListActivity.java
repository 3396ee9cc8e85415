/*
 * Lists the hospitals the current user follows in a pull-to-refresh list, fetched through the
 * presenter 20 per page. Pulling down resets to page 1. Pulling up increments the page and records
 * SubApplicationPage as the failure callback, so an HTTP error rolls the page back. Results arrive
 * in refreshHospitals, which replaces the collected list on page 1 and appends to it otherwise,
 * then copies it into the adapter. A short page disables pulling up. Tapping a row opens
 * HosDetailActivity, and the title button opens MainActivity.
 */
package com.health.patient.myhostital;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.hosdetail.HosDetailActivity;
import com.health.patient.hospitals.HospitalListPresenter;
import com.health.patient.hospitals.HospitalListPresenterImpl;
import com.health.patient.hospitals.HospitalListView;
import com.health.patient.main.MainActivity;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.HospitalInfo;
import com.evtario.patientbase.bean.HospitalListModel;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class HostpitalListActivity extends PatientBaseActivity implements HospitalListView {
    private static final String TAG = HostpitalListActivity.class.getSimpleName();
    private PullToRefreshListView mPullRefreshListView;
    private ListView mListView;
    private MyHospitalAdapter mHosAdapter;
    private HospitalListPresenter hosPresenter;
    private long mLastTime;
    /**
     * Page numbers start at 1; mPage_num is both the page size sent to the server and the
     * threshold for "more pages exist".
     */
    private int mPage = 1;
    private int mPage_num = 20;
    /**
     * Holds every page loaded so far; the adapter receives a copy of it through alertData.
     */
    private ArrayList<HospitalInfo> mHospitalList = new ArrayList<HospitalInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_news);

        initTitle();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_my_hospital);
        // Only pull-down is allowed at first; refreshHospitals enables pull-up once a full page
        // arrives.
        mPullRefreshListView.setMode(Mode.PULL_FROM_START);
        mListView = mPullRefreshListView.getRefreshableView();

        mHosAdapter = new MyHospitalAdapter(this);
        mListView.setAdapter(mHosAdapter);
        mListView.setOnItemClickListener(hosOnItemClickListener);
        mPullRefreshListView
                .setOnRefreshListener(new OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Resetting before the request makes refreshHospitals clear the old rows
                        // instead of appending to them.
                        mPage = 1;
                        syncMyHostpital();

                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        loadMoreHospital();

                    }
                });

        // syncMyHostpital dereferences hosPresenter, so the presenter has to exist before the
        // first sync.
        hosPresenter = new HospitalListPresenterImpl(this, this);

        syncMyHostpital();

    }

    private void initTitle() {
        // 左侧回退按钮
        decodeSystemTitle(R.string.title_my_hospital, backClickListener);

        overrideTitleActionBtn(R.string.find_the_hospital,
                new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext,
                                MainActivity.class);
                        // The extra is the string "true", not a boolean.
                        intent.putExtra("callDocter", "true");
                        intent = encodeSystemTitle(intent);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 同步关注的医院
     */
    private void syncMyHostpital() {

        // Sends the page, the page size, the "patient_follow_hospital" key, the current user id
        // and an empty final argument.
        hosPresenter.getHosArray(mPage, mPage_num,
                "patient_follow_hospital", AppSharedPreferencesHelper
                .getCurrentUid(), "");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
        // Ends the pull-to-refresh animation; showProgress does nothing because the refresh header
        // is the only progress indicator here.
        mPullRefreshListView.onRefreshComplete();
    }

    @Override
    public void setHttpException(String error) {
        mPullRefreshListView.onRefreshComplete();
        // The page rollback runs before the toast, so the next pull-up asks for the same page
        // again.
        callFailLoadMethod();
        ToastUtil.getInstance(this).makeText(error);
    }

    private void loadMoreHospital() {
        // Incrementing before the request lets refreshHospitals see the new page number;
        // SubApplicationPage undoes it on failure.
        mPage++;
        Logger.i("mPage:" + mPage);
        try {
            // The method is looked up by name, so renaming SubApplicationPage silently leaves
            // failCallMethod unchanged. Once set it is never cleared, so a failed page-1 refresh
            // also runs it, and the clamp keeps the page at 1.
            failCallMethod = HostpitalListActivity.class
                    .getDeclaredMethod("SubApplicationPage",
                            (Class<?>[]) null);
        } catch (Exception e) {
        }

        syncMyHostpital();
    }

    private OnItemClickListener hosOnItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Only MyHospitalItemView rows carry a HospitalInfo; clicks on any other view open
            // nothing.
            if (MyHospitalItemView.class.isInstance(view)) {

                MyHospitalItemView item = (MyHospitalItemView) view;
                HospitalInfo info = item.getHospital();
                if (info != null) {

                    Bundle bd = new Bundle();
                    bd.putParcelable("hospital_info", info);

                    Intent intent = new Intent(HostpitalListActivity.this,
                            HosDetailActivity.class);
                    intent.putExtras(bd);
                    intent = encodeSystemTitle(intent);
                    startActivity(intent);
                }
            }
            mLastTime = System.currentTimeMillis();
        }
    };

    protected Method failCallMethod;

    protected void SubApplicationPage() {
        Log.d(TAG, "resore the dpage--");
        // If page 3 fails, mPage goes back to 2. Going below 1 is clamped back to 1.
        mPage--;
        if (mPage < 1) {
            mPage = 1;
        }
    }

    protected void callFailLoadMethod() {
        try {
            if (failCallMethod != null) {
                // Called with no arguments, matching the parameterless lookup in loadMoreHospital.
                failCallMethod.invoke(this, (Object[]) null);
            }
        } catch (Exception ne) {
            ne.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLastTime = System.currentTimeMillis();
    }

    @Override
    public void refreshHospitals(String result) {
        // Unparseable JSON throws here; a response without a "data" object gives a null model,
        // handled below.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        HospitalListModel hosModel = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), HospitalListModel.class);

        if (hosModel != null) {
            // Page 1 replaces the list; later pages append to it.
            if (mPage == 1) {
                mHospitalList.clear();
            }
            mHospitalList.addAll(hosModel.getHospital_array());
            mHosAdapter.alertData(mHospitalList);
            // A full page of 20 enables both pull directions. A page of, say, 13 returns to
            // pull-down only, treating it as the last page.
            if (hosModel.getHospital_array().size() < mPage_num) {
                mPullRefreshListView.setMode(Mode.PULL_FROM_START);
            } else {
                mPullRefreshListView.setMode(Mode.BOTH);
            }

        } else {
            Logger.e("invalid hospital Model");
        }
    }
}
