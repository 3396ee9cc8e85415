/*
 * Groups a list of Bill under a month string, and two groups are equal when their months match.
 */
package com.evtario.patientbase.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class Bills implements Serializable {
	private static final long serialVersionUID = 3180479140624365175L;

	private String month;
	private ArrayList<Bill> array;

	public String getMonth() {
		return month;
	}

	public ArrayList<Bill> getArray() {
		return array;
	}

	public void setMonth(String month) {
		this.month = month;
	}

	public void setArray(ArrayList<Bill> array) {
		this.array = array;
	}

	@Override
	public boolean equals(Object o) {
		// Callers must pass a Bills, since the argument is cast without a type check.
		// TextUtils.equals treats two null months as equal.
		Bills bill = (Bills) o;
		return TextUtils.equals(month, bill.getMonth());
	}

}
