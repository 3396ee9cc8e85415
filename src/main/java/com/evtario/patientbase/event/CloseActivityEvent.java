/*
 * An event holding one public boolean flag, given at construction.
 */
package com.evtario.patientbase.event;

public class CloseActivityEvent {
    public boolean isColse;
    public CloseActivityEvent(boolean isColse){
        this.isColse=isColse;
    }
}
