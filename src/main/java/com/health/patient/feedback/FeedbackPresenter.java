/*
 * Declares submission of already-converted feedback content and contact text.
 */
package com.health.patient.feedback;

public interface FeedbackPresenter {

      void feedback(String content, String recipient);
}
