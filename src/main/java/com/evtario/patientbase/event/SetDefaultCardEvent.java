/*
 * An event carrying one RegistrationCard in a public field set at construction.
 */
package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.RegistrationCard;

public class SetDefaultCardEvent {
    public RegistrationCard mRegistrationCard;
    public SetDefaultCardEvent(RegistrationCard card){
        mRegistrationCard=card;
    }
}
