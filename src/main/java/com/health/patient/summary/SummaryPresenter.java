/*
 * Presenter entry point that starts loading a hospital's patient first page.
 */
package com.health.patient.summary;

/**
 * SummaryPresenter
 */
public interface SummaryPresenter {
	void getPatientFirstPage(String hospital_guid);
}
