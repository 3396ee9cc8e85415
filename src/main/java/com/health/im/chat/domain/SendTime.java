package com.health.im.chat.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.evtario.mvp.articlelist.model.TimeInfo;

import java.util.Locale;

/**
 * When a group message was sent: a TimeInfo, the JSON shape the server gives dates, shown with
 * its time of day.
 */
public class SendTime extends TimeInfo {

	private static final long serialVersionUID = -1520978224471930317L;

	public SendTime() {
		super();
	}

	/**
	 * The constructor is private, so parcels come back only through CREATOR.
	 */
	private SendTime(Parcel in) {
		super(in);
	}

	/**
	 * For example "2016-03-08 14:05".
	 */
	public String getDisplayTime() {
		// Locale.US keeps the digits ASCII whatever the device language, and each field after the
		// year is zero-padded to two digits.
		return String.format(Locale.US, "%d-%02d-%02d %02d:%02d", getYear() + 1900, getMonth() + 1, getDate(),
				getHours(), getMinutes());
	}

	/**
	 * GroupMsgInfo reads its send_time back through this creator, so it gets a SendTime.
	 */
	public static final Parcelable.Creator<SendTime> CREATOR = new Parcelable.Creator<SendTime>() {
		@Override
		public SendTime createFromParcel(Parcel in) {
			return new SendTime(in);
		}

		@Override
		public SendTime[] newArray(int size) {
			return new SendTime[size];
		}
	};
}
