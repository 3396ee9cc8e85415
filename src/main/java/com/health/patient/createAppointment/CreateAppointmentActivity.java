/*
 * Lets a patient create an appointment with one doctor, whose details arrive in the launching
 * intent as a parcelable or a JSON string. The form starts from the current date and time, and
 * dialogs change the date within the next seven days, the hour and minute, and the event type.
 * Every choice lives in the mSelect* strings, which the labels, createAppointment and the success
 * callback all read. createAppointment checks the address and sends a create request through the
 * presenter. The presenter then calls showProgress, hideProgress and either AppointmentActionEnd
 * or setHttpException.
 */
package com.health.patient.createAppointment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.view.PickerView;
import com.seldavio.utils.JSonUtils;
import com.evtario.mvp.articlelist.model.TimeInfo;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.DoctorInfo;
import com.seldafen.util.DateUtil;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;
import com.seldafen.widget.MyDialogFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//创建会诊
public class CreateAppointmentActivity extends PatientBaseActivity implements View.OnClickListener, AppointmentActionView{
    private TextView date_content;
    private TextView time_content;

    private EditText address_content;
    private EditText note_content;
    private TextView event_content;

    /**
     * The date and time dialogs are rebuilt on each opening, while the event dialog is created
     * once and reused.
     */
    private Dialog mDateDialog;
    private Dialog mTimeDialog;
    private Dialog mEventDialog;
    /**
     * Day last picked in the day wheel, seeded from mSelectDay the first time a month changes;
     * being a field, it carries over to later openings of the date dialog.
     */
    private String tmpSelectDay;

    /**
     * Filled once by initOverDay7 with unpadded year and month strings in order of first
     * appearance; monthDaymap maps each month string to its days in that window, so the date
     * dialog offers only those seven days.
     */
    private List<String> years = new ArrayList<>();
    private List<String> monthes = new ArrayList<>();
    private HashMap<String, List<String>> monthDaymap = new HashMap<>();
    /**
     * Current selection, shared by the dialogs, the labels, createAppointment and
     * AppointmentActionEnd; year, month and day are unpadded to match the keys above, and all five
     * must parse as integers when the success callback runs.
     */
    private String mSelectYear;
    private String mSelectMonth;
    private String mSelectDay;
    private String mSelectHour;
    private String mSelectMin;
    /**
     * Event code sent with the request: FIRST_CONSULTATION, CONSULTATION or OTHER.
     */
    private String mSelectEvent;
    private String mDoctorName = null;
    private String mDoctorTitle = null;
    /**
     * Doctor id sent with the request, taken from the doctor's guid, or from doctor_guid when that
     * is empty.
     */
    private String mDoctorId = null;
    private PickerView hourPicker;
    private PickerView minPicker;
    private List<String> hours;
    private List<String> mins;
    private TextView send_btn;
    /**
     * Hour bounds: setSendBtnEnableStatus accepts 7 through 21 inclusive, while the hour wheel in
     * showTimePicker lists 07 through 20.
     */
    private static final int minHour = 7;
    private static final int maxHour = 21;
    private AppointmentActionPresenter presenter;
    private long mLastTime;

