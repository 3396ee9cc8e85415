/*
 * Callbacks the payment presenter drives: progress display and the list request's success or
 * failure.
 */
package com.health.patient.payment;

public interface PaymentView {

    void showProgress();

    void hideProgress();

    void updatePaymentSuccess(String result);

    void updatePaymentFail(int type, String error);

}
