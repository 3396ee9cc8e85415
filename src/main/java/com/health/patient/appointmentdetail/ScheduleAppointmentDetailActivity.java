/*
 * Shows a scheduled appointment's details with cancel and pay actions. onCreate reads the
 * appointment id and the Appointment parcel and requests the detail by id.
 * getAppointmentDetailFinish parses "data" into mAppointmentDetail, and refreshUI fills the views
 * and decides whether the button row shows. Cancel sends the detail's guid to the cancel
 * presenter. On success it hides the buttons, sets the passed Appointment's status to 3 and posts
 * a RefreshAppointmentEvent carrying it. Pay checks card and date conditions before opening the
 * cashier with type "3".
 */
package com.health.patient.appointmentdetail;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.patient.IntentUtils;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.appointmentdetail.GetAppointmentDetailPresenter;
import com.evtario.patientbase.appointmentdetail.GetAppointmentDetailPresenterImpl;
import com.evtario.patientbase.appointmentdetail.GetAppointmentDetailView;
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.AppointmentDetail;
import com.evtario.patientbase.cancelappointment.CancelAppointmentPresenter;
import com.evtario.patientbase.cancelappointment.CancelAppointmentPresenterImpl;
import com.evtario.patientbase.cancelappointment.CancelAppointmentView;
import com.evtario.patientbase.event.RefreshAppointmentEvent;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class ScheduleAppointmentDetailActivity extends PatientBaseActivity implements CancelAppointmentView, GetAppointmentDetailView {

    private static final String TAG = ScheduleAppointmentDetailActivity.class.getSimpleName();

    public final static String DETAIL_FROM_TYPE_PENDING_APPOINTMENT = "my_pending_appointment";
    public final static String DETAIL_FROM_TYPE_END_APPOINTMENT = "my_end_appointment";

    private String mID;
    /**
     * Optional parcel; it is read only after a successful cancel, behind a null check.
     */
    private Appointment mAppointment;
    /**
     * Set by getAppointmentDetailFinish; cancelAppointment and payAppointment read it directly.
     */
    private AppointmentDetail mAppointmentDetail;
    private TextView appointment_time_content;
    private TextView appointment_doctor_content;
    private TextView service_type_content;
    private TextView visist_content;
    private TextView txt_prompt;

    private CancelAppointmentPresenter mCancelAppointmentPresenter;
    private GetAppointmentDetailPresenter mGetAppointmentDetailPresenter;
    private LinearLayout layout_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_detail);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mID = bd.getString("appointment_id");
            mAppointment = bd.getParcelable("appointment_info");
        }
        initTitle();
        initView();
        mCancelAppointmentPresenter = new CancelAppointmentPresenterImpl(this, this);
        mGetAppointmentDetailPresenter = new GetAppointmentDetailPresenterImpl(this, this);
        // Only the id is sent here, with no appointment type.
        mGetAppointmentDetailPresenter.getRegisterAppointmentDetail(mID);
    }



    private void initTitle() {
        decodeSystemTitle(R.string.title_appointment_detail, backClickListener);
    }

    private void initView() {
        appointment_time_content = (TextView) findViewById(R.id.appointment_time_content);
        appointment_doctor_content = (TextView) findViewById(R.id.appointment_doctor_content);
        service_type_content = (TextView) findViewById(R.id.service_type_content);
        visist_content = (TextView) findViewById(R.id.visist_content);
        txt_prompt = (TextView) findViewById(R.id.txt_prompt);
        layout_btn = (LinearLayout) findViewById(R.id.layout_btn);
    }

    private void refreshUI() {
        appointment_time_content.setText(mAppointmentDetail.getTime());
        // The doctor name and department are joined with a single space.
        appointment_doctor_content.setText(mAppointmentDetail.getDoctor_name() + " " + mAppointmentDetail.getDepartment_name());
        service_type_content.setText(mAppointmentDetail.getReg_class());
        StringBuilder str = new StringBuilder();
        str.append(mAppointmentDetail.getPatient_name()).append("  ").append(mAppointmentDetail.getPatient_mobile());
        visist_content.setText(str.toString());

        //   refresh prompt
        final String[] prompt = mAppointmentDetail.getPrompt_array();

        // A title line is followed by one line per item, e.g. ["A","B"] gives "title\nA\nB\n"; a
        // null array leaves txt_prompt unchanged.
        if (prompt != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.appointment_tip_title)).append("\n");

            for (int i = 0; i < prompt.length; i++) {
                sb.append(prompt[i] + "\n");
            }
            txt_prompt.setText(sb.toString());
        }

        //   refresh appointment status
        if (mAppointmentDetail.getFinished() != 1) {
            if (mAppointmentDetail.getPayment_status() == 1) {
                layout_btn.setVisibility(View.GONE);
            } else {
                layout_btn.setVisibility(View.VISIBLE);
            }
        } else {
            layout_btn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
    public void getAppointmentDetailFinish(String result) {
        // A reply without a "data" object is logged as an invalid model.
        JSONObject data = JSONObject.parseObject(result).getJSONObject("data");
        // A null from parseObjectWithoutException takes the same logging path as a missing "data".
        mAppointmentDetail = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentDetail.class);
        if (mAppointmentDetail != null) {
            refreshUI();
        } else {
            Log.e(TAG, "getAppointmentDetailFinish, invalid appointment model result = " + result);
        }
    }

    @Override
    public void cancelAppointmentFinish(String result) {
        ToastUtil.getInstance(this).makeText(R.string.appointment_status_cancel_toast);
        layout_btn.setVisibility(View.GONE);
        if (mAppointment != null) {
            // The status is changed on the parcel object itself before it is posted.
            mAppointment.setStatus(3);
            postEventBus(new RefreshAppointmentEvent(mAppointment));
        }
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).promptServerError(error);
        // Any request error, whether from detail or cancel, hides the buttons.
        layout_btn.setVisibility(View.GONE);
    }

    public void cancelAppointment(View v) {
        // The guid comes from the loaded detail, not from the extras; an empty guid shows a toast
        // and sends no request.
        if (StringUtil.isEmpty(mAppointmentDetail.getAppointment_guid())) {
            ToastUtil.getInstance(this).makeText(R.string.cancel_appointment_id_null);
        } else {
            mCancelAppointmentPresenter.registerAppointmentCancel(mAppointmentDetail.getAppointment_guid());
        }
    }

    public void payAppointment(View v) {
        // Checks run in order and the first failure shows its dialog; only when all pass does the
        // cashier open.
        if (mAppointmentDetail.getCard_delete()==1) {    // 0： normal;  1：delete
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_error_with_card_deleted);
        } else if (mAppointmentDetail.getCan_curr_day_pay() == 0){     // 0: can't pay today
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_not_support_not_today);
        } else if(TextUtils.isEmpty(mAppointmentDetail.getCard_no())) {
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_not_support_no_card);
        } else if(StringUtil.isEmpty(mID)) {
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_appointment_id_null);
        } else {
            // The payment type is always "3" here, whatever the appointment's type.
            IntentUtils.gotoCashierActivity(this, mAppointmentDetail.getCard_id(), mID, "3", mAppointmentDetail.getReg_cost(),mAppointmentDetail.getCard_money(),mAppointmentDetail.getTime());
        }
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    @Override
    protected void backEvent() {
        super.backEvent();
    }
}
