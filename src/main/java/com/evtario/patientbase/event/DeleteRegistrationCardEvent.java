/*
 * An event wrapping one RegistrationCard, stored in a public field at construction.
 */
package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.RegistrationCard;

public class DeleteRegistrationCardEvent {
    public RegistrationCard mRegistrationCard;
    public DeleteRegistrationCardEvent(RegistrationCard card){
        this.mRegistrationCard=card;
    }
}
