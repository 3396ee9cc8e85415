/*
 * An event wrapping one RegistrationCard in a public field set at construction.
 */
package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.RegistrationCard;

public class QueryRegistrationCardEvent {
    public RegistrationCard mRegistrationCard;

    public QueryRegistrationCardEvent(RegistrationCard card) {
        this.mRegistrationCard = card;
    }
}
