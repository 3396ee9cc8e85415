/*
 * Contract the view layer calls to start a profile update; the outcome arrives through
 * UpdateInfoView.
 */
package com.health.patient.minedetail;

public interface UpdateInfoPresenter {

    void updateUser(String operation_type, String name, String id_card,
                    String avatar, String birthdate, String gender);
}
