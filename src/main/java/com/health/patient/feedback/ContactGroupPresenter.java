/*
 * Declares the call that starts loading the feedback screen's contact-group text.
 */
package com.health.patient.feedback;

public interface ContactGroupPresenter {

      void getContactGroup();
}
