/*
 * Confirms a card payment with a code. It reads the card id, payment id, type and time from the
 * "cashier:" extras and requests a code for the card immediately. A successful send starts the
 * counter at 60, and mCounting stops error callbacks from re-enabling the resend button until
 * clearCounter runs. Submitting the entered code calls pay with the stored type, payment id and
 * card id. paymentFinish then reads data.result_flag and shows a prompt dialog for "2" or "3"; for
 * any other value it opens the payment success screen.
 */
package com.health.patient.sendcardmsg;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.appointmentdetail.PaymentSuccessActivity;
import com.evtario.mvp.counter.CounterPresenter;
import com.evtario.mvp.counter.CounterPresenterImpl;
import com.evtario.mvp.counter.CounterView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.db.AccountDB;
import com.evtario.patientbase.doctorschedulemsg.CardConfirmCodeSendPresenter;
import com.evtario.patientbase.doctorschedulemsg.CardConfirmCodeSendPresenterImpl;
import com.evtario.patientbase.doctorschedulemsg.CardConfirmCodeSendView;
import com.evtario.patientbase.payment.PaymentPresenter;
import com.evtario.patientbase.payment.PaymentPresenterImpl;
import com.evtario.patientbase.payment.PaymentView;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class VerifyPayMsgInfoActivity extends PatientBaseActivity implements CardConfirmCodeSendView,CounterView,PaymentView{

	/*--------------------------------view--------------------------------*/
	private EditText pincode;
	private TextView textView_get_pin;
	private TextView schedule_msg_tips;

	/*--------------------------------presenter--------------------------------*/
	private CardConfirmCodeSendPresenter mCodePresenter;
	private CounterPresenter counterPresenter;
	private PaymentPresenter mPaymentPresenter;

	/*--------------------------------data--------------------------------*/
	private String mCardId;
	private String mPaymentId;
	private String mType;
	private String mTime;
	private boolean mCounting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_schedule_msg_info);
		initTitle();
		initView();

		getIntent().getExtras();
		// Without extras, all four strings stay null. sendConfirmMsg then sends "online_payment"
		// with a null card id.
		if(getIntent()!=null&&getIntent().getExtras()!=null){
			Bundle mBundle=getIntent().getExtras();
			mCardId =mBundle.getString("cashier:card_id");
			mPaymentId =mBundle.getString("cashier:payment_id");
			mType =mBundle.getString("cashier:type");
			mTime =mBundle.getString("cashier:time");
		}

		counterPresenter = new CounterPresenterImpl(this);
		mCodePresenter=new CardConfirmCodeSendPresenterImpl(this,this);
		mPaymentPresenter=new PaymentPresenterImpl(this,this);

		String loginPhone = AccountDB.getInstance(this).queryColum(AppSharedPreferencesHelper.getCurrentUid(), AccountDB.Columns.LOGIN_GUID.getName());
		schedule_msg_tips.setText(getString(R.string.schedule_msg_tips,StringUtil.isEmpty(loginPhone)?"":loginPhone));
		sendConfirmMsg();
	}
	
	private void initTitle(){
		decodeSystemTitle(R.string.title_schedule_confirm_msg,backClickListener);
	}
	
	private void initView(){
		textView_get_pin=(TextView)findViewById(com.seldafen.R.id.textView_get_pin);
		pincode=(EditText)findViewById(com.seldafen.R.id.pincode);
		textView_get_pin.setEnabled(false);
		schedule_msg_tips=(TextView)findViewById(R.id.schedule_msg_tips);
	}

	/**
	 * 发送确认信息
	 */
	private void sendConfirmMsg(){
		String operation;
		// TextUtils.equals accepts null, so the chain never throws. "1" gives
		// registration_payment, "3" gives appointment_payment, and "2" or null falls through to
		// online_payment.
		if(TextUtils.equals(mType,"1")){
			operation="registration_payment";
		}else if(TextUtils.equals(mType,"3")){
			operation="appointment_payment";
		}else{
			operation="online_payment";
		}
		mCodePresenter.registrationCardConfirmCodeSend(operation, mCardId);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 创建预约
	 * @param v
	 */
	public void createAppointment(View v){
		String pinCodeStr = pincode.getText().toString().trim();
		if(StringUtil.isEmpty(pinCodeStr)){
			ToastUtil.getInstance(this).makeText(com.seldafen.R.string.hint_signup_pincode);
			return;
		}
        // mType is passed unchanged as the pay type, so the payment kind chosen by the caller's
        // extras decides both the code operation and the payment.
        mPaymentPresenter.pay(mType, pinCodeStr, mPaymentId, mCardId);
	}

	/**
	 * 得到验证码
	 * @param v
	 */
	public void doAuthorise(View v){
		sendConfirmMsg();
	}

	@Override
	public void paymentFinish(String result) {
		JSONObject paymentResultObject = JSONObject.parseObject(result);
		JSONObject data = paymentResultObject.getJSONObject("data");
		// A reply without a data object yields a null flag, which matches neither "2" nor "3" and
		// so takes the success branch.
		String result_flag = data == null ? null : data.getString("result_flag");
		// "2" shows the invalid-code prompt and "3" the expired-code prompt. In both cases the
		// user stays on this screen and can re-enter or resend the code.
		if(TextUtils.equals("2",result_flag)){
			ToastUtil.getInstance(this).showPromptDialog(com.seldafen.R.string.tip_invalid_code);
		}else if (TextUtils.equals("3",result_flag)){
			ToastUtil.getInstance(this).showPromptDialog(com.seldafen.R.string.tip_expired_code);
		}else {
			// The success screen gets the time from the extras, the raw reply and the fixed
			// pay_type "pay_card".
			Bundle bd = new Bundle();
			bd.putString("cashier:time", mTime);
			bd.putString("pay_result", result);
			bd.putString("pay_type", "pay_card");
			startActivityBase(PaymentSuccessActivity.class, bd);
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
	public void confirmCodeSendFinish(String result) {
		ToastUtil.getInstance(this).makeText(com.seldafen.R.string.pin_code_send_suc);
		// Setting the flag here keeps any later error during the countdown from re-enabling the
		// button.
		mCounting = true;
		counterPresenter.count(60);
		textView_get_pin.setEnabled(false);
	}

	@Override
	public void setHttpException(String error) {
		ToastUtil.getInstance(this).makeText(error);
		// Errors from both presenters arrive here. The button is enabled only when no countdown is
		// running.
		if(!mCounting){
			textView_get_pin.setEnabled(true);
		}
	}

	@Override
	public void clearCounter() {
		// The countdown has ended: clear the flag, show the resend label and enable the button.
		mCounting = false;
    	textView_get_pin.setText(com.seldafen.R.string.get_resend_pin);
        textView_get_pin.setEnabled(true);
	}

	@Override
	public void setCounterProgress(String progress) {
		textView_get_pin.setText(getString(com.seldafen.R.string.pincode_progress,progress));
	}
}
