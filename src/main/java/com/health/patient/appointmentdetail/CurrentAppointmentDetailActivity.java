/*
 * Shows a current appointment's details and, for a pending unpaid one, a pay button. onCreate
 * reads from_type, the appointment id and the Appointment parcel from the extras and sets the
 * button row from that parcel. It then asks the presenter for details by id and appointment type.
 * The reply arrives in getAppointmentDetailFinish, which parses "data" into mAppointmentDetail and
 * fills the views. payAppointment checks card and date conditions on the loaded detail before
 * opening the cashier. Back navigation acts only when from_type is one of the two known values.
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
import com.evtario.patientbase.bean.Appointment;
import com.evtario.patientbase.bean.AppointmentDetail;
import com.evtario.patientbase.currentappointmentdetail.GetCurrentAppointmentDetailPresenter;
import com.evtario.patientbase.currentappointmentdetail.GetCurrentAppointmentDetailPresenterImpl;
import com.evtario.patientbase.currentappointmentdetail.GetCurrentAppointmentDetailView;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class CurrentAppointmentDetailActivity extends PatientBaseActivity implements GetCurrentAppointmentDetailView {

    private static final String TAG = CurrentAppointmentDetailActivity.class.getSimpleName();

    /**
     * from_type values; they decide the button row in initView and whether back does anything.
     */
    public final static String DETAIL_FROM_TYPE_PENDING_APPOINTMENT = "my_pending_appointment";
    public final static String DETAIL_FROM_TYPE_END_APPOINTMENT = "my_end_appointment";

    private String mID;
    private String mFromType;
    /**
     * Parcel from the extras. onCreate, initView and payAppointment call methods on it, so the
     * screen needs "appointment_info" to be present.
     */
    private Appointment mAppointment;
    /**
     * Null until the detail reply parses; payAppointment returns early while it is null.
     */
    private AppointmentDetail mAppointmentDetail;
    private TextView current_appointment_time_content;
    private TextView current_appointment_doctor_content;
    private TextView current_appointment_department;
    private TextView current_appointment_cost;
    private TextView current_appointment_type;
    private TextView txt_current_cost_label;
    private TextView visist_content;
    private TextView txt_prompt;

    private GetCurrentAppointmentDetailPresenter mGetAppointmentDetailPresenter;
    private LinearLayout layout_btn;
    private String mAppointmentGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_appointment_detail);
        Bundle bd = getIntent().getExtras();
        if (bd != null) {
            mFromType = bd.getString("from_type");
            mAppointmentGuid = bd.getString("appointment_guid");
            mID = bd.getString("appointment_id");
            mAppointment = bd.getParcelable("appointment_info");
        }
        initTitle();
        initView();
        mGetAppointmentDetailPresenter = new GetCurrentAppointmentDetailPresenterImpl(this, this);
        // The appointment type from the parcel is sent along with the id.
        mGetAppointmentDetailPresenter.getRegisterAppointmentDetail(mID,mAppointment.getType());
    }



    private void initTitle() {
        decodeSystemTitle(R.string.title_current_appointment_detail, backClickListener);
    }

    private void initView() {
        current_appointment_time_content = (TextView) findViewById(R.id.current_appointment_time_content);
        current_appointment_doctor_content = (TextView) findViewById(R.id.current_appointment_doctor_content);
        current_appointment_department = (TextView) findViewById(R.id.current_appointment_department);
        txt_current_cost_label = (TextView) findViewById(R.id.txt_current_cost_label);
        current_appointment_cost = (TextView) findViewById(R.id.current_appointment_cost);
        current_appointment_type = (TextView) findViewById(R.id.current_appointment_type);
        visist_content = (TextView) findViewById(R.id.visist_content);
        txt_prompt = (TextView) findViewById(R.id.txt_prompt);
        layout_btn = (LinearLayout) findViewById(R.id.layout_btn);

        // Pending with payment_status 1 hides the row, and any other pending status shows it.
        // Ended always hides it. Any other from_type leaves the row as the layout defines it.
        if (DETAIL_FROM_TYPE_PENDING_APPOINTMENT.equals(mFromType)) {
            if(mAppointment.getPayment_status() == 1 ) {
                layout_btn.setVisibility(View.GONE);
            } else {
                layout_btn.setVisibility(View.VISIBLE);
            }

        } else if(DETAIL_FROM_TYPE_END_APPOINTMENT.equals(mFromType)) {
            layout_btn.setVisibility(View.GONE);
        }
    }

    private void refreshUI() {
        current_appointment_time_content.setText(mAppointmentDetail.getTime());
        // Name and title are joined with four spaces, e.g. "Li    Chief Physician".
        current_appointment_doctor_content.setText(mAppointmentDetail.getDoctor_name()  +"    "+ mAppointmentDetail.getDoctor_title());
        current_appointment_type.setText(mAppointmentDetail.getReg_class());
        txt_current_cost_label.setVisibility(View.VISIBLE);
        // The cost gets a yen sign prefix, e.g. reg_cost "10.00" becomes "¥10.00".
        current_appointment_cost.setText("¥"+mAppointmentDetail.getReg_cost());
        current_appointment_department.setText(mAppointmentDetail.getDepartment_name());
        StringBuilder str = new StringBuilder();
        str.append(mAppointmentDetail.getPatient_name()).append("  ").append(mAppointmentDetail.getTelephone());
        visist_content.setText(str.toString());

        //   refresh prompt
        final String[] prompt = mAppointmentDetail.getPrompt_array();

        // A title line is followed by one line per item, e.g. ["A","B"] gives "title\nA\nB\n".
        // When the array is null, txt_prompt keeps its layout text.
        if (prompt != null) {
            StringBuffer sb = new StringBuffer();
            sb.append(getResources().getString(R.string.appointment_tip_title)).append("\n");

            for (int i = 0; i < prompt.length; i++) {
                sb.append(prompt[i] + "\n");
            }
            txt_prompt.setText(sb.toString());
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
        // parseObjectWithoutException can yield null, which takes the same logging path as a
        // missing "data".
        mAppointmentDetail = data == null ? null : JSonUtils.parseObjectWithoutException(data.toJSONString(), AppointmentDetail.class);
        if(mAppointmentDetail != null) {
            refreshUI();
        } else {
            Log.e(TAG, "getAppointmentDetailFinish, invalid appointment model result = " + result);
        }
    }

    @Override
    public void setHttpException(String error) {
        ToastUtil.getInstance(this).promptServerError(error);
        // On any request error the pay row is hidden, so no payment starts from an unloaded
        // detail.
        layout_btn.setVisibility(View.GONE);
    }




    /**
     * Checks run in order and the first failure shows its dialog: deleted card, not payable today,
     * no card number, then a missing appointment id. Only when all pass does the cashier open.
     */
    public void payAppointment(View v) {
        if (mAppointmentDetail == null) {
            return;
        }
        if (mAppointmentDetail.getCard_delete()==1) {    // 0： normal;  1：delete
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_error_with_card_deleted);
        } else if (mAppointmentDetail.getCan_curr_day_pay() == 0){     // 0: can't pay today
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_not_support_not_today);
        } else if(TextUtils.isEmpty(mAppointmentDetail.getCard_no())) {
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_not_support_no_card);
        } else if(StringUtil.isEmpty(mID)) {
            ToastUtil.getInstance(this).showPromptDialog(R.string.pay_appointment_id_null);
        } else {
            // The payment type passed to the cashier defaults to "3" and becomes "1" when the
            // parcel's type is "0"; e.g. type "0" gives "1" and type "2" gives "3".
            String type = "3";
            if (TextUtils.equals(mAppointment.getType(), "0") ) {
                type = "1";
            }
            IntentUtils.gotoCashierActivity(this, mAppointmentDetail.getCard_id(), mID, type, mAppointmentDetail.getReg_cost(), mAppointmentDetail.getCard_money(), mAppointmentDetail.getTime());
        }
    }

    @Override
    public void onBackPressed() {
        backEvent();
    }

    /**
     * For any other from_type both the system back key and the title back button do nothing, so
     * the screen stays open.
     */
    @Override
    protected void backEvent() {
        if (DETAIL_FROM_TYPE_PENDING_APPOINTMENT.equals(mFromType) ||
                DETAIL_FROM_TYPE_END_APPOINTMENT.equals(mFromType)) {
            super.backEvent();
        }
    }
}
