/*
 * Carries one bill from a patient's visit record: patient name, in-hospital flag, amounts kept as
 * strings, bill and admission dates, a page index, optional prompt text and the detailed BillArray
 * lines. It is a plain serializable holder with one getter and setter per field and no logic.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 就诊记录中的单个账单数据解析模型
 */
public class PatientBillListModel implements Serializable {

	/**
	 * Fixed so that serialized copies keep loading; BillArray elements are serialized along with
	 * it and must be Serializable too.
	 */
	private static final long serialVersionUID = -4759698841128022430L;
	
	// 姓名
	private String name;
	// 是否在院
	private boolean isInHospital;
	// 账单金额
	private String balanceAmount;
	// 账单总金额
	private String balanceCountAmount;
	// 账单帐号
	private String inPatientNo;
	// 账单分组
	private int pageIndex;
	// 账单日期
	private String billDate;
	// 入院日期
	private String inDate;
	// 提示
	private boolean isPrompt;
	// 提示数组
	private ArrayList<String> promptArray;
	// 提示消息
	private String promptMsg;
	// 账单详细信息
	private ArrayList<BillArray> billArray;

	// 姓名
	public String getName() {
		return name;
	}

	// 是否在院
	public boolean isInHospital() {
		return isInHospital;
	}

	// 账单金额
	public String getBalanceAmount() {
		// Amounts come back as the strings that were set, unparsed, so any numeric check or
		// formatting is left to the caller.
		return balanceAmount;
	}

	// 账单总金额
	public String getBalanceCountAmount() {
		return balanceCountAmount;
	}

	// 账单帐号
	public String getInPatientNo() {
		return inPatientNo;
	}

	// 账单分组
	public int getPageIndex() {
		// An int with no range check; it is 0 when never set.
		return pageIndex;
	}

	// 账单日期
	public String getBillDate() {
		return billDate;
	}

	// 入院日期
	public String getInDate() {
		return inDate;
	}

	// 提示
	public boolean isPrompt() {
		// Nothing here ties isPrompt to promptArray or promptMsg; each is set and read on its own.
		return isPrompt;
	}

	// 提示数组
	public ArrayList<String> getPromptArray() {
		return promptArray;
	}

	// 提示消息
	public String getPromptMsg() {
		return promptMsg;
	}

	// 账单详细信息
	public ArrayList<BillArray> getBillArray() {
		// Returns the stored list itself, so changes made by a caller alter this model; null if
		// never set.
		return billArray;
	}

	// 姓名
	public void setName(String name) {
		this.name = name;
	}

	// 是否在院
	public void setIsInHospital(boolean isInHospital) {
		this.isInHospital = isInHospital;
	}

	// 账单金额
	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	// 账单总金额
	public void setBalanceCountAmount(String balanceCountAmount) {
		this.balanceCountAmount = balanceCountAmount;
	}

	// 账单帐号
	public void setInPatientNo(String inPatientNo) {
		this.inPatientNo = inPatientNo;
	}

	// 账单分组
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	// 账单日期
	public void setBillDate(String billDate) {
		this.billDate = billDate;
	}

	// 入院日期
	public void setInDate(String inDate) {
		this.inDate = inDate;
	}

	// 提示
	public void setIsPrompt(boolean isPrompt) {
		this.isPrompt = isPrompt;
	}

	// 提示数组
	public void setPromptArray(ArrayList<String> promptArray) {
		this.promptArray = promptArray;
	}

	// 提示消息
	public void setPromptMsg(String promptMsg) {
		this.promptMsg = promptMsg;
	}

	// 账单详细信息
	public void setBillArray(ArrayList<BillArray> billArray) {
		this.billArray = billArray;
	}
	
}
