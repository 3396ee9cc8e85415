package com.health.im.chat.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * When a group message was sent, in the JSON shape the server gives dates (that of
 * java.util.Date): {"year": years since 1900, "month": 0-11, "date": 1-31, "hours", "minutes",
 * ...}. Keys not held here are ignored when parsed.
 */
public class SendTime implements Serializable, Parcelable {

	private static final long serialVersionUID = -1520978224471930317L;
	private int year;	// 年份减1900
	private int month;	// 月份, 0起
	private int date;
	private int hours;
	private int minutes;

	public SendTime() {
		super();
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	/**
	 * For example "2016-03-08 14:05".
	 */
	public String getDisplayTime() {
		return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", year + 1900, month + 1, date, hours, minutes);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match createFromParcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(year);
		dest.writeInt(month);
		dest.writeInt(date);
		dest.writeInt(hours);
		dest.writeInt(minutes);
	}

	public static final Parcelable.Creator<SendTime> CREATOR = new Parcelable.Creator<SendTime>() {
		@Override
		public SendTime createFromParcel(Parcel in) {
			SendTime time = new SendTime();
			time.year = in.readInt();
			time.month = in.readInt();
			time.date = in.readInt();
			time.hours = in.readInt();
			time.minutes = in.readInt();
			return time;
		}

		@Override
		public SendTime[] newArray(int size) {
			return new SendTime[size];
		}
	};
}
