/*
 * Requests the detail of one bill by its id.
 */
package com.health.patient.bill;

public interface BillDetailPresenter {
    void getBillDetail(String billId);
}
