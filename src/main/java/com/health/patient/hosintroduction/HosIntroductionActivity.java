/*
 * Shows a hospital's introduction, first from the HospitalInfo passed in the intent and then
 * refreshed from the server. onCreate fills the views and asks a HosIntroductionPresenterImpl for
 * the introduction by the hospital's guid. The presenter goes through
 * HosIntroductionInteractorImpl to the HTTP layer and calls back into the view methods here. On
 * success, the fetched fields are copied into the same mInfo, which is redrawn and written back to
 * the cache.
 */
package com.health.patient.hosintroduction;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.appbase.view.JustifyTextView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.HospitalInfo;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

/**
 * 医院介绍的页面.
 */
public class HosIntroductionActivity extends PatientBaseActivity implements HosIntroductionView {

    /**
     * The hospital being shown. It is read from the "hospital_info" extra, edited in place by
     * refreshIntroduction, and then passed to the cache update.
     */
    private HospitalInfo mInfo;
    //internal views
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_grade_name;
    private JustifyTextView tv_introduction;
    private HosIntroductionPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hos_introduction);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mInfo = (HospitalInfo) bd.getParcelable("hospital_info");
        }
        // With no hospital there is no guid to request and nothing to draw, so the screen closes
        // before any view is looked up.
        if (mInfo == null) {
            Logger.e("intent user is null");
            this.finish();
        } else {
            // Order matters: refreshUI reads the views that initView finds, and the passed-in data
            // is shown before the request starts.
            initTitle();
            initView();
            refreshUI();
            mPresenter = new HosIntroductionPresenterImpl(this, this);
            mPresenter.getHosIntroduction(mInfo.getGuid());
        }
    }

    private void initTitle() {
        decodeSystemTitle(R.string.xinxiang_title_hospital_intro,backClickListener);
    }

    private void initView() {
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_grade_name = (TextView) findViewById(R.id.tv_grade_name);
        tv_introduction = (JustifyTextView) findViewById(R.id.tv_introduction);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void refreshUI() {
        loadHeaderImage(mInfo.getIcon());
        tv_name.setText(mInfo.getName());
        tv_grade_name.setText(mInfo.getGrade_name());
        // An empty or null introduction is written as an empty string, so the view is cleared
        // instead of keeping old text.
        if (StringUtil.isEmpty(mInfo.getIntroduction())) {
            tv_introduction.setText("");
        } else {
            tv_introduction.setText(mInfo.getIntroduction());
        }
    }

    private void loadHeaderImage(String url) {
        // An empty or null URL shows the placeholder drawable instead of loading an image.
        if (StringUtil.isEmpty(url)) {
            iv_icon.setImageResource(R.drawable.icon_navigation_holder);
        } else {
            ImageUtils.setHisAvatar(url, iv_icon);
        }
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }

    @Override
    public void refreshIntroduction(String result) {
        // A null data object, or a body that parses to no HospitalInfo, leaves both the screen and
        // the cache unchanged.
        JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
        if (data != null) {
            HospitalInfo info = JSonUtils.parseObjectWithoutException(data.toJSONString(), HospitalInfo.class);
            if (info == null) {
                return;
            }
            // Only these four fields are copied, so the guid and any other fields already in mInfo
            // are kept.
            mInfo.setIntroduction(info.getIntroduction());
            mInfo.setIcon(info.getIcon());
            mInfo.setGrade_name(info.getGrade_name());
            mInfo.setName(info.getName());
            refreshUI();
            //修改缓存
            HospitalInfo.updateHospitalIntroduction(HosIntroductionActivity.this, mInfo);
        }
    }
}
