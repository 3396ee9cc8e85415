/*
 * Presenter entry point that starts an area-list request for an operation and a province.
 */
package com.health.patient.tabsearch;

/**
 * HosAreaPresenter
 */
public interface HosAreaPresenter {
	void getAreaArray(String operation, String provinceid);
}
