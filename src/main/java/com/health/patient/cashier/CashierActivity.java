package com.health.patient.cashier;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.ConstantDef;
import com.health.patient.IntentUtils;
import com.health.patient.appointmentdetail.PaymentSuccessActivity;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.getouttradeno.GetOutTradeNoPresenter;
import com.evtario.patientbase.getouttradeno.GetOutTradeNoPresenterImpl;
import com.evtario.patientbase.getouttradeno.GetOutTradeNoView;
import com.evtario.patientbase.thirdpartypay.ThirdPartyPayPresenter;
import com.evtario.patientbase.thirdpartypay.ThirdPartyPayPresenterImpl;
import com.evtario.patientbase.thirdpartypay.ThirdPartyPayView;
import com.pay.wrapper.PayUtil;
import com.seldafen.util.ToastUtil;

/**
 * Cashier for one order from the "cashier:" extras: type "1" same-day registration (payment id =
 * schedule info id), "2" outpatient fee, "3" appointment. The user pays by card balance, which
 * goes on to the code confirmation screen, or through the third-party payment service: a trade
 * number from the server, the payment SDK, then the SDK's result status reported back to the
 * server, whose answer the payment result screen shows.
 */
public class CashierActivity extends PatientBaseActivity implements GetOutTradeNoView, ThirdPartyPayView {

    /*--------------------------------view--------------------------------*/
    private TextView mPayItem;
    private TextView mPayTime;
    private TextView mPayMoney;
    private TextView mCardBalance;

    /*--------------------------------presenter--------------------------------*/
    private GetOutTradeNoPresenter mGetOutTradeNoPresenter;
    private ThirdPartyPayPresenter mThirdPartyPayPresenter;

    /*--------------------------------data--------------------------------*/
    private String mCardId;
    private String mPaymentId;
    private String mType;
    private String mMoney;
    private String mBalance;
    private String mTime;
    private String mOutTradeNo;
    private String mTotalFee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        decodeSystemTitle(R.string.title_cashier, backClickListener);

        // Every value, type included, is kept as a String from the extras; a missing key reads as
        // null.
        Bundle bundle = getIntent().getExtras();
        mCardId = bundle.getString(ConstantDef.CASHIER_CARD_ID);
        mPaymentId = bundle.getString(ConstantDef.CASHIER_PAYMENT_ID);
        mType = bundle.getString(ConstantDef.CASHIER_TYPE);
        mMoney = bundle.getString(ConstantDef.CASHIER_PAY_MONEY);
        mBalance = bundle.getString(ConstantDef.CASHIER_BALANCE);
        mTime = bundle.getString(ConstantDef.CASHIER_TIME);

        mGetOutTradeNoPresenter = new GetOutTradeNoPresenterImpl(this, this);
        mThirdPartyPayPresenter = new ThirdPartyPayPresenterImpl(this, this);

        initView();
        refreshUI();
    }

    private void initView() {
        mPayItem = (TextView) findViewById(R.id.cashier_pay_item);
        mPayTime = (TextView) findViewById(R.id.cashier_pay_time);
        mPayMoney = (TextView) findViewById(R.id.cashier_pay_money);
        mCardBalance = (TextView) findViewById(R.id.cashier_card_balance);
    }

    private void refreshUI() {
        // Same types as the code request in VerifyPayMsgInfoActivity: "1" and "3" are
        // registrations, anything else an outpatient fee.
        if (TextUtils.equals(mType, "1")) {
            mPayItem.setText(R.string.cashier_item_registration);
        } else if (TextUtils.equals(mType, "3")) {
            mPayItem.setText(R.string.cashier_item_appointment);
        } else {
            mPayItem.setText(R.string.cashier_item_outpatient);
        }
        mPayTime.setText(mTime);
        mPayMoney.setText(getString(R.string.cashier_pay_money, mMoney));
        mCardBalance.setText(getString(R.string.cashier_card_balance, mBalance));
    }

    /**
     * 就诊卡余额支付: the code confirmation screen pays and shows the result.
     */
    public void payByCard(View v) {
        // The card path goes straight to the code screen without fetching a trade number.
        IntentUtils.gotoVerifyPayMsgInfoActivity(this, mCardId, mPaymentId, mType, mTime);
    }

    /**
     * 第三方支付: first a trade number for this order.
     */
    public void payOnline(View v) {
        // The answer arrives in getOutTradeNoFinish; failures come back through
        // setTradeHttpException or setHttpException.
        mGetOutTradeNoPresenter.getOutTradeNo(PayUtil.CHANNEL, mType, mPaymentId, mCardId);
    }

    @Override
    public void getOutTradeNoFinish(String content) {
        JSONObject data = JSONObject.parseObject(content).getJSONObject("data");
        // Without a "data" object nothing happens: there is no payment and no message to the user.
        if (data == null) {
            return;
        }
        // These are kept in fields because the SDK result comes back later in a callback and must
        // be reported with the same trade number and fee.
        mOutTradeNo = data.getString("out_trade_no");
        mTotalFee = data.getString("total_fee");
        PayUtil.pay(this, data.getString("order_info"), new PayUtil.OnPayResultListener() {
            @Override
            public void onPayResult(String resultStatus) {
                // Whatever the SDK says, the server decides what the order's state is.
                mThirdPartyPayPresenter.thirdPartyPay(mOutTradeNo, resultStatus, mTotalFee);
            }
        });
    }

    @Override
    public void thirdPartyPayFinish(String result) {
        Bundle bd = new Bundle();
        // The result screen gets the time and the server's answer exactly as received, and
        // "pay_type" marks the third-party path.
        bd.putString(ConstantDef.CASHIER_TIME, mTime);
        bd.putString("pay_result", result);
        bd.putString("pay_type", "pay_zhifubao");
        startActivityBase(PaymentSuccessActivity.class, bd);
    }

    @Override
    public void setTradeHttpException(String message) {
        // Errors from both requests end in a toast, and the screen stays open.
        ToastUtil.getInstance(this).makeText(message);
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).makeText(error);
    }

    @Override
    public void showProgress() {
        showLoadingView();
    }

    @Override
    public void hideProgress() {
        dismissLoadingView();
    }
}
