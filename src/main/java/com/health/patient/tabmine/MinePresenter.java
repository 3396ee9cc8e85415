/*
 * Presenter entry point that starts loading a patient's info.
 */
package com.health.patient.tabmine;

/**
 * MinePresenter
 */
public interface MinePresenter {
	void getPatient(String patientid);
}