    /**
     * Looks up the doctor in two places: first the parcelable extra doctor_info, then the JSON
     * string extra doctor_obj, whose data object is parsed into DoctorInfo. The argument is only
     * null-checked, and the extras are read from getIntent(). Returns true only when a DoctorInfo
     * was found.
     */
    private boolean parseIntentParam(Intent intent){
        DoctorInfo doctorInfo = null;
        if(intent != null){
            Bundle bd = getIntent().getExtras();
            if(bd != null){
                doctorInfo = bd.getParcelable("doctor_info");

                if(doctorInfo == null){
                    String doctorJson = getIntent().getStringExtra("doctor_obj");

                    if(!TextUtils.isEmpty(doctorJson)){
                        JSONObject doctorObj = JSONObject.parseObject(doctorJson);
                        // The doctor sits under data; without that object doctorInfo stays null
                        // and the method returns false.
                        doctorObj = doctorObj.getJSONObject("data");
                        doctorInfo = doctorObj == null ? null : JSonUtils.parseObjectWithoutException(doctorObj.toJSONString(), DoctorInfo.class);
                    }

                }

                if(doctorInfo != null){
                    mDoctorName = doctorInfo.getDoctor_name();
                    mDoctorTitle = doctorInfo.getTitle();
                    mDoctorId = doctorInfo.getGuid();

                    // Falls back to doctor_guid when guid is null or empty.
                    if(StringUtil.isEmpty(mDoctorId)){
                        mDoctorId = doctorInfo.getDoctor_guid();
                    }
                }
            }
        }

        return (doctorInfo != null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_appointment);
        // Must run before any view setup: without a doctor the screen shows a toast and finishes,
        // and the return skips the rest.
        if(!this.parseIntentParam(this.getIntent())){
            Logger.e("intent user is null");
            ToastUtil.getInstance(this).makeText("用户为空");
            finish();
            return;
        }
        initTitle();
        findViewById(R.id.date_rl).setOnClickListener(this);
        findViewById(R.id.time_rl).setOnClickListener(this);
        findViewById(R.id.event_rl).setOnClickListener(this);

        // send_btn must be bound before getCurSystemsTime below, which enables or disables it.
        send_btn = (TextView) findViewById (R.id.send_btn);

        // Assigned before requestInputFocus runs, because that method does nothing while the field
        // is null.
        address_content = (EditText) findViewById(R.id.address_content);
        //获取输入焦点
        requestInputFocus();

        TextView doctor_content = (TextView) findViewById(R.id.dcotor_content);
        note_content = (EditText) findViewById(R.id.note_content);
        event_content = (TextView) findViewById(R.id.event_content);
        
        date_content = (TextView) findViewById(R.id.date_content);
        time_content = (TextView) findViewById(R.id.time_content);

        // Both parts come from parseIntentParam; a null part is printed as the text null by string
        // concatenation.
        doctor_content.setText(mDoctorName + " " + mDoctorTitle);
        date_content.setText(getAppointmentSystemsDate());
        time_content.setText(getCurSystemsTime());

        // Builds the seven-day window the date dialog offers, so it must run before the first
        // showDatePicker call.
        initOverDay7();

        // Default event code, matched by the label set on the next line until the event dialog
        // changes both.
        mSelectEvent = "FIRST_CONSULTATION";
        event_content.setText(R.string.first_consultation);
        // The activity serves as both the view and the Context for the presenter.
        presenter = new AppointmentActionPresenterImpl(this, this);
    }
    
    //默认时间为系统当前时间
    private String getAppointmentSystemsDate(){
        // Seeds the selected date with unpadded values; for example, the third month and fifth day
        // give mSelectMonth 3 and mSelectDay 5. The label then reads Y-3-5 plus the weekday, and
        // these strings match initOverDay7's keys.
        Calendar c = Calendar.getInstance();
        mSelectYear = String.valueOf(c.get(Calendar.YEAR));
        mSelectMonth = String.valueOf(c.get(Calendar.MONTH) + 1);
        mSelectDay = String.valueOf(c.get(Calendar.DATE));

        return mSelectYear + "-" + mSelectMonth + "-" + mSelectDay + " " + DateUtil.parseWeek(c);
    }

    //默认时间为系统当前时间
    private String getCurSystemsTime(){
        Calendar c = Calendar.getInstance();
        
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int min = c.get(Calendar.MINUTE);
        mSelectHour = DateUtil.parseTimeStr(hour);
        mSelectMin = DateUtil.parseTimeStr(min);

        // Today's hour also decides whether sending is allowed before the user picks a time.
        setSendBtnEnableStatus(hour);

        return mSelectHour + ":"+ mSelectMin;
    }
    
    //设置下一步按钮可点击状态
    private void setSendBtnEnableStatus(int hour){
        // Inclusive range: hour 6 disables, 7 and 21 enable, and 22 disables; confirming the time
        // dialog re-enables the button regardless.
        if(hour >= minHour && hour <= maxHour){
            send_btn.setEnabled(true);
        }else{
            send_btn.setEnabled(false);
        }
    }

