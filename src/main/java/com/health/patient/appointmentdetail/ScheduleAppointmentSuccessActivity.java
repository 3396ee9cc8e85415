/*
 * Shows the result of a successful appointment booking. onCreate reads the server reply and the
 * parcelled doctor, schedule, registration card and appointment objects from the intent extras,
 * and finishes early when the doctor or schedule is missing. It then binds three text views and
 * fills them from the reply's "data" object and the parcelled objects. Both the title back action
 * and the hardware back key send the user to the home screen through IntentUtils instead of
 * returning to the previous page.
 */
package com.health.patient.appointmentdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.IntentUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.DoctorInfo;
import com.evtario.patientbase.bean.DoctorSchedule;
import com.evtario.patientbase.bean.RegistrationCard;
import com.evtario.patientbase.util.BasePatientUtil;
import com.seldafen.util.Logger;

/**
 * 预约成功页面.
 */
public class ScheduleAppointmentSuccessActivity extends PatientBaseActivity {

    /**
     * Raw JSON string returned by the appointment creation request; refreshUI parses its "data"
     * object.
     */
    private String mServerResult;
    private DoctorInfo mInfo;
    private DoctorSchedule mSchedule;
    private RegistrationCard mRegistrationCard;
    private Appointment mAppointment;
    private TextView appointment_time;
    private TextView appointment_address;
    private TextView appointment_prompt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_schedule_msg_success);
        
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mServerResult = bd.getString("create_appointment_result");
            mInfo = ((DoctorInfo) bd.getParcelable("doctor_info"));
            mSchedule = bd.getParcelable("schedule_info");
            mRegistrationCard = bd.getParcelable("registerCard_info");
            mAppointment = bd.getParcelable("appointment_info");
            // The time and prompt text are built from the doctor and schedule, so the page closes
            // instead of rendering partial data; the return is needed because finish() does not
            // stop onCreate, and without it initTitle and refreshUI would still run.
            if (mInfo == null || mSchedule == null) {
                Logger.e("doctor info or schedule info is null");
                finish();
                return;
            }
        }
        // Order matters: initView must bind the text views before refreshUI writes to them.
        initTitle();
        initView();
        refreshUI();
    }
    
    private void initTitle() {
        decodeSystemTitle(R.string.appointment_title, backClickListener);
    }
    private void initView(){
    	appointment_time=(TextView) findViewById(R.id.appointment_time);
    	appointment_address=(TextView) findViewById(R.id.appointment_address);
    	appointment_prompt=(TextView) findViewById(R.id.appointment_prompt);
    }
    
    /**
     * Has the public (View) signature that a layout android:onClick attribute requires, and goes
     * straight to the home screen.
     */
    public void backHome(View v) {
        IntentUtils.navigateToHome(this);
    }

    private void refreshUI() {
        // The reply wraps its fields in a "data" object; when that object is missing, the views
        // keep their layout defaults.
        JSONObject data = JSONObject.parseObject(mServerResult).getJSONObject("data");
        if (data == null) {
            return;
        }
        String location = data.getString("location");
        String  waitingNum = data.getString("waitingNum");
        String  startTime = data.getString("startTime");
        String  endTime = data.getString("endTime");
        if (mSchedule != null) {
        	// The format argument joins the schedule day text, the start time and the end time;
        	// for example, day text "D" with "08:00" and "09:00" gives "D 08:00-09:00".
        	appointment_time.setText(String.format(getString(R.string.appointment_check_time), BasePatientUtil.getScheduleTime(mSchedule)+" "+startTime+"-"+endTime));
        }
        
        if (!TextUtils.isEmpty(location)) {
        	appointment_address.setText(String.format(getString(R.string.appointment_check_address), location));
        }
        // Four prompt variants come from two tests: whether the reply has a waiting number and
        // whether the card has a card number. Without a registration card, the prompt view is left
        // untouched.
        if (mRegistrationCard != null) {
        	if (TextUtils.isEmpty(waitingNum)) {
        		if (TextUtils.isEmpty(mRegistrationCard.getCard_no())) {
        			appointment_prompt.setText(getString(R.string.appointment_no_visiting_card_no_num));
        		}else {
        			
        			// A missing department name is replaced with an empty string so the formatted
        			// prompt does not contain "null".
        			appointment_prompt.setText(String.format(getString(R.string.appointment_visiting_card_no_num), TextUtils.isEmpty(mInfo.getDepartment_name()) ? "" : mInfo.getDepartment_name()));
        		}
        	}else {
        		if (TextUtils.isEmpty(mRegistrationCard.getCard_no())) {
        			// getString(id, args) formats the resource itself, so it does the same job as
        			// the String.format call in the other branches.
        			appointment_prompt.setText(getString(R.string.appointment_no_visiting_card, waitingNum));
        		}else {
        			appointment_prompt.setText(String.format(getString(R.string.appointment_visiting_card), waitingNum, mInfo.getDepartment_name()));
        		}
        		
        	}
        }
    }

    /**
     * Routes the base class's back action to the home screen through IntentUtils.navigateToHome
     * instead of the default behaviour.
     */
    @Override
    protected void backEvent() {
        IntentUtils.navigateToHome(this);
    }

    @Override
    public void onBackPressed() {
        // The hardware back key goes through backEvent, so both back paths share one destination.
        backEvent();
    }
}
