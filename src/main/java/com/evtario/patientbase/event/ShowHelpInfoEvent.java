/*
 * An event with no payload; only its type carries meaning.
 */
package com.evtario.patientbase.event;

public class ShowHelpInfoEvent {
	public ShowHelpInfoEvent() {
	}
}
