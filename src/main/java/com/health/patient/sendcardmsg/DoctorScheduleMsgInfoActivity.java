/*
 * Runs the confirmation-code screen for booking a doctor schedule with a registration card. On
 * creation it reads the doctor, schedule, time slot and card from the intent extras. It fills the
 * tip text from the account column and requests a code for the card straight away. A successful
 * send starts the counter at 60, and mCounting then keeps errors from re-enabling the resend
 * button until clearCounter runs. Submitting the code either pays, when the schedule is current,
 * or creates an appointment; a creation reply carrying an appointment_guid opens the success
 * screen with the same parcelables.
 */
package com.health.patient.sendcardmsg;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.appointmentdetail.ScheduleAppointmentSuccessActivity;
import com.evtario.mvp.counter.CounterPresenter;
import com.evtario.mvp.counter.CounterPresenterImpl;
import com.evtario.mvp.counter.CounterView;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorSchedule;
import com.evtario.patientbase.bean.DoctorScheduleTime;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.createappointment.CreateAppointmentPresenter;
import com.evtario.patientbase.createappointment.CreateAppointmentPresenterImpl;
import com.evtario.patientbase.createappointment.CreateAppointmentView;
import com.evtario.patientbase.db.AccountDB;
import com.evtario.patientbase.doctorschedulemsg.CardConfirmCodeSendPresenter;
import com.evtario.patientbase.doctorschedulemsg.CardConfirmCodeSendPresenterImpl;
import com.evtario.patientbase.doctorschedulemsg.CardConfirmCodeSendView;
import com.evtario.patientbase.payment.PaymentPresenter;
import com.evtario.patientbase.payment.PaymentPresenterImpl;
import com.evtario.patientbase.payment.PaymentView;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class DoctorScheduleMsgInfoActivity extends PatientBaseActivity implements CardConfirmCodeSendView,CounterView,CreateAppointmentView,PaymentView{

	/*--------------------------------view--------------------------------*/
	private EditText pincode;
	private TextView textView_get_pin;
	private TextView schedule_msg_tips;

	/*--------------------------------data--------------------------------*/
	private DoctorSchedule mSchedule;
	private DoctorScheduleTime mDoctorScheduleTime;
	private RegistrationCard mRegistrationCard;
	private DoctorInfo mInfo;
	/**
	 * Set once in onCreate from mSchedule.isCurrent(). It picks both the code operation name and
	 * whether submission pays or creates an appointment.
	 */
	private boolean mIsCurrentAppointment;
	/**
	 * True from a successful code send until clearCounter runs, so setHttpException cannot
	 * re-enable the resend button in the middle of a countdown.
	 */
	private boolean mCounting;

	/*--------------------------------presenter--------------------------------*/
	private CardConfirmCodeSendPresenter mCodePresenter;
	private CounterPresenter counterPresenter;
	private CreateAppointmentPresenter mCreateAppointmentPresenter;
	private PaymentPresenter mPaymentPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_schedule_msg_info);
		initTitle();
		initView();

		// If there are no extras, all four data fields stay null and mIsCurrentAppointment stays
		// false.
		Bundle bd = getIntent().getExtras();
		if(bd!=null){
			mInfo=bd.getParcelable("doctor_info");
			mSchedule= bd.getParcelable("schedule_info");
			mDoctorScheduleTime = bd.getParcelable("schedule_time_info");
			mRegistrationCard = bd.getParcelable("registerCard_info");
		}
		if(mSchedule!=null){
			if(mSchedule.isCurrent()){
				mIsCurrentAppointment=true;
			}
		}
		counterPresenter = new CounterPresenterImpl(this);
		mCodePresenter=new CardConfirmCodeSendPresenterImpl(this,this);
		mCreateAppointmentPresenter=new CreateAppointmentPresenterImpl(this,this);
		mPaymentPresenter=new PaymentPresenterImpl(this,this);

		// A null or empty column value is replaced with "" before it is formatted into the tip
		// string.
		String loginPhone = AccountDB.getInstance(this).queryColum(AppSharedPreferencesHelper.getCurrentUid(), AccountDB.Columns.LOGIN_GUID.getName());
		schedule_msg_tips.setText(getString(R.string.schedule_msg_tips,StringUtil.isEmpty(loginPhone)?"":loginPhone));
		// The code is requested as soon as the screen opens. The resend button stays disabled from
		// initView until this send finishes or fails.
		sendConfirmMsg();
	}
	
	private void initTitle(){
		decodeSystemTitle(R.string.title_schedule_confirm_msg,backClickListener);
	}
	
	private void initView(){
		textView_get_pin=(TextView)findViewById(com.seldafen.R.id.textView_get_pin);
		pincode=(EditText)findViewById(com.seldafen.R.id.pincode);
		// Disabled until the first send settles: setHttpException (with no countdown running) or
		// clearCounter enables it, while confirmCodeSendFinish keeps it off.
		textView_get_pin.setEnabled(false);
		schedule_msg_tips=(TextView)findViewById(R.id.schedule_msg_tips);
	}

	/**
	 * 发送确认信息
	 */
	private void sendConfirmMsg(){
		// With no card, no request is made and no presenter callback fires, so the resend button
		// stays disabled.
		if(mRegistrationCard!=null){
			String operation="register_appointment";
			// A current schedule sends "registration_payment"; any other schedule, or a null one,
			// keeps "register_appointment".
			if(mIsCurrentAppointment){
				operation="registration_payment";
			}
			mCodePresenter.registrationCardConfirmCodeSend(operation,mRegistrationCard.getCard_id());
		}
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
		// Trimming makes whitespace-only input count as empty, which shows the hint toast and
		// calls no presenter.
		String pinCodeStr = pincode.getText().toString().trim();
		if(StringUtil.isEmpty(pinCodeStr)){
			ToastUtil.getInstance(this).makeText(com.seldafen.R.string.hint_signup_pincode);
			return;
		}
		if(mIsCurrentAppointment){
			// A current schedule pays with type "1", using the schedule's info id as the payment
			// id and the card id.
			mPaymentPresenter.pay("1",pinCodeStr,mSchedule.getInfoId(),mRegistrationCard.getCard_id());
		}else{
			String startTime=null;
			String endTime=null;
			String timeSlot=null;
			// The time slot is optional. Without a DoctorScheduleTime, the request passes null
			// start, end and slot values.
			if(mDoctorScheduleTime!=null){
				startTime=mDoctorScheduleTime.getStartTime();
				endTime=mDoctorScheduleTime.getEndTime();
				timeSlot=mDoctorScheduleTime.getTimeSlotSeq();
			}
			//调用创建预约方法
			mCreateAppointmentPresenter.registerAppointmentCreate(mSchedule.getDeptIdFromHIS(),mInfo.getUserGuid(),
					mRegistrationCard.getCard_id(),mSchedule.getRegDate(),String.valueOf(mSchedule.getRegTimeType()),
					startTime,endTime,timeSlot,mSchedule.getInfoId(),pinCodeStr);
		}
	}

	/**
	 * 得到验证码
	 * @param v
	 */
	public void doAuthorise(View v){
		// Handler for the resend button; it reuses sendConfirmMsg, so the operation is chosen the
		// same way as on creation.
		sendConfirmMsg();
	}

	@Override
	public void paymentFinish(String result) {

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
		// The flag is set before the button is disabled, so any later HTTP error during the
		// countdown leaves the button off.
		mCounting = true;
		counterPresenter.count(60);
		textView_get_pin.setEnabled(false);
	}

	@Override
	public void setHttpException(String error) {
		ToastUtil.getInstance(this).makeText(error);
		// Errors from every presenter arrive here. The button is re-enabled only when no countdown
		// is running.
		if(!mCounting){
			textView_get_pin.setEnabled(true);
		}
	}

	@Override
	public void clearCounter() {
		// The countdown has ended: clear the flag, relabel the button for resending and enable it.
		mCounting = false;
    	textView_get_pin.setText(com.seldafen.R.string.get_resend_pin);
        textView_get_pin.setEnabled(true);
	}

	@Override
	public void setCounterProgress(String progress) {
		// Each counter tick formats its progress value into the button label.
		textView_get_pin.setText(getString(com.seldafen.R.string.pincode_progress,progress));
	}

	@Override
	public void createAppointmentFinish(String result) {
		// A reply without a "data" object counts as a failed creation.
		JSONObject resultObject = JSONObject.parseObject(result);
		JSONObject data = resultObject.getJSONObject("data");
		String appointment_guid = data == null ? null : data.getString("appointment_guid");
		if(StringUtil.isEmpty(appointment_guid)){
			ToastUtil.getInstance(this).makeText("预约创建失败");
		}else{
			// Success passes the raw reply with the card, doctor and schedule, and puts
			// appointment_info explicitly as null.
			Bundle bd=new Bundle();
			bd.putString("create_appointment_result",result);
			bd.putParcelable("registerCard_info",mRegistrationCard);
			bd.putParcelable("doctor_info",mInfo);
			bd.putParcelable("schedule_info",mSchedule);
			bd.putParcelable("appointment_info",null);
			startActivityBase(ScheduleAppointmentSuccessActivity.class,bd);
		}
	}
}
