/*
 * Contract for fetching area lists by operation and province id, reported through a callback.
 */
package com.health.patient.tabsearch;

/**
 * @Description 功能模块的浏览、查询、数据访问接口
 */
public interface HosAreaInteractor {
	void getAreaArray(String operation, String provinceid,
			OnGetHosAreaListener listener);
}
