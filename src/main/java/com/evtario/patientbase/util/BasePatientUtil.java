/*
 * Static helpers that turn schedule, appointment and card data into display strings or string
 * resource IDs, and that format money amounts and ages. getScheduleInfo relies on getMoneyFormat
 * for the cost; the other methods stand alone, and none keeps state.
 */
package com.evtario.patientbase.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evtario.patientbase.R;
import com.evtario.patientbase.bean.DoctorSchedule;
import com.evtario.patientbase.bean.RegistrationCard;
import com.seldafen.util.StringUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BasePatientUtil {

	private static final String TAG = BasePatientUtil.class.getSimpleName();

	/**
	 * Joins the non-empty date, weekday and time with single spaces, so a missing part leaves no
	 * extra space; for example, a date and time without a weekday give "<date> <time>", and all
	 * parts empty give "".
	 */
	public static String getScheduleTime(DoctorSchedule schedule) {

		StringBuilder time = new StringBuilder();
		
		if (!StringUtil.isEmpty(schedule.getRegDate())) {
			time.append(schedule.getRegDate());
		}
		if (!StringUtil.isEmpty(schedule.getRegWeekDay())) {
			if (time.length() > 0){
				time.append(" ");
			}
			time.append(schedule.getRegWeekDay());
		}
		if (!StringUtil.isEmpty(schedule.getRegTime())) {
			if (time.length() > 0){
				time.append(" ");
			}
			time.append(schedule.getRegTime());
		}
		return time.toString();
	}

	/**
	 * Appends getRegClass() when getRegServiceType() is non-empty, then the cost formatted by
	 * getMoneyFormat inside register_info_label, separated by one space.
	 */
	public static String getScheduleInfo(Context context, DoctorSchedule schedule) {
		
		StringBuilder time = new StringBuilder();
		if (!StringUtil.isEmpty(schedule.getRegServiceType())) {
			time.append(schedule.getRegClass());
		}
		String cost = schedule.getRegCost();
		if (!StringUtil.isEmpty(cost)) {
			if (time.length() > 0){
				time.append(" ");
			}
			String number = getMoneyFormat(cost);
			time.append(context.getString(R.string.register_info_label, number));
		}
		return time.toString();
	}

	/**
	 * Maps a status code to a string resource ID; isFinished only matters for code 1, and unknown
	 * codes fall back to the waiting text.
	 */
	public static int getScheduleStatus(int status_code, boolean isFinished) {
		
		int resID;

		switch (status_code) {
		case 0://0表示待确认
			resID = R.string.appointment_status_waiting;
			break;
		case 1://1表示预约成功
			if (isFinished){
				resID = R.string.appointment_status_finish;
			} else {
				resID = R.string.appointment_status_successful;
			}
			break;
		case 2://2表示拒绝
			resID = R.string.appointment_status_reject;
			break;
		case 3://3表示取消
			resID = R.string.appointment_status_cancel;
			break;
		case 4://4表示删除
			resID = R.string.appointment_status_delete;
			break;
		default:
			resID = R.string.appointment_status_waiting;
			break;
		}
		
		return resID;
	}
	
	public static String getRegistrationCardInfoStr(RegistrationCard info) {

		StringBuilder str = new StringBuilder();
		if (!StringUtil.isEmpty(info.getName())) {
			str.append(info.getName());
		}
		if (str.length() > 0) {
			str.append("  ");
		}
		if (!StringUtil.isEmpty(info.getTelephone())) {
			if (str.length() > 0) {
				str.append("  ");
			}
			str.append(info.getTelephone());
		}
		return str.toString();
	}

	/**
	 * Formats to exactly two decimals, so "12.5" gives "12.50"; unparseable text is logged and
	 * returned unchanged, and null also lands in the catch and comes back as null.
	 */
	public static String getMoneyFormat(String money) {

		DecimalFormat fnum = new DecimalFormat("0.00");
		String cost;
		try {
			cost = fnum.format(Float.parseFloat(money));
		} catch (Exception e) {
			cost = money;
			Log.e(TAG, "NumberFormatException: " + e.getMessage() + ", money:"
					+ money);
		}

		return cost;
	}
	
	public static final String calculateAge(String birthday) {
		if (TextUtils.isEmpty(birthday)) {
			return "0";
		}
		
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date birthdayDate = sdf.parse(birthday);
			// Formatting today and parsing it back drops the time of day, so both dates sit at
			// midnight and their difference is in whole days.
			String currTimeStr = sdf.format(new Date());
			Date currDate = sdf.parse(currTimeStr);
			if (birthdayDate.getTime() > currDate.getTime()) {
				return "0";
			}
			
			// Days are counted inclusively and then divided by 365 and truncated: 3650 days apart
			// gives 3651, 3651/365 = 10.0027, formatted "10.00", returned as "10".
			long age = (currDate.getTime() - birthdayDate.getTime()) / (24 * 60 * 60 * 1000) + 1;
			String year = new DecimalFormat("0.00").format(
					(float) age / 365);
			return TextUtils.isEmpty(year) ? "0" : String.valueOf(new Double(year).intValue());
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return "0";
	}

}
