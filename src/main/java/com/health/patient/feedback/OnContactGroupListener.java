/*
 * Success and failure callbacks for the contact-group request.
 */
package com.health.patient.feedback;

public interface OnContactGroupListener {
    void onContactGroupSuccess(String text);
    void onContactGroupFailure(int errorCode, String msg);
}
