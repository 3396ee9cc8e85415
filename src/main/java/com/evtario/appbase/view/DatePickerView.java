package com.evtario.appbase.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog with its own title, opened on the given date.
 */
public class DatePickerView extends DatePickerDialog {

    /**
     * The month is zero-based, as in Calendar.
     */
    public DatePickerView(Context context, OnDateSetListener listener, int year, int month, int day,
                          String title) {
        super(context, listener, year, month, day);
        // Applied after the super constructor, so this title replaces whatever title the dialog
        // set for itself.
        setTitle(title);
    }
}
