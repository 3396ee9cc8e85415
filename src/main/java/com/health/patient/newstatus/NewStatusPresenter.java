/*
 * Declares the two status-update requests a screen can start, for news or info items.
 */
package com.health.patient.newstatus;

public interface NewStatusPresenter {
    void updateNewsStatus(long news_id, String user_guid, String hospital_guid);

    void updateInfoStatus(String type, long id);
}
