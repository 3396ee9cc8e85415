package com.health.patient.bill;

/**
 * Result callbacks for the status request. code is the same value the HTTP layer passes to
 * onFailure.
 */
public interface OnBillStatusListener {

    /**
     * 功能描述：发送请求成功
     *
     * @param result 返回成功信息
     */
    void onBillStatusSuccess(String result);

    /**
     * 功能描述：发送请求失败
     *
     * @param code 错误编码
     */
    void onBillStatusFailure(int code, String error);
}
