/*
 * An event that may carry a card list. The no-argument constructor leaves mRegistrationCardList
 * null, so receivers must check it.
 */
package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.RegistrationCard;

import java.util.ArrayList;

public class RefreshRegistrationCardEvent {
    public ArrayList<RegistrationCard> mRegistrationCardList;

    public RefreshRegistrationCardEvent() {
    }

    public RefreshRegistrationCardEvent(ArrayList<RegistrationCard> list) {
        mRegistrationCardList = list;
    }
}
