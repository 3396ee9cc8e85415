/*
 * Department record mapped between database rows and objects. buildDepartmentInfo turns an
 * instance plus a category id into ContentValues, and the parsers read id, name and app_number
 * back from a Cursor. One parser reads only the first row and closes the cursor. The other reads
 * the current row and leaves the cursor open, so parseDepartmentList can loop over all rows and
 * close it once at the end. parent_id is neither written nor read by these helpers.
 */
package com.evtario.patientbase.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evtario.patientbase.db.DepartmentInfoDB;
import com.seldafen.util.Logger;

import java.io.Serializable;
import java.util.ArrayList;

public class DepartmentInfo implements Serializable {
	private static final long serialVersionUID = -7609447014684207692L;
	private int id;
	private int app_number;
	private int parent_id;
	private String name;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getApp_number() {
		return app_number;
	}
	public void setApp_number(int app_number) {
		this.app_number = app_number;
	}
	public int getParent_id() {
		return parent_id;
	}
	public void setParent_id(int parent_id) {
		this.parent_id = parent_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public static DepartmentInfo parseDepartmentInfo(Context context, Cursor c) {
		DepartmentInfo info = null;
		if (c != null) {
			// This overload positions the cursor itself and closes it whether or not a row
			// existed. An empty cursor gives null, and the caller must not reuse the cursor
			// afterwards.
			if (c.moveToFirst()) {
				info = new DepartmentInfo();
				info.setId(c.getInt(c.getColumnIndex(DepartmentInfoDB.Columns.DEPARTMENT_ID.getName())));
				info.setApp_number(c.getInt(c.getColumnIndex(DepartmentInfoDB.Columns.DEPARTMENT_APP_NUMBER.getName())));
				info.setName(c.getString(c.getColumnIndex(DepartmentInfoDB.Columns.DEPARTMENT_NAME.getName())));
			}
			c.close();
		}
		
		return info;
	}
	
	public static ContentValues buildDepartmentInfo(Context context, int departCategory_id, DepartmentInfo info) {
		ContentValues accountValues = new ContentValues();
		// The category id comes from the caller rather than the instance, so the same
		// DepartmentInfo can be stored under whichever category is passed.
		accountValues.put(DepartmentInfoDB.Columns.DEPARTMENT_CATEGORY_ID.getName(), departCategory_id);
		accountValues.put(DepartmentInfoDB.Columns.DEPARTMENT_ID.getName(), info.getId());
		accountValues.put(DepartmentInfoDB.Columns.DEPARTMENT_NAME.getName(), info.getName());
		accountValues.put(DepartmentInfoDB.Columns.DEPARTMENT_APP_NUMBER.getName(), info.getApp_number());
		
		return accountValues;
	}
	
	/**
	 * @param c
	 *            包含访问数据库的获取游标
	 * @return ArrayList<DepartmentInfo> 科室列表
	 */
	public static ArrayList<DepartmentInfo> parseDepartmentList(Cursor c) {
		ArrayList<DepartmentInfo> departmentlist = null;
		// A null cursor is logged and yields null, while an empty one yields an empty list, so
		// callers can tell the two apart.
		if (c == null) {
			Logger.e("DepartmentInfo", "cursor is null");
		} else {
			departmentlist = new ArrayList<DepartmentInfo>();
			if (c.moveToFirst()) {
				do {
					// The one-argument parser neither moves nor closes the cursor, which is what
					// lets this loop advance through every row.
					departmentlist.add(parseDepartmentInfo(c));
				} while (c.moveToNext());
			}

			// The cursor is closed here, after the last row, so it is spent once this method
			// returns.
			c.close();
		}
		return departmentlist;
	}
	
	/**
	 * @param c
	 *            包含有数据库某一条记录的Cursor
	 * @return DepartmentInfo 返回从数据库中获取的单条科室信息
	 */
	public static DepartmentInfo parseDepartmentInfo(Cursor c) {
		DepartmentInfo info = null;
		// This parser reads whatever row the cursor is on, so the caller must already have moved
		// it to a valid row.
		if (c != null) {
			info = new DepartmentInfo();
			info.setId(c.getInt(c.getColumnIndex(DepartmentInfoDB.Columns.DEPARTMENT_ID.getName())));
			info.setName(c.getString(c.getColumnIndex(DepartmentInfoDB.Columns.DEPARTMENT_NAME.getName())));
			info.setApp_number(c.getInt(c.getColumnIndex(DepartmentInfoDB.Columns.DEPARTMENT_APP_NUMBER.getName())));
		}
		return info;
	}
	
}
