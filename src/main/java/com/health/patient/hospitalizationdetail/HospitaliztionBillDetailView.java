/*
 * Screen callbacks: progress toggling plus delivery of the raw response body or an error message.
 */
package com.health.patient.hospitalizationdetail;

/**
 * 住院账单明细View接口
 */
public interface HospitaliztionBillDetailView {
    void showProgress();

    void hideProgress();

    void updateBillDetailSuccess(String result);

    void updateBillDetailFail(String error);
}
