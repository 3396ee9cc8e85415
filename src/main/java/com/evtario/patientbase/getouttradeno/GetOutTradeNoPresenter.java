/*
 * Contract the view calls to start the getOutTradeNo request.
 */
package com.evtario.patientbase.getouttradeno;

public interface GetOutTradeNoPresenter {
    void getOutTradeNo(String platform,String src_type,String src_id,String card_id);
}
