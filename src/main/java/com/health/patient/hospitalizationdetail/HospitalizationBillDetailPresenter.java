/*
 * Contract for requesting one hospitalization bill's detail by its bill id.
 */
package com.health.patient.hospitalizationdetail;

/**
 * <p/>
 * 住院账单明细Presenter
 */
public interface HospitalizationBillDetailPresenter {
    void getBillDetail(String billId);
}
