/*
 * Entry point the view uses to submit a friend operation with all its identifiers.
 */
package com.evtario.mvp.friendaction;

public interface FriendactionPresenter {
    void friend(String operation, String from_guid, String to_guid, String from_role, String to_role, String reason, String apply_id, String patient_guid, String hospital_guid);
}
