/*
 * Shared callback pair for both status updates, giving the response body or the error message.
 */
package com.health.patient.newstatus;

public interface OnNewsStatusupdatedListener {
    void onSuccess(String result);

    void onFailure(String errorMsg);
}
