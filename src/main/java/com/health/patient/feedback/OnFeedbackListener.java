/*
 * Success and failure callbacks for the feedback submission request.
 */
package com.health.patient.feedback;

public interface OnFeedbackListener {
    void OnFeedbackSuccess(String text);
    void onFeedbackFailure(int errorCode,String msg);
}
