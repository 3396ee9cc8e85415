/*
 * Contract for fetching one patient's info, with the outcome reported through a callback.
 */
package com.health.patient.tabmine;

/**
 * @Description 功能模块的浏览、查询、数据访问接口
 */
public interface MineInteractor {
	void getPatient(String patientid,OnGetMyInfoFinishedListener listener);
}
