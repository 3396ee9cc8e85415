/*
 * Screen with two swipeable tabs, backed by FindBillByHospitalizationNoFragment and
 * FindBillByVisitingCardFragment, for looking up hospitalization bills. query() records the card,
 * inpatient and deposit numbers and asks HospitalizationBillPresenterImpl for the first page of
 * bills; the presenter answers through the HospitalizationBillView methods implemented here. On
 * either answer the numbers are stored for the last logged-in account. A success that carries bill
 * data opens HospitalizationBillActivity with the parsed list, the query values and the index of
 * the selected tab.
 */
package com.health.patient.hospitalizationbills;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.MyFragmentPagerAdapter;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.PatientBillListModel;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;

public class QueryHospitalizationBillActivity extends PatientBaseActivity implements HospitalizationBillView {

    private static final String TAG = QueryHospitalizationBillActivity.class.getSimpleName();

    // viewPager数据
    private ArrayList<Fragment> fragmentList;

    private TextView bill_by_hospitallization;

    private TextView bill_by_visiting;

    private ViewPager mPager;
    private int offset = 0;// 动画图片偏移量
    private int bmpW;// 动画图片宽度
    /**
     * Index of the tab last selected, updated in onPageSelected; it is sent to the bill screen as
     * the query type.
     */
    private int currIndex;

    /**
     * Tab shown when the screen opens; 0 is the first fragment added in initViewPager().
     */
    private int defaultIndexPage = 0;

    /**提示信息弹窗*/
    private Dialog mVerificationDialog;

    /**弹窗中的提示文本*/
    private TextView mVerificationView;

    private FindBillByHospitalizationNoFragment mFindBillByHospitalizationNoFragment;

    private FindBillByVisitingCardFragment mFindBillByVisitingCardFragment;
    private HospitalizationBillPresenter mHospitalizationBillPresenter;

    /**
     * Card, inpatient and deposit values from the latest query() call, kept for saving and for the
     * bill screen bundle.
     */
    private String mCardId;

    private String mINPatientNo;
    private String mDepositFlowNo;

