/*
 * Wraps the RegistrationCard list kept under card_array and is serializable with a fixed
 * serialVersionUID; the list is stored and returned by reference.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class RegistrationCardModel implements Serializable {

    private static final long serialVersionUID = -5655559072336916533L;
    private ArrayList<RegistrationCard> card_array;

    public ArrayList<RegistrationCard> getCard_array() {
        return card_array;
    }

    public void setCard_array(ArrayList<RegistrationCard> card_array) {
        this.card_array = card_array;
    }

}
