/*
 * Draws one appointment row. The three-argument constructor stores the appointment and finished
 * flag, then inflates the row layout and fills it, while onFinishInflate does the same for an
 * instance made from XML. setAppointment rebinds a reused row by running setUI again. setUI writes
 * department, doctor, time and title, loads a round avatar or a default image, and for rows that
 * are not finished shows whether the appointment is paid.
 */
package com.health.patient.mycurrentappointment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.seldavio.utils.ImageUtils;
import com.evtario.patientbase.bean.Appointment;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

public class CurrentAppointmentItemView extends SNSItemView {

    /**
     * Read back by the fragments' click listeners, so it must match what the row displays.
     */
    private Appointment mAppointment;
    private TextView doctor_department;
    private TextView doctor_name;
    private TextView time_value;
    private ImageView doctor_image_iv;
    private TextView status_tv;
    private TextView doctor_title_tv;
    private RelativeLayout layout_pay_status;
    private TextView txt_pay_status;
    /**
     * Set only by the constructor; setAppointment leaves it unchanged, so a reused row keeps its
     * mode.
     */
    private boolean mIsFinished;


    /**
     * This path does not call init, so the child views stay null until onFinishInflate runs it.
     */
    public CurrentAppointmentItemView(Context context) {
        super(context);
    }

    public CurrentAppointmentItemView(Context context, Appointment appointment, boolean isFinished) {
        super(context);
        mAppointment = appointment;
        mIsFinished = isFinished;
        init();
    }

    public void setAppointment(Appointment appointment) {
        mAppointment = appointment;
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
        // Clearing first keeps a second call from stacking a second copy of the layout.
        removeAllViews();
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_my_appointment_item, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(lp);
        addView(v);

        doctor_department = (TextView) v.findViewById(R.id.doctor_department);
        doctor_name = (TextView) v.findViewById(R.id.doctor_name);
        time_value = (TextView) v.findViewById(R.id.time_value);
        // Searching from this view also finds children of v, because v was just added as a child.
        doctor_image_iv = (ImageView) findViewById(R.id.doctor_image_iv);
        status_tv = (TextView) findViewById(R.id.status_tv);
        doctor_title_tv = (TextView) findViewById(R.id.doctor_title_tv);
        layout_pay_status = (RelativeLayout) findViewById(R.id.layout_pay_status);
        txt_pay_status = (TextView) findViewById(R.id.txt_pay_status);

        setUI();
    }

    public void setUI() {
        if (mAppointment != null) {
            doctor_department.setText(mAppointment.getDepartment_name());
            doctor_name.setText(mAppointment.getDoctor_name());
            time_value.setText(mAppointment.getTime());
            doctor_title_tv.setText(mAppointment.getDoctor_title());
            // The status text is always hidden, and INVISIBLE keeps the space it takes up.
            status_tv.setVisibility(View.INVISIBLE);

            String doctor_acatar_url = mAppointment.getDoctor_avatar();
            if (StringUtil.isEmpty(doctor_acatar_url)) {
                doctor_image_iv.setImageResource(R.drawable.pro_default_160);
            } else {
                // The corner radius is half the header size; a 160-pixel size gives 80.
                int pix = mContext.getResources().getDimensionPixelSize(R.dimen.round_header_size)/2;
                ImageUtils.setRoundAvatar(
                        doctor_acatar_url,
                        doctor_image_iv,
                        R.drawable.pro_default_160, pix);
            }

            if (mIsFinished) {
                // Finished rows hide the whole payment area, so the label below is left untouched.
                layout_pay_status.setVisibility(GONE);
            }else {
                layout_pay_status.setVisibility(VISIBLE);
                // Status 0 shows the pay label on the attention background, in opaque white text
                // with 10 px side and 5 px top and bottom padding, and enabled. Status 1 shows the
                // paid label on a transparent background, in secondary text color, and disabled.
                if(mAppointment.getPayment_status() == 0) {
                    txt_pay_status.setText(R.string.appointment_status_pay);
                    txt_pay_status.setBackgroundResource(com.seldafen.R.drawable.attention_bg);
                    txt_pay_status.setTextColor(0xffffffff);
                    txt_pay_status.setPadding(10,5,10,5);
                    txt_pay_status.setEnabled(true);
                }
                else if(mAppointment.getPayment_status() == 1) {
                    txt_pay_status.setText(R.string.appointment_status_paid);
                    txt_pay_status.setBackgroundResource(com.health.im.R.color.transparent);
                    txt_pay_status.setTextColor(getResources().getColor(R.color.second_text_color));
                    txt_pay_status.setEnabled(false);
                }
            }

        } else {
            // With no appointment the child views keep whatever they showed before.
            Logger.e("mUser is null");
        }
    }

}
