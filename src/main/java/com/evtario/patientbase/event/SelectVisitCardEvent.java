/*
 * An event carrying a RegistrationCard and, optionally, a function id. The one-argument
 * constructor leaves mFuncId null.
 */
package com.evtario.patientbase.event;

import com.evtario.patientbase.bean.RegistrationCard;

public class SelectVisitCardEvent {
	public RegistrationCard mCard;
	public String mFuncId;

	public SelectVisitCardEvent(RegistrationCard card) {
		mCard = card;
	}

	public SelectVisitCardEvent(RegistrationCard card, String funcId) {
		mCard = card;
		mFuncId = funcId;
	}
}
