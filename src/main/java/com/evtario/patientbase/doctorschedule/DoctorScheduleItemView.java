/*
 * Renders one schedule slot as a list row. init inflates the row layout and then setUI fills it
 * from the current DoctorSchedule. A slot with no HIS department id shows only a divider.
 * Otherwise, with appointments disabled only the time and class text show. With appointments
 * enabled the row shows partly red info text, a register or booking button and a remaining-count
 * label, and clicking an available slot posts a DoctorScheduleAppointmentEvent on the default
 * EventBus. setDoctorSchedule only re-runs setUI, so the child views exist only if init ran with a
 * non-null schedule.
 */
package com.evtario.patientbase.doctorschedule;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtario.patientbase.R;
import com.evtario.patientbase.bean.DoctorSchedule;
import com.evtario.patientbase.event.DoctorScheduleAppointmentEvent;
import com.evtario.patientbase.util.BasePatientUtil;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;

import de.greenrobot.event.EventBus;

public class DoctorScheduleItemView extends SNSItemView {
	private TextView schedule_time;
	private TextView schedule_info;
	private TextView schedule_btn;
	private View schedule_divider;
	private RelativeLayout schedule_layout;
	private TextView signal_source;
	private DoctorSchedule mDoctorSchedule;
	/**
	 * Set before init in the constructor because setUI reads it while building the row.
	 */
	boolean mEnableAppointment = false;

	public DoctorScheduleItemView(Context context, DoctorSchedule info,
			boolean enableAppointment) {
		super(context);
		this.mEnableAppointment = enableAppointment;
		mDoctorSchedule = info;
		init();
	}
	public void setDoctorSchedule(DoctorSchedule info) {
		mDoctorSchedule = info;
		setUI();
	}
	
	public DoctorSchedule getDoctor() {
		return mDoctorSchedule;
	}
	

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Re-runs init, which clears the children and rebuilds them only when a schedule is
		// already set.
		init();
	}

	private void init() {
		// Clearing first keeps repeated init calls from stacking several row layouts inside this
		// view.
		this.removeAllViews();
		if (mDoctorSchedule != null) {

			LayoutInflater factory = LayoutInflater.from(mContext);

			View convertView = factory.inflate(R.layout.fragment_schedule_item,
					null);
			this.addView(convertView);
			schedule_time = (TextView) convertView
					.findViewById(R.id.schedule_time);
			schedule_info = (TextView) convertView
					.findViewById(R.id.schedule_info);
			schedule_btn = (TextView) convertView
					.findViewById(R.id.schedule_btn);
			schedule_divider = convertView.findViewById(R.id.schedule_divider);
			schedule_layout = (RelativeLayout) convertView
					.findViewById(R.id.schedule_layout);
			signal_source = (TextView) convertView
					.findViewById(R.id.signal_source);
			
			setUI();
		}
	}

	public void setUI() {
		if (mDoctorSchedule != null) {

			// A null department id selects the divider-only form and hides the whole slot layout.
			if (mDoctorSchedule.getDeptIdFromHIS() == null) {
				schedule_divider.setVisibility(View.VISIBLE);
				schedule_layout.setVisibility(View.GONE);
			} else {
				schedule_divider.setVisibility(View.GONE);
				schedule_layout.setVisibility(View.VISIBLE);
				schedule_time.setText(BasePatientUtil.getScheduleTime(mDoctorSchedule));
				schedule_info.setVisibility(View.VISIBLE);
				if (!mEnableAppointment) {
					// The check uses the service type, but the text shown is the registration
					// class. When the service type is empty, the text is cleared.
					if (!StringUtil.isEmpty(mDoctorSchedule.getRegServiceType())) {
						// 有挂号类别，显示挂号类别
						schedule_info.setText(mDoctorSchedule.getRegClass());
					} else {
						schedule_info.setText("");
					}
					schedule_btn.setVisibility(View.GONE);
				} else {
					String context = BasePatientUtil.getScheduleInfo(mContext, mDoctorSchedule);
					// The first 9 characters keep the default colour and the rest turn red. For
					// example, a 12-character string colours indexes 9 to 11, while strings of 9
					// characters or fewer are shown plain.
					if(!TextUtils.isEmpty(context) && context.length()>9){
						SpannableString style = new SpannableString(context);
						int end = context.length();
						style.setSpan(new ForegroundColorSpan(Color.RED), 9, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
						schedule_info.setText(style);
					}else{
						schedule_info.setText(context);
					}
					if (mDoctorSchedule.isAvailable()) {
						schedule_btn.setEnabled(true);
						schedule_btn.setClickable(true);
						schedule_btn.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View view) {
								// The listener reads the field at click time, so after a rebind it
								// posts the schedule bound then and not the one present when the
								// listener was set.
								if (mDoctorSchedule != null
										&& mDoctorSchedule.getDeptIdFromHIS() != null) {
									DoctorScheduleAppointmentEvent e = new DoctorScheduleAppointmentEvent(mDoctorSchedule);
									EventBus.getDefault().post(e);
								}
							}
						});
					} else {
						schedule_btn.setEnabled(false);
						schedule_btn.setClickable(false);
						schedule_btn.setTextColor(getResources().getColor(R.color.btn_enable_color));
					}
					// The current slot shows the register label and hides the count. Other slots
					// show the booking label and the remaining count.
					if (mDoctorSchedule.isCurrent()) {
						schedule_btn.setBackgroundResource(R.drawable.attention_bg);
						schedule_btn.setTextColor(getResources().getColor(R.color.white));
						schedule_btn.setText(R.string.register_label);
						signal_source.setVisibility(View.GONE);
					} else {
						signal_source.setVisibility(View.VISIBLE);
						schedule_btn.setBackgroundResource(R.drawable.hos_detail_call_bg);
						schedule_btn.setTextColor(getResources().getColor(R.color.primary));
						schedule_btn.setText(R.string.schedule_label);
						int count = mDoctorSchedule.getRegNum();
						// The count is the only argument to the signal_source_count format string.
						signal_source.setText(String.format(getResources().getString(R.string.signal_source_count),count));
						// A zero count disables and greys the button even when the slot is marked
						// available.
						if(count==0){
							schedule_btn.setEnabled(false);
							schedule_btn.setText(getResources().getString(R.string.reservation_state_disable));
							schedule_btn.setTextColor(getResources().getColor(R.color.gray));
							schedule_btn.setBackgroundResource(R.drawable.btn_grey_bg);
						}
					}
				}
			}
		} else {
			Logger.e("mUser is null");
		}
	}

}
