/*
 * Holds one hospital's details and moves them between three forms: Android Parcel, Java
 * serialization, and rows of the local hospital detail table. writeToParcel and CREATOR share one
 * field sequence that must stay in step. parseHospitalInfo builds an instance from the first row
 * of a query. updateHospitalInfo writes a whole instance back keyed by guid, and
 * updateHospitalIntroduction writes part of one. The table path does not carry hospital_guid or
 * follow, so after a round trip through the cache they come back as null and false.
 */
package com.evtario.patientbase.bean;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.evtario.patientbase.db.HospitalDetailDB;
import com.evtario.patientbase.db.HospitalDetailDB.Columns;

import java.io.Serializable;

/**
 * 医院信息
 */
public class HospitalInfo implements Parcelable, Serializable {

	private static final long serialVersionUID = -6181404712298536914L;
	/** 医院guid **/
	private String guid;
	/** 医院guid(部分接口使用该字段) **/
	private String hospital_guid;
	/** 医院名称 **/
	private String name;
	/** 医院图片 **/
	private String image;
	/** 医院类别 **/
	private String type;
	/** 医院等级 **/
	private int grade;
	/** 医院等级名称 **/
	private String grade_name;
	/** 省份ID **/
	private int province_id;
	/** 省份名称 **/
	private String province_name;
	/** 城市ID **/
	private String city_id;
	/** 城市名称 **/
	private String city_name;
	/** 地址 **/
	private String address;
	/** 电话 **/
	private String telephone;
	/** 乘车路线 **/
	private String route_info;
	/** 医院图标 **/
	private String icon;
	/** 医院简介 **/
	private String introduction;
	/** 是否已关注 **/
	private boolean follow;

