/*
 * Backend operations for registration cards, each reporting through the listener argument rather
 * than a return value. In the implementation shown, responses stay unparsed strings, and errors
 * arrive as message text without the error code.
 */
package com.health.patient.registrationcard;

import com.health.patient.registrationcard.newversion.OnRefreshRegistrationCardListener;
import com.health.patient.registrationcard.setdefault.OnSetDefaultRegistrationCardListener;

public interface RegistrationCardInteractor {

    void getRegistrationCardArray(OnGetRegistrationCardListener listener);
    
    void addRegistrationCard(String hospital_guid, String name, String id_card, String gender, String telephone, String card_no, String confirm_code, OnAddRegistrationCardListener listener);
    void queryRegistrationCardListByInfo(String hospital_guid, String name, String id_card, String telephone, String confirm_code, OnQueryRegistrationCardListListener listener);
    void queryRegistrationCardListByCardID(String id_card, OnQueryRegistrationCardListListener listener);
    void deleteRegistrationCard(String id_card,OnDeleteRegistrationCardListener listener);
    void refreshRegistrationCard(String id_card,OnRefreshRegistrationCardListener listener);
    void bindRegistrationCard(String id_card, String card_no,OnBindRegistrationCardListener listener);
    /**
     * Takes a mobile number and an operation string instead of a card identifier; the operation
     * value is passed through unchanged.
     */
    void doRetrieveConfirmCode(String mobile, String operation, OnSendConfirmCodeListener listener);
    /**
     * The card parameter is named card_id here, unlike id_card elsewhere; the value is forwarded
     * as is.
     */
    void setDefaultRegistrationCard(String card_id, OnSetDefaultRegistrationCardListener listener);
}
