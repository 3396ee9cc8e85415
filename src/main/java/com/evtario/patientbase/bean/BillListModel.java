/*
 * Serializable model of a bill listing. It holds flag and prompt text, a name, card_id and
 * card_money as strings, and the bills themselves as a list of Bills groups. Every field is a
 * plain getter and setter pair with no checks.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BillListModel implements Serializable {
	private static final long serialVersionUID = 7752354069479778645L;
	/**
	 * The flag is an int, so it reads 0 when never set.
	 */
	private int flag;
	private String prompt_txt;
	private String name;
	private String card_id;
	private ArrayList<Bills> array;
	private String card_money;

	public String getPrompt_txt() {
		return prompt_txt;
	}

	public int getFlag() {
		return flag;
	}

	public String getName() {
		return name;
	}

	public String getCard_id() {
		return card_id;
	}

	/**
	 * The stored list itself is returned, so changes made through it are visible to every holder
	 * of this model.
	 */
	public ArrayList<Bills> getArray() {
		return array;
	}

	public String getCard_money() {
		return card_money;
	}

	public void setPrompt_txt(String prompt_txt) {
		this.prompt_txt = prompt_txt;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCard_id(String card_id) {
		this.card_id = card_id;
	}

	public void setArray(ArrayList<Bills> array) {
		this.array = array;
	}

	public void setCard_money(String card_money) {
		this.card_money = card_money;
	}

}
