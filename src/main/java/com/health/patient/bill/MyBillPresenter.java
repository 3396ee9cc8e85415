/*
 * Contract for requesting one page of bills for a card.
 */
package com.health.patient.bill;

public interface MyBillPresenter {

    void getMyBill(String cardId, String select, String pageIndex, String pageSize, boolean isShowProgress);
}
