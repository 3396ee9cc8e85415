/*
 * Screen callbacks for the bill status request: progress, raw result, error.
 */
package com.health.patient.bill;

public interface BillStatusView {

    void showProgress();

    void hideProgress();

    void getVisitorStatusSuccess(String result);

    void getVisitorStatusFailure(int type, String error);
}
