/*
 * Shows BillArray items as HospitalizationBillItemView rows, and reuses a recycled row by giving
 * it the new bill. alertData replaces the whole backing list, so callers pass the full current
 * list each time.
 */
package com.health.patient.hospitalizationbills;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.evtario.patientbase.bean.BillArray;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class HospitalizationBillAdapter extends MyBaseAdapter<BillArray> {
	private final static String TAG = HospitalizationBillAdapter.class.getSimpleName();

	public HospitalizationBillAdapter(Context context) {
		super(context);
	}

	public HospitalizationBillAdapter(Context context, ArrayList<BillArray> mHospitalizationBills) {
		super(context);
		this.mList = mHospitalizationBills;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public BillArray getItem(int position) {
		// Returns null, rather than throwing, for a position past the end or when there is no
		// list.
		return mList == null || position >= mList.size() ? null : mList.get(position);
	}

	/**
	 * A new row is built with its bill and tagged with a holder. A recycled row gets its bill
	 * through setBill, so both paths must show the same data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BillArray bill = getItem(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			HospitalizationBillItemView itemView = new HospitalizationBillItemView(mContext, bill);
			itemView.setTag(viewHolder);
			viewHolder.view = itemView;
			convertView = itemView;
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			viewHolder.view.setBill(bill);
		}
		return convertView;
	}

	static class ViewHolder {
		HospitalizationBillItemView view;
	}

	/**
	 * Replaces the contents of mList with the given bills and redraws the list. mList must not be
	 * null here.
	 */
	public void alertData(ArrayList<BillArray> list) {
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}

}
