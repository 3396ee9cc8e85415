/*
 * Holds one news entry and formats its publish date for display. The date is kept as a TimeInfo,
 * and the class reads it only through getDisplayCreateTime, which turns the year offset and
 * zero-based month into text. HosNewsItem adds nothing except its own serialVersionUID.
 */
package com.evtario.patientbase.bean;

import com.evtario.mvp.articlelist.model.TimeInfo;

import java.io.Serializable;

/**
 * 医院新闻/资讯
 */
public class HosNews implements Serializable {

	private static final long serialVersionUID = 7369280447181359425L;
	// 新闻ID
	private long id;
	// 标题
	private String title;
	// 网页地址, 为空时表示下一级列表
	private String url;
	// 图标
	private String icon;
	// 是否已读
	private boolean already_read;
	// 发布时间
	private TimeInfo create_time;

	public HosNews() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public boolean isAlready_read() {
		return already_read;
	}

	public void setAlready_read(boolean already_read) {
		this.already_read = already_read;
	}

	public void setCreate_time(TimeInfo create_time) {
		this.create_time = create_time;
	}

	/**
	 * 发布时间的显示文本, 例: 2016-03-05; 没有时间时为空串
	 */
	public String getDisplayCreateTime() {
		// For a TimeInfo with year 116, month 2 and date 5, the result is 2016-03-05. A missing
		// time gives an empty string rather than null, so callers need no null check.
		if (create_time == null) {
			return "";
		}
		// TimeInfo keeps the year as an offset from 1900 and a zero-based month.
		return String.format("%d-%02d-%02d", create_time.getYear() + 1900, create_time.getMonth() + 1,
				create_time.getDate());
	}

	/**
	 * 新闻列表项
	 */
	public static class HosNewsItem extends HosNews {

		private static final long serialVersionUID = -4300815790871964672L;

		public HosNewsItem() {
		}
	}
}
