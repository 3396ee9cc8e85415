/*
 * Wraps a list of HosNews.HosNewsItem entries for medical-guidance news; it uses the same item
 * type as HosNewsModel, stored under the name list.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 就医指导新闻模型
 */
public class GuideNewsModel implements Serializable {
	
	private static final long serialVersionUID = 919684222303135322L;
	
	//就医指导新闻列表
	private ArrayList<HosNews.HosNewsItem> list;

	public ArrayList<HosNews.HosNewsItem> getList() {
		return list;
	}

	public void setList(ArrayList<HosNews.HosNewsItem> list) {
		this.list = list;
	}

}
