/*
 * Callbacks for a bill detail request's raw result or error.
 */
package com.health.patient.bill;

public interface OnBillDetailListener {

    void onBillDetailSuccess(String result);

    void onBillDetailFailure(int type, String error);
}
