/*
 * Shows one doctor's schedule slot and lets the patient choose a visit card before going on.
 * onCreate reads the doctor, schedule and optional time slot from the intent extras, fills the
 * screen with refreshUI, and asks the default-card presenter for a default card for the doctor's
 * user guid. A card can arrive two ways: from the server through getDefaultAppointmentFinish, or
 * from the card list as a SelectVisitCardEvent. A card the user picked is kept even if the server
 * answer comes later. For a current schedule the next step goes to the cashier with the card;
 * otherwise doctor, schedule, slot and card are passed to the message screen.
 */
package com.health.patient.doctorscheduleinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.IntentUtils;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.health.patient.sendcardmsg.DoctorScheduleMsgInfoActivity;
import com.seldavio.utils.ImageUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorSchedule;
import com.evtario.patientbase.bean.DoctorScheduleTime;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.event.SelectVisitCardEvent;
import com.evtario.patientbase.getdefaultcard.GetAppointmentDefaultCardPresenter;
import com.evtario.patientbase.getdefaultcard.GetAppointmentDefaultCardPresenterImpl;
import com.evtario.patientbase.getdefaultcard.GetAppointmentDefaultCardView;
import com.evtario.patientbase.util.BasePatientUtil;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

import java.text.DecimalFormat;

public class DoctorScheduleInfoActivity extends PatientBaseActivity implements GetAppointmentDefaultCardView {

	private TextView tv_time_desc;
	private TextView tv_schedule_doctor_desc;
	private TextView tv_doctor_type;
	private TextView tv_fee;
	private TextView tv_cost;
	private TextView tv_time;
	private ImageView iv_person_picture;
	private TextView tv_doctor_name;
	private TextView tv_doctor_title;
	private TextView tv_doctor_hos;
	private TextView tv_visit;
	private TextView next_btn;
	
	/**
	 * Doctor and schedule come from the intent and are never null once onCreate passes its check;
	 * the time slot may stay null.
	 */
	private DoctorInfo mInfo;
	private DoctorSchedule mScheduleInfo;
	private DoctorScheduleTime mDoctorScheduleTime;
	/**
	 * Visit card in use; null until a server default or a user pick arrives.
	 */
	private RegistrationCard mRegistrationCard;

	private GetAppointmentDefaultCardPresenter mPresenter;

	private static final String TAG = DoctorScheduleInfoActivity.class.getSimpleName();