    /**
     * Each query asks for page index 0 with 20 entries; neither value changes anywhere in this
     * class.
     */
    private int mPageIndex = 0;
    private int mPageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_hospitalization_bill);
        initTitle();
        initView();
        initViewPager();

        // query() calls through this presenter, so it can only run after onCreate has reached this
        // line.
        mHospitalizationBillPresenter = new HospitalizationBillPresenterImpl(this,this);
    }

    private void initTitle(){
        decodeSystemTitle(R.string.hospitalization_bill_title, backClickListener);
    }

    private void initView() {
        bill_by_hospitallization = (TextView) findViewById(R.id.find_bill_by_hospitalization_no);
        bill_by_visiting = (TextView) findViewById(R.id.find_bill_by_visiting_no);
        // The indices 0 and 1 match the order in which the fragments are added to the pager list.
        bill_by_hospitallization.setOnClickListener(new txListener(0));
        bill_by_visiting.setOnClickListener(new txListener(1));
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    /**
     * The inpatient and deposit numbers are saved first, so they are kept even when the response
     * has no "data".
     */
    @Override
    public void refreshHospitalizationBillSuccess(String result) {
        saveHospitalizationInfo();

        Logger.d(TAG, "result: " + result);
        JSONObject jsonObject = JSONObject.parseObject(result);
        // A response without a data object leaves the model null, so nothing further happens
        // beyond the saved numbers.
        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
        PatientBillListModel patientBillListModel = jsonObject1 == null ? null : JSonUtils.parseObjectWithoutException(jsonObject1.toJSONString(), PatientBillListModel.class);
        if (patientBillListModel != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_hosptailization_bill", patientBillListModel);
            // currIndex tells the next screen which tab, 0 or 1, started this query.
            bundle.putInt("bundle_hosptailization_bill_query_type", currIndex);
            bundle.putString("bundle_hosptailization_bill_by_card_id", mCardId);
            bundle.putString("bundle_hosptailization_bill_hosptailization_number", mINPatientNo);
            bundle.putString("bundle_hosptailization_bill_serial_number", mDepositFlowNo);
            startActivityBase(HospitalizationBillActivity.class, bundle);
        }
    }

    /**
     * Values are stored under the last login account; an empty number is skipped so it does not
     * overwrite one saved earlier.
     */
    private void saveHospitalizationInfo(){
        if (!TextUtils.isEmpty(mINPatientNo)){
            AppSharedPreferencesHelper.setHospitalizationNumber(this, IntentUtils.getLastLoginAccount(), mINPatientNo);
        }

        if (!TextUtils.isEmpty(mDepositFlowNo)){
            AppSharedPreferencesHelper.setSerialNumber(this, IntentUtils.getLastLoginAccount(), mDepositFlowNo);
        }
    }

    @Override
    public void refreshHospitalizationBillFailure(String error) {
        saveHospitalizationInfo();
        // The error text from the presenter appears as a toast, and the user stays on this screen.
        ToastUtil.getInstance((this)).makeText(error);
    }

    private void initViewPager() {
        mPager = (ViewPager) findViewById(R.id.viewpager);
        fragmentList = new ArrayList<>();

        mFindBillByHospitalizationNoFragment = FindBillByHospitalizationNoFragment.newInstance();
        fragmentList.add(mFindBillByHospitalizationNoFragment);

        mFindBillByVisitingCardFragment = FindBillByVisitingCardFragment.newInstance();
        fragmentList.add(mFindBillByVisitingCardFragment);

        // The adapter shows fragments in list order, so position 0 is the hospitalization-number
        // fragment and 1 the visiting-card one.
        mPager.setAdapter(new MyFragmentPagerAdapter(
                getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(defaultIndexPage);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The page listener is attached after setCurrentItem, so the starting tab's styling is
        // applied here directly.
        refreshTitleUi(defaultIndexPage);
    }

    /**
     * The selected tab gets the primary text color and the selected background, the other the
     * normal color and a transparent background; any index other than 0 or 1 is only logged.
     */
    private void refreshTitleUi(int currIndex){
        if(currIndex == 0){
            bill_by_hospitallization.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            bill_by_hospitallization.setBackgroundResource(R.drawable.fragment_pager_title_selected);

            bill_by_visiting.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
            bill_by_visiting.setBackgroundResource(com.health.im.R.color.transparent);
        }else if(currIndex == 1){
            bill_by_hospitallization.setTextColor(getResources().getColor(com.seldafen.R.color.tab_normal_font_color));
            bill_by_hospitallization.setBackgroundResource(com.health.im.R.color.transparent);

            bill_by_visiting.setTextColor(getResources().getColor(com.health.im.R.color.primary));
            bill_by_visiting.setBackgroundResource(R.drawable.fragment_pager_title_selected);
        }else {
            Logger.e("have no this current index " + currIndex);
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // page滑动的动画

            Animation animation = new TranslateAnimation(one * currIndex,
                    one * position, 0, 0);
            // Taps through txListener also arrive here when they change the page, so currIndex
            // follows both swipes and taps.
            currIndex = position;// 保存当前所在的位置
            animation.setFillAfter(true);
            animation.setDuration(200);
            refreshTitleUi(position);
        }

    }

    /**
     * Switches the pager to a fixed page when its tab label is tapped.
     */
    public class txListener implements View.OnClickListener {
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }

    }

    /**
     * The values are stored before the request so the callbacks can save them and pass them on;
     * the bill date is sent empty.
     */
    public void query(String cardID, String inPatientNo, String depositFlowNo){
        mCardId = cardID;
        mINPatientNo = inPatientNo;
        mDepositFlowNo = depositFlowNo;
        mHospitalizationBillPresenter.getHospitalizatinBill(cardID, inPatientNo, depositFlowNo,"", mPageIndex, mPageSize, true);
    }

    /**
     * 显示提示信息弹窗
     *
     * @param msg 提示信息
     */
    protected void showVerificationDialog(String msg) {
        // The dialog is built once and reused; later calls only replace the text in its message
        // view before showing it again.
        if (mVerificationView != null) {
            mVerificationView.setText(msg);
        }

        if (this.mVerificationDialog != null) {
            this.mVerificationDialog.show();
        } else {
            this.mVerificationDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this, msg, null,
                    getString(R.string.dialog_i_know), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            QueryHospitalizationBillActivity.this.mVerificationDialog.dismiss();
                        }
                    }, 0, 0);
            // The message view is looked up after creation so the next call can change the text
            // without building a new dialog.
            mVerificationView = (TextView) this.mVerificationDialog.findViewById(com.health.im.R.id.tv_msg);
        }
    }

}
