/*
 * Sends an appointment request through EvtarioHttpRequestUtil with the current user's token. It
 * relays the outcome to the caller's listener: the success body unchanged, or the failure message
 * without its type code.
 */
package com.health.patient.createAppointment;

import android.content.Context;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.http.HttpRequestListener;

public class AppointmentActionInteractorImpl implements AppointmentActionInteractor {
    /**
     * Request helper created once per interactor from the given Context and reused for every call.
     */
    private EvtarioHttpRequestUtil mRequest = null;
    public AppointmentActionInteractorImpl(Context ctx){
        mRequest = new EvtarioHttpRequestUtil(ctx);
    }

    @Override
    public void updateAppointmentStatus(String appointment_guid, String doctor_guid, String patient_guid, String event, String address, String time, String memo, String operation, final OnAppointmentActionFinishedListener listener) {
        HttpRequestListener httpRequestListener = new HttpRequestListener() {

            @Override
            public void onSuccess(String result) {
                listener.onUpdateAppointmentStatusDatSuccess(result);
            }

            @Override
            public boolean onFailure(int type, String msg) {
                listener.onUpdateAppointmentStatusFailure(msg);
                return true;
            }
        };

        // The helper takes the doctor guid before the appointment guid and the event before the
        // patient guid, so the arguments are reordered here; the token is read fresh at each call.
        mRequest.doUpdateAppointment(doctor_guid, appointment_guid, event, patient_guid, address, time, memo, operation, AppSharedPreferencesHelper.getCurrentUserToken(), httpRequestListener);
    }
}
