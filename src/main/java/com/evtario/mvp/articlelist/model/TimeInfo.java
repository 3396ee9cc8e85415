package com.evtario.mvp.articlelist.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A date as the server sends it, in the JSON shape of java.util.Date:
 * {"year": years since 1900, "month": 0-11, "date": 1-31, "hours", "minutes", ...}.
 * Keys not held here (day, seconds, time, timezoneOffset) are ignored when parsed.
 */
public class TimeInfo implements Serializable, Parcelable {

    private static final long serialVersionUID = -3419265037284510512L;

    /**
     * Example: the year 2016 arrives as 116.
     */
    private int year;    // 年份减1900
    /**
     * Example: March arrives as 2.
     */
    private int month;   // 月份, 0起
    private int date;    // 日
    private int hours;
    private int minutes;

    public TimeInfo() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected TimeInfo(Parcel source) {
        year = source.readInt();
        month = source.readInt();
        date = source.readInt();
        hours = source.readInt();
        minutes = source.readInt();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    @Override
    public int describeContents() {
        // 0: no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; adding or moving a field means changing both.
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(date);
        dest.writeInt(hours);
        dest.writeInt(minutes);
    }

    /**
     * Parcelable requires a public static field named CREATOR to rebuild instances.
     */
    public static final Parcelable.Creator<TimeInfo> CREATOR = new Parcelable.Creator<TimeInfo>() {
        @Override
        public TimeInfo createFromParcel(Parcel source) {
            return new TimeInfo(source);
        }

        @Override
        public TimeInfo[] newArray(int size) {
            return new TimeInfo[size];
        }
    };
}
