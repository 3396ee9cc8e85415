/*
 * Fetches one page of news of a given type and reports the result to the listener.
 */
package com.health.patient.hosinformation;

public interface NewsArrayInteractor {
    void getNewsArray(int page_no, int page_size, String newsType, OnGetNewsFinishedListener listener);
}
