/*
 * Presenter contract to load a doctor by guid, optionally showing progress.
 */
package com.health.patient.doctordetail;

public interface DoctorDetailPresenter {
	public void getDoctor(String operation, String doctorGuid, boolean isShowProgress);
}
