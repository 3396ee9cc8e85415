/*
 * Contract for fetching a hospital's patient first-page data, with the outcome reported through a
 * callback.
 */
package com.health.patient.summary;

/**
 * @Description 功能模块的浏览、查询、数据访问接口
 */
public interface SummaryInteractor {
	void getPatientFirstPage(String hospital_guid, OnGetSummaryFinishedListener listener);
}
