/*
 * Callbacks receiving the bill list request's raw result or error.
 */
package com.health.patient.bill;

/**
 * 资金流水返回结果接口
 */
public interface OnMyBillListener {

    void onMyBillSuccess(String result);

    void onMyBillFailure(int type, String error);
}
