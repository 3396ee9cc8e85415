/*
 * Abstract application base over IMApplication; its onCreate only calls the superclass.
 */
package com.evtario.patientbase;

import com.health.im.IMApplication;

public abstract class PatientBaseApplication extends IMApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