    //client默认available time为七天
    private void initOverDay7() {
        // Walks seven consecutive days from today, recording each year and month once and
        // appending each day to its month's list. For example, starting on day 28 of a 30-day
        // month gives that month 28, 29, 30 and the next month 1, 2, 3, 4.
        Calendar c = Calendar.getInstance();
        String[] days = new String[30];
        for (int i = 0; i < 7; i++) {
            days[i] = new SimpleDateFormat("yyyy.MM.dd").format(new Date(c.getTimeInMillis()));
            String year = String.valueOf(c.get(Calendar.YEAR));
            String month = String.valueOf(c.get(Calendar.MONTH) + 1);
            String day = String.valueOf(c.get(Calendar.DATE));
            if (!years.contains(year)) {
                years.add(String.valueOf(year));
            }
            if (!monthes.contains(month)) {
                monthes.add(String.valueOf(month));
            }
            
            List<String> monthDays = monthDaymap.get(month);
            if (monthDays == null) {
                monthDays = new ArrayList<>();
                monthDays.add(day);
                monthDaymap.put(month, monthDays);
            } else {
                monthDays.add(day);
            }
            // Calendar.add rolls the month and year over, so the window can cross a month or year
            // end.
            c.add(Calendar.DATE, 1);
        }
    }

    private void initTitle() {
        decodeSystemTitle(com.health.im.R.string.create_appointment, backClickListener);
    }
    
    /**
     * Rebuilds the date label from the selected parts, with the weekday derived from the same
     * Y-M-D string.
     */
    private void setDateView(){
        String time = mSelectYear + "-" + mSelectMonth + "-" + mSelectDay;
        date_content.setText(time + " " + DateUtil.getWeekWithTime(time));
    }

