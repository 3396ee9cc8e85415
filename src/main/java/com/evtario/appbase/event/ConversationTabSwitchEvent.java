/*
 * Event carrying the integer state passed to its constructor, in a public mutable field.
 */
package com.evtario.appbase.event;

public class ConversationTabSwitchEvent {
    public int imOriginalStatus = 0;

    public ConversationTabSwitchEvent(int originalState) {
        imOriginalStatus = originalState;
    }
}
