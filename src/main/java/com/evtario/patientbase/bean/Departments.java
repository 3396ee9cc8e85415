/*
 * Department category with an id, a name and a list of DepartmentInfo, mapped to and from category
 * rows. buildDepartments turns one into ContentValues, and the parsers read rows back. Only id and
 * name pass through the database; department_list is left out, so parsed categories have a null
 * list until it is set.
 */
package com.evtario.patientbase.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evtario.patientbase.db.DepartmentCategoryDB;
import com.seldafen.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class Departments implements Serializable {
	private static final long serialVersionUID = 2319948835839001384L;
	private int id;
	private String name;
	private ArrayList<DepartmentInfo> department_list;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public ArrayList<DepartmentInfo> getDepartment_list() {
		return department_list;
	}
	public void setDepartment_list(ArrayList<DepartmentInfo> department_list) {
		this.department_list = department_list;
	}
	
	public static ContentValues buildDepartments(Context context, Departments info) {
		ContentValues accountValues = new ContentValues();
		accountValues.put(DepartmentCategoryDB.Columns.CATEGORY_ID.getName(), info.getId());
		accountValues.put(DepartmentCategoryDB.Columns.CATEGORY_NAME.getName(), info.getName());
		
		return accountValues;
	}
	
	/**
	 * @param c
	 *            包含访问数据库的获取游标
	 * @return ArrayList<Departments> 科室分类列表
	 */
	public static ArrayList<Departments> parseDepartmentCategories(Cursor c) {
		ArrayList<Departments> Departmentslist = null;
		// A null cursor is logged and gives null, while an empty cursor gives an empty list.
		if (c == null) {
			Logger.e("Departments", "cursor is null");
		} else {
			Departmentslist = new ArrayList<Departments>();
			if (c.moveToFirst()) {
				do {
					// parseDepartments reads the current row without moving the cursor, so this
					// loop alone advances it and each row is parsed once.
					Departmentslist.add(parseDepartments(c));
				} while (c.moveToNext());
			}

			// Closing here leaves the cursor unusable for the caller once the list is built.
			c.close();
		}
		return Departmentslist;
	}
	
	/**
	 * @param c
	 *            包含有数据库某一条记录的Cursor
	 * @return Departments 返回科室分类信息
	 */
	public static Departments parseDepartments(Cursor c) {
		Departments departments = null;
		// Reads whichever row the cursor is positioned on, so the caller must already have moved
		// it to a valid row.
		if (c != null) {
			departments = new Departments();
			departments.setId(c.getInt(c.getColumnIndex(DepartmentCategoryDB.Columns.CATEGORY_ID.getName())));
			departments.setName(c.getString(c.getColumnIndex(DepartmentCategoryDB.Columns.CATEGORY_NAME.getName())));
		}
		return departments;
	}
	
	
}
