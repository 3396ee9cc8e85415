/*
 * Shows one followed hospital as a row with its name, grade text and icon. Data arrives through
 * the two-argument constructor or setHospital, and both end in setUI. The list's click handler
 * reads getHospital to open the detail screen, so that value must match what the row shows.
 */
package com.health.patient.myhostital;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.evtario.patientbase.bean.HospitalInfo;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

/**
 * 关注的医院列表条目
 *
 */

public class MyHospitalItemView extends SNSItemView {
    private HospitalInfo mHospitals;
    private ImageView icon_hos;
    private TextView tvTitle;
    private TextView tvgrade;

    /**
     * 构造函数
     *
     * @param context
     */
    public MyHospitalItemView(Context context) {
        // This constructor builds no children; when inflated from XML, init runs in
        // onFinishInflate.
        super(context);
    }

    /**
     * 供外部使用的构造函数
     *
     * @param context 上下文
     * @param hospital 关注的医院列表条目信息
     */
    public MyHospitalItemView(Context context, HospitalInfo hospital) {
        super(context);
        this.mHospitals = hospital;
        init();
    }

    public void setHospital(HospitalInfo hospital) {
        mHospitals = hospital;
        setUI();
    }

    public HospitalInfo getHospital() {
        return mHospitals;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();

    }

    /**
     * 初始化界面
     */
    private void init() {
        // Clearing first keeps a second init() call from adding a duplicate row layout.
        removeAllViews();
        View convertView = LayoutInflater.from(mContext).inflate(
                R.layout.activity_my_hos_item, null);
        addView(convertView);
        tvTitle = (TextView) convertView.findViewById(R.id.hos_title);
        tvgrade = (TextView) convertView.findViewById(R.id.hos_grade);
        icon_hos = (ImageView) convertView.findViewById(R.id.icon_hos);
        // setUI comes after the view lookups it depends on, so a hospital passed to the
        // constructor is shown immediately.
        setUI();
    }

    public void setUI() {
        if (mHospitals != null) {

            tvTitle.setText(mHospitals.getName());
            // The grade name fills the hos_title_lable template rather than being shown raw.
            tvgrade.setText(mContext.getResources().getString(
                    R.string.hos_title_lable, mHospitals.getGrade_name()));
            String url = mHospitals.getIcon();
            // An empty icon URL falls back to the bundled icon_hos drawable; any other URL is
            // loaded through the inherited displayImage.
            if (StringUtil.isEmpty(url)) {
                icon_hos.setImageResource(R.drawable.icon_hos);
            } else {
                displayImage(url, icon_hos);
            }
        } else {
            // With no hospital the row only logs, and its views keep whatever they showed before.
            Logger.e("mUser is null");
        }
    }
}
