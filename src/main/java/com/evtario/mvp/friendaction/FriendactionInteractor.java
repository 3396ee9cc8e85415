/*
 * Contract for sending one friend operation with its parties, roles and context, reporting to a
 * listener.
 */
package com.evtario.mvp.friendaction;

public interface FriendactionInteractor {
    void friend(String operation, String from_guid, String to_guid, String from_role, String to_role, String reason, String apply_id, String patient_guid, String hospital_guid, OnFriendactionFinishedListener listener);
}
