/*
 * Contract for sending a profile update with the given fields and reporting its outcome to a
 * listener.
 */
package com.health.patient.minedetail;

public interface UpdateInfoInteractor {
    void updateUser(String operation_type, String name, String id_card,
                    String avatar, String birthdate, String gender, OnUpdateInfoFinishedListener listener);
}
