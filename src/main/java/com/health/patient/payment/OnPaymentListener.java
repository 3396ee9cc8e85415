/*
 * Callback pair through which the payment presenter receives the list request's result.
 */
package com.health.patient.payment;

public interface OnPaymentListener {
    void onPaymentSuccess(String result);

    void onPaymentFailure(int type, String error);
}
