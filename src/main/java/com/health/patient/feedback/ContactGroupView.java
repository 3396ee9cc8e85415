/*
 * Receives the raw contact-group reply string for display.
 */
package com.health.patient.feedback;

public interface ContactGroupView {
    void updateContactGroup(String info);
}
