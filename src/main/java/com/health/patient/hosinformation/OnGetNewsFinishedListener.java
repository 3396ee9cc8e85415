/*
 * Result callbacks: the raw reply string on success, the message on failure.
 */
package com.health.patient.hosinformation;

public interface OnGetNewsFinishedListener {
    void onGetNewsArraySuccess(String result);
    void ongetNewsArrayFailure(String error);
}
