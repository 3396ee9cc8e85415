/*
 * Display callbacks that the bill detail presenter calls around and after a request.
 */
package com.health.patient.bill;

public interface BillDetailView {
    void showProgress();
    void hideProgress();
    void updateBillDetailSuccess(String result);
    void updateBillDetailFail(int type, String error);
}
