/*
 * Requests bill status for a given status value.
 */
package com.health.patient.bill;

public interface BillStatusPresenter {
    void getBillStatus(String status);
}
