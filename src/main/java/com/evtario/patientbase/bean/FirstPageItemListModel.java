/*
 * Wraps the home-page list of FirstPageItemInfo items so it serializes as one object; the getter
 * returns the stored list, which is null until set.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 首页item列表数据
 */
public class FirstPageItemListModel implements Serializable {

	private static final long serialVersionUID = 5353990458788101736L;

	//首页item列表
	private ArrayList<FirstPageItemInfo> first_page_array;

	public ArrayList<FirstPageItemInfo> getFirst_page_array() {
		return first_page_array;
	}

	public void setFirst_page_array(ArrayList<FirstPageItemInfo> first_page_array) {
		this.first_page_array = first_page_array;
	}
}