	/**
	 * -1 until known; set from the server's total_number, or raised to 1 when the user picks a
	 * card.
	 */
	private int mTotalNumber = -1;
	/**
	 * Set when the user picks a card so that a later server default does not replace the pick.
	 */
	private boolean isAreadySelectCard = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bd = getIntent().getExtras();
		if (bd != null) {
			mInfo = bd.getParcelable("doctor_info");
			mScheduleInfo = bd.getParcelable("schedule_info");
			mDoctorScheduleTime = bd.getParcelable("schedule_time_info");
		}
		// Without doctor or schedule nothing can be shown, so the screen closes before any layout
		// is set.
		if (mInfo == null || mScheduleInfo == null) {
			Logger.e("doctor info or schedule info is null");
			finish();
			return;
		}
		setContentView(R.layout.activity_doctor_schedule_info);
		initTitle();
		initView();
		refreshUI();
		// The presenter reports back through this activity's view methods; no request is made when
		// the user guid is empty, and the card can then only come from a user pick.
		mPresenter = new GetAppointmentDefaultCardPresenterImpl(this, this);
		if (!StringUtil.isEmpty(mInfo.getUserGuid())) {
			mPresenter.registerAppointmentDefaultCardGet(mInfo.getUserGuid());
		}
	}

	private void initTitle() {
		decodeSystemTitle(R.string.title_schedule_info, backClickListener);
	}

	private void initView() {
		tv_time_desc = (TextView) findViewById(R.id.tv_time_desc);
		tv_schedule_doctor_desc = (TextView) findViewById(R.id.tv_schedule_doctor_desc);
		tv_doctor_type = (TextView) findViewById(R.id.tv_doctor_type);
		tv_fee = (TextView) findViewById(R.id.tv_fee);
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_time = (TextView) findViewById(R.id.tv_time);
		iv_person_picture = (ImageView) findViewById(R.id.iv_person_picture);
		tv_doctor_name = (TextView) findViewById(R.id.tv_doctor_name);
		tv_doctor_title = (TextView) findViewById(R.id.tv_doctor_title);
		tv_doctor_hos = (TextView) findViewById(R.id.tv_doctor_hos);
		tv_visit = (TextView) findViewById(R.id.tv_visit);

		// Enabled once a visit card has been chosen
		next_btn = (TextView) findViewById(com.seldafen.R.id.next_btn);
		next_btn.setEnabled(false);


	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	private void refreshUI() {
		// A current schedule means registering and paying now, so the fee is shown and the button
		// reads register; otherwise the fee is hidden and the button reads next.
		if (mScheduleInfo.isCurrent()) {
			tv_time_desc.setText(R.string.register_time_label);
			tv_schedule_doctor_desc.setText(R.string.register_doctor_label);
			tv_fee.setVisibility(View.VISIBLE);
			tv_cost.setVisibility(View.VISIBLE);
			String cost = mScheduleInfo.getRegCost();
			String number = null;
			// Formats the cost to two decimals, e.g. "12.5" becomes "12.50"; text that fails to
			// parse is shown unchanged.
			try {
				DecimalFormat fnum = new DecimalFormat("0.00");
				number = fnum.format(Float.parseFloat(cost));
			}catch (Exception e) {
				number = cost;
			}
			tv_cost.setText("¥ " + number);
			next_btn.setText(R.string.btn_register);
		} else {
			tv_time_desc.setText(R.string.schedule_time_label);
			tv_schedule_doctor_desc.setText(R.string.schedule_doctor_label);
			tv_fee.setVisibility(View.GONE);
			tv_cost.setVisibility(View.GONE);
			next_btn.setText(com.seldafen.R.string.next);
		}
		// When a slot was passed in, its start and end times are appended to the schedule date,
		// e.g. date, space, "08:00-09:00".
		if (mDoctorScheduleTime != null) {
			tv_time.setText(BasePatientUtil.getScheduleTime(mScheduleInfo) + " " + mDoctorScheduleTime.getStartTime() + "-" + mDoctorScheduleTime.getEndTime());
		} else {
			tv_time.setText(BasePatientUtil.getScheduleTime(mScheduleInfo));
		}
		loadHeaderImage(mInfo.getAvatar());
		tv_doctor_name.setText(mInfo.getDoctor_name());
		StringBuilder titleinfo = new StringBuilder();
		if (!StringUtil.isEmpty(mInfo.getTitle())) {
			titleinfo.append(mInfo.getTitle());
		}
		if (!StringUtil.isEmpty(mInfo.getDepartment_name())) {
			titleinfo.append(" ");
			titleinfo.append(mInfo.getDepartment_name());
		}
		// With no title the title view is hidden, while an empty department only empties its view.
		if (StringUtil.isEmpty(mInfo.getTitle())) {
			tv_doctor_title.setVisibility(View.GONE);
		} else {
			tv_doctor_title.setText(mInfo.getTitle());
		}

		if (!StringUtil.isEmpty(mInfo.getDepartment_name())) {
			tv_doctor_hos.setText(mInfo.getDepartment_name());
		} else {
			tv_doctor_hos.setText("");
		}
		if (!StringUtil.isEmpty(mScheduleInfo.getRegClass())) {
			tv_doctor_type.setText(mScheduleInfo.getRegClass());
		} else {
			tv_doctor_type.setText("");
		}
	}

	private void loadHeaderImage(String url) {
		// An empty url shows the default picture directly; otherwise setRoundAvatar gets the same
		// drawable and half of the detail header size.
		if (StringUtil.isEmpty(url)) {
			iv_person_picture.setImageResource(R.drawable.pro_default_160);
		} else {
			int pix = mContext.getResources().getDimensionPixelSize(
					R.dimen.round_detail_header_size) / 2;
			ImageUtils.setRoundAvatar(url, iv_person_picture, R.drawable.pro_default_160, pix);
		}
	}


	public void scheduleClick(View v) {
		// The current case needs mRegistrationCard to be set; refreshVisit enables next_btn only
		// after a card is set, and for a current schedule only if the card has a number.
		if (mScheduleInfo.isCurrent()) {
			IntentUtils.gotoCashierActivity(this, mRegistrationCard.getCard_id(), mScheduleInfo.getInfoId(), "1", mScheduleInfo.getRegCost(), mRegistrationCard.getCard_money(), BasePatientUtil.getScheduleTime(mScheduleInfo));
		} else {
			// The doctor, schedule and slot go on under the same keys this screen reads, together
			// with the chosen card.
			Bundle bd = new Bundle();
			bd.putParcelable("doctor_info", mInfo);
			bd.putParcelable("schedule_info", mScheduleInfo);
			bd.putParcelable("schedule_time_info", mDoctorScheduleTime);
			bd.putParcelable("registerCard_info", mRegistrationCard);
			startActivityBase(DoctorScheduleMsgInfoActivity.class, bd);
		}
	}

	public void selectVisit(View v) {
		Bundle bd = new Bundle();
		// Opens the card list in selection mode with the current card, if any; a
		// SelectVisitCardEvent handled in onEventMainThread sets the chosen card.
		bd.putString("from_type", "selectvisittype");
		bd.putBoolean("is_start_from_appoint", true);
		if (mRegistrationCard != null) {
			bd.putParcelable("registerCard_info", mRegistrationCard);
		}
		startActivityBase(RegistrationCardListActivity.class, bd);
	}

	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof SelectVisitCardEvent) {
			// A user pick means at least one card exists, so an unknown or zero count is raised to
			// 1.
			if (mTotalNumber < 1) {
				mTotalNumber = 1;
			}
			Object dataModel = ((SelectVisitCardEvent)event).mCard;
			// Events without a RegistrationCard leave the card and the pick flag untouched.
			if (dataModel != null && dataModel instanceof RegistrationCard) {
				mRegistrationCard = (RegistrationCard)dataModel;
				isAreadySelectCard = true;
				refreshVisit();
			}
		} else {
			super.onEventMainThread(event);
		}
	}


	private void refreshVisit() {
		tv_visit.setText(BasePatientUtil.getRegistrationCardInfoStr(mRegistrationCard));
		// For a current schedule the cashier needs a card number, so a card without one keeps the
		// button disabled and shows a toast; in the other case any card enables it.
		if (mScheduleInfo.isCurrent()) {
			if (!TextUtils.isEmpty(mRegistrationCard.getCard_no())) {
				next_btn.setEnabled(true);
			} else {
				next_btn.setEnabled(false);
				ToastUtil.getInstance(this).makeText(R.string.toast_just_support_card);
			}
		} else {
			next_btn.setEnabled(true);
		}
	}


	/**
	 * Left empty, so no loading view shows during the default-card request.
	 */
	@Override
	public void showProgress() {
	}

	@Override
	public void hideProgress() {
	}


	@Override
	public void getDefaultAppointmentFinish(String result) {
		// A response without a data object changes nothing.
		JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
		if (data != null) {
			RegistrationCard cardInfo = JSonUtils.parseObjectWithoutException(data.toJSONString(), RegistrationCard.class);
			mTotalNumber = data.getIntValue("total_number");
			// A total of 0 means the user has no card, so the response is ignored.
			if (mTotalNumber == 0) {
				Logger.d("mTotalNumber is 0 means no actual patient data.");
			} else {
				// A card without an id is logged as invalid; a valid one is used only if the user
				// has not picked one yet, since a late response would otherwise overwrite the
				// pick.
				if (cardInfo != null && !StringUtil.isEmpty(cardInfo.getCard_id())) {
					if (isAreadySelectCard) {
						Logger.d("user is already select card, no need refresh visit after response from server");
					} else {
						mRegistrationCard = cardInfo;
						refreshVisit();
					}
				} else {
					Log.e(TAG, "getDefaultAppointmentFinish, invalid register card result = " + result);
				}
			}
		}
	}


	@Override
	public void setHttpException(String error) {
		// Server errors only show a toast; the card and button keep their state.
		ToastUtil.getInstance(this).promptServerError(error);
	}
}
