/*
 * Draws one time-slot row from a fixed-height layout. The row shows the regTime prefix, the slot's
 * start and end times and its count, and is styled by that count. A row with a positive count is
 * clickable and posts a DoctorScheduleTimeEvent for its current slot on the default EventBus. A
 * row with a count of zero or less is greyed out, cannot be clicked and shows the "none" text.
 * setDoctorScheduleTime swaps the slot and redraws without inflating again.
 */
package com.evtario.patientbase.doctorscheduletime;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtario.patientbase.R;
import com.evtario.patientbase.bean.DoctorScheduleTime;
import com.evtario.patientbase.event.DoctorScheduleTimeEvent;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.Logger;

import de.greenrobot.event.EventBus;

public class DoctorScheduleTimeItemView extends SNSItemView {
	private DoctorScheduleTime mDoctorSchedule;
	private View mConvertView;
	private TextView schedule_time;
	private TextView schedule_count;
	private String mRegTime;

	/**
	 * Used for XML inflation: the layout is built in onFinishInflate, and no slot or regTime is
	 * set here.
	 */
	public DoctorScheduleTimeItemView(Context context) {
		super(context);
	}

	public DoctorScheduleTimeItemView(Context context, DoctorScheduleTime info,String regTime) {
		super(context);
		this.mDoctorSchedule = info;
		mRegTime = regTime;
		init();
	}

	public void setDoctorScheduleTime(DoctorScheduleTime info) {
		this.mDoctorSchedule = info;
		setUI();
	}

	public DoctorScheduleTime getDoctor() {
		return mDoctorSchedule;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		// Clearing first keeps a second init call (from the constructor, then from
		// onFinishInflate) from stacking a duplicate layout.
		this.removeAllViews();
		LayoutInflater factory = LayoutInflater.from(mContext);
		mConvertView = factory.inflate(R.layout.activity_schedule_time_item,
				null);
		mConvertView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, getResources()
						.getDimensionPixelSize(R.dimen.schedule_item_height)));
		addView(mConvertView);
		schedule_time = (TextView) mConvertView.findViewById(R.id.schedule_time);
		schedule_count = (TextView) mConvertView.findViewById(R.id.schedule_count);
		setUI();
	}

	public void setUI() {
		if (mDoctorSchedule != null) {
			schedule_time.setText(mRegTime+" "+mDoctorSchedule.getStartTime()+"-"+mDoctorSchedule.getEndTime());
			schedule_count.setText(mContext.getString(R.string.schedule_time_item_count,
					mDoctorSchedule.getCount()));
			// Example: start 08:00, end 08:30 and count 3 give regTime + " 08:00-08:30" and a
			// clickable row. A count of 0 takes the else branch.
			if (mDoctorSchedule.getCount()>0) {
				mConvertView.setClickable(true);
				mConvertView.setBackgroundResource(R.drawable.list_item_no_top);
				schedule_time.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
				schedule_count.setTextColor(mContext.getResources().getColor(R.color.second_text_color));
				mConvertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The field is read at click time, so a recycled row posts the slot it was
						// last given.
						EventBus.getDefault().post(
								new DoctorScheduleTimeEvent(DoctorScheduleTimeItemView.this.mDoctorSchedule));
					}
				});
				}else{
					// A listener set earlier stays attached. Turning clickable off is what stops
					// touches from firing it on a recycled row.
					mConvertView.setClickable(false);
					mConvertView.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
					// Replaces the count text set above.
					schedule_count.setText(R.string.schedule_time_item_count_none);
					schedule_time.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
					schedule_count.setTextColor(mContext.getResources().getColor(R.color.text_hint_color));
				}
		} else {
			Logger.e("mUser is null");
		}
	}

}
