/*
 * Contract for requesting one page of the user's payment records.
 */
package com.health.patient.payment;

public interface PaymentPresenter {
    /**
     * 获取缴费记录列表
     */
    void getPaymentList(int orderDir, int pageIndex, int pageSize, boolean isShowProgressBar);
}
