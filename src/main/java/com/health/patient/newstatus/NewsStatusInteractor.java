/*
 * Sends news and info status updates, reporting both kinds of update through one shared listener
 * type.
 */
package com.health.patient.newstatus;

public interface NewsStatusInteractor {

    void updateNewsStatus(long news_id, String user_guid, String hospital_guid, OnNewsStatusupdatedListener listener);

    void updateInfoStatus(String type, long id, OnNewsStatusupdatedListener listener);
}
