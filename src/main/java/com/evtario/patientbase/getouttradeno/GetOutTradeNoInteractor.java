/*
 * Contract for the getOutTradeNo request, which reports through a listener.
 */
package com.evtario.patientbase.getouttradeno;

public interface GetOutTradeNoInteractor {
    void getOutTradeNo(String platform,String src_type,String src_id,String card_id,OnGetOutTradeNoFinishedListener listener);
}
