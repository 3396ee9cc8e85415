/*
 * Shows one appointment row. It inflates a row layout into itself and caches the child views, and
 * setUI copies the appointment's department, doctor, time, title, status and avatar into them. The
 * finished flag decides whether the payment badge appears at all, and it is also passed into the
 * status text lookup. Rows are rebound through setAppointment, which swaps the appointment and
 * reruns setUI.
 */
package com.health.patient.myappointment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.seldavio.utils.ImageUtils;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.util.BasePatientUtil;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

public class AppointmentItemView extends SNSItemView {
	 private TextView doctor_department;
	 private TextView doctor_name;
	 private TextView time_value;
	 
	 private ImageView doctor_image_iv;
	 private TextView status_tv;
	 private TextView doctor_title_tv;
	 
	 private RelativeLayout layout_pay_status;
	 private TextView txt_pay_status;
	 
	 
	 private Appointment mAppointment;
	 private boolean mIsFinished;
	  
	 /**
	  * This constructor does not inflate the row; the views are built only when onFinishInflate
	  * runs after XML inflation.
	  */
	 public AppointmentItemView(Context context) {
		super(context);
	 }
	 
	 public AppointmentItemView(Context context,Appointment mAppointment,boolean isFinished) {
			super(context);
			this.mAppointment = mAppointment;
			this.mIsFinished = isFinished;
			init();
	 }
	 
	 /**
	  * Rebinding reuses the views cached by init, which the single-argument constructor alone does
	  * not provide.
	  */
	 public void setAppointment(Appointment mAppointment) {
	    	this.mAppointment = mAppointment;
	    	setUI();
	 }
	 
	 public Appointment getAppointment() {
		 return mAppointment;
	 }

	 @Override
	 protected void onFinishInflate() {
	    	super.onFinishInflate();
	    	init();
	 }
	    
	 private void init() {
		 // Clearing the children first keeps a second init call from stacking another copy of the
		 // row layout.
		 removeAllViews();
		 View convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_my_appointment_item,null);
		 
		 convertView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		 addView(convertView);
		 doctor_department = (TextView)convertView.findViewById(R.id.doctor_department);
		 doctor_name = (TextView)convertView.findViewById(R.id.doctor_name);
		 time_value = (TextView)convertView.findViewById(R.id.time_value);
		 
		 // These lookups search from this view, which now contains the inflated row, so they find
		 // the same children as the lookups on convertView.
		 doctor_image_iv = (ImageView)findViewById(R.id.doctor_image_iv);
		 status_tv = (TextView)findViewById(R.id.status_tv);
		 doctor_title_tv = (TextView)findViewById(R.id.doctor_title_tv);
		 
		 layout_pay_status = (RelativeLayout)findViewById(R.id.layout_pay_status);
		 txt_pay_status = (TextView)findViewById(R.id.txt_pay_status);
		 setUI();
	 }
	 
	 
	 public void setUI() {
		 if(mAppointment != null) {
			 doctor_department.setText(mAppointment.getDepartment_name());
			 doctor_name.setText(mAppointment.getDoctor_name());
			 time_value.setText(mAppointment.getTime());
			 doctor_title_tv.setText(mAppointment.getDoctor_title());
			 status_tv.setText(BasePatientUtil.getScheduleStatus(mAppointment.getStatus(), mIsFinished));
			 
			 String doctor_acatar_url = mAppointment.getDoctor_avatar();
 			if (StringUtil.isEmpty(doctor_acatar_url)) {
 				doctor_image_iv.setImageResource(R.drawable.pro_default_160);
 			}else {
 				// The corner radius is half the header size; for example, a 120 px
 				// round_header_size gives 60.
 				int  pix = mContext.getResources().getDimensionPixelSize(R.dimen.round_header_size)/2;
 				ImageUtils.setRoundAvatar(doctor_acatar_url, doctor_image_iv, R.drawable.pro_default_160,pix);
 			}
 			
 			if(mIsFinished) {
 				layout_pay_status.setVisibility(View.GONE);
 			}else {
 				layout_pay_status.setVisibility(View.VISIBLE);
 				// Status 0 gets the highlighted unpaid badge and status 1 gets the plain paid
 				// text. Any other value leaves the badge text and style from the previous binding.
 				if(mAppointment.getPayment_status() == 0) {
 					txt_pay_status.setText(R.string.appointment_status_not_pay);
 					txt_pay_status.setBackgroundResource(com.seldafen.R.drawable.attention_bg);
 					txt_pay_status.setTextColor(Color.WHITE);
 					txt_pay_status.setPadding(10, 5, 10, 5);
 					txt_pay_status.setEnabled(true);
 				}else if(mAppointment.getPayment_status() == 1) {
 					txt_pay_status.setText(R.string.appointment_status_paid);
 					txt_pay_status.setBackgroundResource(com.health.im.R.color.transparent);
 					txt_pay_status.setTextColor(getResources().getColor(R.color.second_text_color));
 					txt_pay_status.setEnabled(false);
 				}
 			}
		 }else {
			 // With no appointment, the views keep whatever they showed before.
			 Logger.e( "mUser is null");	 
		 }
		 
	 }

}
