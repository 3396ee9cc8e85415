package com.health.patient.timessquare;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Calendar;
import java.util.Date;

/**
 * The app's calendar picker, on Square's TimesSquare CalendarPickerView. It adds the
 * init(min, max, mode) form the screens call, where max is the last selectable day, and
 * isSameMonth, which the screens use to size the dialog.
 */
public class CalendarPickerView extends com.squareup.timessquare.CalendarPickerView {

    private Date mMinDate;
    private Date mMaxDate;

    public CalendarPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * TimesSquare's maxDate is exclusive, so one day is added to maxDate before handing it on;
     * that keeps maxDate itself selectable and preselectable.
     */
    public FluentInitializer init(Date minDate, Date maxDate, SelectionMode mode) {
        // The dates are kept as given, before the extra day, so isSameMonth compares the
        // selectable range. For example, a max of 31 Jan sends 1 Feb to TimesSquare, but still
        // counts as January here.
        mMinDate = minDate;
        mMaxDate = maxDate;
        Calendar end = Calendar.getInstance();
        end.setTime(maxDate);
        end.add(Calendar.DATE, 1);
        return init(minDate, end.getTime()).inMode(mode);
    }

    /**
     * True when the range of the last init lies within one month, so only one month is shown.
     */
    public boolean isSameMonth() {
        // Valid only after init; before that both dates are null.
        Calendar min = Calendar.getInstance();
        min.setTime(mMinDate);
        Calendar max = Calendar.getInstance();
        max.setTime(mMaxDate);
        return min.get(Calendar.YEAR) == max.get(Calendar.YEAR)
                && min.get(Calendar.MONTH) == max.get(Calendar.MONTH);
    }
}
