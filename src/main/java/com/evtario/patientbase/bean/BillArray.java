/*
 * Serializable record of one inpatient charge line. Quantity, unit price and cost are kept as
 * strings exactly as received. Nothing here checks that cost equals quantity times price, so
 * callers that compute with these values must parse them and handle text that does not parse.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;

/**
 * 住院账单中的一条费用明细
 */
public class BillArray implements Serializable {

	private static final long serialVersionUID = 4512866017823651043L;
	// 项目编码
	private String itemCode;
	// 项目名称
	private String itemName;
	// 数量
	private String itemNum;
	// 单价
	private String itemPrice;
	// 金额
	private String itemCost;

	public BillArray() {
	}

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemNum() {
		return itemNum;
	}

	public void setItemNum(String itemNum) {
		this.itemNum = itemNum;
	}

	public String getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(String itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getItemCost() {
		return itemCost;
	}

	public void setItemCost(String itemCost) {
		this.itemCost = itemCost;
	}
}
