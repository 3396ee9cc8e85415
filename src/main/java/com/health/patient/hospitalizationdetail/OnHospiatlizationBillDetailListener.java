/*
 * Request outcome callbacks: raw result body on success, error message on failure.
 */
package com.health.patient.hospitalizationdetail;

/**
 * 住院账单明细Listener接口
 */
public interface OnHospiatlizationBillDetailListener {
    void onBillDetailSuccess(String result);

    void onBillDetailFailure(String error);
}
