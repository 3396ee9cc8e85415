/*
 * Wraps a list of ExpertSchedulingParseModel entries held as date_array so they serialize as one
 * object; the getter returns the stored list, null until set.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 专家排班列表数据解析列表
 */
public class ExpertSchedulingParseListModel implements Serializable {

	private static final long serialVersionUID = 387900928701012609L;

	private ArrayList<ExpertSchedulingParseModel> date_array;

	public ArrayList<ExpertSchedulingParseModel> getDate_array() {
		return date_array;
	}

	public void setDate_array(ArrayList<ExpertSchedulingParseModel> date_array) {
		this.date_array = date_array;
	}
}
