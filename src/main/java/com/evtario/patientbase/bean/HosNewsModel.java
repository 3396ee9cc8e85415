/*
 * Wraps the hospital news list of HosNews.HosNewsItem under news_array. It holds no logic, and the
 * getter and setter share one stored list reference.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 医院新闻列表数据模型
 */
public class HosNewsModel implements Serializable {
	
	private static final long serialVersionUID = -2245466765109901268L;
	
	//医院新闻列表
	private ArrayList<HosNews.HosNewsItem> news_array;

	public ArrayList<HosNews.HosNewsItem> getNews_array() {
		return news_array;
	}

	public void setNews_array(ArrayList<HosNews.HosNewsItem> news_array) {
		this.news_array = news_array;
	}

}
