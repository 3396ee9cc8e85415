/*
 * Callbacks a screen implements for getOutTradeNo results, errors and progress.
 */
package com.evtario.patientbase.getouttradeno;

public interface GetOutTradeNoView {
    void getOutTradeNoFinish(String content);

    void setTradeHttpException(String message);

    void showProgress();

    void hideProgress();
}
