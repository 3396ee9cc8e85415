/*
 * Shows the outcome of a payment from the JSON passed in "pay_result". onCreate parses its "data"
 * object and sets mIsSuccess when result_flag is "0". The title, icon and texts then choose
 * between success, waiting (flag "3" with pay_type "pay_zhifubao") and failure. The screen
 * finishes at once when pay_result is missing or has no data object. Both back and the home button
 * go to the home screen instead of returning to the previous page.
 */
package com.health.patient.appointmentdetail;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.IntentUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.seldafen.util.Logger;

public class PaymentSuccessActivity extends PatientBaseActivity {
    private LinearLayout mLayoutPaySuccess;
    private ImageView mHintIcon;
    private TextView mTextPayResult;
    private TextView mAppointmentTime;
    private TextView mPayType;
    private TextView mAppointmentPrompt;
    private String mResult;
    private JSONObject mData;
    /**
     * True only when result_flag is exactly "0".
     */
    private boolean mIsSuccess;
    private String mTime;
    private String mType;
    private String result_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_success);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mTime = bd.getString("cashier:time");
            mResult = bd.getString("pay_result");
            mType=bd.getString("pay_type");
            // The return is needed so the parsing below never runs on a missing result.
            if(mResult == null) {
                Logger.e("mResult info is null");
                finish();
                return;
            }
        }
        mData = JSONObject.parseObject(mResult).getJSONObject("data");
        // A reply without a "data" object closes the screen before any view is touched.
        if (mData == null) {
            finish();
            return;
        }
        result_flag = mData.getString("result_flag");      // 0:成功  3 等待支付宝回调
        if (TextUtils.equals("0", result_flag)) {
            mIsSuccess = true;
        } else {
            mIsSuccess = false;
        }

        initTitle();
        initView();
        refreshUI();
    }

    private void initTitle() {

        // The waiting title needs both flag "3" and the pay_zhifubao type; flag "3" with card
        // payment gets the fail title.
        if (mIsSuccess) {
            decodeSystemTitle(R.string.title_pay_success, backClickListener);
        } else if(TextUtils.equals(result_flag,"3") && TextUtils.equals(mType,"pay_zhifubao")){
            decodeSystemTitle(R.string.title_pay_waiting, backClickListener);
        } else {
            decodeSystemTitle(R.string.title_pay_fail, backClickListener);
        }
    }

    private void initView() {
        mLayoutPaySuccess = (LinearLayout) findViewById(R.id.layout_pay_success);
        mHintIcon = (ImageView) findViewById(R.id.iv_pay_status);
        mTextPayResult = (TextView) findViewById(R.id.tv_pay_result);
        mAppointmentTime = (TextView) findViewById(R.id.appointment_time);
        mPayType = (TextView) findViewById(R.id.pay_type);
        mAppointmentPrompt = (TextView) findViewById(R.id.appointment_prompt);
    }

    public void backHome(View v) {
        IntentUtils.navigateToHome(this);
    }

    private void refreshUI() {
        if (mIsSuccess) {
            mLayoutPaySuccess.setVisibility(View.VISIBLE);
            mHintIcon.setBackgroundResource(R.drawable.icon_pay_success);
            mTextPayResult.setText(mData.getString("result_txt"));
            mAppointmentTime.setText(mTime);
            if (TextUtils.equals(mType, "pay_zhifubao")) {
                mPayType.setText(R.string.hint_pay_type_zhifubao);
            } else {
                mPayType.setText(R.string.hint_pay_type_card);
            }
            // Each prompt item is formatted into the item template with a 1-based index, e.g. two
            // items get 1 and 2. The items are appended after the success hint and rendered as
            // HTML.
            JSONArray array = mData.getJSONArray("prompt_array");
            if(array != null ) {
                StringBuffer sb = new StringBuffer();
                sb.append(getString(R.string.hint_pay_success));
                for (int i=0;i<array.size();i++) {
                    sb.append(String.format(getString(R.string.appointment_prompt_dialog_item),i+1,array.getString(i)));
                }
                mAppointmentPrompt.setText(Html.fromHtml(sb.toString()));
            }
        } else {
            // On failure or waiting, the success details block is hidden and only result_txt and
            // the icon are shown.
            mLayoutPaySuccess.setVisibility(View.GONE);
            mTextPayResult.setText(mData.getString("result_txt"));
            if(TextUtils.equals(result_flag,"3") && TextUtils.equals(mType, "pay_zhifubao")) {
                mHintIcon.setBackgroundResource(R.drawable.icon_pay_waiting);
            } else {
                mHintIcon.setBackgroundResource(R.drawable.icon_pay_failed);
            }
        }
    }

    /**
     * Back goes home rather than to the cashier screen.
     */
    @Override
    protected void backEvent() {
        IntentUtils.navigateToHome(this);
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }
}