    /**
     * Builds a new date dialog on every call, with three wheels fed from years, monthes and
     * monthDaymap.
     */
    private void showDatePicker() {
        View mDateView = LayoutInflater.from(this).inflate(R.layout.dialog_date, null);
        final PickerView yearPicker = (PickerView) mDateView.findViewById(R.id.year_pv);
        final PickerView monthPicker = (PickerView) mDateView.findViewById(R.id.month_pv);
        final PickerView dayPicker = (PickerView) mDateView.findViewById(R.id.day_pv);

        TextView btn_left = (TextView) mDateView.findViewById(com.health.im.R.id.btn_left);
        // The left button commits: it reads all three wheels into the selection and refreshes the
        // label; the right button only dismisses, leaving the selection as it was.
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDateDialog.dismiss();
                
                mSelectYear = yearPicker.getSelectedItem();
                mSelectMonth = monthPicker.getSelectedItem();
                mSelectDay = dayPicker.getSelectedItem();

                setDateView();
            }
        });

        TextView btn_right = (TextView) mDateView.findViewById(com.health.im.R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDateDialog.dismiss();
            }
        });

        // A selected year that is not in the list falls back to the first entry.
        int currentYear = years.indexOf(mSelectYear);
        if(currentYear < 0) {
            currentYear = 0;
        }
        
        yearPicker.setData(years, currentYear);

        // The month and day wheels are filled only when the selected month is in the window; the
        // day falls back to the month's first entry when the selected day is not listed.
        int currentMonth = monthes.indexOf(mSelectMonth);
        if(currentMonth >= 0){
            List<String> dayList = monthDaymap.get(monthes.get(currentMonth));
            int currentDay = dayList.indexOf(mSelectDay);

            monthPicker.setData(monthes, currentMonth);
            dayPicker.setData(dayList, (currentDay >= 0?currentDay:0));
        }

        // On a month change, the day wheel is refilled with that month's days and keeps the last
        // picked day when it sits above position 0; otherwise setData is called without a
        // position.
        monthPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                List<String> dayList = monthDaymap.get(text);
                if (StringUtil.isEmpty(tmpSelectDay)) {
                    tmpSelectDay = mSelectDay;
                }
                int currentDay = dayList.indexOf(tmpSelectDay);
                if(currentDay > 0) {
                    dayPicker.setData(dayList, currentDay);
                } else {
                    dayPicker.setData(dayList);
                }
            }
        });

        // Records each day scroll so that a later month change can keep that day.
        dayPicker.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                tmpSelectDay = text;
            }
        });

        // Stored so that the button handlers above can dismiss this dialog.
        mDateDialog = MyDialogFactory.getDialogFactory().showCommonViewDialog(this, mDateView);
    }
    
    private void setTimeView(){
        String time = mSelectHour + ":" + mSelectMin;
        time_content.setText(time);
    }

    /**
     * Builds a new time dialog on each call; the wheels go into hourPicker and minPicker, which
     * the left button reads.
     */
    private void showTimePicker() {
        View mDateView = LayoutInflater.from(this).inflate(R.layout.dialog_time, null);

        hourPicker = (PickerView) mDateView.findViewById(R.id.hour_pv);
        minPicker = (PickerView) mDateView.findViewById(R.id.min_pv);

        TextView btn_left = (TextView) mDateView.findViewById(com.health.im.R.id.btn_left);
        btn_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimeDialog.dismiss();
                mSelectHour = hourPicker.getSelectedItem();
                mSelectMin = minPicker.getSelectedItem();

                // Confirming any time enables sending, since every listed hour, 07 to 20, lies
                // inside the 7 to 21 range.
                send_btn.setEnabled(true);
                setTimeView();
            }
        });

        TextView btn_right = (TextView) mDateView.findViewById(com.health.im.R.id.btn_right);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimeDialog.dismiss();
            }
        });
        
        hours = new ArrayList<>();
        
        // Lists hours from 7 up to maxHour minus one, zero-padded below 10: 07, 08 and so on up to
        // 20, fourteen entries in all.
        for(int hour = minHour; hour < maxHour; hour++){
            if(hour < 10){
                hours.add("0" + String.valueOf(hour));
            }else{
                hours.add(String.valueOf(hour));
            }
        }
        
        mins = new ArrayList<>();
        // The only minute offered is 00, so a time confirmed here always falls on the hour.
        mins.add("00");
        
        // A selected hour missing from the list, such as 21, gives -1, and the wheel then starts
        // at 07.
        int currentHour = hours.indexOf(mSelectHour);
        int currentMin = mins.indexOf(mSelectMin);
        hourPicker.setData(hours, currentHour > 0 ? currentHour : 0);
        minPicker.setData(mins, currentMin > 0 ? currentMin : 0);
        mTimeDialog = MyDialogFactory.getDialogFactory().showCommonViewDialog(this, mDateView);
    }
    
    /**
     * Maps the event code to its label; any other code leaves the label unchanged.
     */
    private void setEventView(){
        if("FIRST_CONSULTATION".equals(mSelectEvent)){
            event_content.setText(R.string.first_consultation);
        }else if("CONSULTATION".equals(mSelectEvent)){
            event_content.setText(R.string.consultation);
        }else if("OTHER".equals(mSelectEvent)){
            event_content.setText(R.string.other);
        }
    }

    private void showSelectEventPicker() {
        // Built once and reused, so the initial radio check is applied only on first creation;
        // later openings show whatever the group last held.
        if(mEventDialog == null){
            View eventView = LayoutInflater.from(this).inflate(R.layout.dialog_select_event, null);
            RadioGroup event = (RadioGroup) eventView.findViewById(R.id.event);
            RadioButton event_first_consultation = (RadioButton) eventView.findViewById(R.id.event_first_consultation);
            RadioButton event_consultation = (RadioButton) eventView.findViewById(R.id.event_consultation);
            RadioButton event_other = (RadioButton) eventView.findViewById(R.id.event_other);

            if("FIRST_CONSULTATION".equals(mSelectEvent)){
                event_first_consultation.setChecked(true);
            }else if("CONSULTATION".equals(mSelectEvent)){
                event_consultation.setChecked(true);
            }else if("OTHER".equals(mSelectEvent)){
                event_other.setChecked(true);
            }

            event.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int index) {
                    // Matches the checked button id against the three options and stores that
                    // code, then closes the dialog and refreshes the label.
                    if (R.id.event_first_consultation == index) {
                        mSelectEvent = "FIRST_CONSULTATION";
                    } else if (R.id.event_consultation == index) {
                        mSelectEvent = "CONSULTATION";
                    } else if (R.id.event_other == index) {
                        mSelectEvent = "OTHER";
                    }
                    
                    mEventDialog.dismiss();
                    setEventView();

                }
            });
            mEventDialog = MyDialogFactory.getDialogFactory().showCommonViewDialog(this, eventView);
        }else{
            mEventDialog.show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * Takes a View, so it can be bound as a click handler. An empty trimmed address stops with a
     * toast and refocuses the field. Otherwise it sends a create request with an empty appointment
     * guid and the current user's id as the patient.
     */
    public void createAppointment(View view){
        String address = address_content.getText().toString().trim();
        if(StringUtil.isEmpty(address)){
            ToastUtil.getInstance(this).makeText(getString(R.string.address_is_no));
            requestInputFocus();
            return;
        }

        String note = note_content.getText().toString().trim();
        // Joins the unpadded date parts with hour, minute and fixed seconds; for example, month 3,
        // day 5 and a dialog pick of 09 and 00 give Y-3-5 09:00:00.
        String time = mSelectYear + "-" + mSelectMonth + "-" + mSelectDay + " "+ mSelectHour + ":" + mSelectMin + ":00";
        mLastTime = System.currentTimeMillis();

        presenter.updateAppointmentStatus("", mDoctorId, AppSharedPreferencesHelper.getCurrentUid(), mSelectEvent, address, time, note, "create");
    }

    @Override
    public void onClick(View view) {
        int id=view.getId();
        switch(id){
            case R.id.date_rl: {
                showDatePicker();
                break;
            }
            case R.id.time_rl: {
                showTimePicker();
                break;
            }
            case R.id.event_rl: {
                showSelectEventPicker();
                break;
            }
            default: break;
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
    public void AppointmentActionEnd(String result) {
        // Expects the success body to hold data.appointment_guid, which goes into the locally
        // built appointment; a body without data is ignored.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        if (data == null) {
            return;
        }
        String appointmentId = data.getString("appointment_guid");
        
        // Built locally from the selection and the form's current text; only the guid comes from
        // the server.
        Appointment createAppointment = new Appointment();
        createAppointment.setAddress(address_content.getText().toString().trim());
        createAppointment.setDoctor_name(mDoctorName);

        TimeInfo appointment_time = new TimeInfo();
        appointment_time.setDate(Integer.parseInt(mSelectDay));
        appointment_time.setHours(Integer.parseInt(mSelectHour));
        appointment_time.setMinutes(Integer.parseInt(mSelectMin));
        appointment_time.setMonth(Integer.parseInt(mSelectMonth));
        appointment_time.setYear(Integer.parseInt(mSelectYear));
        // Parsing and then reformatting pads each part: month 3, day 5, hour 09 and minute 00
        // become Y-03-05 09:00.
        createAppointment.setTime(String.format("%d-%02d-%02d %02d:%02d", appointment_time.getYear(),
                appointment_time.getMonth(), appointment_time.getDate(),
                appointment_time.getHours(), appointment_time.getMinutes()));

        createAppointment.setGuid(appointmentId);
        // A new appointment starts at status 0 with its fixed status name; the event name is the
        // label text, not the code.
        createAppointment.setStatus(0);
        createAppointment.setStatus_name("待处理");
        createAppointment.setEvent_name(event_content.getText().toString());

        // Posted before the toast and finish, so receivers get it even though this screen closes
        // right after.
        postEventBus(createAppointment);

        ToastUtil.getInstance(this).makeText(getString(R.string.appointment_create_suc));

        finish();
    }

    /**
     * Shows the failure message from the interactor's onFailure as a toast, and the form stays
     * open for another try.
     */
    @Override
    public void setHttpException(String msg) {
        dismissLoadingView();
        ToastUtil.getInstance(this).makeText(msg);
    }

    private void requestInputFocus(){
        if(this.address_content != null){
            // After 500 ms the Timer thread posts back to the UI thread, which focuses the address
            // field and opens the soft keyboard; the hop is needed because views may only be
            // touched on the UI thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            address_content.requestFocus();
                            InputMethodManager inputManager = (InputMethodManager) address_content.getContext().getSystemService(
                                    Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(address_content, 0);
                        }
                    });
                }
            }, 500);
        }
    }
}
