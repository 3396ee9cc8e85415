/*
 * Screen callbacks for the paged bill list request: progress, raw result, error.
 */
package com.health.patient.bill;

public interface BillView {

    void showProgress();

    void hideProgress();

    void updateBillSuccess(String result);

    void updateBillFail(int type, String error);

}
