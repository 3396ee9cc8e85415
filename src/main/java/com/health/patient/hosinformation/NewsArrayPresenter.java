/*
 * Starts loading a page of news, optionally showing progress first.
 */
package com.health.patient.hosinformation;

public interface NewsArrayPresenter {
    void getNewsArray(int page_no, int page_size, String newsType, boolean showProgress);
}
