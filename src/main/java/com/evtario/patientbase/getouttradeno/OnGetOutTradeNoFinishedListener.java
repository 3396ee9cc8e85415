/*
 * Completion callbacks the interactor uses to report getOutTradeNo success or failure.
 */
package com.evtario.patientbase.getouttradeno;

public interface OnGetOutTradeNoFinishedListener {
    void onGetOutTradeNoSuccess(String content);
    void onGetOutTradeNoFailure(String error);
}