	/**
	 * Leaves every field null, 0 or false. CREATOR and parseHospitalInfo assign fields directly
	 * rather than through the setters.
	 */
	public HospitalInfo() {
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/**
	 * Only guid keys the cache table, so a value held only in hospital_guid is never stored there.
	 */
	public String getHospital_guid() {
		return hospital_guid;
	}

	public void setHospital_guid(String hospital_guid) {
		this.hospital_guid = hospital_guid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * grade and the location and route fields have setters but no getters; inside this class, only
	 * the Parcel and table code reads them.
	 */
	public void setGrade(int grade) {
		this.grade = grade;
	}

	public String getGrade_name() {
		return grade_name;
	}

	public void setGrade_name(String grade_name) {
		this.grade_name = grade_name;
	}

	public void setProvince_id(int province_id) {
		this.province_id = province_id;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setRoute_info(String route_info) {
		this.route_info = route_info;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public boolean isFollow() {
		return follow;
	}

	public void setFollow(boolean follow) {
		this.follow = follow;
	}

	// Parcelable接口方法, 解析
	public static final Parcelable.Creator<HospitalInfo> CREATOR = new Parcelable.Creator<HospitalInfo>() {
		// Reads in the same order as writeToParcel.
		public HospitalInfo createFromParcel(Parcel in) {
			// Fields are assigned directly in the write order, seventeen values with follow last.
			HospitalInfo info = new HospitalInfo();
			info.guid = in.readString();
			info.hospital_guid = in.readString();
			info.name = in.readString();
			info.image = in.readString();
			info.type = in.readString();
			info.grade = in.readInt();
			info.grade_name = in.readString();
			info.province_id = in.readInt();
			info.province_name = in.readString();
			info.city_id = in.readString();
			info.city_name = in.readString();
			info.address = in.readString();
			info.telephone = in.readString();
			info.route_info = in.readString();
			info.icon = in.readString();
			info.introduction = in.readString();
			// follow travels as an int, 1 for true and 0 for false; any value other than 1 reads
			// back as false.
			info.follow = in.readInt() == 1;
			return info;
		}

		public HospitalInfo[] newArray(int size) {
			return new HospitalInfo[size];
		}
	};

	// Parcelable接口方法, 描述内容
	public int describeContents() {
		return 0;
	}

	// Parcelable接口方法, 打包成parcel
	public void writeToParcel(Parcel dest, int flags) {
		// A field added to the class must be written here and read in CREATOR at the same
		// position, or every later value shifts.
		dest.writeString(this.guid);
		dest.writeString(this.hospital_guid);
		dest.writeString(this.name);
		dest.writeString(this.image);
		dest.writeString(this.type);
		dest.writeInt(this.grade);
		dest.writeString(this.grade_name);
		dest.writeInt(this.province_id);
		dest.writeString(this.province_name);
		dest.writeString(this.city_id);
		dest.writeString(this.city_name);
		dest.writeString(this.address);
		dest.writeString(this.telephone);
		dest.writeString(this.route_info);
		dest.writeString(this.icon);
		dest.writeString(this.introduction);
		dest.writeInt(this.follow ? 1 : 0);
	}

	/**
	 * 从医院信息表的查询结果解析医院信息
	 *
	 * @param cursor HospitalDetailDB.query(guid)的结果
	 * @return 第一行对应的医院信息, 无记录时为null
	 */
	public static HospitalInfo parseHospitalInfo(Context context, Cursor cursor) {
		// Stays null when the cursor is null or has no rows, so callers must handle a null result.
		HospitalInfo info = null;
		if (cursor != null) {
			// Only the first row is read; the cursor is closed here.
			if (cursor.moveToFirst()) {
				info = new HospitalInfo();
				// The table's guid column fills guid, not hospital_guid; hospital_guid and follow
				// keep their defaults of null and false.
				info.guid = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_GUID.getName()));
				info.name = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_NAME.getName()));
				info.image = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_IMAGE.getName()));
				info.type = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_TYPE.getName()));
				info.grade = cursor.getInt(cursor.getColumnIndex(Columns.HOSPITAL_GRADE.getName()));
				info.province_id = cursor.getInt(cursor.getColumnIndex(Columns.HOSPITAL_PROVINCE_ID.getName()));
				info.city_id = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_CITY_ID.getName()));
				info.address = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_ADDRESS.getName()));
				info.telephone = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_TELEPHONE.getName()));
				info.route_info = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_ROUTE_INFO.getName()));
				info.province_name = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_PROVINCE_NAME.getName()));
				info.city_name = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_CITY_NAME.getName()));
				info.grade_name = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_GRADE_NAME.getName()));
				info.icon = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_ICON.getName()));
				info.introduction = cursor.getString(cursor.getColumnIndex(Columns.HOSPITAL_INTRODUCTION.getName()));
			}
			// The cursor is closed whether or not a row was found, so the caller must not use it
			// after this call.
			cursor.close();
		}
		return info;
	}

	/**
	 * 更新医院信息缓存
	 *
	 * @param context
	 * @param info
	 */
	public static void updateHospitalInfo(Context context, HospitalInfo info) {
		// A null info does nothing. Otherwise fifteen columns are filled, and follow and
		// hospital_guid are not stored.
		if (info != null) {
			// Values are taken straight from the fields, so a null string is put as null in the
			// ContentValues.
			ContentValues cv = new ContentValues();
			cv.put(Columns.HOSPITAL_GUID.getName(), info.guid);
			cv.put(Columns.HOSPITAL_NAME.getName(), info.name);
			cv.put(Columns.HOSPITAL_IMAGE.getName(), info.image);
			cv.put(Columns.HOSPITAL_TYPE.getName(), info.type);
			cv.put(Columns.HOSPITAL_GRADE.getName(), info.grade);
			cv.put(Columns.HOSPITAL_PROVINCE_ID.getName(), info.province_id);
			cv.put(Columns.HOSPITAL_CITY_ID.getName(), info.city_id);
			cv.put(Columns.HOSPITAL_ADDRESS.getName(), info.address);
			cv.put(Columns.HOSPITAL_TELEPHONE.getName(), info.telephone);
			cv.put(Columns.HOSPITAL_ROUTE_INFO.getName(), info.route_info);
			cv.put(Columns.HOSPITAL_PROVINCE_NAME.getName(), info.province_name);
			cv.put(Columns.HOSPITAL_CITY_NAME.getName(), info.city_name);
			cv.put(Columns.HOSPITAL_GRADE_NAME.getName(), info.grade_name);
			cv.put(Columns.HOSPITAL_ICON.getName(), info.icon);
			cv.put(Columns.HOSPITAL_INTRODUCTION.getName(), info.introduction);
			HospitalDetailDB db = HospitalDetailDB.getInstance(context);
			// 如果更新失败，表明还没有该医院，则插入一条
			if (db.update(info.guid, cv) <= 0) {
				db.insert(cv);
			}
		}
	}

	/**
	 * 更新医院简介缓存(简介、图标、等级名称、名称)
	 *
	 * @param context
	 * @param info
	 */
	public static void updateHospitalIntroduction(Context context, HospitalInfo info) {
		// Only these four columns change, and only in a row that already exists. If no row matches
		// guid, nothing is inserted and the update result is ignored, so updateHospitalInfo must
		// run first when the row may not exist yet.
		if (info != null) {
			ContentValues cv = new ContentValues();
			cv.put(Columns.HOSPITAL_INTRODUCTION.getName(), info.introduction);
			cv.put(Columns.HOSPITAL_ICON.getName(), info.icon);
			cv.put(Columns.HOSPITAL_GRADE_NAME.getName(), info.grade_name);
			cv.put(Columns.HOSPITAL_NAME.getName(), info.name);
			HospitalDetailDB.getInstance(context).update(info.guid, cv);
		}
	}
}
