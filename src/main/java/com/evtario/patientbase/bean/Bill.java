/*
 * Plain serializable record of one card bill entry, with no Parcel support. All four values stay
 * strings as received, including the signed amount. Any arithmetic or sorting by amount or time
 * needs the caller to parse them first.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;

/**
 * 就诊卡的一条账单(消费/充值)记录
 */
public class Bill implements Serializable {

	private static final long serialVersionUID = -7396114472580349582L;
	// 账单ID
	private String billId;
	// 名称
	private String itemName;
	// 金额 例:-12.50
	private String itemValue;
	// 时间
	private String time;

	public Bill() {
	}

	public String getBillId() {
		return billId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
