/*
 * Supplies PaymentItemView rows for the payment list from the Payment items held in the base
 * adapter's mList. getView either refills an existing row through the PaymentItemView kept in its
 * ViewHolder tag, using setPatments, or builds a new row that already holds its Payment.
 */
package com.health.patient.payment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.health.patient.hosdetail.DepartmentItemView;
import com.evtario.patientbase.bean.Payment;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class PaymentAdapter extends MyBaseAdapter<Payment> {

    public PaymentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Payment info = getItem(position);
        if (convertView != null
                && convertView instanceof DepartmentItemView) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            holder.view.setPatments(info);

        } else {
            PaymentItemView FView = new PaymentItemView(mContext, info);
            ViewHolder holder = new ViewHolder();
            FView.setTag(holder);
            holder.view = FView;
            convertView = FView;

        }
        return convertView;
    }

    @Override
    public int getCount() {
        // A null mList counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Payment getItem(int position) {
        // Returns null for a position past the end, or when mList is null, instead of throwing.
        return mList != null && position < mList.size() ? mList.get(position) : null;
    }

    public void alertData(ArrayList<Payment> list) {
        // Replaces the contents of mList in place and then redraws the list.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        PaymentItemView view;
    }
}
